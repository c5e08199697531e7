/*
 * Sends screen-view and link-click hits to Adobe Analytics through the mobile Core SDK, filling a
 * fixed set of props, eVars, events and products from app and visitor state. getInstance stores
 * the Application in a static field, registers the Adobe extensions, starts the SDK with an app ID
 * picked from a resource flag, and returns one shared instance. Each public track method first
 * calls setup, which restarts lifecycle and Places monitoring, fills or blanks the page-level
 * fields through setCommonParam and empties the per-hit fields; the method then sets its own
 * values and ends in track or trackLink. getContextData turns the non-null fields into the map
 * that trackState or trackAction sends, so the instance fields act as one buffer shared by setup,
 * the setters and the send.
 */
package jp.co.solnevan.jalangolf.catalyst;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.InvalidInitException;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.PlacesMonitor;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.util.CipherAccountUtils;
import jp.co.solnevan.jalangolf.util.CipherCapIdUtils;
import jp.co.solnevan.jalangolf.util.CipherPointUtils;
import jp.co.solnevan.jalangolf.util.DateFormatUtils;
import jp.co.solnevan.jalangolf.util.FirebaseAnalyticsUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.JgfLocationManager;
import jp.co.solnevan.jalangolf.util.LogoutUtils;
import jp.co.solnevan.jalangolf.util.ScVisitorUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.ClubSearchWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.request.PlanListWsRequestDto;
import jp.co.solnevan.smdkibanlib.UuidManager;

import org.apache.commons.lang3.time.DateUtils;

import calvizo.core.exception.R2SystemException;
import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.CipherUtil;
import calvizo.core.util.StringUtil;

public final class SiteCatalystWrapper {

    /**
     * Written by getInstance and read by the preference, resource, cipher, UUID and location
     * helpers, so getInstance has to run before any instance method and before the static
     * getSharedUUID.
     */
    private static Application mCurrentApplication;

    /**
     * Private, so INSTANCE, handed out by getInstance, is the only object and holds the single set
     * of hit fields.
     */
    private SiteCatalystWrapper() {
    }

    /**
     * Initializes the SDK as well as returning the instance: the Application is stored and given
     * to MobileCore before any extension is registered, and MobileCore.start comes after all
     * registrations. Each call repeats these steps and returns the same INSTANCE.
     */
    public static SiteCatalystWrapper getInstance(Application application) {

        mCurrentApplication = application;

        MobileCore.setApplication(application);

        // Any registerExtension call here may throw InvalidInitException; the catch records it to
        // Crashlytics, the steps after the failing call are skipped, and INSTANCE is still
        // returned.
        try {
            Analytics.registerExtension();

            // Seeds a visitor identifier when the SDK reports none: a null or empty value in the
            // callback is replaced by a random UUID string, while an existing identifier is left
            // untouched. getUUID repeats the same check.
            Analytics.getVisitorIdentifier(new AdobeCallback<String>() {
                @Override
                public void call(String s) {
                    // VIDが未設定の場合はローカルで生成したIDを設定
                    if (s == null || s.length() <= 0) {
                        Analytics.setVisitorIdentifier(UUID.randomUUID().toString());
                    }
                }
            });

            UserProfile.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();
            Signal.registerExtension();

            // The app ID is chosen inside the start callback: when the debug-tracking string
            // resource equals the literal jalangolfDebugTrackingON the debug environment ID
            // resource is used, otherwise the production one. The callback reads
            // mCurrentApplication, which is set at the top of this method.
            MobileCore.start(new AdobeCallback() {
                @Override
                public void call(Object o) {
                    // デバッグ時はAppIDを切り替える
                    if (StringUtil.equals(mCurrentApplication.getString(R.string.jalangolf_debug_tracking), "jalangolfDebugTrackingON")) {
                        // デバッグ用 AppID
                        MobileCore.configureWithAppID(mCurrentApplication.getString(R.string.aep_environment_id_debug));
                    } else {
                        // 本番用 AppID
                        MobileCore.configureWithAppID(mCurrentApplication.getString(R.string.aep_environment_id));
                    }
                }
            });
        } catch (InvalidInitException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // INSTANCE is created during class initialization, so it exists before the first call;
        // only the static Application and the SDK setup are refreshed here.
        return INSTANCE;
    }

    /**
     * Sends a screen view; pageName goes in as the state name and is not part of the context map.
     */
    private void trackState() {

        Map<String, String> ctxData = getContextData();

        // pageName is whatever setup, or a caller after setup, left there; after setup with
        // workflowFlg false it is the empty string.
        MobileCore.trackState(pageName, ctxData);
    }

    /**
     * Sends a link hit; a null linkName falls back to pageName, so for example trackReserved(null)
     * after a non-workflow setup sends an action with an empty name.
     */
    private void trackAction(String linkName) {

        if (linkName == null) {
            linkName = pageName;
        }
        Map<String, String> ctxData = getContextData();

        MobileCore.trackAction(linkName, ctxData);
    }

    /**
     * Collects the current field values under their Analytics variable names in a fixed order.
     * setup and setCommonParam assign every field read here, so blanks go out as empty strings and
     * only nulls, which can come from caller arguments or helper utilities, are left out. prop17
     * and pageName are not part of this map.
     */
    private Map<String, String> getContextData() {

        Map<String, String> data = new HashMap<String, String>();

        data = setParameters("channel", channel, data);
        data = setParameters("server", server, data);
        data = setParameters("prop2", prop2, data);
        data = setParameters("prop4", prop4, data);
        data = setParameters("prop5", prop5, data);
        data = setParameters("prop6", prop6, data);
        data = setParameters("prop7", prop7, data);
        data = setParameters("prop9", prop9, data);
        data = setParameters("prop10", prop10, data);
        data = setParameters("prop14", prop14, data);
        data = setParameters("prop15", prop15, data);
        data = setParameters("prop16", prop16, data);
        data = setParameters("prop17", prop17, data);
        data = setParameters("prop18", prop18, data);
        data = setParameters("prop22", prop22, data);
        data = setParameters("prop28", prop28, data);
        data = setParameters("prop30", prop30, data);
        data = setParameters("prop32", prop32, data);
        data = setParameters("prop39", prop39, data);
        data = setParameters("prop40", prop40, data);
        data = setParameters("prop46", prop46, data);
        data = setParameters("prop59", prop59, data);
        data = setParameters("prop61", prop61, data);
        data = setParameters("prop74", prop74, data);
        data = setParameters("campaign", campaign, data);
        data = setParameters("eVar1", eVar1, data);
        data = setParameters("eVar3", eVar3, data);
        data = setParameters("eVar5", eVar5, data);
        data = setParameters("eVar6", eVar6, data);
        data = setParameters("eVar9", eVar9, data);
        data = setParameters("eVar13", eVar13, data);
        data = setParameters("eVar18", eVar18, data);
        data = setParameters("eVar19", eVar19, data);
        data = setParameters("eVar20", eVar20, data);
        data = setParameters("eVar21", eVar21, data);
        data = setParameters("eVar22", eVar22, data);
        data = setParameters("eVar23", eVar23, data);
        data = setParameters("eVar24", eVar24, data);
        data = setParameters("eVar26", eVar26, data);
        data = setParameters("eVar27", eVar27, data);
        data = setParameters("eVar30", eVar30, data);
        data = setParameters("eVar31", eVar31, data);
        data = setParameters("eVar33", eVar33, data);
        data = setParameters("eVar34", eVar34, data);
        data = setParameters("eVar48", eVar48, data);
        data = setParameters("eVar49", eVar49, data);
        data = setParameters("eVar52", eVar52, data);
        data = setParameters("eVar54", eVar54, data);
        data = setParameters("eVar55", eVar55, data);
        data = setParameters("eVar58", eVar58, data);
        data = setParameters("eVar61", eVar61, data);
        data = setParameters("eVar63", eVar63, data);
        data = setParameters("eVar64", eVar64, data);
        data = setParameters("eVar76", eVar76, data);
        data = setParameters("eVar81", eVar81, data);
        data = setParameters("eVar82", eVar82, data);
        data = setParameters("eVar83", eVar83, data);
        data = setParameters("eVar84", eVar84, data);
        data = setParameters("eVar85", eVar85, data);
        data = setParameters("eVar86", eVar86, data);
        data = setParameters("eVar87", eVar87, data);
        data = setParameters("eVar96", eVar96, data);
        // Keys starting with && are the Adobe context-data form that sets the products and events
        // variables directly instead of adding context variables.
        data = setParameters("&&products", products, data);
        data = setParameters("&&events", events, data);

        return data;
    }

    /**
     * Mutates and returns the same map, skipping null values so absent data never appears as a
     * key; an empty string is not null and is still put. The reassignment at each call site
     * therefore only keeps the same reference.
     */
    private static Map<String, String> setParameters(String wsKey, String wsValue, Map<String, String> data) {

        if (wsValue != null) {
            data.put(wsKey, wsValue);
        }

        return data;
    }

    /**
     * App-launch screen view: eVar54 and eVar55 get the fixed source "boot" and eVar76 the
     * Firebase Analytics UUID; these run after setup because setup resets all three to empty
     * strings.
     */
    public void trackLaunchApplication() {

        setup(Page.LAUNCH, true);
        setEvarLaunch("boot");
        setEVar76();
        track();
    }

    /**
     * Same as the plain launch but on the APP_INDEXING page, with the partner code in eVar54 and
     * eVar55.
     */
    public void trackLaunchApplicationAppIndexing(String appIndexingPartnersCd) {

        setup(Page.APP_INDEXING, true);

        setEvarLaunch(appIndexingPartnersCd);
        setEVar76();
        track();
    }

    /**
     * Push-launch view: jpid becomes the campaign and five eVars. A null jpid leaves all six
     * fields null, so getContextData omits them instead of sending empty values.
     */
    public void trackPush(String mkt_cid, String gw_aid, String jpid) {
        setup(Page.PUSH, true);
        setEVar76();
        campaign = jpid;
        eVar49 = jpid;
        eVar52 = jpid;
        eVar54 = jpid;
        eVar55 = jpid;
        eVar58 = jpid;
        track();
    }

    /**
     * Link hit on the general channel; the partner code goes to eVar54 and eVar55 before the fixed
     * link name is sent.
     */
    public void trackActionDynamicLink(String dynamicLinkPartnersCd) {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(dynamicLinkPartnersCd);
        trackLink("jg_ap_coupon_list_launch");
    }

    /**
     * Top-screen view carrying two counter events in one comma-separated events string.
     */
    public void trackGA010() {
        setup(Page.GA010, true);
        events = "event35=1,event36=1";
        track();
    }

    /**
     * TOP selected-content link: eVar31 holds the content label passed by the caller, null
     * dropping the key.
     */
    public void trackActionTopContentsPush(String top_conents) {
        setup(Page.TRACK_ACTION, false);
        // Top選択コンテンツ
        eVar31 = top_conents;

        trackLink("jg_ap_top_select_frame");
    }

    /**
     * Review guidance comes in three variants (general, score, reservation), each a screen view
     * followed by write, cancel and later link hits; only the score variants use the score
     * channel, through REVIEWSCORE and TRACK_ACTION_SCORE.
     */
    public void trackREVIEW() {
        setup(Page.REVIEW, true);
        track();
    }

    public void trackREVIEWWRITE() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_review_guidance_write");
    }

    public void trackREVIEWCANCEL() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_review_guidance_cancel");
    }

    public void trackREVIEWLATER() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_review_guidance_later");
    }

    public void trackREVIEWSCORE() {
        setup(Page.REVIEWSCORE, true);
        track();
    }

    public void trackREVIEWWRITESCORE() {
        setup(Page.TRACK_ACTION_SCORE, false);
        trackLink("jg_ap_review_guidance_score_write");
    }

    public void trackREVIEWCANCELSCORE() {
        setup(Page.TRACK_ACTION_SCORE, false);
        trackLink("jg_ap_review_guidance_score_cancel");
    }

    public void trackREVIEWLATERSCORE() {
        setup(Page.TRACK_ACTION_SCORE, false);
        trackLink("jg_ap_review_guidance_score_later");
    }

    public void trackREVIEWRESERVED() {
        setup(Page.REVIEW_SERVED, true);
        track();
    }

    public void trackREVIEWWRITERESERVED() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_review_guidance_reserve_write");
    }

    public void trackREVIEWCANCELRESERVED() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_review_guidance_reserve_cancel");
    }

    public void trackREVIEWLATERRESERVED() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_review_guidance_reserve_later");
    }

    /**
     * The link name comes straight from the caller; a null title falls back to pageName, which
     * setup has just set to an empty string.
     */
    public void trackReserved(String title) {
        setup(Page.TRACK_ACTION, false);
        trackLink(title);
    }

    /**
     * Link hits built with setup(..., false) carry blank page, server, visitor, time and login
     * fields, so they send only the channel, the A/B-test list, the Firebase UUID and whatever the
     * method sets itself.
     */
    public void trackActionMapMovieTime() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_map_movetime");
    }

    public void trackActionSearchConditionArea() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_search_condition_area");
    }

    public void trackActionSegmentMapMovieTime() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_jg_ap_map_movetime_segment");
    }

    public void trackActionSegmentSearchConditionArea() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_jg_ap_search_condition_area_segment");
    }

    public void trackActionAccessTimeButton() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_search_by_access_time_button");
    }

    public void trackActionShowConsiderEmpty() {
        setup(Page.TRACK_ACTION, false);
        trackLink("show_comparison_golf_plan_empty_state");
    }

    public void trackActionConsiderLastSearchEmpty() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_last_search_conditions_empty_state_button");
    }

    public void trackActionConsiderLastSearch() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_last_search_conditions_button");
    }

    public void trackActionConsiderChangeDate() {
        setup(Page.TRACK_ACTION, false);
        trackLink("change_date_comparison_golf_plan");
    }

    public void trackActionConsiderAddAnotherPlan() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_add_another_plan_button");
    }

    public void trackActionScoreNearByGolf() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_nearby_golf_course_cell");
    }

    public void trackActionScoreReservationGolf() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_golf_course_cell_from_reservation_history");
    }

    public void trackActionScoreNameSearchGolf() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_golf_course_cell_from_name_search");
    }

    public void trackActionScoreFreeInput() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_free_input_score_button");
    }

    /**
     * Search-condition screen view; the GA02x methods below differ only in the Page entry.
     */
    public void trackGA020() {
        setup(Page.GA020, true);
        track();
    }

    public void trackSearchConditionChange() {
        setup(Page.SEARCHCONDITIONCHANGE, true);
        track();
    }

    /**
     * SEARCHCONDITIONFROMCOUPON has an empty page name in Page, so the caller's mid replaces it
     * here; assigning it before setup would be overwritten by setCommonParam.
     */
    public void trackSearchConditionFromCoupon(String mid) {
        setup(Page.SEARCHCONDITIONFROMCOUPON, true);
        pageName = mid;
        track();
    }

    public void trackGA022() {
        setup(Page.GA022, true);
        track();
    }

    public void trackGA023() {
        setup(Page.GA023, true);
        track();
    }

    public void trackGA026() {
        setup(Page.GA026, true);
        track();
    }

    public void trackGA027() {
        setup(Page.GA027, true);
        track();
    }

    public void trackGA028() {
        setup(Page.GA028, true);
        track();
    }

    /**
     * GA029 also has an empty page name in Page; mid supplies it after setup.
     */
    public void trackGA029(String mid) {
        setup(Page.GA029, true);
        pageName = mid;
        track();
    }

    public void trackSpacial() {
        setup(Page.SPACIAL, true);
        track();
    }

    public void trackGA030() {
        setup(Page.GA030, true);
        track();
    }

    public void trackGA031() {
        setup(Page.GA031, true);
        track();
    }

    /**
     * Search-result view. The area, price, time and sequence setters fill eVar18, eVar19, eVar21
     * and eVar22 before setPropOfSearchCondition reads them into prop17, and all of it must follow
     * setup, which empties those fields.
     */
    public void trackGA040(ClubSearchWsRequestDto requestDto, int multipleRowCount, boolean isMap, boolean isSearchMultiple, String area) {

        // ページ名の設定
        if (isMap) {
            // isMap wins over isSearchMultiple; within map or list a non-empty moveTime picks the
            // move-time page, so isMap false, isSearchMultiple false and moveTime "60" give
            // GA040MoveTimeList.
            if (StringUtil.isNotEmpty(requestDto.moveTime)) {
                setup(Page.GA040MoveTimeMap, true);
            } else {
                setup(Page.GA040Map, true);
            }
        } else if (isSearchMultiple) {
            setup(Page.GA040SearchMultiple, true);
        } else {
            if (StringUtil.isNotEmpty(requestDto.moveTime)) {
                setup(Page.GA040MoveTimeList, true);
            } else {
                setup(Page.GA040List, true);
            }
        }

        // 複数地点行数
        prop14 = String.valueOf(multipleRowCount);

        // radius must be non-null on this branch, since switching on a null String throws
        // NullPointerException; values other than 50, 100 and 150 leave prop15 as the empty string
        // from setup.
        if (isSearchMultiple) {
            // 所要時間
            switch (requestDto.radius) {
                case "50":
                    prop15 = "search:range:ONEHOUR";
                    break;
                case "100":
                    prop15 = "search:range:TWOHOUR";
                    break;
                case "150":
                    prop15 = "search:range:THREEHOUR";
                    break;
                default:
                    break;
            }
        } else {
            // 検索ソート順をセット
            setPropOfSort(requestDto.sort);
        }

        // 並び替え指定
        prop16 = NO_SELECTED;

        // プレー日
        if (isChangedSearchDate(requestDto.featureId, requestDto.searchDate)) {
            // Date fields are filled when there is no featureId or a searchDate is given; a
            // feature search without a date leaves eVar5, eVar6 and eVar20 empty.
            setSearchReadTimeOfEvar(requestDto.searchDate, requestDto.playAroundDays);
            setPlayDateOfEvar(requestDto.searchDate, requestDto.playAroundDays, requestDto.searchYmdType);
        }

        // ゴルフ場
        if (StringUtil.isNotEmpty(requestDto.clubName)) {
            // フリーワード
            eVar13 = requestDto.clubName;
        }
        // エリア
        setAreaOfEvar(requestDto, area);
        // 料金帯
        setPriceOfEvar(requestDto.minimumPrice, requestDto.maxPrice, requestDto.featureId, requestDto.clubName);
        // スタート時間
        setStartTimeOfEvar(requestDto.startTime, requestDto.featureId, requestDto.clubName);
        // 回転順
        setSequenceOfEvar(requestDto, requestDto.featureId, requestDto.clubName);

        // 高速道路
        if (!isFuture(requestDto.featureId) && !isFreeWord(requestDto.clubName)) {
            // Builds eVar23 from highway and IC distance, skipped for feature or free-word
            // searches: highway H1 with distance 10 gives "H1:10", only distance 10 gives ":10",
            // only H1 gives "H1:", and neither gives the no-selection label.
            String wsParams = "";
            if (StringUtil.isNotEmpty(requestDto.highway)) {
                wsParams = requestDto.highway + ":";
            }
            if (StringUtil.isNotEmpty(requestDto.distance)) {
                if (StringUtil.isEmpty(wsParams)) {
                    wsParams = ":";
                }
                wsParams += requestDto.distance;
            } else if (StringUtil.isEmpty(wsParams)) {
                wsParams = NO_SELECTED;
            }
            eVar23 = wsParams;
        }

        // オプション
        setOptionOfEvar(requestDto.option, requestDto.featureId, requestDto.clubName);
        // 割引
        setDiscountOfEvar(requestDto.discount, requestDto.featureId, requestDto.clubName, requestDto.afterPoint);
        // 検索条件（利用者）
        setPropOfSearchCondition(requestDto);

        // event12 is added only when no multi-point rows exist; event1 and event37 go with every
        // search-result view sent from here.
        if (multipleRowCount > 0) {
            events = "event1=1,event37=1";
        } else {
            events = "event1=1,event12=1,event37=1";
        }

        track();
    }

    /**
     * Course plan-list view: the common course fields, products set to the course code, and the
     * product-view event.
     */
    public void trackGA041(CourseListDto courseListDto) {
        setup(Page.GA041, true);

        setCommonClubDetailParam(courseListDto);

        setProducts(courseListDto);

        // プランビュー
        events = EVENT_PROD_VIEW;

        track();
    }

    /**
     * Plan search on a course page. The sort mapping matches setPropOfSort, and passing an empty
     * string as clubName means the free-word branch never applies, so only featureId decides
     * whether price, time, option and discount are filled.
     */
    public void trackSearchPlanExe(PlanListWsRequestDto requestDto) {
        setup(Page.SEARCH_PLAN_EXE, true);

        // 並び替え指定
        if ("2".equals(requestDto.searchSortType)) {
            // 人気が高い順
            prop15 = "search:sort:RATING";
        } else if ("3".equals(requestDto.searchSortType)) {
            // クラブから近い順
            prop15 = "search:sort:IC_DISTANCE";
        } else if ("4".equals(requestDto.searchSortType)) {
            // 価格が安い順
            prop15 = "search:sort:PRICE";
        } else {
            // おすすめ順
            prop15 = PROP15_VALUE_ALGORITHM;
        }

        // プレー日
        if (isChangedSearchDate(requestDto.featureId, requestDto.date)) {
            setSearchReadTimeOfEvar(requestDto.date, requestDto.playAroundDays);
            setPlayDateOfEvar(requestDto.date, requestDto.playAroundDays, requestDto.searchYmdType);
        }

        // 料金帯
        setPriceOfEvar(requestDto.minimumPrice, requestDto.maxPrice, requestDto.featureId, "");
        // スタート時間
        setStartTimeOfEvar(requestDto.startTime, requestDto.featureId, "");
        // オプション
        setOptionOfEvar(requestDto.option, requestDto.featureId, "");
        // 割引
        setDiscountOfEvar(requestDto.discount, requestDto.featureId, "", requestDto.afterPoint);

        // 検索条件（利用者）
        setPropOfPlanSearchCondition(requestDto);

        track();
    }

    /**
     * Favourite-course link from the course top: course fields plus event20.
     */
    public void trackGA041Link(CourseListDto courseListDto) {
        setup(Page.TRACK_ACTION, false);

        setCommonClubDetailParam(courseListDto);

        // マイゴルフ場登録 ＞ event20
        events = "event20=1";

        trackLink("jg_ap_gc_top_favorite");
    }

    /**
     * GA042, GA043, GA044, LAYOUT and PHOTO_GALLERY repeat the GA041 pattern on their own pages:
     * course fields, products and the product-view event.
     */
    public void trackGA042(CourseListDto courseListDto) {
        setup(Page.GA042, true);
        setCommonClubDetailParam(courseListDto);
        setProducts(courseListDto);
        // プランビュー
        events = EVENT_PROD_VIEW;
        track();
    }

    public void trackGA043(CourseListDto courseListDto) {
        setup(Page.GA043, true);
        setCommonClubDetailParam(courseListDto);
        setProducts(courseListDto);
        // プランビュー
        events = EVENT_PROD_VIEW;
        track();
    }

    public void trackGA044(CourseListDto courseListDto) {
        setup(Page.GA044, true);
        setCommonClubDetailParam(courseListDto);
        setProducts(courseListDto);
        // プランビュー
        events = EVENT_PROD_VIEW;
        track();
    }

    /**
     * Share link from course detail: course fields only, with no products or events.
     */
    public void trackCourseDetail(CourseListDto courseListDto) {
        setup(Page.TRACK_ACTION, false);

        setCommonClubDetailParam(courseListDto);

        trackLink("jg_ap_gc_top_share");
    }

    /**
     * Share link from reservation detail; no reservation data is attached, only the channel and
     * common fields.
     */
    public void trackReserveDetail() {
        setup(Page.TRACK_ACTION, false);

        trackLink("jg_ap_my_reservedetails_share");
    }

    public void trackLAYOUT(CourseListDto courseListDto) {
        setup(Page.LAYOUT, true);
        setCommonClubDetailParam(courseListDto);
        setProducts(courseListDto);
        // プランビュー
        events = EVENT_PROD_VIEW;
        track();
    }

    public void trackPhotoGallery(CourseListDto courseListDto) {
        setup(Page.PHOTO_GALLERY, true);
        setCommonClubDetailParam(courseListDto);
        setProducts(courseListDto);
        // プランビュー
        events = EVENT_PROD_VIEW;
        track();
    }

    /**
     * Map-open link from the course top; the course fields ride along with the link.
     */
    public void trackGA045(CourseListDto courseListDto) {
        setup(Page.TRACK_ACTION, false);
        setCommonClubDetailParam(courseListDto);
        trackLink("jg_ap_gc_top_open_map");
    }

    public void trackGA046() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_gc_top_photo");
    }

    public void trackGA070() {
        setup(Page.GA070, true);
        track();
    }

    public void trackGA071() {
        setup(Page.GA071, true);
        track();
    }

    public void trackLogin() {
        setup(Page.LOGIN, true);
        track();
    }

    public void trackSCORE02() {
        setup(Page.SCORE02, true);
        track();
    }

    public void trackSCORE03() {
        setup(Page.SCORE03, true);
        track();
    }

    public void trackSCORE04() {
        setup(Page.SCORE04, true);
        track();
    }

    public void trackSCORE05() {
        setup(Page.SCORE05, true);
        track();
    }

    /**
     * setPropOfScore fills prop18, using "free" for an empty code, and eVar30.
     */
    public void trackSCORE06(String urlCd) {
        setup(Page.SCORE06, true);

        setPropOfScore(urlCd);

        track();
    }

    public void trackSCORE07(String urlCd) {
        setup(Page.SCORE07, true);

        setPropOfScore(urlCd);

        track();
    }

    public void trackSCORE08(String urlCd) {
        setup(Page.SCORE08, true);
        setPropOfScore(urlCd);
        track();
    }

    public void trackSCORE10(String urlCd) {
        setup(Page.SCORE10, true);
        setPropOfScore(urlCd);
        track();
    }

    /**
     * Score-completion view: event29 is always set, and prop59 is "input_type_1" when holes were
     * input, otherwise "input_type_0".
     */
    public void trackSCORE11(String urlCd, boolean isInputHole) {

        setup(Page.SCORE11, true);

        setPropOfScore(urlCd);

        // ラウンドイベントカウント
        events = "event29=1";

        // 申告入力区分
        if (isInputHole) {
            prop59 = "input_type_1";
        } else {
            prop59 = "input_type_0";
        }

        track();
    }

    public void trackSCORE12() {
        setup(Page.SCORE12, true);
        track();
    }

    public void trackSCORE13() {
        setup(Page.SCORE13, true);
        track();
    }

    public void trackSCORE14() {
        setup(Page.SCORE14, true);
        track();
    }

    /**
     * Score-card view with prop18 only; unlike setPropOfScore this leaves eVar30 empty.
     */
    public void trackSCORE15(String urlCd) {
        setup(Page.SCORE15, true);
        prop18 = getProp18Value(urlCd);
        track();
    }

    public void trackSCORE19() {
        setup(Page.SCORE19, true);
        track();
    }

    /**
     * Score-card share link on the score channel with prop18, "free" when urlCd is empty.
     */
    public void trackSCORE20(String urlCd) {
        setup(Page.TRACK_ACTION_SCORE, false);

        // プロパティ18
        prop18 = getProp18Value(urlCd);

        trackLink("jg_ap_score_detail_scorecard_share");
    }

    public void trackScoreCardFromHole(String urlCd) {
        setup(Page.SCORE_CARD_FROM_HOLE, true);
        setPropOfScore(urlCd);
        track();
    }

    public void trackScoreHoleOut(String urlCd) {
        setup(Page.SCORE_HOLE_OUT, true);
        setPropOfScore(urlCd);
        track();
    }

    /**
     * Round-change link on the score channel; prop18 and eVar30 come from setPropOfScore.
     */
    public void trackSCORE21(String urlCd) {

        setup(Page.TRACK_ACTION_SCORE, false);

        setPropOfScore(urlCd);

        trackLink("jg_ap_score_register_change_round");
    }

    public void trackSCORE22() {
        setup(Page.SCORE22, true);
        track();
    }

    public void trackSCORE23() {
        setup(Page.SCORE23, true);
        track();
    }

    public void trackScorePhotoCamera() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_scorephoto_camera");
    }

    public void trackScorePhotoAlbum() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_scorephoto_album");
    }

    public void trackSCORE24() {
        setup(Page.SCORE24, true);
        track();
    }

    /**
     * Score-photo share view: frame ID to eVar85 and the sale-date argument to eVar86, both as
     * given.
     */
    public void trackSCORE25(String frameId, String dateSale) {
        setup(Page.SCORE25, true);
        setEVarOfScorePhoto(frameId, dateSale);
        track();
    }

    /**
     * Photo count is stored in eVar87 exactly as passed.
     */
    public void trackSCORE26(String num) {
        setup(Page.SCORE26, true);
        setNumberOfScorePhoto(num);
        track();
    }

    public void trackSCORE27() {
        setup(Page.SCORE27, true);
        track();
    }

    public void trackScorePhotoShare(String title) {
        setup(Page.TRACK_ACTION, false);
        trackLink(title);
    }

    public void trackScorePhotoComplete() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_scorephoto_end");
    }

    public void trackScorePhotoSave() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_scorephoto_main_save");
    }

    public void trackSCORE28(String urlCd) {
        setup(Page.SCORE28, true);
        setPropOfScore(urlCd);
        track();
    }

    public void trackSCORE29(String urlCd) {
        setup(Page.SCORE29, true);
        setPropOfScore(urlCd);
        track();
    }

    public void trackRESERVED01() {
        setup(Page.RESERVED01, true);
        track();
    }

    public void trackRESERVED02() {
        setup(Page.RESERVED02, true);
        track();
    }

    public void trackRESERVED03() {
        setup(Page.RESERVED03, true);
        track();
    }

    public void trackPlayMemberList() {
        setup(Page.PLAY_MEMBER, true);
        track();
    }

    public void trackPlayMemberSave() {
        setup(Page.PLAY_MEMBER_SAVE, true);
        track();
    }

    public void trackPlayMemberSetting() {
        setup(Page.PLAY_MEMBER_SETTING, true);
        track();
    }

    public void trackTicket() {
        setup(Page.TICKET, true);
        track();
    }

    public void trackIconHelp() {
        setup(Page.ICON_HELP, true);
        track();
    }

    public void trackResserveDetail() {
        setup(Page.RESERVE_DETAIL, true);
        track();
    }

    public void trackCouponList() {
        setup(Page.COUPON_LIST, true);
        track();
    }

    /**
     * Coupon detail view: couponCd goes to prop5, which setup has just emptied.
     */
    public void trackCouponDetail(String couponCd) {
        setup(Page.COUPON_DETAIL, true);
        prop5 = couponCd;
        track();
    }

    /**
     * Course-detail link counting event2 and event40, with the course fields.
     */
    public void trackClubDetailLink(CourseListDto courseListDto) {
        setup(Page.TRACK_ACTION, false);

        setCommonClubDetailParam(courseListDto);

        events = "event2=1,event40=1";

        trackLink("jg_ap_gc_top_view");
    }

    /**
     * Prepares fields for the location hit in trackLocation: score channel, blank page fields,
     * prop18 and eVar30. It sends nothing itself.
     */
    private void trackLocationScore(String urlCd) {
        setup(Page.TRACK_LOCATION, false);
        setPropOfScore(urlCd);
    }

    /**
     * Score-detail share link; prop18 falls back to "free" for an empty code.
     */
    public void trackActionScoreDetail(String urlCd) {

        setup(Page.TRACK_ACTION_SCORE, false);

        // プロパティ18
        prop18 = getProp18Value(urlCd);

        trackLink("jg_ap_score_detail_share");
    }

    /**
     * prop59 takes the caller's input type as given.
     */
    public void trackActionScoreRegistration(String inputType) {

        setup(Page.TRACK_ACTION_SCORE, false);

        // 申告入力区分
        prop59 = inputType;

        trackLink("jg_ap_score_register_Input_switching");
    }

    /**
     * Notice-view link on the member channel; eVar61 carries the caller's member value.
     */
    public void trackActionNews(String member) {
        setup(Page.TRACK_ACTION_MEMBER, false);
        // 会員
        eVar61 = member;
        trackLink("jg_ap_notice_view");
    }

    /**
     * Login link on the member channel counting event10.
     */
    public void trackActionLogin() {
        setup(Page.TRACK_ACTION_MEMBER, false);
        // ログイン件数
        events = "event10=1";
        trackLink("jg_ap_login_login");
    }

    public void trackRegisterFriend() {
        setup(Page.PUSH_FRIEND_REGISTER, true);
        track();
    }

    public void trackUpdateFriend() {
        setup(Page.PUSH_FRIEND_UPDATE, true);
        track();
    }

    public void trackFriendList() {
        setup(Page.FRIEND_LIST, true);
        track();
    }

    public void trackFriendRegister() {
        setup(Page.FRIEND_REGISTER, true);
        track();
    }

    public void trackFriendChange() {
        setup(Page.FRIEND_CHANGE, true);
        track();
    }

    public void trackFriendGroupAdd() {
        setup(Page.FRIEND_GROUP_ADD, true);
        track();
    }

    public void trackFriendGroup() {
        setup(Page.FRIEND_GROUP, true);
        track();
    }

    public void trackFriendGroupDetail() {
        setup(Page.FRIEND_GROUP_DETAIL, true);
        track();
    }

    public void trackPartyRegister() {
        setup(Page.PARTY_REGISTER, true);
        track();
    }

    public void trackPartyConfirm() {
        setup(Page.PARTY_CONFIRM, true);
        track();
    }

    public void trackPartyComplete() {
        setup(Page.PARTY_COMPLETE, true);
        track();
    }

    public void trackPartyFriendRegister() {
        setup(Page.PARTY_FRIEND_REGISTER, true);
        track();
    }

    public void trackPartyFriendGroupAdd() {
        setup(Page.PARTY_FRIEND_GROUP_ADD, true);
        track();
    }

    public void trackPartyFriendChange() {
        setup(Page.PARTY_FRIEND_CHANGE, true);
        track();
    }

    public void trackPartyFriendSelection() {
        setup(Page.PARTY_FRIEND_SELECTION, true);
        track();
    }

    /**
     * Search-result favourite link: same fields as trackGA041Link with a different link name.
     */
    public void trackActionFavoriteClubOnSearchResult(CourseListDto courseListDto) {
        setup(Page.TRACK_ACTION, false);

        setCommonClubDetailParam(courseListDto);

        // マイゴルフ場登録 ＞ event20
        events = "event20=1";

        trackLink("jg_ap_search_favorite");
    }

    public void trackActionMapChange() {
        setup(Page.TRACK_ACTION_MAP, false);
        trackLink("jg_ap_map_chg");
    }

    public void trackActionMapBack() {
        setup(Page.TRACK_ACTION_MAP, false);
        trackLink("jg_ap_map_back");
    }

    /**
     * isMultiple switches both the channel (multiple versus map) and the link name.
     */
    public void trackActionMapAdditionalLoad(boolean isMultiple) {
        if (isMultiple) {
            setup(Page.TRACK_ACTION_MULTIPLE_PLACE_SEARCH, false);
            trackLink("jg_ap_search_multiple_add");
        } else {
            setup(Page.TRACK_ACTION_MAP, false);
            trackLink("jg_ap_map_add");
        }
    }

    /**
     * prop59 is reused here for the plan-add input type.
     */
    public void trackActionReadPlan(String inputType) {
        setup(Page.TRACK_ACTION, false);

        prop59 = inputType;

        trackLink("jg_ap_plan_add");
    }

    /**
     * Menu selection: eVar31 holds the chosen content label.
     */
    public void trackActionMenu(String lineupContents) {
        setup(Page.TRACK_ACTION, false);

        // TOP選択コンテンツ
        eVar31 = lineupContents;

        trackLink("jg_ap_menu_select_frame");
    }

    public void trackNewPlanList() {
        setup(Page.TRACK_STATE_NEW_PLAN_LIST, true);
        track();
    }

    public void trackNewPlanSetting() {
        setup(Page.TRACK_STATE_NEW_PLAN_SETTING, true);
        track();
    }

    /**
     * Point-up plan list view. vml must be non-null; a null urlCd gives prop18 "free" but products
     * ";null" through string concatenation.
     */
    public void trackPointUpPlanList(CourseListDto vml) {
        setup(Page.TRACK_STATE_POINT_UP_PLAN_LIST, true);

        // プロパティ18
        prop18 = getProp18Value(vml.urlCd);

        setProducts(vml);
        // プロパティ30：paid
        prop30 = "paid";

        // Runs after prop30 is set to paid, so eVar30's reference has a value to point at.
        setEvar30();

        track();
    }

    /**
     * Coupon channel; the coupon code goes to prop28 and the caller supplies the link name, null
     * falling back to the empty pageName.
     */
    public void trackActionFloatingCoupon(String couponCd, String linkName) {
        setup(Page.TRACK_ACTION_COUPON, false);
        prop28 = couponCd;
        trackLink(linkName);
    }

    /**
     * Coupon name goes to prop10 rather than prop28.
     */
    public void trackActionOnFloatingCoupon(String couponName, String linkName) {
        setup(Page.TRACK_ACTION_COUPON, false);
        prop10 = couponName;
        trackLink(linkName);
    }

    /**
     * Fixed floating-coupon label in eVar31 with the shared top-frame link name.
     */
    public void trackOnFloatingCoupon() {
        setup(Page.TRACK_ACTION_COUPON, false);
        // TOP選択コンテンツ
        eVar31 = "TOP_フローティング";
        trackLink("jg_ap_top_select_frame");
    }

    /**
     * eVar31 gets the content code and prop10 the campaign name under the same top-frame link
     * name.
     */
    public void trackOnTopSpecial(String contentsCd, String campaignName) {
        setup(Page.TRACK_ACTION, false);
        eVar31 = contentsCd;
        prop10 = campaignName;
        trackLink("jg_ap_top_select_frame");
    }

    public void trackOnSpecial(String campaignName) {
        setup(Page.TRACK_ACTION, false);
        prop10 = campaignName;
        trackLink("jg_ap_campaign");
    }

    public void trackActionOnFriendAdd() {
        setup(Page.TRACK_ACTION_FRIEND, false);
        trackLink("jg_ap_favorite_friend_add");
    }

    public void trackActionOnFriendGroupSetting() {
        setup(Page.TRACK_ACTION_FRIEND, false);
        trackLink("jg_ap_favorite_friend_group_setting");
    }

    /**
     * prop59 carries the group ID for this link.
     */
    public void trackActionOnFriendGroupId(String groupId) {
        setup(Page.TRACK_ACTION_FRIEND, false);
        prop59 = groupId;
        trackLink("jg_ap_favorite_friend_group_id");
    }

    /**
     * prop59 carries the sort value for this link.
     */
    public void trackActionOnFriendGroupSort(String sort) {
        setup(Page.TRACK_ACTION_FRIEND, false);
        prop59 = sort;
        trackLink("jg_ap_favorite_friend_group_sort");
    }

    public void trackActionOnFriendAutoApplication() {
        setup(Page.TRACK_ACTION_FRIEND, false);
        trackLink("jg_ap_favorite_friend_auto_application");
    }

    public void trackActionOnFriendSelfApplication() {
        setup(Page.TRACK_ACTION_FRIEND, false);
        trackLink("jg_ap_favorite_friend_self_application");
    }

    public void trackActionOnFriendQuestion() {
        setup(Page.TRACK_ACTION_FRIEND, false);
        trackLink("jg_ap_favorite_friend_question");
    }

    public void trackActionOnFriendHelp() {
        setup(Page.TRACK_ACTION_FRIEND, false);
        trackLink("jg_ap_favorite_friend_help");
    }

    /**
     * Party links use TRACK_ACTION_PARTY, whose channel literal equals CHANNEL_PARTY.
     */
    public void trackActionOnPartyOldScreen() {
        setup(Page.TRACK_ACTION_PARTY, false);
        trackLink("ap_my_goingwith_oldscreen");
    }

    public void trackActionOnPartyChangeGroup() {
        setup(Page.TRACK_ACTION_PARTY, false);
        trackLink("ap_my_goingwith_changeparty");
    }

    public void trackActionOnPartyChangeReserve() {
        setup(Page.TRACK_ACTION_PARTY, false);
        trackLink("ap_my_goingwith_chang_reserve");
    }

    public void trackActionOnPartyQuestion() {
        setup(Page.TRACK_ACTION_PARTY, false);
        trackLink("ap_my_goingwith_question");
    }

    public void trackActionOnPartyHelp() {
        setup(Page.TRACK_ACTION_PARTY, false);
        trackLink("ap_my_goingwith_help");
    }

    public void trackActionSearchConditionChangePatternA() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_search_a_chgbtn");
    }

    public void trackActionSortAndNarrowDownPatternA() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_search_a_siborikomibtn");
    }

    /**
     * GA020 with workflowFlg false: only its channel reaches the hit, and the page name and other
     * page-level fields are blanked, so these are link hits on the general channel.
     */
    public void trackActionSearchConditionBtnPatternX() {
        setup(Page.GA020, false);
        trackLink("search_condition_btn_search");
    }

    public void trackActionSearchConditionBtnPatternA() {
        setup(Page.GA020, false);
        trackLink("search_condition_btnbottom_search_A");
    }

    public void trackActionSearchConditionBtnPatternB() {
        setup(Page.GA020, false);
        trackLink("search_condition_btnbottom_search_B");
    }

    public void trackActionSearchConditionBtnMapPatternA() {
        setup(Page.GA020, false);
        trackLink("search_condition_btnbottom_map_A");
    }

    public void trackActionSearchConditionBtnMapPatternB() {
        setup(Page.GA020, false);
        trackLink("search_condition_btnbottom_map_B");
    }

    /**
     * workflowFlg true fills the visitor, time and login fields, but TRACK_ACTION has an empty
     * page name, so this screen view is sent with an empty name and eVar31 as its content label.
     */
    public void trackActionPostReviewFromSetting() {
        setup(Page.TRACK_ACTION, true);
        eVar31 = "口コミ投稿（過去予約）";
        track();
    }

    /**
     * workflowFlg true on a link hit: visitor, login, CAP ID and account fields are included even
     * though the hit is an action.
     */
    public void trackActionSearchBtnTopPatternX() {
        setup(Page.TRACK_ACTION, true);
        trackLink("search_X");
    }

    public void trackActionSearchBtnTopPatternA() {
        setup(Page.TRACK_ACTION, true);
        trackLink("search_A");
    }

    public void trackActionSearchBtnTopPatternB() {
        setup(Page.TRACK_ACTION, true);
        trackLink("search_B");
    }

    public void trackActionSearchConditionBtnTopPatternX() {
        setup(Page.TRACK_ACTION, true);
        trackLink("search_condition_btn_search_X");
    }

    public void trackActionSearchConditionBtnTopPatternA() {
        setup(Page.TRACK_ACTION, true);
        trackLink("search_condition_btn_search_A");
    }

    public void trackActionSearchConditionBtnTopPatternB() {
        setup(Page.TRACK_ACTION, true);
        trackLink("search_condition_btn_search_B");
    }

    public void trackActionSearchMapBtnTopPatternA() {
        setup(Page.TRACK_ACTION, true);
        trackLink("search_map_btn_A");
    }

    /**
     * Multi-point banner tap: multiple-place channel with a fixed eVar31 label.
     */
    public void trackActionMultiplePlaceSearch() {
        setup(Page.TRACK_ACTION_MULTIPLE_PLACE_SEARCH, false);
        // TOP選択コンテンツ：複数地点バナー押下
        eVar31 = "複数地点バナー押下";
        trackLink("jg_ap_top_select_frame");
    }

    public void trackMultiplePlaceSearch() {
        setup(Page.TRACK_STATE_MULTIPLE_PLACE_SEARCH, true);
        track();
    }

    public void trackActionHowToUseForMultiplePlaceSearch() {
        setup(Page.TRACK_ACTION_MULTIPLE_PLACE_SEARCH, false);
        // 複数地点機能の楽しみ方
        trackLink("jg_ap_multiple_input_help");
    }

    public void trackMultipleDetailSearchCondition() {
        setup(Page.TRACK_STATE_MULTIPLE_DETAIL_SEARCH_CONDITION, true);
        track();
    }

    public void trackMultipleDetailReSearchCondition() {
        setup(Page.TRACK_STATE_MULTIPLE_DETAIL_RE_SEARCH_CONDITION, true);
        track();
    }

    /**
     * Route-detail view; the area name goes to prop59.
     */
    public void trackMultipleRoute(String areaName) {
        setup(Page.TRACK_STATE_MULTIPLE_ROUTE, true);
        prop59 = areaName;
        track();
    }

    public void trackMultipleTime() {
        setup(Page.TRACK_STATE_MULTIPLE_TIME, true);
        track();
    }

    /**
     * Link name ends in A when a calendar price is shown and in X otherwise.
     */
    public void trackActionCalendarPrice(boolean hasCalendarPrice) {
        setup(Page.TRACK_ACTION, false);
        if (hasCalendarPrice) {
            trackLink("jg_ap_calendar_price_A");
        } else {
            trackLink("jg_ap_calendar_price_X");
        }
    }

    /**
     * Review vote link: put when isPush, remove otherwise.
     */
    public void trackActionVotePush(boolean isPush) {
        setup(Page.TRACK_ACTION, false);
        if (isPush) {
            trackLink("jp_ap_gc_review_vote_put");
        } else {
            trackLink("jp_ap_gc_review_vote_remove");
        }
    }

    public void trackConsiderList() {
        setup(Page.TRACK_STATE_CONSIDER_LIST, true);
        track();
    }

    public void trackActionConsiderListFloating() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_search_comparison_floating");
    }

    public void trackActionConsiderListSnackbar() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_search_comparison_snackbar");
    }

    public void trackConsiderListPlanSet() {
        setup(Page.TRACK_STATE_CONSIDER_LIST_PLAN_SET, true);
        track();
    }

    public void trackRatingHistory() {
        setup(Page.TRACK_STATE_RATING_HISTORY, true);
        track();
    }

    public void trackActionConsiderShare() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_search_comparison_share");
    }

    public void trackActionRatingNarrow() {
        setup(Page.TRACK_ACTION, false);
        trackLink("push_review_filter");
    }

    /**
     * The sort link name comes from the caller.
     */
    public void trackActionRatingSort(String name) {
        setup(Page.TRACK_ACTION, false);
        trackLink(name);
    }

    public void trackRatingNarrow() {
        setup(Page.TRACK_STATE_RATING_NARROW, true);
        track();
    }

    public void trackRatingPastReserve() {
        setup(Page.TRACK_STATE_RATING_PAST_RESERVE, true);
        track();
    }

    public void trackRatingPastReserveEmpty() {
        setup(Page.TRACK_STATE_RATING_PAST_RESERVE_EMPTY, true);
        track();
    }

    public void trackActionRatingPastReserve() {
        setup(Page.TRACK_ACTION, false);
        trackLink("push_review_button");
    }

    public void trackPastReserveHistory() {
        setup(Page.TRACK_STATE_PAST_RESERVE_HISTORY, true);
        track();
    }

    public void trackQuestionnaireStart() {
        setup(Page.TRACK_STATE_QUESTIONNAIRE_START, true);
        track();
    }

    public void trackQuestionnaireComplete() {
        setup(Page.TRACK_STATE_QUESTIONNAIRE_COMPLETE, true);
        track();
    }

    /**
     * Only "30" and "7" send a hit; any other value, null included, still runs setup, so lifecycle
     * start and the field reset happen without a hit.
     */
    public void trackActionPointRevocation(String days) {
        setup(Page.TRACK_ACTION, false);
        if (REVOCATION_THIRTY.equals(days)) {
            trackLink("show_thirty_point_screen");
        } else if (REVOCATION_SEVEN.equals(days)) {
            trackLink("show_seven_point_screen");
        }
    }

    public void trackActionNumberOfViews() {
        setup(Page.TRACK_ACTION, false);
        trackLink("show_message_about_number_of_people");
    }

    public void trackActionBookAgain() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_reserve_playlist_for_reserveagain");
    }

    public void trackActionBookAgainPrimary() {
        setup(Page.TRACK_ACTION, false);
        trackLink("push_rebooking_button");
    }

    public void trackActionScoreRegister() {
        setup(Page.TRACK_ACTION, false);
        trackLink("push_score_registration_button");
    }

    public void trackActionPastScore() {
        setup(Page.TRACK_ACTION, false);
        trackLink("push_past_scores_button");
    }

    public void trackActionPostReviews() {
        setup(Page.TRACK_ACTION, false);
        trackLink("push_post_reviews_button");
    }

    /**
     * Link name is the prefix plus cassetteNumber: "3" gives "tap_re_visit_golf_plan_in_search_3",
     * and null gives a "null" suffix through string concatenation.
     */
    public void trackActionPlanCassette(String cassetteNumber) {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_re_visit_golf_plan_in_search_" + cassetteNumber);
    }

    public void trackActionClubCassette(String cassetteNumber) {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_re_visit_golf_cassete_" + cassetteNumber);
    }

    public void trackActionNewRegister() {
        setup(Page.TRACK_ACTION, false);
        trackLink("confirm_new_companion_registration");
    }

    public void trackActionFromFriendRegister() {
        setup(Page.TRACK_ACTION, false);
        trackLink("confirm_companion_registration_from_golf_group");
    }

    /**
     * isDisplay picks the suffix 1 or 0 of the link name.
     */
    public void trackActionPopularGolf(boolean isDisplay) {
        setup(Page.TRACK_ACTION, false);
        if (isDisplay) {
            trackLink("show_popular_golf_1");
        } else {
            trackLink("show_popular_golf_0");
        }
    }

    public void trackActionFromPointUpButton() {
        setup(Page.TRACK_ACTION, false);
        trackLink("navigate_to_point_up_plan_list");
    }

    public void trackActionFromCalendarToMonth() {
        setup(Page.TRACK_ACTION, false);
        trackLink("convert_weekly_calendar_to_monthly");
    }

    public void trackActionFromCalendarToWeek() {
        setup(Page.TRACK_ACTION, false);
        trackLink("convert_monthly_calendar_to_weekly");
    }

    /**
     * The month text is appended to the update_calendar_date_ prefix as given.
     */
    public void trackActionFromUpdateCalendarDate(String month) {
        setup(Page.TRACK_ACTION, false);
        trackLink(ACTION_UPDATE_CALENDAR_DATE + month);
    }

    public void trackActionReceivePushNotification() {
        setup(Page.TRACK_ACTION, false);
        trackLink("receive_push_notification");
    }

    /**
     * isSetting chooses the on or off link name.
     */
    public void trackActionPushNotificationAnswer(boolean isSetting) {
        setup(Page.TRACK_ACTION, false);
        if (isSetting) {
            trackLink("on_push_notification");
        } else {
            trackLink("off_push_notification");
        }
    }


    /**
     * Reservation-share links put a fixed code into eVar54 and eVar55 through setEvarLaunch; the
     * reserve-start variant below sets none.
     */
    public void trackShareReserveList() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_011);
        trackLink("share_golf_plan_details_on_reserve_list");
    }

    public void trackShareReserveStart() {
        setup(Page.TRACK_ACTION, false);
        trackLink("share_golf_plan_details_on_reserve_start");
    }

    public void trackShareReserveComplete() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_010);
        trackLink("share_golf_plan_details_on_reserve_complete");
    }

    public void trackBookMarkNewPlanView() {
        setup(Page.TRACK_ACTION, false);
        trackLink("trigger_new_golf_plan_view");
    }

    public void trackShareAllPlanFromConsider() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_012);
        trackLink("share_golf_plans_bulk");
    }

    /**
     * Companion-registration share and request buttons each carry their own fixed code,
     * VOS_CODE_013 through VOS_CODE_016, in eVar54 and eVar55.
     */
    public void trackPlayerCompleteShareLineButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_013);
        trackLink("tap_line_share_button_on_companion_registration_complete_screen");
    }

    public void trackPlayerCompleteShareMailButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_014);
        trackLink("tap_email_share_button_on_companion_registration_complete_screen");
    }

    public void trackPlayerCompleteShareSmsButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_015);
        trackLink("tap_sms_share_button_on_companion_registration_complete_screen");
    }

    public void trackPlayerCompleteRequestButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_016);
        trackLink("tap_send_link_request_button_on_companion_registration_complete_screen");
    }

    public void trackFriendAddCompleteRequestButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_017);
        trackLink("tap_send_link_request_button_on_player_registration_complete_screen");
    }

    public void trackFriendEditCompleteRequestButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_018);
        trackLink("tap_send_link_request_button_on_player_edit_screen");
    }

    /**
     * Reservation-confirmation share buttons use VOS_CODE_019 through VOS_CODE_021 in the same two
     * eVars.
     */
    public void trackReserveConfirmShareLineButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_019);
        trackLink("tap_reservation_confirmation_share_via_line");
    }

    public void trackReserveConfirmShareMailButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_020);
        trackLink("tap_reservation_confirmation_share_via_email");
    }

    public void trackReserveConfirmShareSmsButton() {
        setup(Page.TRACK_ACTION, false);
        setEvarLaunch(VOS_CODE_021);
        trackLink("tap_reservation_confirmation_share_via_sms");
    }

    public void trackActionQuestionCardClose() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_survey_card_close_button");
    }

    public void trackActionQuestionCardAnswer() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_survey_card_answer_button");
    }

    public void trackPastPlayFirstDisplay() {
        setup(Page.TRACK_ACTION, false);
        trackLink("imp_re_visit_golf_label");
    }

    public void trackTopScoreLabelView() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_top_score_label_view");
    }

    public void trackReserveListForScore() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_reserve_list_for_score");
    }

    public void trackReservePlaylistForScore() {
        setup(Page.TRACK_ACTION, false);
        trackLink("jg_ap_reserve_playlist_for_score");
    }

    public void trackActionShowNumberOfRatings() {
        setup(Page.TRACK_ACTION, false);
        trackLink("show_number_of_ratings");
    }

    public void trackActionClickSort() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_sort_change");
    }

    public void trackActionChangeSort() {
        setup(Page.TRACK_ACTION, false);
        trackLink("change_sort");
    }

    public void trackActionClickCondition() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_condition_change");
    }

    public void trackActionChangeCondition() {
        setup(Page.TRACK_ACTION, false);
        trackLink("change_condition");
    }

    public void trackActionChangeNarrowDown() {
        setup(Page.TRACK_ACTION, false);
        trackLink("change_narrow_down");
    }

    public void trackActionInputStartPoint() {
        setup(Page.TRACK_ACTION, false);
        trackLink("input_starting_point");
    }

    public void trackActionTapAddStartPoint() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_add_startpoint");
    }

    public void trackActionTapAddWayPoint() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_add_waypoint");
    }

    public void trackActionTapSearchMultiple() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_search_multiple_button");
    }

    public void trackActionTapGolfClubInfo() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_golf_club_info");
    }

    public void trackActionTapToSearchMultiple() {
        setup(Page.TRACK_ACTION, false);
        trackLink("tap_to_search_multiple_input_button");
    }

    public void trackActionShowClubCoupon() {
        setup(Page.TRACK_ACTION, false);
        trackLink("show_club_coupon");
    }

    public void trackActionClickClubCouponFloating() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_club_coupon_floating");
    }

    public void trackActionClickClubCouponLabel() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_club_coupon_label");
    }

    public void trackActionClickAppPushCoupon() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_app_push_coupon");
    }

    public void trackActionClickCouponListSearch() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_coupon_list_search");
    }

    public void trackActionShowCouponListSearch() {
        setup(Page.TRACK_ACTION, false);
        trackLink("show_coupon_list_search");
    }

    public void trackActionClickPlanListSearch() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_plan_list_search");
    }

    public void trackActionClickRCouponUse() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_r_coupon_use");
    }

    public void trackActionClickRCouponGet() {
        setup(Page.TRACK_ACTION, false);
        trackLink("click_r_coupon_get");
    }

    /**
     * Returns the vid field as it stands when the method returns. The callback writes vid, pushing
     * a fresh random UUID back to the SDK when it has none, so the result reflects this call only
     * if the SDK has already run the callback, and it is null before any callback has completed.
     */
    public String getUUID() {
        // 内部コードVIDコードをAdobeSDKから取得
        Analytics.getVisitorIdentifier(new AdobeCallback<String>() {
            @Override
            public void call(String s) {
                // VIDが未設定の場合はローカルで生成したIDを設定
                if (s == null || s.length() <= 0) {
                    vid = UUID.randomUUID().toString();
                    Analytics.setVisitorIdentifier(vid);
                } else {
                    vid = s;
                }
            }
        });
        return vid;
    }

    /**
     * Counterpart of the lifecycleStart and PlacesMonitor.start calls in setup; the next track
     * call starts both again.
     */
    public void pauseCollection() {

        MobileCore.lifecyclePause();
        PlacesMonitor.stop(false);
    }

    /**
     * track and trackLink are the routes every public hit takes to trackState and trackAction; the
     * location hit instead calls MobileCore.trackAction directly.
     */
    private void track() {
        trackState();
    }

    private void trackLink(String linkName) {
        trackAction(linkName);
    }

    /**
     * Starts a location lookup; nothing is sent until onSuccess runs, and failure or disabled
     * location settings send nothing. urlCd is final so the listener can capture it.
     */
    public void trackLocation(final String urlCd) {

        JgfLocationManager gps = new JgfLocationManager(mCurrentApplication, new JgfLocationManager.JgfLocationListener() {
            @Override
            public void onSuccess(Location location) {

                // Runs first because it calls setup, which empties eVar64; the coordinates must be
                // written afterwards.
                trackLocationScore(urlCd);

                // 緯度・経度をセット
                String latitude = "";
                String longitude = "";

                // Keeps at most three decimal places with DecimalFormat's default rounding:
                // 35.68123 becomes "35.681" and 139.7 stays "139.7". The separator follows the
                // device locale's symbols.
                DecimalFormat df = new DecimalFormat("###.###");

                latitude = df.format(location.getLatitude());

                longitude = df.format(location.getLongitude());

                // 位置情報
                // eVar64
                eVar64 = latitude + "," + longitude;

                // ログ取得コード：ADBINTERNAL:Location
                MobileCore.trackAction("ADBINTERNAL:Location", getContextData());
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onLocationSettingFailed() {
            }
        });

        // The lookup begins here and the listener runs later, after this method returns, using the
        // shared fields as they are at that moment.
        gps.start();
    }

    /**
     * The one instance; every caller shares its hit fields, so a hit carries whatever the latest
     * setup and setters left.
     */
    private static final SiteCatalystWrapper INSTANCE = new SiteCatalystWrapper();

    /**
     * 検索ソート順をセット
     *
     * @param searchSortType 検索ソート順
     */
    private void setPropOfSort(String searchSortType) {
        // プロパティ15
        // 人気が高い順
        if ("2".equals(searchSortType)) {
            // Codes 2, 3 and 4 map to rating, distance and price sorts; null or any other code
            // falls to the ALGORITHM value, the same text as PROP15_VALUE_ALGORITHM.
            prop15 = "search:sort:RATING";
        }
        // クラブから近い順
        else if ("3".equals(searchSortType)) {
            prop15 = "search:sort:IC_DISTANCE";
        }
        // 価格が安い順
        else if ("4".equals(searchSortType)) {
            prop15 = "search:sort:PRICE";
        } else {
            // おすすめ順
            prop15 = "search:sort:ALGORITHM";
        }
    }

    /**
     * Builds prop17 as comma-separated key:flag pairs, a flag being 1 for a chosen condition, 0
     * for none, and empty for feature or free-word searches. Plain search with prefectures, a
     * date, start times and nothing else, planKbn "1", gives
     * "area:1,playDate:1,aroundDay:1,price:0,time:1,seq:1,highway:0,ic:0,option:0,fw:,fav:0,sokuji_plan:0";
     * seq is 1 because setSequenceOfEvar stores "1" by default.
     */
    private void setPropOfSearchCondition(ClubSearchWsRequestDto requestDto) {

        boolean isFreeWord = StringUtil.isNotEmpty(requestDto.clubName);
        boolean isFuture = StringUtil.isNotEmpty(requestDto.featureId);

        StringBuilder builder = new StringBuilder();

        builder.append("area:");
        // A feature search keeping its single preset prefecture leaves the area flag empty, giving
        // "area:,".
        if (!isNotChangedArea(requestDto)) {
            builder.append(getProp17Value(isFreeWord, false, eVar18));
        }
        // The two date flags move together: both 1 when isChangedSearchDate holds, both empty
        // otherwise.
        if (isChangedSearchDate(requestDto.featureId, requestDto.searchDate)) {
            builder.append(",playDate:1,aroundDay:1");
        } else {
            builder.append(",playDate:,aroundDay:");
        }
        builder.append(",price:").append(getProp17Value(isFreeWord, isFuture, eVar19));
        builder.append(",time:").append(getProp17Value(isFreeWord, isFuture, eVar21));
        builder.append(",seq:").append(getProp17Value(isFreeWord, isFuture, eVar22));
        builder.append(",highway:").append(getProp17Value(isFreeWord, isFuture, requestDto.highway));
        builder.append(",ic:").append(getProp17Value(isFreeWord, isFuture, requestDto.distance));
        // Returns its own leading comma, unlike the other segments appended here.
        builder.append(getProp17OptionValue(isFreeWord, isFuture, requestDto.option, requestDto.discount));
        builder.append(",fw:");
        if (isFreeWord) {
            builder.append("1");
        }
        // Favourites still get 0 or 1 on feature searches; only a free word empties this flag.
        builder.append(",fav:").append(getProp17FavoriteClubIdsValue(isFreeWord, requestDto.favoriteClubIds));
        builder.append(",sokuji_plan:");
        // planKbn "2" is the only value that sets sokuji_plan to 1; null or anything else gives 0.
        if ("2".equals(requestDto.planKbn)) {
            builder.append("1");
        } else {
            builder.append("0");
        }
        prop17 = builder.toString();
    }

    /**
     * Plan-list form of prop17: area, seq, highway, ic, fw and fav are always empty, and price,
     * time and option use free word false. Without a featureId, with only a price chosen, it gives
     * "area:,playDate:1,aroundDay:1,price:1,time:0,seq:,highway:,ic:,option:0,fw:,fav:".
     */
    private void setPropOfPlanSearchCondition(PlanListWsRequestDto requestDto) {

        boolean isFuture = StringUtil.isNotEmpty(requestDto.featureId);

        StringBuilder builder = new StringBuilder();

        builder.append("area:");
        if (isChangedSearchDate(requestDto.featureId, requestDto.date)) {
            builder.append(",playDate:1,aroundDay:1");
        } else {
            builder.append(",playDate:,aroundDay:");
        }
        builder.append(",price:").append(getProp17Value(false, isFuture, eVar19));
        builder.append(",time:").append(getProp17Value(false, isFuture, eVar21));
        builder.append(",seq:,highway:,ic:");
        builder.append(getProp17OptionValue(false, isFuture, requestDto.option, requestDto.discount));
        builder.append(",fw:,fav:");
        prop17 = builder.toString();
    }

    /**
     * eVar5 is computed only when no around-days span is given; with a span it stays empty.
     * searchDate must be yyyyMMdd, and today is truncated to midnight so the clock time does not
     * shift the day count from DateFormatUtils.getDiffDays.
     */
    private void setSearchReadTimeOfEvar(String searchDate, String playAroundDays) {

        if (StringUtil.isEmpty(playAroundDays)) {
            // 検索読込時間
            // eVar5
            Date now = DateUtils.truncate(new Date(System.currentTimeMillis()), Calendar.DATE);
            try {
                Date plyDate = DateUtils.parseDate(searchDate, "yyyyMMdd");
                eVar5 = String.valueOf(DateFormatUtils.getDiffDays(plyDate, now));
            } catch (ParseException e) {
                // A parse failure is logged and eVar5 keeps the empty value from setup.
                LogoutUtils.logout("setSearchReadTimeOfEvar:parseFailed", e);
            }
        }
    }

    /**
     * eVar6 gets the formatted play date and eVar20 the span with the date-type code.
     * playAroundDays must be an integer string, or Integer.parseInt throws NumberFormatException.
     */
    private void setPlayDateOfEvar(String searchDate, String playAroundDays, String searchYmdType) {

        try {
            Date plyDate = DateUtils.parseDate(searchDate, "yyyyMMdd");
            eVar6 = DateFormatUtils.getSimpleDateString(plyDate);
        } catch (ParseException e) {
            // On a parse failure eVar6 stays empty, so with a span of 2 it ends up as ":3".
            LogoutUtils.logout("setSearchReadTimeOfEvar:parseFailed", e);
        }
        // プレー日＆前後日
        // eVar6
        if (StringUtil.isNotEmpty(playAroundDays)) {
            // 前後日付け付加
            int aroundDay = Integer.parseInt(playAroundDays);
            // 前後日間隔に＋１した値を付与する
            String wsParam = String.valueOf(aroundDay + 1);

            // The span is sent plus one: playAroundDays "2" appends ":3".
            eVar6 = eVar6 + ":" + wsParam;

            // 前後日（利用者入力）
            // eVar20
            // 前後日間隔に_検索年月日指定区分
            if (StringUtil.isNotEmpty(searchYmdType)) {
                // With span "2" and searchYmdType "1" this gives "3_1"; an empty type gives "3_0".
                eVar20 = wsParam + "_" + searchYmdType;
            } else {
                eVar20 = wsParam + "_0";
            }
        } else {
            // No span is recorded as one day with type 0.
            eVar20 = "1_0";
        }
    }

    private void setAreaOfEvar(ClubSearchWsRequestDto requestDto, String area) {

        if (!isNotChangedArea(requestDto) && !isFreeWord(requestDto.clubName)) {
            StringBuilder builder = new StringBuilder();
            // Order of preference: a non-empty moveTime ("出発地：" plus the moveTime), then the
            // caller's area text, then the prefectures joined with ":" such as "13:14", and
            // finally the all-regions label.
            if (StringUtil.isNotEmpty(requestDto.moveTime)) {
                builder.append("出発地：").append(requestDto.moveTime);

                eVar18 = builder.toString();
            } else if (!StringUtil.isEmpty(area)) {
                eVar18 = area;
            } else {
                if (hasArea(requestDto)) {
                    // Runs only when the area is considered changed and no free word is given, as
                    // checked above; otherwise eVar18 stays empty.
                    builder.append(StringUtil.join(requestDto.prefecture, ":"));
                    eVar18 = builder.toString();
                } else if (StringUtil.isNotEmpty(requestDto.clubName)) {
                    eVar18 = NO_SELECTED;
                } else {
                    // 全地域
                    eVar18 = "全地域";
                }
            }
        }
    }

    /**
     * Nothing is set for feature or free-word searches, so eVar19 stays empty. Otherwise min and
     * max are joined around ":" with either side allowed blank: 5000 and 10000 give "5000:10000",
     * only a max of 10000 gives ":10000".
     */
    private void setPriceOfEvar(String minimumPrice, String maxPrice, String featureId, String clubName) {

        if (isFuture(featureId) || isFreeWord(clubName)) {
            // 未来のプレーか、フリワードの場合は「指定なし」をセットしない
        } else {
            // 料金帯
            if (StringUtil.isNotEmpty(minimumPrice) || StringUtil.isNotEmpty(maxPrice)) {

                StringBuilder builder = new StringBuilder();

                if (StringUtil.isNotEmpty(minimumPrice)) {
                    builder.append(minimumPrice);
                }
                builder.append(":");
                if (StringUtil.isNotEmpty(maxPrice)) {
                    builder.append(maxPrice);
                }
                eVar19 = builder.toString();
            }
            // With neither bound given eVar19 is still the empty string from setup and becomes the
            // no-selection label.
            if (StringUtil.isEmpty(eVar19)) {
                eVar19 = NO_SELECTED;
            }
        }
    }


    /**
     * Start times are joined with ":", so ["06","07"] gives "06:07"; null or empty gives the
     * no-selection label, and feature or free-word searches leave eVar21 empty.
     */
    private void setStartTimeOfEvar(ArrayList<String> startTime, String featureId, String clubName) {

        if (isFuture(featureId) || isFreeWord(clubName)) {
            // 未来のプレーか、フリワードの場合は「指定なし」をセットしない
        } else {
            // スタート時間
            if (startTime == null || startTime.isEmpty()) {
                eVar21 = NO_SELECTED;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(StringUtil.join(startTime, ":"));
                eVar21 = builder.toString();
            }
        }
    }

    /**
     * A missing sequence defaults to "1", so prop17's seq flag reads 1 even when the user chose
     * nothing.
     */
    private void setSequenceOfEvar(ClubSearchWsRequestDto requestDto, String featureId, String clubName) {

        if (isFuture(featureId) || isFreeWord(clubName)) {
            // 未来のプレーか、フリワードの場合は「指定なし」をセットしない
        } else {
            if (StringUtil.isNotEmpty(requestDto.sequency)) {
                eVar22 = requestDto.sequency;
            } else {
                eVar22 = "1";
            }
        }
    }

    /**
     * Options are joined with ":"; null or empty gives the no-selection label, and feature or
     * free-word searches leave eVar24 empty.
     */
    private void setOptionOfEvar(ArrayList<String> option, String featureId, String clubName) {

        if (isFuture(featureId) || isFreeWord(clubName)) {
            // 未来のプレーか、フリワードの場合は「指定なし」をセットしない
        } else {
            // 検索条件（オプション）
            if (option == null || option.isEmpty()) {
                eVar24 = NO_SELECTED;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(StringUtil.join(option, ":"));
                eVar24 = builder.toString();
            }
        }
    }

    /**
     * Free-word searches leave eVar27 empty. Feature searches look only at afterPoint: "1" gives
     * "11", "2" gives "12", anything else leaves it empty. Other searches join the discount codes
     * and use the no-selection label for none.
     */
    private void setDiscountOfEvar(List<String> discount, String featureId, String clubName, String afterPoint) {

        if (isFreeWord(clubName)) {
            // フリワードの場合は「指定なし」をセットしない
            return;
        }

        if (isFuture(featureId)) {

            if ("1".equals(afterPoint)) {
                eVar27 = "11";
            } else if ("2".equals(afterPoint)) {
                eVar27 = "12";
            }

        } else {

            // 割引
            if (discount == null || discount.isEmpty()) {
                eVar27 = NO_SELECTED;
            } else {
                // The replacement runs on the joined text, so ["1","24"] becomes "1:24" and then
                // "1:4".
                eVar27 = StringUtil.join(discount, ":");
                // 24が来た場合、4とする
                eVar27 = eVar27.replace("24", "4");
            }
        }
    }

    /**
     * Shared by the course screens and links. prop18 is the course code as given, without the
     * "free" fallback of getProp18Value, and prop30 is paid so eVar30's reference has a value.
     */
    private void setCommonClubDetailParam(CourseListDto courseListDto) {

        // プロパティ18
        prop18 = courseListDto.urlCd;

        // プロパティ22
        if (StringUtil.isNotEmpty(courseListDto.score)) {
            // Rounds to one decimal, so "3.46" gives "3.5". A non-numeric score throws
            // NumberFormatException from Float.parseFloat, and String.format uses the default
            // locale, so some locales print a decimal comma.
            prop22 = String.format("%.1f", Float.parseFloat(courseListDto.score));
        } else {
            prop22 = "0.0";
        }

        // プロパティ30：paid
        prop30 = "paid";

        // eVar30
        setEvar30();
    }

    /**
     * The leading semicolon leaves the category slot empty and puts the course code in the product
     * slot: urlCd "abc" gives ";abc".
     */
    private void setProducts(CourseListDto courseListDto) {
        products = ";" + courseListDto.urlCd;
    }

    /**
     * D=c30 is the Analytics dynamic-variable form referring to prop30.
     */
    private void setEvar30() {
        eVar30 = "D=c30";
    }

    /**
     * Flag for one prop17 condition: empty for free-word or feature searches, "1" when target
     * holds a value other than the no-selection label, "0" when it is empty or that label.
     */
    private static String getProp17Value(boolean isFreeWord, boolean isFuture, String target) {
        if (isFreeWord || isFuture) {
            return "";
        } else {
            if (StringUtil.isNotEmpty(target) && !target.equals(NO_SELECTED)) {
                return "1";
            } else {
                return "0";
            }
        }
    }

    /**
     * option and discount share one flag, so either list being non-empty yields ",option:1"; both
     * null or empty yields ",option:0".
     */
    private static String getProp17OptionValue(boolean isFreeWord, boolean isFuture, ArrayList<String> option, List<String> discount) {
        if (isFreeWord || isFuture) {
            return ",option:";
        } else if (isCollectionEmpty(option) && isCollectionEmpty(discount)) {
            return ",option:0";
        } else {
            return ",option:1";
        }
    }

    /**
     * Empty for free-word searches, "0" for a null or empty list, "1" otherwise.
     */
    private static String getProp17FavoriteClubIdsValue(boolean isFreeWord, List<String> favoriteClubIds) {
        if (isFreeWord) {
            return "";
        } else {
            if (favoriteClubIds == null || favoriteClubIds.isEmpty()) {
                return "0";
            } else {
                return "1";
            }
        }
    }

    /**
     * Score screens use this pair: prop18 with the "free" fallback, and eVar30.
     */
    private void setPropOfScore(String urlCd) {
        // プロパティ18
        prop18 = getProp18Value(urlCd);

        // eVar30
        setEvar30();
    }

    /**
     * Reads an account value by key through CipherAccountUtils; null or empty results become
     * "unknown", so eVar81 to eVar83 are never blank for a logged-in visitor.
     */
    private String getAccountInfo(String key) {

        String accountInfo = CipherAccountUtils.get(mCurrentApplication, key);
        if (StringUtil.isEmpty(accountInfo)) {
            accountInfo = "unknown";
        }
        return accountInfo;
    }

    /**
     * Empty rather than null, so the four keys are still sent with blank values.
     */
    private void clearEvarEighty() {
        eVar81 = "";
        eVar82 = "";
        eVar83 = "";
        eVar84 = "";
    }

    private void setEVarOfScorePhoto(String frameId, String dataSale) {
        eVar85 = frameId;
        eVar86 = dataSale;
    }

    private void setNumberOfScorePhoto(String num) {
        eVar87 = num;
    }

    /**
     * eVar54 and eVar55 always receive the same value here.
     */
    private void setEvarLaunch(String evarLaunch) {
        this.eVar54 = evarLaunch;
        this.eVar55 = evarLaunch;
    }

    /**
     * Same source as prop74, which setup fills on every hit; eVar76 is only filled where a method
     * calls this.
     */
    private void setEVar76() {
        eVar76 = FirebaseAnalyticsUtils.getUuid(mCurrentApplication);
    }

    /**
     * A null or empty urlCd gives "free".
     */
    private static String getProp18Value(String urlCd) {
        if (StringUtil.isEmpty(urlCd)) {
            return "free";
        } else {
            return urlCd;
        }
    }

    /**
     * True for a non-null list with at least one prefecture.
     */
    private static boolean hasArea(ClubSearchWsRequestDto requestDto) {
        return requestDto.prefecture != null && !requestDto.prefecture.isEmpty();
    }

    /**
     * True only for a feature search carrying exactly one prefecture; zero or several prefectures
     * count as a changed area.
     */
    private static boolean isNotChangedArea(ClubSearchWsRequestDto requestDto) {
        // 利用者のエリア変更はない
        if (StringUtil.isNotEmpty(requestDto.featureId) && requestDto.prefecture != null && requestDto.prefecture.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * True when there is no featureId or a searchDate is given; a feature search without a date
     * counts as unchanged.
     */
    private static boolean isChangedSearchDate(String featureId, String searchDate) {
        return StringUtil.isEmpty(featureId) || StringUtil.isNotEmpty(searchDate);
    }

    private static boolean isFuture(String featureId) {
        return StringUtil.isNotEmpty(featureId);
    }

    private static boolean isFreeWord(String clubName) {
        return StringUtil.isNotEmpty(clubName);
    }

    /**
     * Takes List, so both the ArrayList options and the List discounts can be checked.
     */
    private static boolean isCollectionEmpty(List<String> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Track methods call this before setting their own fields, because it resets them. It restarts
     * lifecycle and Places monitoring, lets setCommonParam fill or blank the page-level fields,
     * takes the channel from the page and empties every per-hit field; prop61 and prop74 are
     * refilled on every call, link hits included.
     */
    private boolean setup(Page p, boolean workflowFlg) {

        // Hands MobileCore the Application it already holds before lifecycleStart, with no extra
        // lifecycle data.
        MobileCore.setApplication(MobileCore.getApplication());
        MobileCore.lifecycleStart(null);
        PlacesMonitor.start();

        setCommonParam(workflowFlg, p);

        channel = p.channel;
        prop5 = "";
        prop10 = "";
        prop14 = "";
        prop15 = "";
        prop16 = "";
        prop17 = "";
        prop18 = "";
        prop22 = "";
        prop28 = "";
        prop30 = "";
        prop39 = "";
        prop40 = "";
        prop59 = "";
        // A/B test cases and the Firebase UUID are computed fresh for each hit rather than reset
        // to empty.
        prop61 = getAbTestCase();
        prop74 = FirebaseAnalyticsUtils.getUuid(mCurrentApplication);
        campaign = "";
        eVar5 = "";
        eVar6 = "";
        eVar13 = "";
        eVar18 = "";
        eVar19 = "";
        eVar20 = "";
        eVar21 = "";
        eVar22 = "";
        eVar23 = "";
        eVar24 = "";
        eVar26 = "";
        eVar27 = "";
        eVar30 = "";
        eVar31 = "";
        eVar49 = "";
        eVar52 = "";
        eVar54 = "";
        eVar55 = "";
        eVar58 = "";
        eVar61 = "";
        eVar63 = "";
        eVar64 = "";
        eVar76 = "";
        eVar85 = "";
        eVar86 = "";
        eVar87 = "";
        eVar96 = "";
        events = "";
        products = "";

        return false;
    }

    /**
     * With workflowFlg true the page-level fields come from the Page entry and the visitor, time,
     * login and CAP ID helpers; with false all of them, the account eVars included, become empty
     * strings.
     */
    private void setCommonParam(boolean workflowFlg, Page page) {

        if (workflowFlg) {
            pageName = page.pageName;
            server = page.server;
            prop2 = page.prop2;
            prop4 = page.prop4;
            // prop6 must be assigned before getDaysFromFirst and getDaysFromPrevious run, because
            // both branch on it.
            prop6 = ScVisitorUtils.get(mCurrentApplication);
            prop7 = getDaysFromFirst();
            prop9 = getDateAddWeek();
            prop32 = loginState();
            prop46 = DateFormatUtils.getNowDateTimeString();
            eVar1 = "D=g";
            // These eVars hold dynamic-variable references to props instead of copies of their
            // values.
            eVar3 = "D=c6";
            eVar9 = "D=c9";
            eVar33 = "D=c7";
            eVar34 = getDaysFromPrevious();
            eVar48 = getCapId();

            // Runs after prop32 is set, so the login state decides whether the account values and
            // point balance are read or blanked.
            if (LOGIN.equals(prop32)) {
                eVar81 = getAccountInfo("YGh5bxdq4i");
                eVar82 = getAccountInfo("QIJKDA36m");
                eVar83 = getAccountInfo("jOlwHXU33");
                eVar84 = CipherPointUtils.get(mCurrentApplication);
            } else {
                clearEvarEighty();
            }

        } else {
            pageName = "";
            server = "";
            prop2 = "";
            prop4 = "";
            prop6 = "";
            prop7 = "";
            prop9 = "";
            prop32 = "";
            prop46 = "";
            eVar1 = "";
            eVar3 = "";
            eVar9 = "";
            eVar33 = "";
            eVar34 = "";
            eVar48 = "";
            clearEvarEighty();
        }
    }

    /**
     * LOGIN and LOGOUT are the prop32 values from loginState; REPEAT is compared with prop6;
     * NO_SELECTED is written as a default and also checked by getProp17Value.
     */
    private static final String LOGIN = "on";
    private static final String LOGOUT = "off";
    private static final String REPEAT = "Repeat";
    private static final String NO_SELECTED = "指定なし";

    /**
     * Days since first visit. A visitor whose prop6 is not Repeat gets "First visit", and the
     * current time is stored under frts the first time. A Repeat visitor gets "Same day" or the
     * day difference between today and the stored date, both truncated to midnight.
     */
    public String getDaysFromFirst() {

        SharedPreferences sharedPreferences = mCurrentApplication.getSharedPreferences("sc_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();

        String days = "First visit";

        long now = System.currentTimeMillis();
        // A missing frts reads as 0, the epoch.
        long frts = sharedPreferences.getLong("frts", 0);

        if (REPEAT.equals(prop6)) {
            Date nowDate = new Date(now);
            Date frtsDate = new Date(frts);

            if (DateFormatUtils.isSameDay(nowDate, frtsDate)) {
                days = "Same day";
            } else {
                days = String.valueOf(DateFormatUtils.getDiffDays(DateUtils.truncate(nowDate, Calendar.DATE),
                        DateUtils.truncate(frtsDate, Calendar.DATE)));
            }
        } else {
            // 初回の場合
            // 未だ設定されていない場合
            if (frts == 0) {
                // frts is written only while it is still 0, so later calls keep the first stored
                // time.
                e.putLong("frts", now);
            }
        }

        e.commit();

        return days;
    }

    /**
     * Same shape as getDaysFromFirst, reading lvts; a missing lvts defaults to the current time.
     */
    public String getDaysFromPrevious() {

        SharedPreferences sharedPreferences = mCurrentApplication.getSharedPreferences("sc_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();

        String days = "First visit";

        long now = System.currentTimeMillis();
        long lvts = sharedPreferences.getLong("lvts", System.currentTimeMillis());

        if (REPEAT.equals(prop6)) {
            Date nowDate = new Date(now);
            Date lvtsDate = new Date(lvts);

            if (DateFormatUtils.isSameDay(nowDate, lvtsDate)) {
                days = "Same day";
            } else {
                days = String.valueOf(DateFormatUtils.getDiffDays(DateUtils.truncate(nowDate, Calendar.DATE),
                        DateUtils.truncate(lvtsDate, Calendar.DATE)));
            }
        }

        e.commit();

        return days;
    }

    /**
     * Rounds the time down to the half hour and prints 12-hour time, AM/PM marker and weekday in
     * US English in the default time zone: 14:47 on a Tuesday gives "02:30PM-Tuesday", 09:12 gives
     * "09:00AM-" and the weekday.
     */
    private static String getDateAddWeek() {
        Date now = new Date();
        Calendar instance = Calendar.getInstance();

        instance.setTime(now);
        int addValue = 30;
        int minute = instance.get(Calendar.MINUTE);

        // Minutes 0 to 29 become 0 and 30 to 59 become 30; seconds are left but the format does
        // not print them.
        if (addValue > minute) {
            instance.set(Calendar.MINUTE, 0);
        } else {
            instance.set(Calendar.MINUTE, 30);
        }

        Date time = instance.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mma-EEEE", Locale.US);
        return sdf.format(time);
    }

    /**
     * "on" when a member code is stored under the fixed key after CipherUtil.init; an empty code,
     * or an R2SystemException recorded in Crashlytics, leaves "off".
     */
    private String loginState() {

        String stateValue = LOGOUT;
        try {
            CipherUtil.init(mCurrentApplication);
            String memberCd = CipherAccountUtils.get(mCurrentApplication, "0987RyQwP1");

            if (StringUtil.isNotEmpty(memberCd)) {
                stateValue = LOGIN;
            }
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return stateValue;
    }

    /**
     * Version name from ApplicationUtil, or an empty string when it throws.
     */
    public String getApplicationVersion() {

        String version;
        try {
            version = ApplicationUtil.getVersionName(mCurrentApplication);
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            version = "";
        }

        return version;
    }

    public String getAccount() {
        return mCurrentApplication.getString(R.string.sitecatalyst_account);
    }

    /**
     * Static, so it reads mCurrentApplication directly and needs getInstance to have run; null or
     * empty results become "".
     */
    public static String getSharedUUID() {
        // 内部コードVIDコードを共有情報から取得
        UuidManager uuidManager = new UuidManager(mCurrentApplication);
        String uuid = uuidManager.getUUID();
        if (StringUtil.isEmpty(uuid)) {
            uuid = "";
        }
        return uuid;
    }

    /**
     * CAP IDを取得、取得に失敗した場合は空文字
     *
     * @return CAP ID
     */
    public String getCapId() {

        // eVar48に送る
        CipherCapIdUtils.get(mCurrentApplication);
        String capId = "";
        try {
            // Any R2SystemException from init or the read is recorded and leaves the empty string.
            CipherUtil.init(mCurrentApplication);
            capId = CipherCapIdUtils.get(mCurrentApplication);
            // Values longer than 16 characters keep their first 16, so a 20-character ID is cut to
            // 16; shorter ones pass unchanged, and null is returned as is.
            if (capId != null && !"".equals(capId)) {
                // 16 桁に切り取る
                if (capId.length() > 16) {
                    capId = capId.substring(0, 16);
                }
            }
        } catch (R2SystemException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return capId;
    }

    private static final String ACTION_PLAN_CASSETTE = "tap_re_visit_golf_plan_in_search_";

    private static final String ACTION_CLUB_CASSETTE = "tap_re_visit_golf_cassete_";

    /**
     * Channel constants feed the Page entries, and setup copies the entry's channel into every
     * hit; the three review channels share one value.
     */
    private static final String CHANNEL_GENERAL = "general";

    /**
     * クーポン
     */
    private static final String CHANNEL_COUPON = "get_coupon";

    /**
     * マップ検索
     */
    private static final String CHANNEL_MAP = "ap_map";

    /**
     * 会員
     */
    private static final String CHANNEL_MEMBER = "member";

    /**
     * プレー仲間
     */
    private static final String CHANNEL_FRIEND = "favorite_friend";

    /**
     * パーティ（同伴者）
     */
    private static final String CHANNEL_PARTY = "goingwith";

    /**
     * スコア
     */
    private static final String CHANNEL_SCORE = "score";

    private static final String CHANNEL_MULTIPLE_PLACE_SEARCH = "multiple";
    private static final String CHANNEL_CONSIDER_LIST = "comparison";

    private static final String CHANNEL_RATING_PAST_RESERVE = "review";

    private static final String CHANNEL_RATING_HISTORY = "review";

    private static final String CHANNEL_RATING_NARROW = "review";

    private static final String CHANNEL_QUESTIONNAIRE = "survey";

    /**
     * Page-group constants fill the prop4 slot of Page entries; the PAGE_ names fill the page-name
     * slot.
     */
    private static final String PAGE_GROUP_GC = "gc";
    private static final String PAGE_GROUP_LAUNCH = "launch";
    private static final String PAGE_GROUP_REVIEW_GUIDANCE = "review_guidance";
    private static final String PAGE_GROUP_SEARCH_CONDITION = "search_condition";
    private static final String PAGE_CONSIDER_LIST = "jg_ap_comparison_list";
    private static final String PAGE_CONSIDER_LIST_PLAN_SET = "jg_ap_comparison";
    private static final String PAGE_RATING_PAST_RESERVE = "jg_ap_select_review_plan";

    private static final String PAGE_RATING_PAST_RESERVE_EMPTY = "jg_ap_select_review_no_plan";

    private static final String PAGE_RATING_HISTORY = "jg_ap_my_review_history";

    private static final String PAGE_RATING_NARROW = "jg_ap_review_filter";

    private static final String PAST_RESERVE_HISTORY = "jg_ap_history_golfclub";

    private static final String PAGE_QUESTIONNAIRE_START = "jg_ap_survey_start";

    private static final String PAGE_QUESTIONNAIRE_COMPLETE = "jg_ap_survey_complete";

    private static final String ACTION_MAP_MOVE_TIME = "jg_ap_map_movetime";

    private static final String ACTION_SEARCH_CONDITION_AREA = "jg_ap_search_condition_area";

    private static final String ACTION_SEGMENT_MAP_MOVE_TIME = "tap_jg_ap_map_movetime_segment";

    private static final String ACTION_SEGMENT_SEARCH_CONDITION_AREA = "tap_jg_ap_search_condition_area_segment";

    private static final String ACTION_TOP_SCORE_LABEL_VIEW = "jg_ap_top_score_label_view";

    private static final String ACTION_RESERVE_LIST_FOR_SCORE = "jg_ap_reserve_list_for_score";

    private static final String ACTION_RESERVE_PLAYLIST_FOR_SCORE = "jg_ap_reserve_playlist_for_score";

    private static final String ACTION_CONSIDER_CHANGE_DATE = "change_date_comparison_golf_plan";

    private static final String ACTION_CONSIDER_EMPTY_STATE = "show_comparison_golf_plan_empty_state";

    private static final String ACTION_CONSIDER_ADD_ANOTHER_PLAN = "tap_add_another_plan_button";

    private static final String ACTION_CONSIDER_LAST_SEARCH_EMPTY = "tap_last_search_conditions_empty_state_button";

    private static final String ACTION_CONSIDER_LAST_SEARCH = "tap_last_search_conditions_button";

    private static final String ACTION_BOOKMARK_NEW_PLAN_VIEW = "trigger_new_golf_plan_view";

    private static final String ACTION_SHARE_RESERVE_START = "share_golf_plan_details_on_reserve_start";

    private static final String ACTION_SHARE_RESERVE_LIST = "share_golf_plan_details_on_reserve_list";

    private static final String ACTION_SHARE_RESERVE_COMPLETE = "share_golf_plan_details_on_reserve_complete";

    private static final String ACTION_SHARE_ALL_PLAN_CONSIDER = "share_golf_plans_bulk";

    private static final String ACTION_PLAYER_COMPLETE_SHARE_LINE = "tap_line_share_button_on_companion_registration_complete_screen";

    private static final String ACTION_PLAYER_COMPLETE_SHARE_MAIL = "tap_email_share_button_on_companion_registration_complete_screen";

    private static final String ACTION_PLAYER_COMPLETE_SHARE_SMS = "tap_sms_share_button_on_companion_registration_complete_screen";

    private static final String ACTION_PLAYER_COMPLETE_REQUEST = "tap_send_link_request_button_on_companion_registration_complete_screen";

    private static final String ACTION_FRIEND_ADD_COMPLETE_REQUEST = "tap_send_link_request_button_on_player_registration_complete_screen";

    private static final String ACTION_FRIEND_EDIT_COMPLETE_REQUEST = "tap_send_link_request_button_on_player_edit_screen";

    private static final String ACTION_QUESTION_CARD_CLOSE = "tap_survey_card_close_button";

    private static final String ACTION_QUESTION_CARD_ANSWER = "tap_survey_card_answer_button";

    private static final String ACTION_PAST_PLAY_FIRST_DISPLAY = "imp_re_visit_golf_label";

    private static final String ACTION_PAST_RESERVE_BOOK_AGAIN = "jg_ap_reserve_playlist_for_reserveagain";

    private static final String ACTION_PAST_RESERVE_BOOK_AGAIN_PRIMARY = "push_rebooking_button";

    private static final String ACTION_PAST_RESERVE_SCORE_REGISTER = "push_score_registration_button";

    private static final String ACTION_PAST_RESERVE_PAST_SCORE = "push_past_scores_button";

    private static final String ACTION_PAST_RESERVE_POST_REVIEW = "push_post_reviews_button";

    private static final String ACTION_CLICK_APP_PUSH_COUPON = "click_app_push_coupon";

    private static final String ACTION_CLICK_CLUB_COUPON_FLOATING = "click_club_coupon_floating";

    private static final String ACTION_CLICK_CLUB_COUPON_LABEL = "click_club_coupon_label";

    private static final String ACTION_ACCESS_TIME_BUTTON = "tap_search_by_access_time_button";
    private static final String ACTION_TAP_TO_SEARCH_MULTIPLE = "tap_to_search_multiple_input_button";
    private static final String ACTION_CLICK_COUPON_LIST_SEARCH = "click_coupon_list_search";
    private static final String ACTION_POINT_REVOCATION_THIRTY = "show_thirty_point_screen";
    private static final String ACTION_POINT_REVOCATION_SEVEN = "show_seven_point_screen";
    private static final String ACTION_NUMBER_OF_VIEWS = "show_message_about_number_of_people";
    private static final String ACTION_PUSH_NOTIFICATION_ANSWER_ON = "on_push_notification";
    private static final String ACTION_PUSH_NOTIFICATION_ANSWER_OFF = "off_push_notification";
    private static final String ACTION_PARTY_REGISTER_NEW = "confirm_new_companion_registration";
    private static final String ACTION_PARTY_REGISTER_FROM_FRIEND = "confirm_companion_registration_from_golf_group";
    private static final String ACTION_POINT_UP_BUTTON = "navigate_to_point_up_plan_list";
    private static final String ACTION_CALENDAR_TO_WEEK = "convert_monthly_calendar_to_weekly";
    private static final String ACTION_CALENDAR_TO_MONTH = "convert_weekly_calendar_to_monthly";
    /**
     * Prefix for the calendar update link; the month text is appended as given.
     */
    private static final String ACTION_UPDATE_CALENDAR_DATE = "update_calendar_date_";
    private static final String ACTION_INPUT_STARTING_POINT = "input_starting_point";
    private static final String ACTION_TAP_ADD_START_POINT = "tap_add_startpoint";
    private static final String ACTION_TAP_ADD_WAY_POINT = "tap_add_waypoint";
    private static final String ACTION_SHOW_NUMBER_OF_RATINGS = "show_number_of_ratings";
    private static final String ACTION_CLICK_SORT = "click_sort_change";
    private static final String ACTION_CHANGE_SORT = "change_sort";
    private static final String ACTION_CLICK_CONDITION = "click_condition_change";
    private static final String ACTION_CHANGE_CONDITION = "change_condition";
    private static final String ACTION_CHANGE_NARROW_DOWN = "change_narrow_down";
    private static final String ACTION_SHOW_CLUB_COUPON = "show_club_coupon";
    private static final String ACTION_SHOW_COUPON_LIST_SEARCH = "show_coupon_list_search";
    private static final String ACTION_CLICK_PLAN_LIST_SEARCH = "click_plan_list_search";
    private static final String ACTION_CLICK_R_COUPON_USE = "click_r_coupon_use";
    private static final String ACTION_CLICK_R_COUPON_GET = "click_r_coupon_get";

    private static final String AP_SERVER = "jg_ap";

    /**
     * Same text as the fallback in setPropOfSort; trackSearchPlanExe uses it for the recommended
     * order.
     */
    private static final String PROP15_VALUE_ALGORITHM = "search:sort:ALGORITHM";

    /**
     * prodView counter sent together with products on course screens.
     */
    private static final String EVENT_PROD_VIEW = "prodView=1";


    /**
     * Fixed codes passed to setEvarLaunch by the share trackers, ending up in eVar54 and eVar55.
     */
    private static final String VOS_CODE_010 = "otjgfxotzzzzx00000010";

    private static final String VOS_CODE_011 = "otjgfxotzzzzx00000011";

    private static final String VOS_CODE_012 = "otjgfxotzzzzx00000012";

    private static final String VOS_CODE_013 = "otjgfxotzzzzx00000013";

    private static final String VOS_CODE_014 = "otjgfxotzzzzx00000014";

    private static final String VOS_CODE_015 = "otjgfxotzzzzx00000015";

    private static final String VOS_CODE_016 = "otjgfxotzzzzx00000016";

    private static final String VOS_CODE_017 = "otjgfxotzzzzx00000017";

    private static final String VOS_CODE_018 = "otjgfxotzzzzx00000018";

    private static final String VOS_CODE_019 = "otjgfxotzzzzx00000019";

    private static final String VOS_CODE_020 = "otjgfxotzzzzx00000020";

    private static final String VOS_CODE_021 = "otjgfxotzzzzx00000021";

    // ユーザの一意キー
    private String vid;
    // ページ名
    private String pageName;
    // チャネル
    private String channel;
    // サーバ
    private String server;
    /**
     * prop2 and prop4 come from the Page entry on workflow hits and are empty otherwise.
     */
    private String prop2;
    private String prop4;
    // クーポンコード
    private String prop5;
    /**
     * Visitor type from ScVisitorUtils; the day-count helpers branch on it being Repeat.
     */
    private String prop6;
    /**
     * Days since first visit, from getDaysFromFirst.
     */
    private String prop7;
    /**
     * Half-hour slot and weekday, from getDateAddWeek.
     */
    private String prop9;
    // 特集名
    private String prop10;
    // 複数地点行数
    private String prop14;
    // 並び替え順
    private String prop15;
    // 並び替え指定
    private String prop16;
    // 検索条件（利用者）
    private String prop17;
    // ゴルフ場ID
    private String prop18;
    // 評価
    private String prop22;
    // クーポンコード
    private String prop28;
    // プロダクトタイプ
    private String prop30;
    // ログインステータス
    private String prop32;
    private String prop39;
    private String prop40;
    // 現在日時
    private String prop46;
    // 申告入力区分
    private String prop59;
    // ABテストケース
    private String prop61;
    // FirebaseAnalyticsのUUID
    private String prop74;
    // キャンペーン
    private String campaign;
    /**
     * Holds D=g on workflow hits and empty otherwise.
     */
    private String eVar1;
    /**
     * Holds D=c6 on workflow hits, a reference to prop6.
     */
    private String eVar3;
    // 検索読込時間
    private String eVar5;
    // プレー日
    private String eVar6;
    /**
     * Holds D=c9 on workflow hits, a reference to prop9.
     */
    private String eVar9;
    // フリーワード
    private String eVar13;
    // エリア（複数選択可）
    private String eVar18;
    // 料金帯
    private String eVar19;
    // 前後日（利用者入力）
    private String eVar20;
    // スタート時刻
    private String eVar21;
    // 回転順
    private String eVar22;
    // 高速道路・ICからの距離
    private String eVar23;
    // 検索条件（オプション）
    private String eVar24;
    // 未使用
    private String eVar26;
    // 割引
    private String eVar27;
    /**
     * Holds D=c30 when setEvar30 has run, a reference to prop30.
     */
    private String eVar30;
    // TOP選択コンテンツ
    private String eVar31;
    /**
     * Holds D=c7 on workflow hits, a reference to prop7.
     */
    private String eVar33;
    // 前回訪問からの日数
    private String eVar34;
    // MKID
    private String eVar49;
    // 流入MKID
    private String eVar52;
    /**
     * eVar54 and eVar55 get the launch source, partner code, share code or push jpid.
     */
    private String eVar54;
    private String eVar55;
    /**
     * Gets the push jpid in trackPush.
     */
    private String eVar58;
    // 会員
    private String eVar61;
    private String eVar63;
    // 位置情報
    private String eVar64;
    // FirebaseAnalyticsのUUID
    private String eVar76;
    // 会員情報
    private String eVar81;
    /**
     * eVar82 and eVar83 hold the other two account values for logged-in visitors, "unknown" when a
     * read is empty.
     */
    private String eVar82;
    private String eVar83;
    // 保有ポイント
    private String eVar84;
    /**
     * Frame ID and sale-date argument from trackSCORE25.
     */
    private String eVar85;
    private String eVar86;
    // スコアフォト枚数
    private String eVar87;
    private String eVar96;
    // CAP ID
    private String eVar48;

    // イベント
    private String events;
    // プロダクト
    private String products;

    /**
     * Each entry supplies the page name, channel, server, prop2 and prop4, in that order.
     * SEARCHCONDITIONFROMCOUPON and GA029 have empty page names that their callers fill after
     * setup.
     */
    public enum Page {
        LAUNCH("jg_ap_launch", CHANNEL_GENERAL, AP_SERVER, "アプリ起動", PAGE_GROUP_LAUNCH),
        APP_INDEXING("jg_ap_app_indexing_launch", CHANNEL_GENERAL, AP_SERVER, "AppIndexing起動", PAGE_GROUP_LAUNCH),
        PUSH("jg_ap_push_launch", CHANNEL_GENERAL, AP_SERVER, "PUSH起動", PAGE_GROUP_LAUNCH),
        GA010("jg_ap_top", CHANNEL_GENERAL, AP_SERVER, "TOP-ゴルフ場検索", "top"),
        REVIEW("jg_ap_review_guidance", CHANNEL_GENERAL, AP_SERVER, "レビュー誘導", PAGE_GROUP_REVIEW_GUIDANCE),
        REVIEWSCORE("jg_ap_review_guidance_score", CHANNEL_SCORE, AP_SERVER, "レビュー誘導（スコア管理）", PAGE_GROUP_REVIEW_GUIDANCE),
        GA020("jg_ap_search_condition", CHANNEL_GENERAL, AP_SERVER, "検索条件", PAGE_GROUP_SEARCH_CONDITION),
        SEARCHCONDITIONCHANGE("jg_ap_re_search_condition", CHANNEL_GENERAL, AP_SERVER, "検索条件変更", PAGE_GROUP_SEARCH_CONDITION),
        SEARCHCONDITIONFROMCOUPON("", CHANNEL_COUPON, AP_SERVER, "検索条件", "coupon_search"),
        GA022("jg_ap_search_condition_area", CHANNEL_GENERAL, AP_SERVER, "検索条件-エリア", PAGE_GROUP_SEARCH_CONDITION),
        GA023("jg_ap_search_condition_date", CHANNEL_GENERAL, AP_SERVER, "検索条件-プレー日", PAGE_GROUP_SEARCH_CONDITION),
        GA026("jg_ap_search_condition_highway", CHANNEL_GENERAL, AP_SERVER, "検索条件-高速道路", PAGE_GROUP_SEARCH_CONDITION),
        GA027("jg_ap_search_condition_ic", CHANNEL_GENERAL, AP_SERVER, "検索条件-ICからの距離", PAGE_GROUP_SEARCH_CONDITION),
        GA028("jg_ap_search_condition_option", CHANNEL_GENERAL, AP_SERVER, "検索条件-オプション", PAGE_GROUP_SEARCH_CONDITION),
        GA029("", CHANNEL_GENERAL, AP_SERVER, "検索履歴", "search_history"),
        SPACIAL("jg_ap_campaign", "campaign", AP_SERVER, "特集", "campaign"),
        GA030("jg_ap_favorite_history", CHANNEL_MEMBER, AP_SERVER, "お気に入り", "favorite_history"),
        GA031("jg_ap_favorite_plan", CHANNEL_MEMBER, AP_SERVER, "閲覧履歴", "favorite_plan"),
        GA040List("jg_ap_search", CHANNEL_GENERAL, AP_SERVER, "検索結果", "search"),
        GA040Map("jg_ap_map", CHANNEL_MAP, AP_SERVER, "地図検索", "search"),
        GA040MoveTimeList("jg_ap_search_movetime", CHANNEL_GENERAL, AP_SERVER, "検索結果−移動時間", "search"),
        GA040MoveTimeMap("jg_ap_map_movetime", CHANNEL_MAP, AP_SERVER, "地図検索−移動時間", "search"),
        GA040SearchMultiple("jg_ap_search_multiple", CHANNEL_MULTIPLE_PLACE_SEARCH, AP_SERVER, "複数地点検索", "search"),
        GA041("jg_ap_gc_planlist", CHANNEL_GENERAL, AP_SERVER, "ゴルフ場詳細（予約）", PAGE_GROUP_GC),
        SEARCH_PLAN_EXE("jg_ap_gc_planlist_search", CHANNEL_GENERAL, AP_SERVER, "ゴルフ場詳細（予約）- 検索実行", PAGE_GROUP_GC),
        GA042("jg_ap_gc_top", CHANNEL_GENERAL, AP_SERVER, "ゴルフ場詳細（基本）", PAGE_GROUP_GC),
        GA043("jg_ap_gc_detail", CHANNEL_GENERAL, AP_SERVER, "ゴルフ場詳細（コース）", PAGE_GROUP_GC),
        GA044("jg_ap_gc_review", CHANNEL_GENERAL, AP_SERVER, "ゴルフ場詳細（口コミ）", PAGE_GROUP_GC),
        LINE("jg:ap:LINE", "jg:ap:gc_share", AP_SERVER, "gc_share", ""),
        EMAIL("jg:ap:EMAIL", "jg:ap:gc_share", AP_SERVER, "gc_share", ""),
        LAYOUT("jg_ap_gc_layout", CHANNEL_GENERAL, AP_SERVER, "ゴルフ場詳細（コースレイアウト）", PAGE_GROUP_GC),
        PHOTO_GALLERY("jg_ap_gc_photo", CHANNEL_GENERAL, AP_SERVER, "ゴルフ場詳細（フォトギャラリー）", PAGE_GROUP_GC),
        GA070("jg_ap_config", CHANNEL_MEMBER, AP_SERVER, "設定", "config"),
        GA071("jg_ap_notice", CHANNEL_MEMBER, AP_SERVER, "お知らせ", "notice"),
        LOGIN("jg_ap_login", CHANNEL_MEMBER, AP_SERVER, "ログイン", "my_login"),
        SCORE02("jg_ap_score_top", CHANNEL_SCORE, AP_SERVER, "TOP-スコア管理", "score_top"),
        SCORE03("jg_ap_score_register_round_course_name", CHANNEL_SCORE, AP_SERVER, "スコア入力（ゴルフ場-名前で検索タブ）", "score_register_round"),
        SCORE04("jg_ap_score_register_round_course_reserve", CHANNEL_SCORE, AP_SERVER, "スコア入力（ゴルフ場-予約履歴タブ）", "score_register_round"),
        SCORE05("jg_ap_score_register_round_course_free", CHANNEL_SCORE, AP_SERVER, "スコア入力（ゴルフ場-フリー入力）", "score_register_round"),
        SCORE06("jg_ap_score_register_round", CHANNEL_SCORE, AP_SERVER, "スコア入力（ラウンド情報）", "score_register_round"),
        SCORE07("jg_ap_score_register_round_date", CHANNEL_SCORE, AP_SERVER, "スコア入力（ラウンド情報） - プレー日", "score_register_round"),
        SCORE08("jg_ap_score_register_round_player", CHANNEL_SCORE, AP_SERVER, "スコア入力（同伴者）", "score_register_round"),
        SCORE10("jg_ap_score_register", CHANNEL_SCORE, AP_SERVER, "スコア入力（ホール）", "score_register"),
        SCORE11("jg_ap_score_complete", CHANNEL_SCORE, AP_SERVER, "スコア入力完了", "score_complete"),
        SCORE12("jg_ap_score_history_top", CHANNEL_SCORE, AP_SERVER, "スコア履歴", "score_history_top"),
        SCORE13("jg_ap_score_analysis_filter", CHANNEL_SCORE, AP_SERVER, "スコア登録済ゴルフ場名絞り込み", "score_analysis"),
        SCORE14("jg_ap_score_detail", CHANNEL_SCORE, AP_SERVER, "スコア詳細", "score_detail"),
        SCORE15("jg_ap_score_detail_scorecard", CHANNEL_SCORE, AP_SERVER, "スコア詳細（スコアカード）", "score_detail"),
        SCORE19("jg_ap_score_analysis", CHANNEL_SCORE, AP_SERVER, "スコア分析", "score_analysis"),
        SCORE_CARD_FROM_HOLE("jg_ap_score_register_scorecard", CHANNEL_SCORE, AP_SERVER, "スコア入力（スコアカード）", "score_register"),
        SCORE_HOLE_OUT("jg_ap_score_confirm", CHANNEL_SCORE, AP_SERVER, "スコア入力（ホールアウト）", "score_confirm"),
        SCORE22("jg_ap_score_unscore-del", CHANNEL_SCORE, AP_SERVER, "スコア未登録一覧", "unscore-del"),
        SCORE23("jg_ap_scorephoto_create", CHANNEL_SCORE, AP_SERVER, "スコアフォト作成(写真選択)", "score_photo_create"),
        SCORE24("jg_ap_scorephoto_frame", CHANNEL_SCORE, AP_SERVER, "スコアフォト作成(フレーム選択)", "score_photo_create"),
        SCORE25("jg_ap_scorephoto_shareend", CHANNEL_SCORE, AP_SERVER, "スコアフォト作成(シェア・完了)", "score_photo_create"),
        SCORE26("jg_ap_scorephoto_list", CHANNEL_SCORE, AP_SERVER, "スコアフォト一覧", "score_photo_list"),
        SCORE27("jg_ap_scorephoto_main", CHANNEL_SCORE, AP_SERVER, "スコアフォト画面", "score_photo_main"),
        SCORE28("jg_ap_score_register_round_freeinput", CHANNEL_SCORE, AP_SERVER, "スコア入力（フリー一括入力）", "score_register_round"),
        SCORE29("jg_ap_score_register_freeinput", CHANNEL_SCORE, AP_SERVER, "スコア入力（フリー入力編集）", "score_register"),
        RESERVED01("jg_ap_my_reservestatus_list", CHANNEL_GENERAL, AP_SERVER, "TOP-予約確認（予約済みタブ）", "my_reservestatus_list"),
        RESERVED02("jg_ap_my_reservestatus_request", CHANNEL_GENERAL, AP_SERVER, "TOP-予約確認（リクエスト中タブ）", "my_reservestatus_list"),
        RESERVED03("jg_ap_my_playlist", CHANNEL_GENERAL, AP_SERVER, "TOP-予約確認（過去予約タブ）", "my_playlist"),
        RESERVE_DETAIL("jg_ap_my_reservedetails", CHANNEL_GENERAL, AP_SERVER, "予約内容詳細", "my_reservedetails"),
        REVIEW_SERVED("jg_ap_review_guidance_reserve", CHANNEL_GENERAL, AP_SERVER, "レビュー誘導（予約確認）", PAGE_GROUP_REVIEW_GUIDANCE),
        PLAY_MEMBER("jg_ap_favorite_friend", CHANNEL_MEMBER, AP_SERVER, "プレー仲間一覧", "favorite_friend"),
        PLAY_MEMBER_SETTING("jg_ap_favorite_friend_change", CHANNEL_MEMBER, AP_SERVER, "プレー仲間編集", "favorite_friend_change"),
        PLAY_MEMBER_SAVE("jg_ap_favorite_friend_register", CHANNEL_MEMBER, AP_SERVER, "プレー仲間登録", "favorite_friend_register"),
        TICKET("jg_ap_yutaiken", "yutaiken", AP_SERVER, "優待券", "yutaiken"),
        COUPON_LIST("jg_ap_coupon_list", CHANNEL_COUPON, AP_SERVER, "クーポン一覧", "coupon_list"),
        COUPON_DETAIL("jg_ap_coupon", CHANNEL_COUPON, AP_SERVER, "クーポン詳細", "coupon_detail"),
        ICON_HELP("jg_ap_icon_help", CHANNEL_GENERAL, AP_SERVER, "アイコン説明", "icon_help"),
        PUSH_FRIEND_REGISTER("jg_ap_favorite_friend_complete", CHANNEL_MEMBER, AP_SERVER, "プレー仲間登録完了", "favorite_friend_complete"),
        PUSH_FRIEND_UPDATE("jg_ap_favorite_friend_change_complete", CHANNEL_MEMBER, AP_SERVER, "プレー仲間編集完了", "favorite_friend_change_complete"),
        PUSH_FRIEND_HELP("jg_ap_favorite_friend_help", CHANNEL_MEMBER, AP_SERVER, "プレー仲間とは", "favorite_friend_help"),
        TRACK_STATE_NEW_PLAN_LIST("jg_ap_favorite_newplanlist", CHANNEL_MEMBER, AP_SERVER, "新着プラン一覧", "favorite_newplanlist"),
        TRACK_STATE_NEW_PLAN_SETTING("jg_ap_favorite_newplanconfig", CHANNEL_MEMBER, AP_SERVER, "新着プラン通知設定", "favorite_newplanconfig"),
        TRACK_STATE_POINT_UP_PLAN_LIST("jg_ap_pointuplist", CHANNEL_GENERAL, AP_SERVER, "ポイントアッププラン一覧", "pointuplist"),
        FRIEND_LIST("jg_ap_favorite_friend", CHANNEL_FRIEND, AP_SERVER, "プレー仲間一覧", "favorite_friend"),
        FRIEND_REGISTER("jg_ap_favorite_friend_register", CHANNEL_FRIEND, AP_SERVER, "プレー仲間の追加", "favorite_friend"),
        FRIEND_CHANGE("jg_ap_favorite_friend_change", CHANNEL_FRIEND, AP_SERVER, "プレー仲間の編集", "favorite_friend"),
        FRIEND_GROUP_ADD("jg_ap_favorite_friend_group_add", CHANNEL_FRIEND, AP_SERVER, "グループ選択", "favorite_friend"),
        FRIEND_GROUP("jg_ap_favorite_friend_group", CHANNEL_FRIEND, AP_SERVER, "グループ管理", "favorite_friend"),
        FRIEND_GROUP_DETAIL("jg_ap_favorite_friend_group_detail", CHANNEL_FRIEND, AP_SERVER, "グループの編集", "favorite_friend"),
        PARTY_REGISTER("ap_my_goingwith", CHANNEL_PARTY, AP_SERVER, "同伴者登録", "goingwith"),
        PARTY_CONFIRM("ap_my_goingwith_confirm", CHANNEL_PARTY, AP_SERVER, "同伴者登録内容の確認", "goingwith"),
        PARTY_COMPLETE("ap_my_goingwith_complete", CHANNEL_PARTY, AP_SERVER, "同伴者登録完了", "goingwith"),
        PARTY_FRIEND_REGISTER("ap_my_goingwith_friend_register", CHANNEL_PARTY, AP_SERVER, "同伴者登録　プレー仲間の追加", "goingwith"),
        PARTY_FRIEND_GROUP_ADD("ap_my_goingwith_friend_group_add", CHANNEL_PARTY, AP_SERVER, "グループ選択", "goingwith"),
        PARTY_FRIEND_CHANGE("ap_my_goingwith_friend_change", CHANNEL_PARTY, AP_SERVER, "同伴者登録　プレー仲間の編集", "goingwith"),
        PARTY_FRIEND_SELECTION("ap_my_goingwith_friend_selection", CHANNEL_PARTY, AP_SERVER, "同伴者登録　プレー仲間の選択", "goingwith"),
        TRACK_STATE_MULTIPLE_PLACE_SEARCH("jg_ap_multiple_input", CHANNEL_MULTIPLE_PLACE_SEARCH, AP_SERVER, "複数地点の入力", "jg_ap_multiple_input"),
        TRACK_STATE_MULTIPLE_DETAIL_SEARCH_CONDITION("jg_ap_multiple_detail_search_condition", CHANNEL_MULTIPLE_PLACE_SEARCH, AP_SERVER, "複数地点のこだわり条件", PAGE_GROUP_SEARCH_CONDITION),
        TRACK_STATE_MULTIPLE_DETAIL_RE_SEARCH_CONDITION("jg_ap_multiple_detail_re_search_condition", CHANNEL_MULTIPLE_PLACE_SEARCH, AP_SERVER, "複数地点結果からの検索条件変更", PAGE_GROUP_SEARCH_CONDITION),
        TRACK_STATE_MULTIPLE_ROUTE("jg_ap_multiple_route", CHANNEL_MULTIPLE_PLACE_SEARCH, AP_SERVER, "ルート詳細", "jg_ap_multiple_detail"),
        TRACK_STATE_MULTIPLE_TIME("jg_ap_multiple_time", CHANNEL_MULTIPLE_PLACE_SEARCH, AP_SERVER, "所要時間", "jg_ap_multiple_detail"),
        TRACK_STATE_CONSIDER_LIST("jg_ap_comparison_list", CHANNEL_CONSIDER_LIST, AP_SERVER, "比較リスト一覧", "jg_ap_comparison_group"),
        TRACK_STATE_CONSIDER_LIST_PLAN_SET("jg_ap_comparison", CHANNEL_CONSIDER_LIST, AP_SERVER, "比較リスト詳細", "jg_ap_comparison_group"),
        TRACK_STATE_RATING_PAST_RESERVE(PAGE_RATING_PAST_RESERVE, CHANNEL_RATING_PAST_RESERVE, AP_SERVER, "口コミ作成", "my_reviewpost"),
        TRACK_STATE_RATING_PAST_RESERVE_EMPTY(PAGE_RATING_PAST_RESERVE_EMPTY, CHANNEL_RATING_PAST_RESERVE, AP_SERVER, "口コミ作成", "my_reviewpost"),
        TRACK_STATE_RATING_HISTORY(PAGE_RATING_HISTORY, CHANNEL_RATING_HISTORY, AP_SERVER, "口コミ投稿履歴", "my_review_history"),
        TRACK_STATE_RATING_NARROW(PAGE_RATING_NARROW, CHANNEL_RATING_NARROW, AP_SERVER, "口コミ絞り込み", "jg_ap_review_filter"),
        TRACK_STATE_PAST_RESERVE_HISTORY(PAST_RESERVE_HISTORY,CHANNEL_GENERAL,AP_SERVER,"過去予約したゴルフ場一覧","history_golfclub"),
        TRACK_STATE_QUESTIONNAIRE_START(PAGE_QUESTIONNAIRE_START, CHANNEL_QUESTIONNAIRE, AP_SERVER, "アンケート", "jg_ap_survey_group"),
        TRACK_STATE_QUESTIONNAIRE_COMPLETE(PAGE_QUESTIONNAIRE_COMPLETE, CHANNEL_QUESTIONNAIRE, AP_SERVER, "アンケート完了", "jg_ap_survey_group"),
        /**
         * Action entries carry only a channel; page name, server, prop2 and prop4 are empty, so
         * even a workflow setup with them sends those fields blank.
         */
        TRACK_ACTION("", CHANNEL_GENERAL, "", "", ""),
        TRACK_ACTION_SCORE("", CHANNEL_SCORE, "", "", ""),
        TRACK_ACTION_MAP("", CHANNEL_MAP, "", "", ""),
        TRACK_ACTION_MEMBER("", CHANNEL_MEMBER, "", "", ""),
        TRACK_ACTION_COUPON("", CHANNEL_COUPON, "", "", ""),
        TRACK_ACTION_FRIEND("", CHANNEL_FRIEND, "", "", ""),
        TRACK_ACTION_PARTY("", "goingwith", "", "", ""),
        TRACK_ACTION_MULTIPLE_PLACE_SEARCH("", CHANNEL_MULTIPLE_PLACE_SEARCH, "", "", ""),
        TRACK_LOCATION("", CHANNEL_SCORE, "", "", "");

        /**
         * Private, yet setup and setCommonParam read them, since the enclosing class may access
         * the private members of its nested enum.
         */
        private String pageName;
        private String channel;
        private String server;
        private String prop2;
        private String prop4;

        Page(String pageName, String channel, String server, String prop2, String prop4) {
            this.pageName = pageName;
            this.channel = channel;
            this.server = server;
            this.prop2 = prop2;
            this.prop4 = prop4;
        }
    }

    /**
     * Builds prop61: each Remote Config A/B test with a non-empty case code adds its name with
     * every "AB" removed, an underscore and the code, joined by "&". Tests AB1 with "b" and AB2
     * with "a" give "1_b&2_a"; tests without a value are skipped, and none at all gives "".
     */
    private String getAbTestCase() {

        StringBuilder sb = new StringBuilder();
        for (FirebaseRemoteConfigUtil.ABTestCase testCase : FirebaseRemoteConfigUtil.ABTestCase.values()) {
            String caseCd = FirebaseRemoteConfigUtil.getAbTest(FirebaseRemoteConfig.getInstance(), testCase.getTestCase());
            if (StringUtil.isNotEmpty(caseCd)) {
                sb = joinAbTestCase(sb);
                String code = testCase.getTestCase().replace("AB", "") + "_" + caseCd;
                sb.append(code);
            }
        }

        return sb.toString();
    }

    /**
     * REVOCATION_THIRTY and REVOCATION_SEVEN are the only day values trackActionPointRevocation
     * turns into hits.
     */
    private static final String WORD_CAMPAIGN = "campaign";
    private static final String REVOCATION_THIRTY = "30";
    private static final String REVOCATION_SEVEN = "7";

    /**
     * Adds the "&" separator only when the builder already has content, and returns the same
     * builder.
     */
    private StringBuilder joinAbTestCase(StringBuilder sb) {
        if(StringUtil.isNotEmpty(sb.toString())) {
            sb.append("&");
        }

        return sb;
    }
}
