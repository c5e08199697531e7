package jp.co.solnevan.jalangolf.activity.searchcondition

import android.app.SearchManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.os.BundleCompat
import jp.co.solnevan.jalangolf.activity.AbstractActionEntryActivity
import jp.co.solnevan.jalangolf.adapter.WeekCalendarForCouponPagerAdapter
import jp.co.solnevan.jalangolf.adapter.WeekCalendarPagerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.ds.dao.EnumMasterDao
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.dto.ConditionInfoDto
import calvizo.core.util.StringUtil

class SearchConditionActivity : AbstractActionEntryActivity(),
    View.OnClickListener,
    EnumMasterDao.Callbacks,
    SearchManager.OnDismissListener,
    WeekCalendarPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.OnItemClickListener,
    WeekCalendarForCouponPagerAdapter.SearchDateInterface,
    View.OnTouchListener {
    private var mClubSearchDto: ClubSearchDto? = ClubSearchDto()
    private var mConditionInfoDto: ConditionInfoDto? = ConditionInfoDto()
    private var mRCouponCheck: Boolean = false
    // 直前画面のページ名
    private var mPageName: String? = null
    // 直前画面からの遷移元アクション名
    private var mFromActionName: String? = null
    //検索履歴ストレージクラス
    private lateinit var mSearchHistoryDao: SearchHistoryDao
    private var mThread: Thread? = null

    private var originalPrefecture: ArrayList<String>? = null
    private var originalArea: ArrayList<String>? = null
    private var originalAreaNameList: ArrayList<String>? = null
    private var originalPrefectureNameList: ArrayList<String>? = null
    private var originalMoveTimeDescription: String? = null
    private var originalMoveTime: String? = null
    private var originalIsMoveTime = false

    /**
     * These keys must match the ones read in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle){
        outState.putParcelable("SearchCondition", mClubSearchDto)
        outState.putParcelable("ConditionInfo", mConditionInfoDto)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The result can be null when the key is absent. onResume relies on it being non-null.
        mClubSearchDto = BundleCompat.getParcelable(savedInstanceState, "SearchCondition", ClubSearchDto::class.java)
        mConditionInfoDto =
            BundleCompat.getParcelable(savedInstanceState, "ConditionInfo", ConditionInfoDto::class.java)
    }

    override fun onResume() {
        super.onResume()
        if (!isSearchConditionFromCoupon()) {
            // 並び順を保持
            var sort: String? = null
            // The values below are captured before the DTO is replaced from history, because the
            // loaded entry would otherwise overwrite them. Each is put back only when it is
            // non-empty, so a blank value never overwrites the stored one.
            if (mClubSearchDto != null) {
                if (!TextUtils.isEmpty(
                        mClubSearchDto!!.sort
                    )
                )
                    sort = mClubSearchDto!!.sort
            }
            // クラブ名を保持
            var oldClubName = ""
            if (mClubSearchDto != null) {
                if (StringUtil.isNotBlank(mClubSearchDto!!.clubName))
                    oldClubName = mClubSearchDto!!.clubName
            }
            // プラン区分を保持
            var oldPlanKbn: String? = ""
            if (mClubSearchDto != null) {
                if (!TextUtils.isEmpty(
                        mClubSearchDto!!.planKbn)
                )
                    oldPlanKbn = mClubSearchDto!!.planKbn
            }
            // お気に入りクラブIDを保持
            var oldFavoriteClubIds: MutableList<String?> = ArrayList()
            // An empty favorites list counts as "nothing to keep", so the loaded entry's own list
            // survives.
            if (mClubSearchDto != null && mClubSearchDto!!.favoriteClubIds.size > 0) {
                oldFavoriteClubIds = mClubSearchDto!!.favoriteClubIds
            }
            // 特集の条件を保持
            var oldFeatureClubId: String? = null
            var specialPrefectureList: ArrayList<String>? = null
            var startYmd: String? = null
            var endYmd: String? = null
            var mode: String? = null
            var specialTitle: String? = null
            var specialBannerImage: String? = null
            if (mClubSearchDto != null && StringUtil.isNotBlank(mClubSearchDto!!.featureId)) {
                oldFeatureClubId = mClubSearchDto!!.featureId
                if (mClubSearchDto!!.specialPrefectureList != null)
                    // The list is copied here, and a fresh list is built when restoring it. The
                    // reloaded DTO therefore never shares a list instance with the replaced one.
                    specialPrefectureList = ArrayList(mClubSearchDto!!.specialPrefectureList)
                if (StringUtil.isNotBlank(mClubSearchDto!!.startYmd))
                    startYmd = mClubSearchDto!!.startYmd
                if (StringUtil.isNotBlank(mClubSearchDto!!.endYmd))
                    endYmd = mClubSearchDto!!.endYmd
                if (StringUtil.isNotBlank(mClubSearchDto!!.mode))
                    mode = mClubSearchDto!!.mode
                if (StringUtil.isNotBlank(mClubSearchDto!!.specialTitle))
                    specialTitle = mClubSearchDto!!.specialTitle
                if (StringUtil.isNotBlank(mClubSearchDto!!.specialBannerImage))
                    specialBannerImage = mClubSearchDto!!.specialBannerImage
            }

            //これはonResume時にDBから検索条件を取得
            val iterator: Iterator<ClubSearchDto> = mSearchHistoryDao.findByAll().iterator()
            // Only the first entry from findByAll() is used. If the history is empty, the DTO from
            // the bundle or the previous resume stays in place.
            if (iterator.hasNext()) {
                mClubSearchDto = iterator.next()
            }
            // 上で取得したclubSearchDtoのsortの値を設定
            if (!TextUtils.isEmpty(sort) && mClubSearchDto != null) {
                mClubSearchDto!!.sort = sort
            }
            // クラブ名を戻す
            if (StringUtil.isNotBlank(oldClubName) && mClubSearchDto != null) {
                mClubSearchDto!!.clubName = oldClubName
            }
            // プラン区分を戻す
            if (oldPlanKbn != null && !oldPlanKbn.isBlank() && mClubSearchDto != null) {
                mClubSearchDto!!.planKbn = oldPlanKbn
            }
            // お気に入りクラブIDを戻す
            if (oldFavoriteClubIds.size > 0 && mClubSearchDto != null) {
                mClubSearchDto!!.favoriteClubIds = oldFavoriteClubIds
            }
            // 特集の条件を戻す
            if (mClubSearchDto != null && StringUtil.isNotBlank(oldFeatureClubId)) {
                mClubSearchDto!!.featureId = oldFeatureClubId
                if (specialPrefectureList != null) {
                    mClubSearchDto!!.specialPrefectureList = ArrayList()
                    mClubSearchDto!!.specialPrefectureList.addAll(specialPrefectureList)
                }
                if (StringUtil.isNotBlank(startYmd))
                    mClubSearchDto!!.startYmd = startYmd
                if (StringUtil.isNotBlank(endYmd))
                    mClubSearchDto!!.endYmd = endYmd
                if (StringUtil.isNotBlank(mode))
                    mClubSearchDto!!.mode = mode
                if (StringUtil.isNotBlank(specialTitle))
                    mClubSearchDto!!.specialTitle = specialTitle
                if (StringUtil.isNotBlank(specialBannerImage))
                    mClubSearchDto!!.specialBannerImage = specialBannerImage
            }
        }

        // Unlike the branch above, this reload restores none of the kept values, so the history
        // entry is taken as it is.
        if (mRCouponCheck) {
            val iterator: Iterator<ClubSearchDto> = mSearchHistoryDao.findByAll().iterator()
            if (iterator.hasNext()) {
                mClubSearchDto = iterator.next()
            }
        }
        // チェックボタン制御
        allConditionsCheckStatus(mClubSearchDto!!)
        // テキストビュー制御
        setViewText(mClubSearchDto!!)
        // SiteCatalyst連携
        if (isSearchConditionChanged()) {
            // 詳細検索から検索条件変更画面へ遷移した場合
            if ("18" == mFromActionName) {
                SiteCatalystWrapper.getInstance(application).trackMultipleDetailSearchCondition()

                // 詳細再検索から検索条件変更画面へ遷移した場合
            } else if ("19" == mFromActionName) {
                SiteCatalystWrapper.getInstance(application).trackMultipleDetailReSearchCondition()

                // クーポン検索条件画面から検索条件変更画面へ遷移した場合
            } else if ("14" == mFromActionName) {
                SiteCatalystWrapper.getInstance(application).trackSearchConditionFromCoupon(mPageName)

                // それ以外
            } else {
                SiteCatalystWrapper.getInstance(application).trackSearchConditionChange()
            }
        } else {
            SiteCatalystWrapper.getInstance(application).trackGA020()
        }
    }

    override fun onDestroy() {
        mThread = null
        mSearchHistoryDao.deleteCheckedBySearchHistory()
        // This applies only on a feature search. The first history entry gets its area, prefecture
        // and move-time fields reset to the saved originals.
        if(mClubSearchDto?.featureId != null) {
            val mSearchHistoryDaos: List<ClubSearchDto> = mSearchHistoryDao.findByAll()
            if (mSearchHistoryDaos.isNotEmpty()) {
                val temp = mSearchHistoryDaos[0]
                // Nothing is rewritten unless at least one original value was recorded, so an
                // untouched history stays as it is.
                if (originalArea != null || originalPrefecture != null || originalIsMoveTime) {
                    temp.area = originalArea
                    temp.areaNameList = originalAreaNameList
                    temp.prefecture = originalPrefecture
                    temp.prefectureNameList = originalPrefectureNameList
                    temp.moveTime = originalMoveTime
                    temp.moveTimeDescription = originalMoveTimeDescription
                    temp.isMoveTime = originalIsMoveTime

                    // The delete must come before the insert. Otherwise the rewritten entry would
                    // sit beside the old ones, and findByAll() might not return it first.
                    // Afterwards the history holds only this entry.
                    mSearchHistoryDao.deleteAllBySearchHistory()
                    mSearchHistoryDao.insert(temp)
                }

            }
        }
        super.onDestroy()
    }
}
