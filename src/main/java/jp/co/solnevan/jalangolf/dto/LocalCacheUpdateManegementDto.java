/*
 * Holds one cached club record (club ID, URL code, club name and two int flags) and lets Android
 * pass it between components as a Parcelable. CREATOR rebuilds an instance through the Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them: three
 * strings, then two ints. Adding a field means inserting it at the same position in both methods.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ローカルキャッシュクラブ情報マスタテーブル
 *
 */
public class LocalCacheUpdateManegementDto implements Parcelable {

    /** データ有効フラグ(データは存在する) */
    public static final int FLG_OPEN = 1;

    /** データ有効フラグ(データは存在しない) */
    public static final int FLG_UNOPEN = 2;

    /** クラブID(読み込みのkey) */
    public String clubId;

    /** URLコード */
    public String urlCd;

    /** クラブ名 */
    public String clubName;

    /** データ有効フラグ */
    public int openflg;

    /** クラブ削除フラグ */
    public int clubDelFlg;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Parcelable.Creator<LocalCacheUpdateManegementDto> CREATOR
            = new Parcelable.Creator<LocalCacheUpdateManegementDto>() {

        /**
         * インスタンスの作成
         *
         * @param in
         * @return インスタンス
         */
        @Override
        public LocalCacheUpdateManegementDto createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the values back in write order.
            return new LocalCacheUpdateManegementDto(in);
        }

        /**
         * 配列の作成
         *
         * @param size
         * @return インスタンス
         */
        @Override
        public LocalCacheUpdateManegementDto[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the Parcel
            // machinery fills them.
            return new LocalCacheUpdateManegementDto[size];
        }

    };

    /**
     * デフォルトコンストラクタ
     */
    public LocalCacheUpdateManegementDto() {
        // 処理なし
    }

    /**
     * コンストラクタ
     *
     * @param in Parcel
     */
    public LocalCacheUpdateManegementDto(Parcel in) {
        // The read order must mirror writeToParcel; one swapped line would shift every later value
        // into the wrong field.
        this.clubId = in.readString();
        this.urlCd = in.readString();
        this.clubName = in.readString();
        // The flag is read as a plain int and not checked against FLG_OPEN or FLG_UNOPEN, so any
        // written value comes back unchanged.
        this.openflg = in.readInt();
        this.clubDelFlg = in.readInt();
    }

    /**
     * 先行にデータを渡すためパーセルの書き込み
     *
     * @param dest Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clubId);
        dest.writeString(this.urlCd);
        dest.writeString(this.clubName);
        dest.writeInt(this.openflg);
        dest.writeInt(this.clubDelFlg);
    }

    /**
     * 内容記述を表す場合におすすめの戻り値 0を返すことが多い
     *
     * @return descriptor
     */
    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

}
