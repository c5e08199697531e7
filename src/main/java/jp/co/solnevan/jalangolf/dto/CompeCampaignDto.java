/*
 * Campaign banner data with six string fields that Gson fills from JSON and that can be passed
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel handle the
 * strings in the same order: event, eventNum, title, colorCode, bannerImageURL, webLinkURL. Null
 * values survive because writeString and readString both carry null.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CompeCampaignDto implements Parcelable{
	
	/** イベント名 */
	@SerializedName("event")
	public String event;

	/** イベント番号 */
	@SerializedName("eventNum")
	public String eventNum;

	/** タイトル */
	@SerializedName("title")
	public String title;

	/** カラーコード */
	@SerializedName("colorCode")
	public String colorCode;

	/** バナー画像URL */
	@SerializedName("bannerImageURL")
	public String bannerImageURL;

	/** Web画面リンクURL */
	@SerializedName("webLinkURL")
	public String webLinkURL;
	
	public CompeCampaignDto() {}

	public CompeCampaignDto(Parcel parcel) {
		this.event = parcel.readString();
		this.eventNum =parcel.readString();
		this.title =parcel.readString();
		this.colorCode =parcel.readString();
		this.bannerImageURL =parcel.readString();
		this.webLinkURL =parcel.readString();
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.event);
		parcel.writeString(this.eventNum);
		parcel.writeString(this.title);
		parcel.writeString(this.colorCode);
		parcel.writeString(this.bannerImageURL);
		parcel.writeString(this.webLinkURL);
	}

	public int describeContents() {
		return 0;
	}
    /**
     * Android looks up this static field by name to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CompeCampaignDto> CREATOR = new Parcelable.Creator<CompeCampaignDto>() {
        public CompeCampaignDto createFromParcel(Parcel in) {
            return new CompeCampaignDto(in);
        }

        public CompeCampaignDto[] newArray(int size) {
            return new CompeCampaignDto[size];
        }
    };
}
