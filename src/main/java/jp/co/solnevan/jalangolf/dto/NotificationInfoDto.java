/*
 * Holds one notification: an int number followed by seven strings (importance, category, title,
 * content, date, text, link), passed between Android components as a Parcelable. writeToParcel
 * writes the int first and then the strings in declaration order. The Parcel constructor reads
 * them back in the same order, so both methods must change together.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields have no Gson annotations, so any JSON mapping relies on these names as written.
 */
public class NotificationInfoDto implements Parcelable {
	public int number;
	public String importance;
	public String category;
	public String title;
	public String content;
	public String date;
	public String text;
	public String link;

    /**
     * 先行とのデータのやり取り用CREATOR
     */
    public static final Creator<NotificationInfoDto> CREATOR = new Creator<NotificationInfoDto>() {
        @Override
        public NotificationInfoDto createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the int and then the seven strings.
            return new NotificationInfoDto(source);
        }

        @Override
        public NotificationInfoDto[] newArray(int size) {
            return new NotificationInfoDto[size];
        }
    };

    /**
     * Parcel用のコンストラクタ
     *
     * @param parcel
     */
    public NotificationInfoDto(Parcel parcel) {
    	// The int comes first in the parcel; reading a string first would misread every later
    	// value.
    	this.number = parcel.readInt();
    	this.importance = parcel.readString();
    	this.category = parcel.readString();
    	this.title = parcel.readString();
    	this.content = parcel.readString();
    	this.date = parcel.readString();
    	this.text = parcel.readString();
    	this.link = parcel.readString();
    }

	 /**
     * デフォルトコンストラクタ
     */
    public NotificationInfoDto() {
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
        // Writes number as an int ahead of the strings, matching the constructor's read order.
        dest.writeInt(this.number);
        dest.writeString(this.importance);
        dest.writeString(this.category);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.date);
        dest.writeString(this.text);
        dest.writeString(this.link);
    }

}
