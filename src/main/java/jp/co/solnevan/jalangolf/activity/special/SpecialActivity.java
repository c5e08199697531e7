/*
 * Loads a list of special features from a web service into a ListView, and above it builds a photo
 * gallery from remote-config entries that are filtered by publish period and advanced
 * automatically every 4 seconds. onCreate sets up the toolbar, sizes the pager, draws the gallery,
 * then calls request(), which starts a SpecialRequestTask whose result comes back through
 * onFinishTaskBySpecial. That callback either swaps in a new list adapter or shows a status
 * dialog, the empty view or the retry panel, and the retry button calls request() again. Tapping a
 * cassette copies its conditions into a ClubSearchDto and opens ClubListActivity with it. The
 * slideshow Handler and Runnable are kept in fields so onDestroy can remove their pending
 * callbacks.
 */
package jp.co.solnevan.jalangolf.activity.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity;
import jp.co.solnevan.jalangolf.adapter.SpecialAdapter;
import jp.co.solnevan.jalangolf.adapter.SpecialGalleryAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.ds.dao.AreaDao;
import jp.co.solnevan.jalangolf.ds.dao.SearchHistoryDao;
import jp.co.solnevan.jalangolf.dto.AreaDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;
import jp.co.solnevan.jalangolf.dto.PhotoPagerDto;
import jp.co.solnevan.jalangolf.dto.SpecialDto;
import jp.co.solnevan.jalangolf.dto.SpecialGalleryDto;
import jp.co.solnevan.jalangolf.util.AreaPrefectureUtils;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.PlayDateUtils;
import jp.co.solnevan.jalangolf.ws.dto.request.SpecialWsRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.SpecialWsResponseDto;
import jp.co.solnevan.jalangolf.ws.task.SpecialRequestTask;
import jp.co.solnevan.jalangolf.ws.task.callback.AsyncTaskBySpecialCallback;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

public class SpecialActivity extends AbstractCommonDialogSetActivity implements AsyncTaskBySpecialCallback<SpecialWsResponseDto>, SpecialAdapter.OnItemClickListener, SpecialGalleryAdapter.OnItemClickListener {

    /**
     * A new instance is created by every call to request(); the field is package-private, unlike
     * the others.
     */
    SpecialWsRequestDto mSpecialWsRequestDto;
    private LayoutInflater mInflater; // viewに指定されたxmlファイルを反映
    private SpecialRequestTask mSpecialRequestTask;
    private ListView mListView;
    private View mEmptyView;
    /**
     * Backs the list adapter; request() resets it to an empty list and a successful response with
     * a non-null list replaces it.
     */
    private ArrayList<SpecialDto> mSpecialDtoList;
    private SpecialAdapter mSpecialAdapter;
    /**
     * Search conditions handed to ClubListActivity; it is reassigned on every cassette tap.
     */
    private ClubSearchDto mClubSearchDto;
    private SearchHistoryDao mSearchHistoryDao;
    private View mProgressReading;
    private View mErrorMessagePanel;
    private TabHost mPictureTabHost;
    private ViewPager mPicturePager;
    private SpecialGalleryAdapter mSpecialGalleryAdapter;
    // 一つ前に表示していたページ番号
    private int mPhotoPageNo;
    /**
     * mHandler and mRunnable are created only when the gallery has a count other than 1, so both
     * stay null otherwise and onDestroy checks for that.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Hidden as a whole when remote config yields no gallery entry inside its publish period.
     */
    private RelativeLayout mSpecialGalleryLayout;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        mClubSearchDto = new ClubSearchDto();
        mSearchHistoryDao = new SearchHistoryDao(this);

        final int id = R.id.tool_bar;
        final int title = R.string.Special_Title_Label;
        final int backId = R.drawable.ic_back;
        setToolbar(id, title, backId);

        mProgressReading = findViewById(R.id.progress_reading);

        mErrorMessagePanel = findViewById(R.id.ErrorMessagePanel);
        // The activity is the listener, and onClick dispatches on the view id.
        findViewById(R.id.ReadErrorButton).setOnClickListener(this);

        //写真スライドショー
        mSpecialGalleryLayout = (RelativeLayout) findViewById(R.id.special_gallery);
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // TabHostを追加
        mPictureTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mPicturePager = (ViewPager) findViewById(R.id.gallery);
        ViewGroup.LayoutParams layoutParams = mPicturePager.getLayoutParams();
        final float baseWidth = (float) 75;
        final float baseHeight = (float) 46;
        // The pager keeps a 75:46 width-to-height ratio against the display width, e.g. width 1080
        // gives ratio 14.4 and height (int) 662.4 = 662.
        float rastio = (float) DisplayUtil.getDisplayWidth(this) / baseWidth;
        layoutParams.height = (int) (baseHeight * rastio);
        mPicturePager.setLayoutParams(layoutParams);
        // addPicture runs only when this adapter is non-null and then replaces it with a fresh
        // one; if the gallery is hidden, this instance stays with no item listener.
        mSpecialGalleryAdapter = new SpecialGalleryAdapter(this, mPictureTabHost, mPicturePager);
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        ArrayList<SpecialGalleryDto> specialGalleryDtos = FirebaseRemoteConfigUtil.getSpecialGallery(firebaseRemoteConfig);
        // Filtering and the hide-or-show decision for the gallery happen inside photoListDrawing.
        photoListDrawing(SpecialActivity.this, specialGalleryDtos);

        mListView = (ListView) findViewById(android.R.id.list);
        mEmptyView = findViewById(android.R.id.empty);
        // Hidden until a response shows that the list is empty.
        mEmptyView.setVisibility(View.GONE);
        // request() runs before the adapter exists and sets mSpecialDtoList to a new empty list,
        // so the adapter on the next line starts from an empty list instead of null.
        request();
        // This first adapter gets no click listener; only the adapter created in
        // onFinishTaskBySpecial registers one.
        mSpecialAdapter = new SpecialAdapter(this, R.layout.parts_cassette_special, mSpecialDtoList);
        mListView.setAdapter(mSpecialAdapter);

        // Pads the root by the system bar insets so content is not drawn under the status and
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.special_layout), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Tracking fires on every resume, not only on first display.
        SiteCatalystWrapper catalystWrapper = SiteCatalystWrapper.getInstance(getApplication());
        catalystWrapper.trackSpacial();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // The slideshow runnable reposts itself every 4 seconds, so without this removal it would
        // keep driving the pager after the activity is destroyed.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // Retry hides the error panel and issues a new request; super.onClick still runs for every
        // id.
        if (view.getId() == R.id.ReadErrorButton) {
            mErrorMessagePanel.setVisibility(View.GONE);
            request();
        }
        super.onClick(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinishTaskBySpecial(SpecialWsResponseDto result) {
        // Progress and empty views are hidden first, whatever the outcome.
        mEmptyView.setVisibility(View.GONE);
        mProgressReading.setVisibility(View.GONE);
        // A null result means no response was produced; the retry panel is shown instead of a
        // dialog.
        if (result != null) {
            // Codes of 400 and above show a dialog and skip the empty-view check below.
            if (result.statusCode >= 400) {
                showDialogStatusCode(result.statusCode);
            } else {
                final String statusOk = "OK";
                if (result.status.equals(statusOk)) {
                    if (result.specialList != null) {
                        mSpecialDtoList = result.specialList;
                        // A new adapter is built on each success rather than updating the old one,
                        // and this is where the cassette click listener is attached.
                        mSpecialAdapter = new SpecialAdapter(this, R.layout.parts_cassette_special, mSpecialDtoList);
                        mSpecialAdapter.setOnClickListener(this);
                        mListView.setAdapter(mSpecialAdapter);
                        mSpecialAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A status other than "OK" still shows a dialog, even with a code below 400.
                    showDialogStatusCode(result.statusCode);
                }
                // Because request() reset the list to empty, a non-OK status or an OK response
                // with a null list both end here with the empty view visible.
                if (mSpecialDtoList == null || mSpecialDtoList.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (mErrorMessagePanel.getVisibility() == View.GONE) {
                mErrorMessagePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * スペシャルカセット押下時の処理
     *
     * @param specialDto 押下されたスペシャル
     */
    @Override
    public void onClickSpecialCassette(SpecialDto specialDto) {
        // カタリスティック（スペシャルのスペシャル一覧を展開した場合）
        SiteCatalystWrapper catalystWrapper = SiteCatalystWrapper.getInstance(getApplication());
        // Tracks the tapped feature id before building the search conditions.
        catalystWrapper.trackOnSpecial(specialDto.featureId);

        // Without prefectures, the search starts from the most recent saved search so its other
        // conditions carry over; with prefectures it starts from a new DTO.
        if (specialDto.prefecture == null) {
            mClubSearchDto = mSearchHistoryDao.findByRecentOne();
        } else {
            mClubSearchDto = new ClubSearchDto();
        }
        // Every cassette search sets mode to "3", whichever branch above was taken.
        final String cassetteMode = "3";
        mClubSearchDto.mode = cassetteMode;
        mClubSearchDto.specialTitle = specialDto.title;
        mClubSearchDto.specialBannerImage = specialDto.bannerImageUrl;
        mClubSearchDto.featureId = specialDto.featureId;
        mClubSearchDto.startYmd = specialDto.startYmd;
        mClubSearchDto.endYmd = specialDto.endYmd;
        mClubSearchDto.prefecture = specialDto.prefecture;
        mClubSearchDto.option = specialDto.option;
        mClubSearchDto.startTime = specialDto.startTime;
        mClubSearchDto.isPointUp = specialDto.isPointUp;
        // Price limits are set to empty strings so values from the search history do not carry
        // over.
        mClubSearchDto.minimumPrice = "";
        mClubSearchDto.maxPrice = "";
        // Only when the special gives neither a start nor an end date does PlayDateUtils.get fill
        // the DTO; if either one is set, both are kept as given.
        if (specialDto.startYmd == null && specialDto.endYmd == null) {
            PlayDateUtils.get(this, mClubSearchDto);
        }

        mClubSearchDto.specialPrefectureList = specialDto.prefecture;
        // Both name lists are cleared before the rebuild below so names from a reused history
        // entry do not stay.
        mClubSearchDto.specialPrefectureNameList.clear();
        if (mClubSearchDto.prefectureNameList != null && !mClubSearchDto.prefectureNameList.isEmpty()) {
            mClubSearchDto.prefectureNameList.clear();
        }
        // Names follow the order of the area table, not the special's list: each area row adds its
        // name once when its prefectureId equals any of the special's ids, and the inner break
        // stops after the first match. Rows sharing a prefectureId would each add a name.
        if (mClubSearchDto.specialPrefectureList != null) {
            AreaDao areaDao = new AreaDao(this);
            ArrayList<AreaDto> areaList = areaDao.findAll();
            for (AreaDto areaDto : areaList) {
                for (String prefectureId : mClubSearchDto.specialPrefectureList) {
                    if (areaDto.prefectureId != null && prefectureId.equals(areaDto.prefectureId)) {
                        mClubSearchDto.specialPrefectureNameList.add(areaDto.prefectureName);
                        break;
                    }
                }
            }
        } else {
            // With no prefecture list, AreaPrefectureUtils.get fills the DTO instead.
            AreaPrefectureUtils.get(this, mClubSearchDto);
        }
        mClubSearchDto.specialOptionList = specialDto.option;
        mClubSearchDto.specialStartTimeList = specialDto.startTime;

        // Exactly one prefecture clears area and areaNameList; any other case sets fromActionName
        // to "5". Both branches open ClubListActivity with request code 0, with the DTO keyed by
        // its canonical class name.
        if (mClubSearchDto.prefecture != null && mClubSearchDto.prefecture.size() == 1) {
            mClubSearchDto.area = null;
            mClubSearchDto.areaNameList = null;
            Intent intent = new Intent(this, ClubListActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            startActivityForResult(intent, 0);
        } else {
            mClubSearchDto.fromActionName = "5";
            Intent intent = new Intent(this, ClubListActivity.class);
            intent.putExtra(ClubSearchDto.class.getCanonicalName(), mClubSearchDto);
            startActivityForResult(intent, 0);
        }
    }


    /**
     * リクエスト
     */
    private void request() {
        // When offline, a network dialog is shown and execution continues, so the task below is
        // started anyway.
        final boolean isConnected = ApplicationUtil.isNetworkConnected(this);
        if (!isConnected) {
            showDialogFragment(JalanGolfConstants.DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE);
        }

        mEmptyView.setVisibility(View.GONE);

        // Any earlier task is cancelled and dropped before a new one is created, so the activity
        // holds one task at a time.
        if (mSpecialRequestTask != null) {
            mSpecialRequestTask.cancel(true);
            mSpecialRequestTask = null;
        }
        mSpecialRequestTask = new SpecialRequestTask(this, this);
        mSpecialWsRequestDto = new SpecialWsRequestDto();
        mSpecialRequestTask.execute(mSpecialWsRequestDto);
        // The list is reset after the task starts; the visible adapter keeps its old list until
        // the callback installs a new one.
        mSpecialDtoList = new ArrayList<>();
        // Stays visible until onFinishTaskBySpecial hides it.
        mProgressReading.setVisibility(View.VISIBLE);
    }


    /**
     * 写真スライドショー 取得データ0件時はそもそも表示なし
     *
     * @param context          画面
     * @param specialGalleries 写真一覧
     */
    private void photoListDrawing(Context context, ArrayList<SpecialGalleryDto> specialGalleries) {
        // A null or empty remote list and a list with no entry inside its period both hide the
        // gallery frame.
        if (!CollectionUtils.isEmpty(specialGalleries)) {
            // 表示可能なギャラリーのみの配列
            ArrayList<SpecialGalleryDto> specialGalleryDtoArrayList = new ArrayList<>();
            for (SpecialGalleryDto specialGalleryDto : specialGalleries) {
                // 表示対象の期間内の場合はリストに追加
                if (isShowTerm(specialGalleryDto)) {
                    specialGalleryDtoArrayList.add(specialGalleryDto);
                }
            }
            if (!CollectionUtils.isEmpty(specialGalleryDtoArrayList)) {
                // The count passed is the filtered size, so addPicture always gets at least 1 from
                // here.
                addPicture(context, specialGalleryDtoArrayList.size(), specialGalleryDtoArrayList);
            } else {
                // 表示枠ごと非表示
                mSpecialGalleryLayout.setVisibility(View.GONE);
            }
        } else {
            // 表示枠ごと非表示
            mSpecialGalleryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 表示対象期間となるかの判定
     *
     * @param specialGalleryDto スペシャルギャラリーDto
     * @return 表示対象期間内の場合 true 表示対象期間外の場合 false
     */
    private boolean isShowTerm(SpecialGalleryDto specialGalleryDto) {
        // The returned flag becomes true only when both dates parse and the current time is inside
        // the window.
        boolean invisible = false;
        // 公開開始日があり、公開終了日がある場合のみが表示対象
        if (StringUtil.isNotEmpty(specialGalleryDto.publishFromDate)
                && StringUtil.isNotEmpty(specialGalleryDto.publishToDate)) {
            // Expects an 8-digit year-month-day, a space, then hours, minutes and seconds, read in
            // the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.JAPAN);
            Date nowDate = new Date();
            Date startDate = null;
            Date endDate = null;
            try {
                startDate = sdf.parse(specialGalleryDto.publishFromDate);
                endDate = sdf.parse(specialGalleryDto.publishToDate);
            } catch (ParseException e) {
                // A parse failure leaves startDate or endDate null, which makes the check below
                // fail.
                e.printStackTrace();
            }
            // 日付を解析できなかった場合は表示対象外
            if (startDate != null && endDate != null
                    && (nowDate.after(startDate) || nowDate.equals(startDate))
                    && nowDate.before(endDate)) {
                invisible = true;
            }
        }
        return invisible;
    }


    /**
     * 写真スライドショー追加
     *
     * @param context          レイアウト切り替え用
     * @param count            データ件数
     * @param specialGalleries スペシャルギャラリー
     */
    private void addPicture(Context context, final int count, ArrayList<SpecialGalleryDto> specialGalleries) {
        if (mSpecialGalleryAdapter != null) {
            // The offscreen limit equals the page count, so every page stays loaded.
            mPicturePager.setOffscreenPageLimit(count);
            // The adapter is detached and the TabHost is set up and emptied before the new adapter
            // adds tabs, so old tabs from an earlier call are not kept.
            mPicturePager.setAdapter(null);
            mPictureTabHost.setup();
            mPictureTabHost.clearAllTabs();
            mSpecialGalleryAdapter = new SpecialGalleryAdapter(context, mPictureTabHost, mPicturePager);
            mSpecialGalleryAdapter.setOnItemClickListener(this);
            if (count > 0 && specialGalleries != null) {
                int i = 0;
                for (SpecialGalleryDto specialGallery : specialGalleries) {
                    PhotoPagerDto photoPagerDto = new PhotoPagerDto();
                    // An image URL that is blank after trimming is stored as null.
                    if (specialGallery.imageUrl.trim().length() == 0) {
                        photoPagerDto.url = null;
                    } else {
                        photoPagerDto.url = specialGallery.imageUrl;
                    }
                    // One page uses the parts_indicator layout and two or more use the green one;
                    // tab tags are the indexes "0", "1" and so on.
                    final int baseCount = 2;
                    if (count < baseCount) {
                        // 1枚のときは通常のインジケータ
                        mSpecialGalleryAdapter.addTab(context, mPictureTabHost.newTabSpec(String.valueOf(i++))
                                        .setIndicator(mInflater.inflate(R.layout.parts_indicator, null)),
                                photoPagerDto);
                    } else {
                        // 2枚以上のときは緑インジケータ
                        mSpecialGalleryAdapter.addTab(context, mPictureTabHost.newTabSpec(String.valueOf(i++))
                                        .setIndicator(mInflater.inflate(R.layout.parts_indicator_green, null)),
                                photoPagerDto);
                    }
                }
            }
            mPicturePager.setAdapter(mSpecialGalleryAdapter);
            // 1枚以外の場合スライドショー
            if (count != 1) {
                final int value = -1;
                // -1 marks the first run so it always shows page 0.
                mPhotoPageNo = value;
                mHandler = new Handler();
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // With count 3: the first run shows 0, then 1 after 4 s, then 2, then back
                        // to 0. It reads the pager's current item, so after a manual swipe it
                        // continues from the page shown.
                        if (mPhotoPageNo != value && mPicturePager.getCurrentItem() < count - 1) {
                            mPhotoPageNo = mPicturePager.getCurrentItem() + 1;
                        } else {
                            mPhotoPageNo = 0;
                        }
                        // The jump has no scroll animation.
                        mPicturePager.setCurrentItem(mPhotoPageNo, false);
                        final long baseTime = 4000;
                        mHandler.postDelayed(this, baseTime);
                    }
                };
                // The first run is posted with no delay; each later run is scheduled by the
                // runnable itself.
                mHandler.post(mRunnable);
            }
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClickPhoto() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTabChangePhoto(int position) {
    }
}
