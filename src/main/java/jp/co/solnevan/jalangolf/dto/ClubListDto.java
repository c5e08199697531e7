/*
 * Represents one golf club entry in a list result, filled from JSON by Gson through SerializedName
 * keys and passed between Android components as a Parcelable. The entry includes an array of plans
 * under the plan key. Most fields are strings; hasPointUpPlan is a boolean and planList holds
 * PlanDto objects. writeToParcel and the Parcel constructor share one order that departs from
 * declaration order: hasPointUpPlan and planList come right after lng and before couponUsable. Any
 * new field must go in at the same spot in both methods.
 */
package jp.co.solnevan.jalangolf.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubListDto implements Parcelable {

    @SerializedName("clubId")
    public String clubId;
    @SerializedName("urlCd")
    public String urlCd;
    @SerializedName("reviewCount")
    public String reviewCount;
    @SerializedName("clubName")
    public String clubName;
    @SerializedName("catchCopy")
    public String catchCopy;
    @SerializedName("couponIdForClub")
    public String couponIdForClub;
    @SerializedName("couponCdForClub")
    public String couponCdForClub;
    @SerializedName("couponNameForClub")
    public String couponNameForClub;
    @SerializedName("discountPriceForClub")
    public String discountPriceForClub;
    @SerializedName("couponStatusForClub")
    public String couponStatusForClub;
    @SerializedName("score")
    public String score;
    @SerializedName("path")
    public String path;
    @SerializedName("originalPhotoPath")
    public String originalPhotoPath;
    @SerializedName("largePhotoPath")
    public String largePhotoPath;
    @SerializedName("middlePhotoPath")
    public String middlePhotoPath;
    @SerializedName("smallPhotoPath")
    public String smallPhotoPath;
    @SerializedName("accessCar")
    public String accessCar;
    @SerializedName("pointUsable")
    public String pointUsable;
    @SerializedName("practiceSpace")
    public String practiceSpace;
    @SerializedName("priceMax")
    public String priceMax;
    @SerializedName("totalPriceMax")
    public String totalPriceMax;
    @SerializedName("priceMin")
    public String priceMin;
    @SerializedName("totalPriceMin")
    public String totalPriceMin;
    @SerializedName("planAvailable")
    public String planAvailable;
    @SerializedName("prefectureName")
    public String prefectureName;
    @SerializedName("moveTime")
    public String moveTime;
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;
    /**
     * Parcelled as a Parcelable array right after hasPointUpPlan, not at its declaration position;
     * it may be null.
     */
    @SerializedName("plan")
    public PlanDto[] planList;
    @SerializedName("couponUsable")
    public String couponUsable;
    @SerializedName("prefectureId")
    public String prefectureId;
    @SerializedName("pointUsableForFavorite")
    public String pointUsableForFavorite;
    @SerializedName("practiceSpaceForFavorite")
    public String practiceSpaceForFavorite;
    @SerializedName("address")
    public String address;
    /**
     * Primitive, so it stays false when the JSON omits it; it is parcelled as a single byte.
     */
    @SerializedName("hasPointUpPlan")
    public boolean hasPointUpPlan;

    @SerializedName("lastPlayDate")
    public String lastPlayDate;

    /**
     * Scratch holder used only inside the Parcel constructor while the plan array is converted; it
     * is set back to null before the constructor returns.
     */
    private Parcelable[] parcelableList;


    /**
     * Reads every value in the exact sequence that writeToParcel writes it.
     */
    public ClubListDto(Parcel parcel) {
        clubId = parcel.readString();
        urlCd = parcel.readString();
        reviewCount = parcel.readString();
        clubName = parcel.readString();
        catchCopy = parcel.readString();
        couponIdForClub = parcel.readString();
        couponCdForClub = parcel.readString();
        couponNameForClub = parcel.readString();
        discountPriceForClub = parcel.readString();
        couponStatusForClub = parcel.readString();
        score = parcel.readString();
        path = parcel.readString();
        originalPhotoPath = parcel.readString();
        largePhotoPath = parcel.readString();
        middlePhotoPath = parcel.readString();
        smallPhotoPath = parcel.readString();
        accessCar = parcel.readString();
        pointUsable = parcel.readString();
        practiceSpace = parcel.readString();
        priceMax = parcel.readString();
        totalPriceMax = parcel.readString();
        priceMin = parcel.readString();
        totalPriceMin = parcel.readString();
        planAvailable = parcel.readString();
        prefectureName = parcel.readString();
        moveTime = parcel.readString();
        lat = parcel.readString();
        lng = parcel.readString();
        // Maps the byte written as 0x01 or 0x00 back to a boolean; any non-zero byte counts as
        // true.
        hasPointUpPlan = (parcel.readByte() != 0x00);
        // PlanDto's class loader lets the parcel instantiate the plan elements. The result is
        // typed Parcelable[], so it cannot be cast to PlanDto[] directly; the loop below copies
        // and casts each element instead.
        parcelableList = parcel.readParcelableArray(PlanDto.class.getClassLoader());
        // A null planList was written as a null array and stays null here; a written empty array
        // gives an empty result, so length 0 yields new PlanDto[0].
        if (parcelableList != null) {
            planList = new PlanDto[parcelableList.length];
            for (int i = 0; parcelableList.length > i; i++) {
                planList[i] = (PlanDto) parcelableList[i];
            }
        } else {
            planList = null;
        }
        // Clears the scratch reference so the instance does not keep the untyped array after
        // construction.
        parcelableList = null;
        // The remaining strings follow in write order, ending with lastPlayDate.
        couponUsable = parcel.readString();
        prefectureId = parcel.readString();
        pointUsableForFavorite = parcel.readString();
        practiceSpaceForFavorite = parcel.readString();
        address = parcel.readString();
        lastPlayDate = parcel.readString();
    }

    /**
     * Explicit no-argument constructor, needed because the Parcel constructor removes Java's
     * implicit one; fields start null or false.
     */
    public ClubListDto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings in the order the Parcel constructor reads them, then the boolean as one
     * byte, then planList as a Parcelable array. The flags are passed on to each plan's
     * writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clubId);
        dest.writeString(urlCd);
        dest.writeString(reviewCount);
        dest.writeString(clubName);
        dest.writeString(catchCopy);
        dest.writeString(couponIdForClub);
        dest.writeString(couponCdForClub);
        dest.writeString(couponNameForClub);
        dest.writeString(discountPriceForClub);
        dest.writeString(couponStatusForClub);
        dest.writeString(score);
        dest.writeString(path);
        dest.writeString(originalPhotoPath);
        dest.writeString(largePhotoPath);
        dest.writeString(middlePhotoPath);
        dest.writeString(smallPhotoPath);
        dest.writeString(accessCar);
        dest.writeString(pointUsable);
        dest.writeString(practiceSpace);
        dest.writeString(priceMax);
        dest.writeString(totalPriceMax);
        dest.writeString(priceMin);
        dest.writeString(totalPriceMin);
        dest.writeString(planAvailable);
        dest.writeString(prefectureName);
        dest.writeString(moveTime);
        dest.writeString(lat);
        dest.writeString(lng);
        // Encodes true as 0x01 and false as 0x00, matching the non-zero test on the read side.
        dest.writeByte((byte) (hasPointUpPlan ? 0x01 : 0x00));
        dest.writeParcelableArray(planList, flags);
        dest.writeString(couponUsable);
        dest.writeString(prefectureId);
        dest.writeString(pointUsableForFavorite);
        dest.writeString(practiceSpaceForFavorite);
        dest.writeString(address);
        dest.writeString(lastPlayDate);
    }

    /**
     * Static CREATOR that Android uses to rebuild club entries and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<ClubListDto> CREATOR = new Parcelable.Creator<ClubListDto>() {
        @Override
        public ClubListDto[] newArray(int i) {
            return new ClubListDto[i];
        }

        @Override
        public ClubListDto createFromParcel(Parcel parcel) {
            return new ClubListDto(parcel);
        }
    };
}
