/*
 * Holds one round's course data: the hole type, IDs, names and free codes for the course, green
 * and tee, a nested ScoreRemainedDto, and arrays of ScoreCardDto and NewUserFriendDto. Gson fills
 * it from the named JSON keys. writeToParcel flattens it as nine strings, one nested parcelable
 * and two parcelable arrays. The Parcel constructor reads the same sequence back and reuses the
 * private parcelableList field as temporary space for both arrays. Because NewUserFriendDto
 * carries its own ScoreCardDto array, parceling one round also parcels every friend's score cards.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * ラウンド情報
 */
public class NewRoundCourseDto implements Parcelable {

	/** ホールタイプ */
	@SerializedName("holeType")
    public String holeType;

	/** コースID */
	@SerializedName("courseId")
    public String courseId;

	/** コース名前*/
	@SerializedName("courseName")
    public String courseName;

	/** コースグリーンID */
	@SerializedName("courseGreenId")
    public String courseGreenId;

	/** コースグリーン名前 */
	@SerializedName("courseGreenName")
    public String courseGreenName;

	/** コースグリーンフリーコード */
	@SerializedName("courseGreenFreeCd")
    public String courseGreenFreeCd;

	/** コースティー ID */
	@SerializedName("courseTeeId")
    public String courseTeeId;

	/** コースティー 名前 */
	@SerializedName("courseTeeName")
    public String courseTeeName;

	/** コースティーフリーコード */
	@SerializedName("courseTeeFreeCd")
    public String courseTeeFreeCd;

	/** コース分析情報 */
    @SerializedName("courseAnalisis")
	public ScoreRemainedDto courseAnalisis;

    /** ScoreCard配列 */
    @SerializedName("scoreCard")
    public ScoreCardDto[] scoreCardList;

    /** UserFriend配列 */
    @SerializedName("userFriend")
    public NewUserFriendDto[] userFriendList;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<NewRoundCourseDto> CREATOR = new Creator<NewRoundCourseDto>() {
        @Override
        public NewRoundCourseDto createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which consumes the values in the exact order
            // writeToParcel produced them.
            return new NewRoundCourseDto(source);
        }

        @Override
        public NewRoundCourseDto[] newArray(int size) {
            return new NewRoundCourseDto[size];
        }
    };

    /**
     * 先行とJsonデータのやり取り用ParcelableList
     */
    private Parcelable[] parcelableList;

    /**
     * デフォルトコンストラクタ
     */
    public NewRoundCourseDto() {
    }

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     */
    public NewRoundCourseDto(Parcel parcel) {
        // The nine strings must be read in the same order writeToParcel writes them, from holeType
        // through courseTeeFreeCd.
        this.holeType = parcel.readString();
        this.courseId = parcel.readString();
        this.courseName = parcel.readString();
        this.courseGreenId = parcel.readString();
        this.courseGreenName = parcel.readString();
        this.courseGreenFreeCd = parcel.readString();
        this.courseTeeId = parcel.readString();
        this.courseTeeName = parcel.readString();
        this.courseTeeFreeCd = parcel.readString();
        // readParcelable uses ScoreRemainedDto's class loader to rebuild the nested object; a null
        // that was written comes back as null.
        this.courseAnalisis = parcel.readParcelable(ScoreRemainedDto.class.getClassLoader());
        // Score cards come before user friends in the parcel, so this read has to happen first.
        this.parcelableList = parcel.readParcelableArray(ScoreCardDto.class
                .getClassLoader());
        if (this.parcelableList != null) {
            // The elements are copied into a typed array because readParcelableArray returns a
            // Parcelable[], which cannot be cast directly to ScoreCardDto[].
            this.scoreCardList = new ScoreCardDto[this.parcelableList.length];
            for (int i = 0; this.parcelableList.length > i; i++) {
                this.scoreCardList[i] = (ScoreCardDto) this.parcelableList[i];
            }
        } else {
            // A null array that was written stays null here, not empty.
            this.scoreCardList = null;
        }
        // Resets the temporary field between the two array reads so it never holds score-card data
        // while the friend array is loaded.
        this.parcelableList = null;
        // The friend array follows the score cards; each NewUserFriendDto is rebuilt through its
        // own CREATOR, including its nested score cards.
        this.parcelableList = parcel.readParcelableArray(NewUserFriendDto.class
                .getClassLoader());
        if (this.parcelableList != null) {
            this.userFriendList = new NewUserFriendDto[this.parcelableList.length];
            for (int i = 0; this.parcelableList.length > i; i++) {
                // Each element must have been written as a NewUserFriendDto; any other type throws
                // ClassCastException here.
                this.userFriendList[i] = (NewUserFriendDto) this.parcelableList[i];
            }
        } else {
            this.userFriendList = null;
        }
        // Clears the temporary array so only the typed arrays stay referenced.
        this.parcelableList = null;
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
    	 // Write order is the contract for the Parcel constructor: the strings, then
    	 // courseAnalisis, then scoreCardList, then userFriendList.
    	 dest.writeString(this.holeType);
         dest.writeString(this.courseId);
         dest.writeString(this.courseName);
         dest.writeString(this.courseGreenId);
         dest.writeString(this.courseGreenName);
         dest.writeString(this.courseGreenFreeCd);
         dest.writeString(this.courseTeeId);
         dest.writeString(this.courseTeeName);
         dest.writeString(this.courseTeeFreeCd);
         // Writes the nested object's class name with its data, so the reader can find the right
         // CREATOR.
         dest.writeParcelable(this.courseAnalisis, flags);
         dest.writeParcelableArray(this.scoreCardList, flags);
         // Written last to match the constructor; each friend writes its own strings and
         // score-card array inside this entry.
         dest.writeParcelableArray(this.userFriendList, flags);
    }

}
