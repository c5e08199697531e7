/*
 * Holds a golf club's rating values as strings, one for each JSON key from "total" through
 * "strategically", filled in by Gson. The parcel form is eight strings in a fixed order: total,
 * performance, fairway, equipment, condition, service, meal, strategically. writeToParcel emits
 * them in that order and the private Parcel constructor reads them back in the same order. All
 * eight share the String type and no tag marks them, so swapping two lines on either side would
 * quietly move one rating into another field.
 */
package jp.co.solnevan.jalangolf.ws.dto.response.results.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jp.co.solnevan.jalangolf.annotations.SuppressSonar;

public class ClubRatingDto implements Parcelable {

	@SerializedName("total")
    @SuppressSonar
	public String total;

	@SerializedName("performance")
    @SuppressSonar
	public String performance;

	@SerializedName("fairway")
    @SuppressSonar
	public String fairway;

	@SerializedName("equipment")
    @SuppressSonar
	public String equipment;

	@SerializedName("condition")
    @SuppressSonar
	public String condition;

	@SerializedName("service")
    @SuppressSonar
	public String service;

	@SerializedName("meal")
    @SuppressSonar
	public String meal;

	@SerializedName("strategically")
    @SuppressSonar
	public String strategically;

	public static final Creator<ClubRatingDto> CREATOR = new Creator<ClubRatingDto>() {
        public ClubRatingDto createFromParcel(Parcel in) {
            return new ClubRatingDto(in);
        }

        public ClubRatingDto[] newArray(int size) {
            return new ClubRatingDto[size];
        }
    };

    /**
     * This constructor is reached only through CREATOR, and its read order must mirror
     * writeToParcel line for line.
     */
    private ClubRatingDto(Parcel in) {
		this.total = in.readString();
		this.performance = in.readString();
		this.fairway = in.readString();
		this.equipment = in.readString();
		this.condition = in.readString();
		this.service = in.readString();
		this.meal = in.readString();
		this.strategically = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.total);
        dest.writeString(this.performance);
        dest.writeString(this.fairway);
        dest.writeString(this.equipment);
        dest.writeString(this.condition);
        dest.writeString(this.service);
        dest.writeString(this.meal);
        dest.writeString(this.strategically);
    }
}
