/*
 * Holds one golf course listing entry (club identity, photos, prices, coupon data, an optional
 * plan, calendar pages and point-up plans) and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens every property in a fixed order, and
 * Creator.createFromParcel, reached through the companion's CREATOR, reads them back in exactly
 * that order. Each nullable nested object or array is preceded by an int flag (0 for null, 1 for
 * present), and arrays also carry their length, so the reader knows what follows. Adding, removing
 * or reordering a property in one method but not the other shifts every later read.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.solnevan.jalangolf.annotations.SuppressSonar

data class CourseListDto(
    @JvmField @SuppressSonar
    var code : String? = null, // コース、ゴルフ場ごとの区別
    @JvmField @SuppressSonar
    var kind : Int = 0,
    @JvmField @SuppressSonar
    var kindOfCassette : Int = 0,
    @JvmField @SuppressSonar
    var clubId : String? = null,// ゴルフ場ID
    @JvmField @SuppressSonar
    var urlCd : String? = null,// ゴルフ場URLコード
    @JvmField @SuppressSonar
    var clubName : String? = null,// ゴルフ場名
    @JvmField @SuppressSonar
    var reviewCount : String? = null,// 口コミ件数
    @JvmField @SuppressSonar
    var catchCopy : String? = null,// キャッチコピー
    @JvmField @SuppressSonar
    var score : String? = null,// 評価スコア
    @JvmField @SuppressSonar
    var path : String? = null,// 画像パス
    @JvmField @SuppressSonar
    var originalPhotoPath : String? = null,// 元画像URL
    @JvmField @SuppressSonar
    var largePhotoPath : String? = null,// 大画像URL
    @JvmField @SuppressSonar
    var middlePhotoPath : String? = null,// 中画像URL
    @JvmField @SuppressSonar
    var smallPhotoPath : String? = null,// 小画像URL
    @JvmField @SuppressSonar
    var accessCar : String? = null,// クルマでの距離
    @JvmField @SuppressSonar
    var pointUsable: String? = null,// じゃらんポイント利用可否
    @JvmField @SuppressSonar
    var pointUsableForFavorite: String? = null,// じゃらんポイント利用可否（お気に入り用）
    @JvmField @SuppressSonar
    var practiceSpace: String? = null,// 練習場空有無
    @JvmField @SuppressSonar
    var practiceSpaceForFavorite: String? = null,// 練習場空有無（お気に入り用）
    @JvmField @SuppressSonar
    var priceMax: String? = null,// 最大料金
    @JvmField @SuppressSonar
    var totalPriceMax: String? = null,// 合計金額（最大）
    @JvmField @SuppressSonar
    var priceMin: String? = null,// 最小料金
    @JvmField @SuppressSonar
    var totalPriceMin: String? = null,// 合計金額（最小）
    @JvmField @SuppressSonar
    var planAvailable: String? = null,// プラン有無
    @JvmField @SuppressSonar
    var prefectureName: String? = null,// 都道府県名
    @JvmField @SuppressSonar
    var plan: PlanDto? = null,// プラン
    @JvmField @SuppressSonar
    var calendar: Array<CalendarPagerDto>? = null,// カレンダー
    @JvmField @SuppressSonar
    var calendarPosition : Int = 0,// リスト上のカレンダー位置
    @JvmField @SuppressSonar
    var couponUsable: String? = null, // クーポンの使用可否
    @JvmField @SuppressSonar
    var prefectureId : String? = null,// 都道府県ID
    @JvmField @SuppressSonar
    var favoriteSyncType: String? = null, // お気に入り元識別コード
    @JvmField @SuppressSonar
    var hasPointUpPlan: Boolean = false, // ポイントUPプランあり＝＞true なし＝＞false
    @JvmField @SuppressSonar
    var pointUpPlanList: Array<PointUpPlanDto?>? = null, // ポイントUPプラン一覧
    @JvmField @SuppressSonar
    var moveTime : String? = null,// 移動時間(分)
    @JvmField @SuppressSonar
    var ratingSort : String? = null,
    @JvmField @SuppressSonar
    var sex: String? = null,
    @JvmField @SuppressSonar
    var averageScore: String? = null, // 口コミの総合評価
    @JvmField @SuppressSonar
    var era: String? = null,
    @SerializedName("lastPlayDate") @JvmField @SuppressSonar
    var lastPlayDate: String? = null, // 最終プレー日
    @SerializedName("couponIdForClub") @JvmField @SuppressSonar
    var couponIdForClub: String? = null, // クーポンID（コースリストの場合）
    @SerializedName("couponCdForClub") @JvmField @SuppressSonar
    var couponCdForClub: String? = null, // クーポンコード（コースリストの場合）
    @SerializedName("couponNameForClub") @JvmField @SuppressSonar
    var couponNameForClub: String? = null, // クーポン名（コースリストの場合）
    @SerializedName("discountPriceForClub") @JvmField @SuppressSonar
    var discountPriceForClub: String? = null, // クーポン利用後の金額（コースリストの場合）
    @SerializedName("couponStatusForClub") @JvmField @SuppressSonar
    var couponStatusForClub: String? = null // クーポン状態（コースリスト）
): Parcelable {

    // Returning 0 declares that the flattened form holds no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Strings and ints are written straight, and nullable Strings need no flag because
    // Parcel.writeString records null itself.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeInt(kind)
        dest.writeInt(kindOfCassette)
        dest.writeString(clubId)
        dest.writeString(urlCd)
        dest.writeString(clubName)
        dest.writeString(reviewCount)
        dest.writeString(catchCopy)
        dest.writeString(score)
        dest.writeString(path)
        dest.writeString(originalPhotoPath)
        dest.writeString(largePhotoPath)
        dest.writeString(middlePhotoPath)
        dest.writeString(smallPhotoPath)
        dest.writeString(accessCar)
        dest.writeString(pointUsable)
        dest.writeString(pointUsableForFavorite)
        dest.writeString(practiceSpace)
        dest.writeString(practiceSpaceForFavorite)
        dest.writeString(priceMax)
        dest.writeString(totalPriceMax)
        dest.writeString(priceMin)
        dest.writeString(totalPriceMin)
        dest.writeString(planAvailable)
        dest.writeString(prefectureName)
        // PlanDto writes its fields inline with no class name. The reader must therefore check
        // this flag and then call PlanDto.CREATOR directly, not readParcelable.
        if (plan == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            plan!!.writeToParcel(dest, flags)
        }
        // Writes a presence flag, then the element count, then each page through writeParcelable,
        // which also records the class name. For example, three pages write 1, 3 and then three
        // parcelables, while a null array writes only 0.
        if (calendar == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val n = calendar!!.size
            dest.writeInt(n)
            for (i in 0 until n) {
                dest.writeParcelable(calendar!![i], flags)
            }
        }
        // Written even when calendar is null, so its slot in the stream never moves.
        dest.writeInt(calendarPosition)
        dest.writeString(couponUsable)
        dest.writeString(prefectureId)
        dest.writeString(favoriteSyncType)
        // Stored as an int, 1 or 0. The reader treats any nonzero value as true.
        dest.writeInt(if (hasPointUpPlan) 1 else 0)
        // Elements may be null, so each one gets its own 0/1 flag after the list flag and count.
        // For example, [a, null] writes 1, 2, 1, a's fields and then 0.
        if (pointUpPlanList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            val n = pointUpPlanList!!.size
            dest.writeInt(n)
            for (i in 0 until n) {
                if (pointUpPlanList!![i] == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    pointUpPlanList!![i]!!.writeToParcel(dest, flags)
                }
            }
        }
        // The remaining strings follow in the same order in which createFromParcel reads them.
        dest.writeString(moveTime)
        dest.writeString(ratingSort)
        dest.writeString(sex)
        dest.writeString(averageScore)
        dest.writeString(era)
        dest.writeString(lastPlayDate)
        dest.writeString(couponIdForClub)
        dest.writeString(couponCdForClub)
        dest.writeString(couponNameForClub)
        dest.writeString(discountPriceForClub)
        dest.writeString(couponStatusForClub)
    }

    // Rebuilds a CourseListDto from a Parcel produced by writeToParcel.
    class Creator : Parcelable.Creator<CourseListDto> {
        override fun createFromParcel(parcel: Parcel) : CourseListDto {
            // Kotlin evaluates named arguments in the order they are written here, not in
            // constructor order. So this listing, not the constructor, sets the read sequence, and
            // it must match writeToParcel line for line.
            return CourseListDto(
                code = parcel.readString(),
                kind = parcel.readInt(),
                kindOfCassette = parcel.readInt(),
                clubId = parcel.readString(),
                urlCd = parcel.readString(),
                clubName = parcel.readString(),
                reviewCount = parcel.readString(),
                catchCopy = parcel.readString(),
                score = parcel.readString(),
                path = parcel.readString(),
                originalPhotoPath = parcel.readString(),
                largePhotoPath = parcel.readString(),
                middlePhotoPath = parcel.readString(),
                smallPhotoPath = parcel.readString(),
                accessCar = parcel.readString(),
                pointUsable = parcel.readString(),
                pointUsableForFavorite = parcel.readString(),
                practiceSpace = parcel.readString(),
                practiceSpaceForFavorite = parcel.readString(),
                priceMax = parcel.readString(),
                totalPriceMax = parcel.readString(),
                priceMin = parcel.readString(),
                totalPriceMin = parcel.readString(),
                planAvailable = parcel.readString(),
                prefectureName = parcel.readString(),
                plan = if(parcel.readInt() == 0) null else PlanDto.CREATOR.createFromParcel(parcel),
                calendar = if (parcel.readInt() == 0) null else{
                    // Reads the count n and then n parcelables into a new array of that size. The
                    // class loader of CourseListDto is passed so Parcel can resolve the
                    // CalendarPagerDto class name that writeParcelable recorded.
                    val n = parcel.readInt()
                    arrayOfNulls<CalendarPagerDto>(n).also {
                        for (i in 0 until n) {
                            it[i] = parcel.readParcelable<CalendarPagerDto>(CourseListDto::class.java.classLoader)
                        }
                    } as Array<CalendarPagerDto>
                },
                calendarPosition = parcel.readInt(),
                couponUsable = parcel.readString(),
                prefectureId = parcel.readString(),
                favoriteSyncType = parcel.readString(),
                hasPointUpPlan = parcel.readInt() != 0,
                pointUpPlanList = if (parcel.readInt() == 0) null else{
                    // Mirrors the writer: after the list flag, reads the count and sizes a
                    // nullable array to it.
                    val n = parcel.readInt()
                    arrayOfNulls<PointUpPlanDto>(n).also {
                        for (i in 0 until n) {
                            // Reads each element's flag first. 0 leaves the slot null, and
                            // otherwise PointUpPlanDto.CREATOR reads the fields that
                            // PointUpPlanDto.writeToParcel wrote inline.
                            it[i] = if(parcel.readInt() == 0) null else PointUpPlanDto.CREATOR.createFromParcel(parcel)
                        }
                    }
                },
                moveTime = parcel.readString(),
                ratingSort = parcel.readString(),
                sex = parcel.readString(),
                averageScore = parcel.readString(),
                era = parcel.readString(),
                lastPlayDate = parcel.readString(),
                couponIdForClub = parcel.readString(),
                couponCdForClub = parcel.readString(),
                couponNameForClub = parcel.readString(),
                discountPriceForClub = parcel.readString(),
                couponStatusForClub = parcel.readString()
            )
        }

        /**
         * Parcel uses this to allocate an array of n empty slots when it unflattens arrays of this
         * type.
         */
        override fun newArray(n: Int) : Array<CourseListDto?>{
            return arrayOfNulls(n)
        }
    }

    // Android locates the creator by reflection as a static field named CREATOR on the class.
    // @JvmField turns this companion property into that static field rather than a getter on the
    // companion.
    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<CourseListDto> = Creator()
    }


}
