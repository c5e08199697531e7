/*
 * Holds one user friend: ID, name, free name, an array of ScoreCardDto and a handicap, filled by
 * Gson from the named JSON keys. It also travels as a Parcelable. In the parcel, the three strings
 * come first, then the score-card array, then the handicap. The Parcel constructor reads that
 * sequence and uses the private parcelableList field only as temporary space while building the
 * typed score-card array.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * User Friendのテーブル
 *
 */
public class NewUserFriendDto implements Parcelable {
	/** ユーザーフレンドID  */
	@SerializedName("userFriendId")
	public String userFriendId;

	/** ユーザーフレンド名前 */
	@SerializedName("userFriendName")
	public String userFriendName;

	/** ユーザーフレンドフリーネーム */
	@SerializedName("userFriendNameFree")
	public String userFriendNameFree;

	/** スコアカード Json配列 */
	@SerializedName("scoreCard")
	public ScoreCardDto[] scoreCardList;

	/** ユーザーフレンドハンディキャップ */
	@SerializedName("userFriendHandicap")
	public String userFriendHandicap;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<NewUserFriendDto> CREATOR = new Creator<NewUserFriendDto>() {
        @Override
        public NewUserFriendDto createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the values in write order,
            // including the nested score cards.
            return new NewUserFriendDto(source);
        }

        @Override
        public NewUserFriendDto[] newArray(int size) {
            return new NewUserFriendDto[size];
        }
    };

    /**
     * 先行とJsonデータのやり取り用ParcelableList
     */
    private Parcelable[] parcelableList;

    /**
     * デフォルトコンストラクタ
     */
    public NewUserFriendDto() {
    }

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     */
    public NewUserFriendDto(Parcel parcel) {
        // The three leading strings are read in the order writeToParcel writes them.
        this.userFriendId = parcel.readString();
        this.userFriendName = parcel.readString();
        this.userFriendNameFree = parcel.readString();
        // The array sits between the strings and the handicap, so it must be read before
        // userFriendHandicap.
        this.parcelableList = parcel.readParcelableArray(ScoreCardDto.class
                .getClassLoader());
        if (this.parcelableList != null) {
            // The elements are copied into a typed array because readParcelableArray returns a
            // Parcelable[], which cannot be cast directly to ScoreCardDto[].
            this.scoreCardList = new ScoreCardDto[this.parcelableList.length];
            for (int i = 0; this.parcelableList.length > i; i++) {
                this.scoreCardList[i] = (ScoreCardDto)this.parcelableList[i];
            }
        } else {
            // A null array that was written stays null rather than becoming empty.
            this.scoreCardList = null;
        }
        // Clears the temporary array once the typed copy exists.
        this.parcelableList = null;
        // The handicap is the last value in the parcel; reading it before the array would misplace
        // every following value.
        this.userFriendHandicap = parcel.readString();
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
        dest.writeString(this.userFriendId);
        dest.writeString(this.userFriendName);
        dest.writeString(this.userFriendNameFree);
        // Writes each score card with its class name so readParcelableArray can recreate it.
        dest.writeParcelableArray(this.scoreCardList, flags);
        // Written after the array to match the constructor's read order.
        dest.writeString(this.userFriendHandicap);
    }
}
