/*
 * Base request DTO for calls that need authentication, supplying the API version and optional
 * access and one-time tokens both as a parameter map and in parcel form. toHashMap always includes
 * the fixed API version and adds each token only when it has text. The friend DTOs extend both the
 * map and the parcel by calling the superclass first. writeToParcel and the Parcel constructor
 * handle the three strings in one shared order, which subclasses rely on when they append their
 * own fields after them.
 */
package jp.co.solnevan.jalangolf.ws.dto.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import calvizo.core.util.StringUtil;

/**
 * 認証時に使用するDTOクラス
 * <p>
 * 認証時は共通で以下のパラメータが必要となる<br>
 * 以下のパラメータが付属するRequestDtoはこのDtoのサブクラスにすること。<br>
 * </p>
 * 
 */
public class AuthWsRequestDto extends WsRequestDto implements Parcelable {

    private static final String KEY_API_VERSION = "apiVersion";
    /**
     * Used both to set the constructor's field and to fill the map entry.
     */
    private static final String VALUE_API_VERSION = "1.95.0";
    private static final String KEY_ACCESSTOKEN = "accessToken";
    private static final String KEY_ONTIMETOKEN = "onetimeToken";
    /** apiバージョン */
    private String apiVersion;
    /** アクセストークン */
    public String accessToken;
    /** ワンタイムトークン */
    public String onetimeToken;

    @Override
    public HashMap<String, String> toHashMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The entry comes from the constant, not from the apiVersion field, so a value restored
        // from a parcel does not change it.
        map.put(KEY_API_VERSION, VALUE_API_VERSION);
        // Each token is added only if it passes the StringUtil.isNotEmpty check. For example,
        // accessToken "abc" passes, giving apiVersion and accessToken, plus onetimeToken only if
        // it also passes.
        if (StringUtil.isNotEmpty(accessToken)) {
            map.put(KEY_ACCESSTOKEN, accessToken);
        }
        if (StringUtil.isNotEmpty(onetimeToken)) {
            map.put(KEY_ONTIMETOKEN, onetimeToken);
        }
        return map;
    }

    /**
     * コンストラクタ
     */
    public AuthWsRequestDto() {
        apiVersion = VALUE_API_VERSION;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (apiVersion, accessToken, onetimeToken) must match the Parcel constructor
        // below.
        dest.writeString(apiVersion);
        dest.writeString(accessToken);
        dest.writeString(onetimeToken);
    }

    /**
     * Parcel から復元するコンストラクタ
     */
    protected AuthWsRequestDto(Parcel in) {
        apiVersion = in.readString();
        accessToken = in.readString();
        onetimeToken = in.readString();
    }

    public static final Parcelable.Creator<AuthWsRequestDto> CREATOR = new Parcelable.Creator<AuthWsRequestDto>() {
        @Override
        public AuthWsRequestDto createFromParcel(Parcel in) {
            return new AuthWsRequestDto(in);
        }

        @Override
        public AuthWsRequestDto[] newArray(int size) {
            return new AuthWsRequestDto[size];
        }
    };
}
