package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ローカルキャッシュコース情報テーブル
 *
 */
public class LocalChacheCourseDto implements Parcelable {

    /** key */
    public String key;

    /** json */
    public String json;

    /** URLコード */
    public String urlCd;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Parcelable.Creator<LocalChacheCourseDto> CREATOR
            = new Parcelable.Creator<LocalChacheCourseDto>() {

        /**
         * インスタンスの作成
         *
         * @param in
         * @return インスタンス
         */
        @Override
        public LocalChacheCourseDto createFromParcel(Parcel in) {
            return new LocalChacheCourseDto(in);
        }

        /**
         * 配列の作成
         *
         * @param size
         * @return インスタンス
         */
        @Override
        public LocalChacheCourseDto[] newArray(int size) {
            return new LocalChacheCourseDto[size];
        }

    };

    /**
     * デフォルトコンストラクタ
     */
    public LocalChacheCourseDto() {
        // 処理なし
    }

    /**
     * コンストラクタ
     *
     * @param in Parcel
     */
    public LocalChacheCourseDto(Parcel in) {
        // Three strings in the order key, json, urlCd. This must mirror writeToParcel exactly,
        // since a Parcel stores no field names.
        this.key = in.readString();
        this.json = in.readString();
        this.urlCd = in.readString();
    }

    /**
     * 先行にデータを渡すためパーセルの書き込み
     *
     * @param dest Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // json goes in as one string, whatever its length. Keep the order matching the
        // constructor.
        dest.writeString(this.key);
        dest.writeString(this.json);
        dest.writeString(this.urlCd);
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
