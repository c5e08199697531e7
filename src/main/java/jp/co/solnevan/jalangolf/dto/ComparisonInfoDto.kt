/*
 * Holds one club's data for a comparison screen. Gson fills it from the JSON keys named in the
 * SerializedName annotations, or the full constructor sets it, and it moves between Android
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel handle all 21 fields in
 * the same fixed order, and the constructor's parameter list follows that order too. Any field
 * that is added, removed or moved must change in all three places, or every later read gets the
 * wrong value. plan is written inline behind a 0/1 presence flag, while cancelFeeInfo goes through
 * writeParcelable.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Club information
 */
class ComparisonInfoDto() : Parcelable {

    @SerializedName("clubId")
    var clubId: String? = null
    @SerializedName("clubName")
    var clubName: String? = null
    @SerializedName("urlCd")
    var urlCd: String? = null
    @SerializedName("address")
    var address: String? = null
    /**
     * Coordinates are kept as strings, as received; any numeric parsing is left to the code that
     * reads them.
     */
    @SerializedName("latitude")
    var latitude: String? = null
    @SerializedName("longitude")
    var longitude: String? = null
    @SerializedName("path")
    var path: String? = null
    @SerializedName("originalPhotoPath")
    var originalPhotoPath: String? = null
    @SerializedName("largePhotoPath")
    var largePhotoPath: String? = null
    @SerializedName("middlePhotoPath")
    var middlePhotoPath: String? = null
    @SerializedName("smallPhotoPath")
    var smallPhotoPath: String? = null
    /**
     * An instance made by the no-arg constructor starts with empty lists rather than null; a null
     * list written to a parcel still comes back as null through createStringArrayList.
     */
    @SerializedName("accessCar")
    var accessCar: List<String>? = ArrayList<String>()
    @SerializedName("accessHighway")
    var accessHighway: List<String>? = ArrayList<String>()
    @SerializedName("score")
    var score: String? = null
    @SerializedName("couponRUsable")
    var couponRUsable: String? = null
    @SerializedName("couponClubUsable")
    var couponClubUsable: String? = null
    @SerializedName("pointUsable")
    var pointUsable: String? = null
    @SerializedName("practiceSpace")
    var practiceSpace: String? = null
    /**
     * JvmField exposes plan as a plain public field to Java callers, with no getter or setter, and
     * it defaults to an empty PlanDto instead of null.
     */
    @JvmField
    @SerializedName("plan")
    var plan: PlanDto? = PlanDto()
    @SerializedName("cancelFeeInfo")
    var cancelFeeInfo: CancelFeeInfoDto? = CancelFeeInfoDto()
    @JvmField
    @SerializedName("playDate")
    var playDate: String? = null

    /**
     * Used by createFromParcel; the parameters are in parcel order, not grouped by meaning, so a
     * changed order here must match the read sequence below.
     */
    constructor(
        clubId: String?, clubName: String?, urlCd: String?,
        address: String?, latitude: String?, longitude: String?,
        path: String?, originalPhotoPath: String?, largePhotoPath: String?,
        middlePhotoPath: String?, smallPhotoPath: String?, accessCar: List<String>?,
        accessHighway: List<String>?, score: String?, couponRUsable: String?,
        couponClubUsable: String?, pointUsable: String?, practiceSpace: String?,
        plan: PlanDto?, cancelFeeInfo: CancelFeeInfoDto?, playDate: String?

    ) : this() {
        this.clubId = clubId
        this.clubName = clubName
        this.urlCd = urlCd
        this.address = address
        this.latitude = latitude
        this.longitude = longitude
        this.path = path
        this.originalPhotoPath = originalPhotoPath
        this.largePhotoPath = largePhotoPath
        this.middlePhotoPath = middlePhotoPath
        this.smallPhotoPath = smallPhotoPath
        this.accessCar = accessCar
        this.accessHighway = accessHighway
        this.score = score
        this.couponRUsable = couponRUsable
        this.couponClubUsable = couponClubUsable
        this.pointUsable = pointUsable
        this.practiceSpace = practiceSpace
        this.plan = plan
        this.cancelFeeInfo = cancelFeeInfo
        this.playDate = playDate

    }

   override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the contract that createFromParcel reads back; describeContents
     * returning 0 means no file descriptors are carried.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clubId)
        parcel.writeString(clubName)
        parcel.writeString(urlCd)
        parcel.writeString(address)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(path)
        parcel.writeString(originalPhotoPath)
        parcel.writeString(largePhotoPath)
        parcel.writeString(middlePhotoPath)
        parcel.writeString(smallPhotoPath)
        parcel.writeStringList(accessCar)
        parcel.writeStringList(accessHighway)
        parcel.writeString(score)
        parcel.writeString(couponRUsable)
        parcel.writeString(couponClubUsable)
        parcel.writeString(pointUsable)
        parcel.writeString(practiceSpace)
        // A null plan writes only the int 0 and nothing else; otherwise 1 is followed by PlanDto's
        // own fields. For example, with plan null the reader sees 0, passes null, and its next
        // read is cancelFeeInfo.
        if (plan == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            plan!!.writeToParcel(parcel, flags)
        }
        // writeParcelable records the class along with the contents, so readParcelable needs a
        // class loader to rebuild CancelFeeInfoDto.
        parcel.writeParcelable(cancelFeeInfo, flags)
        parcel.writeString(playDate)
    }

    companion object CREATOR : Parcelable.Creator<ComparisonInfoDto> {
        override fun createFromParcel(parcel: Parcel): ComparisonInfoDto {
            // Kotlin evaluates arguments left to right, so each read call consumes the parcel in
            // exactly the order writeToParcel wrote it, including the plan flag check before
            // PlanDto.CREATOR runs.
            return ComparisonInfoDto(
                parcel.readString(),parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),parcel.readString(),
                parcel.readString(), parcel.readString(),parcel.readString(),
                parcel.readString(), parcel.readString(),parcel.createStringArrayList(),
                parcel.createStringArrayList(),parcel.readString(),parcel.readString(),
                parcel.readString(),parcel.readString(),parcel.readString(),
                if(parcel.readInt() == 0) null else PlanDto.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<CancelFeeInfoDto>(ComparisonInfoDto::class.java.classLoader),parcel.readString()
            );
        }

        override fun newArray(size: Int): Array<ComparisonInfoDto?> {
            return arrayOfNulls(size);
        }
    }

}
