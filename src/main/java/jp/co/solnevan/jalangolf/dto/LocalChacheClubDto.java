/*
 * Holds one cached club row (URL ID, club code, club name, prefecture code and an int flag) and
 * flattens it into an Android Parcel. The Parcel constructor and writeToParcel handle the same
 * five values in the same order: four strings, then one int. A change to either method must be
 * made in the other at the same position.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ローカルキャッシュクラブ情報テーブル
 *
 */
public class LocalChacheClubDto implements Parcelable {

    /** URL_ID */
    public String urlId;

    /** クラブID */
    public String clubCd;

    /** クラブ名 */
    public String clubName;

    /** 都道府県コード */
    public String prefectureCd;

    /** データ有効フラグ */
    public int openFlg;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Parcelable.Creator<LocalChacheClubDto> CREATOR
            = new Parcelable.Creator<LocalChacheClubDto>() {

        /**
         * インスタンスの作成
         *
         * @param in
         * @return インスタンス
         */
        @Override
        public LocalChacheClubDto createFromParcel(Parcel in) {
            // Builds the instance through the Parcel constructor, which consumes the values in
            // write order.
            return new LocalChacheClubDto(in);
        }

        /**
         * 配列の作成
         *
         * @param size
         * @return インスタンス
         */
        @Override
        public LocalChacheClubDto[] newArray(int size) {
            // Returns an array of null slots of the given size, as the Creator contract requires.
            return new LocalChacheClubDto[size];
        }

    };

    /**
     * デフォルトコンストラクタ
     */
    public LocalChacheClubDto() {
        // 処理なし
    }

    /**
     * コンストラクタ
     *
     * @param in Parcel
     */
    public LocalChacheClubDto(Parcel in) {
        // Order must match writeToParcel exactly: urlId, clubCd, clubName, prefectureCd, openFlg.
        this.urlId = in.readString();
        this.clubCd = in.readString();
        this.clubName = in.readString();
        this.prefectureCd = in.readString();
        // The flag is the only int and is read last; reading it earlier would consume string data
        // instead.
        this.openFlg = in.readInt();
    }

    /**
     * 先行にデータを渡すためパーセルの書き込み
     *
     * @param dest Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlId);
        dest.writeString(this.clubCd);
        dest.writeString(this.clubName);
        dest.writeString(this.prefectureCd);
        dest.writeInt(this.openFlg);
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
