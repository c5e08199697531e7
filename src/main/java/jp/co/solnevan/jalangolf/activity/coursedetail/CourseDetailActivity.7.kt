package jp.co.solnevan.jalangolf.activity.coursedetail

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import java.text.SimpleDateFormat
import java.util.Locale
import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity
import jp.co.solnevan.jalangolf.activity.dialogutil.DialogItemClickListenerInterface
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity
import jp.co.solnevan.jalangolf.adapter.RatingPastReserveRecyclerAdapter
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper
import jp.co.solnevan.jalangolf.dto.FloatingCouponInfoDto
import jp.co.solnevan.jalangolf.fragment.ratinglist.RatinglistFragment
import jp.co.solnevan.jalangolf.ui.ClubDetailLinearLayout
import jp.co.solnevan.jalangolf.ui.CourseDetailLinearLayout
import jp.co.solnevan.jalangolf.util.CipherAccessTokenUtils
import jp.co.solnevan.jalangolf.util.DateFormatUtils
import jp.co.solnevan.jalangolf.util.DisplayUtils
import jp.co.solnevan.jalangolf.ws.dto.request.json.CouponCheckRequestDto
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.FloatingCouponResponseType
import jp.co.solnevan.jalangolf.ws.task.coroutines.CouponCheckRequestCoroutines
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import calvizo.core.util.ApplicationUtil
import calvizo.core.util.StringUtil

open class CourseDetailActivity : AbstractCourseDetailActivity(), ClubDetailLinearLayout.OnClubDetailListener, CourseDetailLinearLayout.OnCourseDetailListener, DialogItemClickListenerInterface, RatinglistFragment.RatingListFragmentListener, RatingPastReserveRecyclerAdapter.OnItemClickListener {
    private lateinit var mCouponCheckRequestDto: CouponCheckRequestDto
    private var mFloatingCouponResponseType: FloatingCouponResponseType? = null
    private lateinit var mCouponCheckRequestJob: Job
    private lateinit var mCouponCheckRequestCoroutines: CouponCheckRequestCoroutines

    // フローティングクーポンがレスポンスとして帰ってきた場合
    private fun buildFloatingCoupon(floatingCouponResponseType: FloatingCouponResponseType) {
        if (null != floatingCouponResponseType.floatingCoupon?.rCoupon) {
            floatingCouponResponseType.floatingCoupon!!.rCoupon?.let { buildRFloatingCoupon(it) }
        } else {
            hideRFloatingCoupon()
        }
        if (null != floatingCouponResponseType.floatingCoupon?.clCoupon) {
            // When both coupons are shown, the CL views get an 11dp right margin and a 75dp bottom
            // margin so they sit above the R coupon rather than on top of it.
            if (null != floatingCouponResponseType.floatingCoupon!!.rCoupon) {
                var layoutParams = mLinearClFloatingCouponOpen!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, DisplayUtils.dipToPx(this, 11), DisplayUtils.dipToPx(this, 75))
                mLinearClFloatingCouponOpen!!.layoutParams = layoutParams

                layoutParams = mImageClFloatingCouponClose!!.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(0, 0, DisplayUtils.dipToPx(this, 11), DisplayUtils.dipToPx(this, 75))
                mImageClFloatingCouponClose!!.layoutParams = layoutParams
            }
            buildClFloatingCoupon(floatingCouponResponseType.floatingCoupon?.clCoupon!!)
        } else {
            hideClFloatingCoupon()
        }
        // Saved only when at least one coupon came back. It is stored after both build calls, so
        // during them it still holds the previous response, and null there means this is the first
        // coupon shown.
        if (null != floatingCouponResponseType.floatingCoupon?.rCoupon || null != floatingCouponResponseType.floatingCoupon?.clCoupon) {
            mFloatingCouponResponseType = floatingCouponResponseType
        }
    }

    // フローティングクーポン表示
    private fun buildRFloatingCoupon(rCouponInfo: FloatingCouponInfoDto) {
        // Type "1" shows a yen amount and type "3" shows a generic label. Any other type leaves
        // the previous texts in place.
        if ("1" == rCouponInfo.resourceType) {
            val formatter = SimpleDateFormat("M/d", Locale.JAPAN)
            mTextRCouponMain.text = rCouponInfo.discountPrice
            mTextLabelYen.visibility = View.VISIBLE
            // Status "0" shows the obtain deadline and "1" the reservation deadline, both as
            // "M/d". Any other status leaves the sub text unchanged.
            if ("0" == rCouponInfo.obtainStatus) {
                mTextRCouponSub.text = "分クーポン " +
                    formatter.format(DateFormatUtils.parseDateFromDateFormatString("yyyyMMddhhmm", rCouponInfo.obtainTermTo)) +
                    "まで！"
            } else if ("1" == rCouponInfo.obtainStatus) {
                mTextRCouponSub.text = "分クーポン " +
                    formatter.format(DateFormatUtils.parseDateFromDateFormatString("yyyyMMddhhmm", rCouponInfo.reserveTermTo)) +
                    "まで！"
            }
        } else if ("3" == rCouponInfo.resourceType) {
            mTextRCouponMain.text = applicationContext.getString(R.string.label_floating_coupon)
            mTextRCouponSub.text = "あるかも!?"
        }
        // The first response, or a coupon that is already expanded, opens expanded and is then
        // auto-closed. Later responses only bring back the collapsed icon.
        if (mFloatingCouponResponseType == null || mIsDisplayRCouponOpen) {
            mIsDisplayRCouponOpen = true
            mIsAutoCloseRCoupon = true
            mImageIcRCouponClose.setOnClickListener(this)
            mLinearRCouponText.setOnClickListener(this)
        } else {
            // The collapsed icon is shown only while the plans tab is selected, so other tabs are
            // not covered.
            if (plansRadioBtn.isChecked) {
                mIsDisplayRCouponClose = true
                mImageRFloatingCouponClose!!.visibility = View.VISIBLE
                mImageRFloatingCouponClose!!.setOnClickListener(this)
            }
        }
        if (mIsDisplayRCouponOpen && plansRadioBtn.isChecked) {
            mLinearRFloatingCouponOpen!!.visibility = View.VISIBLE
        }
        // The close animation runs only on the plans tab. On other tabs the open state stays
        // flagged for later.
        if (mIsAutoCloseRCoupon && plansRadioBtn.isChecked) {
            rCouponCloseAnimation()
        }
    }

    /**
     * The views are nullable and may not exist yet, so the flags are cleared only for views that
     * are present.
     */
    private fun hideRFloatingCoupon() {
        if (null != mLinearRFloatingCouponOpen) {
            mLinearRFloatingCouponOpen!!.visibility = View.GONE
            mIsDisplayRCouponOpen = false
        }
        if (null != mImageRFloatingCouponClose) {
            mImageRFloatingCouponClose!!.visibility = View.GONE
            mIsDisplayRCouponClose = false
        }
    }

    private fun buildClFloatingCoupon(clCouponInfo: FloatingCouponInfoDto) {
        mTextClCouponMain.text = clCouponInfo.discountPrice
        if (mFloatingCouponResponseType == null || mIsDisplayClCouponOpen) {
            mIsDisplayClCouponOpen = true
            mIsAutoCloseClCoupon = true
            mImageIcClCouponClose.setOnClickListener(this)
            mLinearClCouponText.setOnClickListener(this)
        } else {
            if (plansRadioBtn.isChecked) {
                mIsDisplayClCouponClose = true
                mImageClFloatingCouponClose!!.visibility = View.VISIBLE
                mImageClFloatingCouponClose!!.setOnClickListener(this)
            }
        }
        if (mIsDisplayClCouponOpen && plansRadioBtn.isChecked) {
            mLinearClFloatingCouponOpen!!.visibility = View.VISIBLE
        }
        if (mIsAutoCloseClCoupon && plansRadioBtn.isChecked) {
            clCouponCloseAnimation()
        }
    }

    private fun hideClFloatingCoupon() {
        if (null != mLinearClFloatingCouponOpen) {
            mLinearClFloatingCouponOpen!!.visibility = View.GONE
            mIsDisplayClCouponOpen = false
        }
        if (null != mImageClFloatingCouponClose) {
            mImageClFloatingCouponClose!!.visibility = View.GONE
            mIsDisplayClCouponClose = false
        }
    }

    /**
     * R指定ボタン押下
     */
    private fun onRFloatingCoupon(rCouponInfo: FloatingCouponInfoDto) {
        mIsOnRFloatingCoupon = true
        // An empty target URL means the coupon is handled natively. Otherwise it opens in the web
        // page screen.
        if (StringUtil.isEmpty(rCouponInfo.targetUrl)) {
            goToCouponNative(rCouponInfo)
        } else {
            goToCouponWebView(rCouponInfo)
        }
    }

    /**
     * R指定(ネイティブ画面遷移)
     */
    private fun goToCouponNative(rCouponInfo: FloatingCouponInfoDto) {
        if ("1" == rCouponInfo.resourceType) {
            if ("0" == rCouponInfo.obtainStatus) {
                SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_1", "jg_ap_gc_top_floating_transition")
            } else if ("1" == rCouponInfo.obtainStatus) {
                SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_2", "jg_ap_gc_top_floating_transition")
            }
            // With no coupon ID, the tracking event has already been sent but no check is made.
            val couponId = rCouponInfo.couponId ?: return
            callCouponCheckApiCoroutines(couponId = couponId)
        } else if ("3" == rCouponInfo.resourceType) {
            SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_0", "jg_ap_gc_top_floating_transition")
            // Type "3" has no specific coupon, so it opens the coupon list. Other types do not
            // navigate from here.
            val intent = Intent(this@CourseDetailActivity, CouponListActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * R指定(WEBViewへ遷移)
     */
    private fun goToCouponWebView(rCouponInfo: FloatingCouponInfoDto) {
        if ("1" == rCouponInfo.resourceType) {
            if ("0" == rCouponInfo.obtainStatus) {
                SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_1", "jg_ap_gc_top_floating_transition")
            } else if ("1" == rCouponInfo.obtainStatus) {
                SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_2", "jg_ap_gc_top_floating_transition")
            }
        } else if ("3" == rCouponInfo.resourceType) {
            SiteCatalystWrapper.getInstance(application).trackActionOnFloatingCoupon("gccal_R_floating_0", "jg_ap_gc_top_floating_transition")
        }
        val intent = Intent(this, WebPageActivity::class.java)
        val param = WebPageActivity.Param()
        param.url = rCouponInfo.targetUrl
        // WebPageActivity reads this extra under the canonical class name of Param.
        intent.putExtra(WebPageActivity.Param::class.java.canonicalName, param)
        startActivity(intent)
    }

    /**
     * CL指定ボタン押下
     */
    private fun onClFloatingCoupon(clCouponInfo: FloatingCouponInfoDto) {
        // Set before any branch, so the flag reflects this press even when the user is sent to
        // login instead.
        mIsOnRFloatingCoupon = false
        if (loginStatus()) {
            // If there is no coupon ID, the press does nothing.
            clCouponInfo.couponId?.let {
                callCouponCheckApiCoroutines(couponId = it)
            }
        } else {
            // Logged-out users are sent through login first. No coupon check runs on this path.
            setLoginFirstPageUrl("488012bb7cfff0e4f6d688df112eb15ddfe4dc31b24df9c09848d1e67eae8deef242929d4089c710bd43596e5ea075515cdc0038d7762cb89237b8e5bd9f8e60d36b20ebdb3ee202353cb134ce0e1a3c")
            login()
        }
    }

    /* クーポンチェックAPI */
    private fun callCouponCheckApiCoroutines(couponId: String) {
        // Cancelling the earlier job first means only the latest coupon check can deliver a
        // response.
        if (this::mCouponCheckRequestJob.isInitialized) {
            mCouponCheckRequestJob.cancel()
        }

        // When offline, this returns silently after the earlier job has already been cancelled, so
        // the press has no visible effect.
        if (!ApplicationUtil.isNetworkConnected(applicationContext)) {
            return
        }

        mCouponCheckRequestDto = CouponCheckRequestDto()
        mCouponCheckRequestDto.key = WsTaskUtil.getApiKey(this)
        mCouponCheckRequestDto.accessToken = CipherAccessTokenUtils.get(this)
        mCouponCheckRequestDto.couponId = couponId

        mCouponCheckRequestCoroutines = CouponCheckRequestCoroutines(this)
        // lifecycleScope cancels this request when the activity is destroyed, so the response
        // handler never runs after that.
        mCouponCheckRequestJob = lifecycleScope.launch {
            mCouponCheckRequestCoroutines.doInBackground(mCouponCheckRequestDto)
                .let { couponCheckCoroutinesResponse(it) }
        }
    }
}
