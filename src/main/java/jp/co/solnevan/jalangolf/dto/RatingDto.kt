/*
 * Holds one rating entry that Gson reads from a web-service answer and that Android passes between
 * components as a Parcelable. Fields with @SerializedName take the JSON key of that name, and the
 * nested "evaluation", "playPurpose" and "reporter" objects become ClubRatingDto, PlayPurposeDto
 * and PersonDto. writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order, because a Parcel stores bare values without names.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.ClubRatingDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PersonDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PlayPurposeDto

/**
 * Every constructor parameter has a null default, so Kotlin also generates a no-argument
 * constructor that Gson can use. Any field whose key is absent from the answer simply stays null.
 */
data class RatingDto(
        @SerializedName("subject")
        @SuppressSonar
        var subject: String? = null,
        @SerializedName("comment")
        @SuppressSonar
        var comment: String? = null,
        @SerializedName("commentDate")
        @SuppressSonar
        var commentDate: String? = null,
        @SerializedName("reviewerType")
        @SuppressSonar
        var reviewerType: String? = null,
        @SuppressSonar
        var total: String? = null,
        @SuppressSonar
        var strategically: String? = null,
        @SuppressSonar
        var condition: String? = null,
        @SuppressSonar
        var fairway: String? = null,
        @SuppressSonar
        var meal: String? = null,
        @SuppressSonar
        var equipment: String? = null,
        @SuppressSonar
        var service: String? = null,
        @SuppressSonar
        var performance: String? = null,
        @SerializedName("playDate")
        @SuppressSonar
        var playDate: String? = null,
        @SerializedName("playerType")
        @SuppressSonar
        var playerType: String? = null,
        @SerializedName("averageScore")
        @SuppressSonar
        var averageScore: String? = null,
        @SuppressSonar
        var nickname: String? = null,
        @SuppressSonar
        var sex: String? = null,
        @SuppressSonar
        var age: String? = null,
        // Not read from the answer (its "playPurpose" is mPlayPurposeDto); the request task fills it.
        @Transient
        @SuppressSonar
        var playPurpose: String? = null,
        @SerializedName("replyComment")
        @SuppressSonar
        var replyComment: String? = null,
        @SerializedName("ymdType")
        @SuppressSonar
        var ymdType: String? = null,
        @SerializedName("evaluation")
        @SuppressSonar
        var mClubRatingDto: ClubRatingDto? = null,
        @SerializedName("playPurpose")
        @SuppressSonar
        var mPlayPurposeDto: PlayPurposeDto? = null,
        @SerializedName("reporter")
        @SuppressSonar
        var mPersonDto: PersonDto? = null,
        @SerializedName("voteFlg")
        @SuppressSonar
        var voteFlg: String? = null,
        @SerializedName("voteCount")
        @SuppressSonar
        var voteCount: String? = null,
        @SerializedName("ratingId")
        @SuppressSonar
        var ratingId: String? = null
) : Parcelable {

    // Returning 0 tells the framework the contents hold no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes 21 strings (subject through ymdType), then the three nested objects, then voteFlg,
    // voteCount and ratingId. This is exactly the constructor's parameter order, which
    // createFromParcel depends on. A new field needs its write and its read at the same position,
    // or every later value shifts into the wrong property.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(subject)
        dest.writeString(comment)
        dest.writeString(commentDate)
        dest.writeString(reviewerType)
        dest.writeString(total)
        dest.writeString(strategically)
        dest.writeString(condition)
        dest.writeString(fairway)
        dest.writeString(meal)
        dest.writeString(equipment)
        dest.writeString(service)
        dest.writeString(performance)
        dest.writeString(playDate)
        dest.writeString(playerType)
        dest.writeString(averageScore)
        dest.writeString(nickname)
        dest.writeString(sex)
        dest.writeString(age)
        dest.writeString(playPurpose)
        dest.writeString(replyComment)
        dest.writeString(ymdType)
        // writeParcelable records the object's class name, or a null marker when the reference is
        // null, so readParcelable can rebuild it or return null.
        dest.writeParcelable(mClubRatingDto, flags)
        dest.writeParcelable(mPlayPurposeDto, flags)
        dest.writeParcelable(mPersonDto, flags)
        dest.writeString(voteFlg)
        dest.writeString(voteCount)
        dest.writeString(ratingId)
    }

    // The companion is named CREATOR so that the outer class gets the static CREATOR field that
    // Android looks up reflectively when unparcelling.
    companion object CREATOR : Parcelable.Creator<RatingDto> {
        override fun createFromParcel(parcel: Parcel): RatingDto {
            // Arguments are matched by position: the first 21 readString calls fill subject
            // through ymdType, the three readParcelable calls fill mClubRatingDto, mPlayPurposeDto
            // and mPersonDto, and the last three fill voteFlg, voteCount and ratingId.
            return RatingDto(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readParcelable(RatingDto::class.java.classLoader),
                    parcel.readParcelable(RatingDto::class.java.classLoader),
                    parcel.readParcelable(RatingDto::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        /**
         * The framework fills the null slots of this typed array when it unparcels a list or array
         * of RatingDto.
         */
        override fun newArray(size: Int): Array<RatingDto?> {
            return arrayOfNulls(size)
        }
    }
}
