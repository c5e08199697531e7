/*
 * Holds the result of the party-info call: the club name, the play date and the party, friend and
 * group lists, filled by Gson from the JSON keys in the annotations. writeToParcel and the private
 * Parcel constructor must handle the same values in the same order, and CREATOR routes parcel
 * reads to that constructor.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.apiType;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.FriendDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.GroupDto;
import jp.co.solnevan.jalangolf.ws.dto.response.PlayMember.PartyDto;
import jp.co.solnevan.jalangolf.ws.dto.response.RetroFitWsResponseDto;

/**
 * 組み合わせ情報取得APIのレスポンス情報
 * <p>
 * The parcel holds the envelope (status, counts, status code, errors) and then the fields below.
 * </p>
 */
public class PartyInfoResponseType extends RetroFitWsResponseDto implements Parcelable {

    /** ゴルフ場名 */
    @SerializedName("clubName")
    public String clubName;

    /** プレー日(yyyyMMdd) */
    @SerializedName("playDate")
    public String playDate;

    /** 組一覧 */
    @SerializedName("partyList")
    public ArrayList<PartyDto> partyList;

    /** フレンド一覧 */
    @SerializedName("friendList")
    public ArrayList<FriendDto> friendList;

    /** グループ一覧 */
    @SerializedName("groupList")
    public ArrayList<GroupDto> groupList;

    /**
     * Parcel finds this field by reflection under the exact name CREATOR when it rebuilds the
     * object, so the name and the public static modifiers have to stay.
     */
    public static final Creator<PartyInfoResponseType> CREATOR = new Creator<PartyInfoResponseType>() {
        @Override
        public PartyInfoResponseType createFromParcel(Parcel in) {
            return new PartyInfoResponseType(in);
        }

        @Override
        public PartyInfoResponseType[] newArray(int size) {
            return new PartyInfoResponseType[size];
        }
    };

    /**
     * Gson builds instances through this; every field starts empty.
     */
    public PartyInfoResponseType() {
        super();
    }

    /**
     * Reads the envelope, then the fields in the order writeToParcel writes them.
     */
    private PartyInfoResponseType(Parcel in) {
        // The superclass wrote its envelope first, so it has to be read first; any shift in order
        // misaligns every later value.
        super(in);
        clubName = in.readString();
        playDate = in.readString();
        // A list that was null when written comes back null, not empty; the class loader lets the
        // reader resolve the element class.
        partyList = in.readArrayList(PartyDto.class.getClassLoader());
        friendList = in.readArrayList(FriendDto.class.getClassLoader());
        groupList = in.readArrayList(GroupDto.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(clubName);
        dest.writeString(playDate);
        dest.writeList(partyList);
        dest.writeList(friendList);
        dest.writeList(groupList);
    }
}
