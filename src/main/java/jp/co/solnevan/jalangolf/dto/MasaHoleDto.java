/*
 * Holds one hole's data (hole number, par, regular and back yardage, handicap), with Gson reading
 * it from JSON keys of the same names. It can also travel as an Android Parcelable. Every value is
 * kept as a string, so nothing is parsed or range-checked here: a par of "4" stays text. The
 * Parcel constructor and writeToParcel handle the five strings in one fixed order.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ホール情報MasaHoleDto
 */
public class MasaHoleDto implements Parcelable {
    // ホール番号
    @SerializedName("holeNo")
    public String holeNo;

    // パー
    @SerializedName("par")
    public String par;

    // yardageRegular
    @SerializedName("yardageRegular")
    public String yardageRegular;

    // yardageBack
    @SerializedName("yardageBack")
    public String yardageBack;

    // handicap
    @SerializedName("handicap")
    public String handicap;


    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<MasaHoleDto> CREATOR = new Creator<MasaHoleDto>() {
        @Override
        public MasaHoleDto[] newArray(int size) {
            return new MasaHoleDto[size];
        }

        @Override
        public MasaHoleDto createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the five strings in write order.
            return new MasaHoleDto(source);
        }
    };

    /**
     * デフォルトコンストラクタ
     */
    public MasaHoleDto() {
    }

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     *            データの受け渡し用データ
     */
    public MasaHoleDto(Parcel parcel) {
        // Read order must match writeToParcel: holeNo, par, yardageRegular, yardageBack, handicap.
        this.holeNo = parcel.readString();
        this.par = parcel.readString();
        this.yardageRegular = parcel.readString();
        this.yardageBack = parcel.readString();
        this.handicap = parcel.readString();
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
     *            データの受け渡し用データ
     * @param flags
     *            必要フラグ
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null strings and read back as null, so missing JSON values
        // survive the round trip.
        dest.writeString(this.holeNo);
        dest.writeString(this.par);
        dest.writeString(this.yardageRegular);
        dest.writeString(this.yardageBack);
        dest.writeString(this.handicap);
    }
}
