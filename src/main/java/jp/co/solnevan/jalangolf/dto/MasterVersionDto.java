/*
 * Holds a master name and its version string, read from JSON keys "name" and "version" by Gson. It
 * can also be passed between Android components as a Parcelable that writes and reads both strings
 * in the same order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * マスタDto MasterVersionDto
 */
public class MasterVersionDto implements Parcelable {
	/** マスタ名称 */
	@SerializedName("name")
    public String name;
	/** バージョン */
	@SerializedName("version")
    public String version;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<MasterVersionDto> CREATOR = new Creator<MasterVersionDto>() {
        @Override
        public MasterVersionDto createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads name first and then version.
            return new MasterVersionDto(source);
        }

        @Override
        public MasterVersionDto[] newArray(int size) {
            return new MasterVersionDto[size];
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public MasterVersionDto() {
    }

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     */
    public MasterVersionDto(Parcel parcel) {
        // Must match writeToParcel, which writes name and then version; swapping them would
        // exchange the two values.
        this.name = parcel.readString();
        this.version = parcel.readString();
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
        dest.writeString(this.name);
        dest.writeString(this.version);
    }
}
