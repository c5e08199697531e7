/*
 * Holds the score-band breakdown for one kind as seven TrendDetailDto values, from eagle or better
 * to four or more over par, and makes it Parcelable so it can be put in a Bundle. writeToParcel
 * and the Parcel constructor both handle the kind string first and then the seven details in one
 * fixed order. HoleTrendPagerFragment carries it through fragment arguments and saved state.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 成績推移（コンペ、ホール）
 *
 */
public class TrendDto implements Parcelable {

	/**
	 * 種別（総合/IN/OUT/ホール1～18）
	 */
	@SerializedName("kind")
	public String kind;

	/**
	 * イーグル以下
	 */
	@SerializedName("eagleFollowing")
	public TrendDetailDto eagleFollowing;

	/**
	 * バーディ
	 */
	@SerializedName("birdie")
	public TrendDetailDto birdie;

	/**
	 * パー
	 */
	@SerializedName("par")
	public TrendDetailDto par;

	/**
	 * ボギー
	 */
	@SerializedName("bogey")
	public TrendDetailDto bogey;

	/**
	 * ダブルボギー
	 */
	@SerializedName("doubleBogey")
	public TrendDetailDto doubleBogey;

	/**
	 * トリプルボギー
	 */
	@SerializedName("tripleBogey")
	public TrendDetailDto tripleBogey;

	/**
	 * +4以上
	 */
	@SerializedName("plusFourOver")
	public TrendDetailDto plusFourOver;

	/**
	 * No file descriptors or other special objects are written, so 0 is returned.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeParcelable records each detail's class name before its data and accepts a null field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(kind);
		dest.writeParcelable(eagleFollowing, flags);
		dest.writeParcelable(birdie, flags);
		dest.writeParcelable(par, flags);
		dest.writeParcelable(bogey, flags);
		dest.writeParcelable(doubleBogey, flags);
		dest.writeParcelable(tripleBogey, flags);
		dest.writeParcelable(plusFourOver, flags);
	}

    public static final Parcelable.Creator<TrendDto> CREATOR = new Parcelable.Creator<TrendDto>() {
        @Override
        public TrendDto createFromParcel(Parcel in) {
            return new TrendDto(in);
        }

        @Override
        public TrendDto[] newArray(int size) {
            return new TrendDto[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later field.
     */
    public TrendDto(Parcel in) {
		this.kind = in.readString();
		this.eagleFollowing = in.readParcelable(TrendDetailDto.class.getClassLoader());
		this.birdie = in.readParcelable(TrendDetailDto.class.getClassLoader());
		this.par = in.readParcelable(TrendDetailDto.class.getClassLoader());
		this.bogey = in.readParcelable(TrendDetailDto.class.getClassLoader());
		this.doubleBogey = in.readParcelable(TrendDetailDto.class.getClassLoader());
		this.tripleBogey = in.readParcelable(TrendDetailDto.class.getClassLoader());
		this.plusFourOver = in.readParcelable(TrendDetailDto.class.getClassLoader());
	}

    public TrendDto() {
        super();
    }
}
