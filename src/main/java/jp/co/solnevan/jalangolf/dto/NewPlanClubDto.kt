/*
 * Holds one golf club's data as Gson maps it from the JSON keys named in each @SerializedName,
 * along with its plans, open/close entries and photos, and lets it travel between Android
 * components as a Parcelable. writeToParcel flattens every field in one fixed order, and
 * Creator.createFromParcel rebuilds the object by reading that same order back, so the two methods
 * share a single layout and must always be edited together. Nullable nested collections are framed
 * by a presence flag and an element count, while the string lists use Parcel's own list encoding.
 * The companion CREATOR hands Creator to the platform, and isExistPhotoGallery turns the
 * photoCount string into a boolean.
 */
package jp.co.solnevan.jalangolf.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.co.solnevan.jalangolf.annotations.SuppressSonar
import calvizo.core.util.StringUtil

/**
 * Every constructor parameter has a default, so the class can be built with no arguments. Most
 * values are kept as strings even when they look numeric, such as score, lat, lng and the price
 * minimums. Because this is a data class, the generated equals and hashCode compare the
 * clubOpenList and photoList arrays by reference, not by their contents.
 */
data class NewPlanClubDto(
    @SerializedName("photoPath")
    /**
     * 画像取得URL
     */
    @JvmField
    var photoPath: String? = null,

    @SerializedName("updatedDate")
    /**
     * 最終更新日時
     */
    @JvmField
    var updatedDate: String? = null,

    @SerializedName("planList")
    @JvmField
    var planList: MutableList<NewPlanDto>? = null,

    /**
     * プラン一覧が開いているかフラグ
     */
    @SuppressSonar // Fieldname matches derived one
    @JvmField
    var isOpen: Boolean = false,

    @SerializedName("clubId")
    /**
     * クラブID
     */
    @JvmField
    var clubId: String? = null,

    @SerializedName("urlCd")
    /**
     * ゴルファ連携コード
     */
    @JvmField
    var urlCd: String? = null,

    @SerializedName("clubName")
    /**
     * クラブ名
     */
    @JvmField
    var clubName: String? = null,

    @SerializedName("clubNameKana")
    var clubNameKana: String? = null,

    @SerializedName("catchCopy")
    /**
     * キャッチコピー
     */
    var catchCopy: String? = null,

    @SerializedName("description")
    /**
     * クラブ紹介コメント
     */
    var description: String? = null,

    @SerializedName("score")
    /**
     * 評価点数
     */
    var score: String? = null,

    @SerializedName("reviewCount")
    /**
     * 口コミ件数
     */
    var reviewCount: String? = null,

    @SerializedName("path")
    /**
     * クラブ詳細取得URL
     */
    var path: String? = null,

    @SerializedName("postalCode")
    /**
     * 郵便番号
     */
    var postalCode: String? = null,

    @SerializedName("prefectureId")
    /**
     * 都道府県ID
     */
    var prefectureId: String? = null,

    @SerializedName("prefectureName")
    /**
     * 都道府県
     */
    var prefectureName: String? = null,

    @SerializedName("address")
    /**
     * 住所
     */
    var address: String? = null,

    @SerializedName("access")
    /**
     * アクセス(汎用)
     */
    @JvmField
    var access: String? = null,

    @SerializedName("accessCar")
    /**
     * アクセス(車)
     */
    var accessCar: String? = null,

    @SerializedName("accessTrain")
    /**
     * アクセス(電車)
     */
    var accessTrain: String? = null,

    @SerializedName("accessBus")
    /**
     * アクセス(バス)
     */
    var accessBus: String? = null,

    @SerializedName("lat")
    /**
     * 緯度
     */
    var lat: String? = null,

    @SerializedName("lng")
    /**
     * 経度
     */
    var lng: String? = null,

    @SerializedName("telNo")
    /**
     * クラブ電話番号
     */
    var telNo: String? = null,

    @SerializedName("fax")
    /**
     * FAX
     */
    var fax: String? = null,

    @SerializedName("clubOpen")
    /**
     * オープン・クローズリスト
     */
    var clubOpenList: Array<ClubOpenDto>? = null,

    @SerializedName("closeNote")
    /**
     * クローズ期間備考
     */
    var closeNote: String? = null,

    @SerializedName("openDay")
    var openDay: String? = null,

    @SerializedName("delivery")
    var delivery: String? = null,

    @SerializedName("practice")
    /**
     * 練習場情報
     */
    var practice: String? = null,

    @SerializedName("facilities")
    /**
     * 設備
     */
    var facilities: String? = null,

    @SerializedName("dress")
    /**
     * ドレス
     */
    var dress: String? = null,

    @SerializedName("pointUsable")
    /**
     * ポイント使用可能可否
     */
    var pointUsable: String? = null,

    @SerializedName("inquiryTelNo")
    /**
     * 問い合わせ先電話番号
     */
    var inquiryTelNo: String? = null,

    @SerializedName("hp")
    var hp: String? = null,

    @SerializedName("reserveTelNo")
    /**
     * 予約者電話番号
     */
    var reserveTelNo: String? = null,

    @SerializedName("openTerm")
    /**
     * クローズ期間リスト
     */
    var openTermList: ArrayList<String>? = null,

    @SerializedName("freeImagePath")
    /**
     * 動画リスト
     */
    var freeImagePathList: ArrayList<String>? = null,

    @SerializedName("otherInfo")
    /**
     * その他情報リスト
     */
    var otherInfoList: ArrayList<String>? = null,

    @SerializedName("photo")
    var photoList: Array<PhotoDto>? = null,

    @SerializedName("couponUsable")
    /**
     * クーポン利用可否
     */
    var couponUsable: String? = null,

    @SerializedName("creditCardNote")
    /**
     * 支払い方法
     */
    var creditCardNote: String? = null,

    @SerializedName("practiceNote")
    /**
     * 練習場情報
     */
    var practiceNote: String? = null,

    @SerializedName("competitionRoomNote")
    /**
     * 競技場情報
     */
    var competitionRoomNote: String? = null,

    @SerializedName("hotel")
    /**
     * ホテル
     */
    var hotel: String? = null,

    @SerializedName("hotSpringNote")
    /**
     * 温泉・浴場情報
     */
    var hotSpringNote: String? = null,

    @SerializedName("shoesNote")
    /**
     * 違反事項
     */
    var shoesNote: String? = null,

    @SerializedName("roundStyle")
    /**
     * ラウンド形式
     */
    var roundStyle: String? = null,

    @SerializedName("cart")
    /**
     * カートタイプ
     */
    var cart: String? = null,

    @SerializedName("restaurant")
    /**
     * レストラン情報
     */
    var restaurant: String? = null,

    @SerializedName("rentalClub")
    /**
     * レンタルクラブ
     */
    var rentalClub: String? = null,

    @SerializedName("rentalShoes")
    /**
     * レンタルシューズ
     */
    var rentalShoes: String? = null,

    @SerializedName("information")
    /**
     * その他情報
     */
    var information: String? = null,

    @SerializedName("photoCount")
    /**
     * 写真枚数
     */
    var photoCount: String? = null,

    @SuppressSonar // Fieldname matches derived one
    var isChecked: String? = null,

    @SerializedName("weekdayPriceMin")
    var weekdayPriceMin: String? = null,

    @SerializedName("holidayPriceMin")
    var holidayPriceMin: String? = null,

    @SerializedName("weekdayTotalPriceMin")
    var weekdayTotalPriceMin: String? = null,

    @SerializedName("holidayTotalPriceMin")
    var holidayTotalPriceMin: String? = null,

    @SuppressSonar // Fieldname matches derived one
    var isSynced: String? = null,

    @SerializedName("hasPointUpPlan")
    var hasPointUpPlan: Boolean = false,

    /**
     * クラブ閲覧回数
     */
    @SerializedName("numberOfViewers")
    var numberOfViewers: String? = null) : Parcelable {

    // Reads only photoCount and ignores photoList, so the two can disagree.
    fun isExistPhotoGallery(): Boolean {
        var photoCnt = 0
        // photoCnt stays 0 unless StringUtil.isNotEmpty accepts the text, so in that case the
        // method returns false.
        if (StringUtil.isNotEmpty(photoCount)) {
            // A text that is not a plain integer, such as "3枚", makes parseInt throw
            // NumberFormatException instead of returning false.
            photoCnt = Integer.parseInt(photoCount!!)
        }
        // For example, "3" gives 3 and returns true, while "0" or "-1" returns false.
        return photoCnt > 0
    }

    // The write order here is the wire format. Any field added, removed or moved must get the
    // matching change at the same position in Creator.createFromParcel, or every later read is
    // shifted and returns wrong values.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.photoPath)
        dest.writeString(this.updatedDate)
        // A leading 0 or 1 tells the reader whether the list exists. A null list writes only 0,
        // while an empty list writes 1 and then 0, so after the round trip a null list stays null
        // and an empty list stays empty.
        if (planList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, two plans write 1, then 2, then the fields of each plan in turn. The
            // plans are written by calling writeToParcel directly, with no class name, which is
            // why the reader rebuilds them through NewPlanDto.CREATOR rather than readParcelable.
            dest.writeInt(this.planList!!.size)
            for (plan in planList!!) {
                plan.writeToParcel(dest, flags)
            }
        }
        // Parcel is written with an int here rather than a boolean, and the reader treats any
        // nonzero value as true.
        dest.writeInt((if (this.isOpen) 1 else 0))
        dest.writeString(this.clubId)
        dest.writeString(this.urlCd)
        dest.writeString(this.clubName)
        dest.writeString(this.clubNameKana)
        dest.writeString(this.catchCopy)
        dest.writeString(this.description)
        dest.writeString(this.score)
        dest.writeString(this.reviewCount)
        dest.writeString(this.path)
        dest.writeString(this.postalCode)
        dest.writeString(this.prefectureId)
        dest.writeString(this.prefectureName)
        dest.writeString(this.address)
        dest.writeString(this.access)
        dest.writeString(this.accessCar)
        dest.writeString(this.accessTrain)
        dest.writeString(this.accessBus)
        dest.writeString(this.lat)
        dest.writeString(this.lng)
        dest.writeString(this.telNo)
        dest.writeString(this.fax)
        // Uses the same flag-then-count framing as planList.
        if (clubOpenList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.clubOpenList!!.size)
            for (clubOpen in clubOpenList!!) {
                // writeParcelable records each entry's class name before its data, and it also
                // accepts a null element. This is why the reader uses readParcelable with a class
                // loader.
                dest.writeParcelable(clubOpen, flags)
            }
        }
        dest.writeString(this.closeNote)
        dest.writeString(this.openDay)
        dest.writeString(this.delivery)
        dest.writeString(this.practice)
        dest.writeString(this.facilities)
        dest.writeString(this.dress)
        dest.writeString(this.pointUsable)
        dest.writeString(this.inquiryTelNo)
        dest.writeString(this.hp)
        dest.writeString(this.reserveTelNo)
        // writeStringList writes a null list as a -1 count, which createStringArrayList reads back
        // as null, so these three lists need no separate presence flag.
        dest.writeStringList(this.openTermList)
        dest.writeStringList(this.freeImagePathList)
        dest.writeStringList(this.otherInfoList)
        // Uses the same flag-then-count framing as clubOpenList, with PhotoDto entries.
        if (photoList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.photoList!!.size)
            for (photo in photoList!!) {
                dest.writeParcelable(photo, flags)
            }
        }
        dest.writeString(this.couponUsable)
        dest.writeString(this.creditCardNote)
        dest.writeString(this.practiceNote)
        dest.writeString(this.competitionRoomNote)
        dest.writeString(this.hotel)
        dest.writeString(this.hotSpringNote)
        dest.writeString(this.shoesNote)
        dest.writeString(this.roundStyle)
        dest.writeString(this.cart)
        dest.writeString(this.restaurant)
        dest.writeString(this.rentalClub)
        dest.writeString(this.rentalShoes)
        dest.writeString(this.information)
        dest.writeString(this.photoCount)
        dest.writeString(this.isChecked)
        dest.writeString(this.weekdayPriceMin)
        dest.writeString(this.holidayPriceMin)
        dest.writeString(this.weekdayTotalPriceMin)
        dest.writeString(this.holidayTotalPriceMin)
        dest.writeString(this.isSynced)
        // numberOfViewers must stay the last value written, because createFromParcel reads it
        // last.
        dest.writeInt((if (this.hasPointUpPlan) 1 else 0))
        dest.writeString(this.numberOfViewers)
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Reads values in exactly the order writeToParcel writes them. Kotlin evaluates named
    // arguments in the order they appear in the source, so the order of this argument list is the
    // read order.
    class Creator : Parcelable.Creator<NewPlanClubDto> {
        // Array entries are stored as read, null included
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): NewPlanClubDto {
            // The first read here corresponds to the first value writeToParcel writes, photoPath.
            return NewPlanClubDto(
                photoPath = parcel.readString(),
                updatedDate = parcel.readString(),
                planList = if (parcel.readInt() == 0) null else {
                    // Always builds an ArrayList when the flag is 1, even when the count that
                    // follows is 0.
                    val plans: ArrayList<NewPlanDto> = ArrayList()
                    // The range end is evaluated once, so the count is read a single time before
                    // any plan is read.
                    for (i in 0 until parcel.readInt()) {
                        plans.add(NewPlanDto.CREATOR.createFromParcel(parcel))
                    }
                    plans
                },
                isOpen = parcel.readInt() != 0,
                clubId = parcel.readString(),
                urlCd = parcel.readString(),
                clubName = parcel.readString(),
                clubNameKana = parcel.readString(),
                catchCopy = parcel.readString(),
                description = parcel.readString(),
                score = parcel.readString(),
                reviewCount = parcel.readString(),
                path = parcel.readString(),
                postalCode = parcel.readString(),
                prefectureId = parcel.readString(),
                prefectureName = parcel.readString(),
                address = parcel.readString(),
                access = parcel.readString(),
                accessCar = parcel.readString(),
                accessTrain = parcel.readString(),
                accessBus = parcel.readString(),
                lat = parcel.readString(),
                lng = parcel.readString(),
                telNo = parcel.readString(),
                fax = parcel.readString(),
                clubOpenList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val opens = ArrayList<ClubOpenDto?>()
                    for (i in 0 until parcel.readInt()) {
                        // NewPlanClubDto's class loader is used to resolve the ClubOpenDto class
                        // name that writeParcelable recorded.
                        opens.add(parcel.readParcelable(NewPlanClubDto::class.java.classLoader))
                    }
                    // toTypedArray creates an array of the element type, so this cast succeeds at
                    // runtime. The @Suppress above silences the unchecked-cast warning for this
                    // cast and for the photoList cast.
                    opens.toTypedArray() as Array<ClubOpenDto>
                },
                closeNote = parcel.readString(),
                openDay = parcel.readString(),
                delivery = parcel.readString(),
                practice = parcel.readString(),
                facilities = parcel.readString(),
                dress = parcel.readString(),
                pointUsable = parcel.readString(),
                inquiryTelNo = parcel.readString(),
                hp = parcel.readString(),
                reserveTelNo = parcel.readString(),
                openTermList = parcel.createStringArrayList(),
                freeImagePathList = parcel.createStringArrayList(),
                otherInfoList = parcel.createStringArrayList(),
                photoList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val photos = ArrayList<PhotoDto?>()
                    for (i in 0 until parcel.readInt()) {
                        photos.add(parcel.readParcelable(NewPlanClubDto::class.java.classLoader))
                    }
                    // Uses the same pattern as clubOpenList: a null entry written earlier comes
                    // back as a null slot inside a non-null array type.
                    photos.toTypedArray() as Array<PhotoDto>
                },
                couponUsable = parcel.readString(),
                creditCardNote = parcel.readString(),
                practiceNote = parcel.readString(),
                competitionRoomNote = parcel.readString(),
                hotel = parcel.readString(),
                hotSpringNote = parcel.readString(),
                shoesNote = parcel.readString(),
                roundStyle = parcel.readString(),
                cart = parcel.readString(),
                restaurant = parcel.readString(),
                rentalClub = parcel.readString(),
                rentalShoes = parcel.readString(),
                information = parcel.readString(),
                photoCount = parcel.readString(),
                isChecked = parcel.readString(),
                weekdayPriceMin = parcel.readString(),
                holidayPriceMin = parcel.readString(),
                weekdayTotalPriceMin = parcel.readString(),
                holidayTotalPriceMin = parcel.readString(),
                isSynced = parcel.readString(),
                hasPointUpPlan = parcel.readInt() != 0,
                numberOfViewers = parcel.readString()
            )
        }

        /**
         * Returns an array of nulls for the platform to fill when a parcel holds an array of these
         * objects.
         */
        override fun newArray(size: Int): Array<NewPlanClubDto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewPlanClubDto> = Creator()
    }
}
