/*
 * Carries login values and turns them into the parameter map for a web API call, and can also
 * travel as a Parcelable. toHashMap adds each of the three values only when StringUtil.isNotEmpty
 * accepts it, and it always adds the fixed API version. The Parcel constructor and writeToParcel
 * move the same three strings in the same order, so the two must change together.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import calvizo.core.util.StringUtil;

/**
 * ログインDto
 *
 */
public class LoginDto implements Parcelable {

    /** apiバージョンキー */
    private static final String KEY_API_VERSION = "apiVersion";

    /** 自動ログインフラグキー */
    private static final String KEY_AUTOFLG = "autoFlg";

    /** 認証コード */
    public String authCode;

    /** クライアントID */
    public String clientId;

    /** 自動ログインフラグ */
    public String autoFlg;

    /** 認証コード用キー */
    private static final String AUTH_CODE = "authCode";

    /** クライアント用ID　*/
    private static final String CLIEND_ID = "clientId";

    /** apiバージョン */
    private static final String VALUE_API_VERSION = "1.29.0";

    /**
     * Web APIをコールする際に必要なパラメータをMapで返す
     *
     * @return Web APIをコールする際に必要なパラメータ
     */
    public HashMap<String, String> toHashMap() {
        // A new map is built on every call, so callers can change it without touching this object.
        HashMap<String, String> params = new HashMap<String, String>();
        // Each value is added only if it passes the emptiness check. For example, if only authCode
        // passes, the result is {authCode, apiVersion}.
        if (StringUtil.isNotEmpty(this.authCode)) {
            params.put(AUTH_CODE, this.authCode);
        }
        if (StringUtil.isNotEmpty(this.clientId)) {
            params.put(CLIEND_ID, this.clientId);
        }
        if (StringUtil.isNotEmpty(this.autoFlg)) {
            params.put(KEY_AUTOFLG, this.autoFlg);
        }
        // The version is added whatever the other fields hold, so the returned map always has at
        // least this one entry.
        params.put(KEY_API_VERSION, VALUE_API_VERSION);
        return params;
    }

    /**
     * ログインDto用のCREATOR
     */
    public static final Parcelable.Creator<LoginDto> CREATOR
            = new Parcelable.Creator<LoginDto>() {

        /**
         * インスタンスの作成
         *
         * @param in
         * @return インスタンス
         */
        @Override
        public LoginDto createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads authCode, clientId and autoFlg in
            // that order.
            return new LoginDto(in);
        }

        /**
         * 配列の作成
         *
         * @param size
         * @return インスタンス
         */
        @Override
        public LoginDto[] newArray(int size) {
            return new LoginDto[size];
        }

    };

    /**
     * デフォルトコンストラクタ
     */
    public LoginDto() {
        // 処理なし
    }

    /**
     * コンストラクタ
     *
     * @param in Parcel
     */
    public LoginDto(Parcel in) {
        // Must stay in step with writeToParcel, which writes the same three strings in the same
        // order.
        this.authCode = in.readString();
        this.clientId = in.readString();
        this.autoFlg = in.readString();
    }

    /**
     * 先行にデータを渡すためパーセルの書き込み
     *
     * @param dest Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authCode);
        dest.writeString(this.clientId);
        dest.writeString(this.autoFlg);
    }

    /**
     * 内容記述を表す場合におすすめの戻り値 0を返すことが多い
     *
     * @return descriptor
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
