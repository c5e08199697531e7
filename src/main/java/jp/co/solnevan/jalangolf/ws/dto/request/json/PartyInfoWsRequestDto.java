/*
 * Carries a reservation ID for the party (companion) info request, both as request parameters and
 * across Android Parcels. toHashMap builds on the parent's parameter map and adds reserveId only
 * when it is non-empty, so a null or empty ID leaves the key out. Parcel writing and reading each
 * let the parent handle its data first and then handle reserveId, so both sides keep the same
 * field order.
 */
package jp.co.solnevan.jalangolf.ws.dto.request.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;
import jp.co.solnevan.jalangolf.ws.dto.request.AuthWsRequestDto;

import calvizo.core.util.StringUtil;

/**
 * Party(同伴)情報一覧取得WebService Request DTO.
 *
 */
public class PartyInfoWsRequestDto extends AuthWsRequestDto implements Parcelable{

    /** 予約ID. */
    @SuppressSonar
    public String reserveId;

    @Override
    public HashMap<String, String> toHashMap() {
        // Starts from the parent's map so the shared parameters are already present; this method
        // only adds to that map.
        HashMap<String, String> parameters = super.toHashMap();

        // 予約ID
        if(StringUtil.isNotEmpty(this.reserveId)) {
            parameters.put("reserveId", this.reserveId);
        }

        return parameters;
    }

    public PartyInfoWsRequestDto() {
        super();
    }

    protected PartyInfoWsRequestDto(Parcel in) {
        // The parent constructor must consume its own fields first; reading reserveId before it
        // would shift every value read afterwards.
        super(in);
        this.reserveId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's data, which matches the read order in the Parcel constructor.
        dest.writeString(this.reserveId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PartyInfoWsRequestDto> CREATOR = new Creator<PartyInfoWsRequestDto>() {

        @Override
        public PartyInfoWsRequestDto createFromParcel(Parcel source) {
            return new PartyInfoWsRequestDto(source);
        }

        @Override
        public PartyInfoWsRequestDto[] newArray(int size) {
            return new PartyInfoWsRequestDto[size];
        }
    };
}
