/*
 * Holds one notice entry: seven strings and a boolean that travel between Android components as a
 * Parcelable. The only constructor takes a Parcel, so an instance cannot be created empty. The
 * boolean is stored in the parcel as an int because it is written as 1 or 0 and read back by
 * comparing it with zero.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * お知らせ情報
 *
 */
public class MiddleInformationDto implements Parcelable {
    /**
     * These fields have no Gson annotations, so any JSON mapping relies on the field names as
     * written.
     */
    public String kikan_from;
    public String kikan_to;
    public String ver_from;
    public String ver_to;
    public String title;
    public String url;
    public String platform;
    public boolean browser;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<MiddleInformationDto> CREATOR = new Creator<MiddleInformationDto>() {
        @Override
        public MiddleInformationDto createFromParcel(Parcel source) {
            return new MiddleInformationDto(source);
        }

        @Override
        public MiddleInformationDto[] newArray(int size) {
            return new MiddleInformationDto[size];
        }
    };

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     */
    public MiddleInformationDto(Parcel parcel) {
        // Read order mirrors writeToParcel: the seven strings first, then the int holding the
        // boolean.
        this.kikan_from = parcel.readString();
        this.kikan_to = parcel.readString();
        this.ver_from = parcel.readString();
        this.ver_to = parcel.readString();
        this.title = parcel.readString();
        this.url = parcel.readString();
        this.platform = parcel.readString();
        // Any nonzero int reads as true. writeToParcel only ever writes 1 or 0.
        this.browser = parcel.readInt() == 0 ? false : true;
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

    /**
     * 先行にデータを渡すためパーセルの書き込み
     *
     * @param dest
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.kikan_from);
        dest.writeString(this.kikan_to);
        dest.writeString(this.ver_from);
        dest.writeString(this.ver_to);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.platform);
        // Stores the boolean as 1 for true and 0 for false, which the constructor turns back with
        // a comparison to zero.
        dest.writeInt(this.browser ? 1 : 0);
    }
}
