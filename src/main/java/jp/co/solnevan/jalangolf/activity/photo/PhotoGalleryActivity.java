/*
 * Shows a golf club's photo gallery as a full-width photo pager, a horizontal category strip and a
 * horizontal thumbnail strip for the current category, all kept in step. onCreate restores the
 * course data from the intent or from saved state, sets up the views and starts a background
 * request keyed by club id. photoGalleryListResponse fills the pager and builds maps from each
 * category code to its category index and to the pager position of its first photo. Category and
 * thumbnail taps move the pager, and onPageSelected moves both strips back to match the shown
 * photo, using mCategoryCode to tell whether the category changed.
 */
package jp.co.solnevan.jalangolf.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.adapter.CategoryCassetteRecycleAdapter;
import jp.co.solnevan.jalangolf.adapter.PhotoCassetteRecycleAdapter;
import jp.co.solnevan.jalangolf.adapter.PhotoGalleryPagerAdapter;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PhotoPagerDto;
import jp.co.solnevan.jalangolf.ws.dto.request.json.PhotoGalleryListRequestDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.apiType.PhotoGalleryListResponseType;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PhotoCategoryDto;
import jp.co.solnevan.jalangolf.ws.dto.response.results.element.PhotoDto;
import jp.co.solnevan.jalangolf.ws.task.PhotoGalleryListRequestTask;
import jp.co.solnevan.jalangolf.ws.task.util.WsTaskUtil;

import calvizo.core.util.ApplicationUtil;
import calvizo.core.util.DisplayUtil;
import calvizo.core.util.StringUtil;

/**
 * フォトギャラリー画面Activity
 */
public class PhotoGalleryActivity extends AbstractCommonDialogSetActivity implements PhotoGalleryListRequestTask.PhotoGalleryListResponse<PhotoGalleryListResponseType, CourseListDto>, View.OnClickListener,
        CategoryCassetteRecycleAdapter.OnItemClickListener, PhotoCassetteRecycleAdapter.OnItemClickListener, ViewPager.OnPageChangeListener {

    /***********************************************************************************************
     * Static Fields and Constants
     **********************************************************************************************/

    /*
     * PhotoGalleryApi関連
     */
    private static final String SAVE_INSTANCE_STATE_COURSE_LIST_KEY = "courseList";
    /**
     * Bundle keys for the three values that survive recreation; mClubId is not saved because
     * initParameter derives it again from the course DTO.
     */
    private static final String SAVE_INSTANCE_STATE_COURSE_ID_KEY = "courseId";
    private static final String SAVE_INSTANCE_STATE_PHOTO_COUNT_KEY = "photoCount";

    /**
     * Height in dip added below the scaled photo for the detail area; converted to pixels in
     * calculatePhotoDetailHeight.
     */
    private static final int PHOTO_DETAIL_HEIGHT = 74; // Photo Detailの固定サイズ

    /**
     * Photo aspect ratio (4:3) used to scale the pager height to the screen width.
     */
    private static final int PHOTO_WIDTH = 640;
    private static final int PHOTO_HEIGHT = 480;

    /***********************************************************************************************
     * Fields
     **********************************************************************************************/

    /*
     * PhotoGalleryApi関連
     */
    private PhotoGalleryListRequestTask mPhotoGalleryListRequestTask;
    /**
     * Required: initParameter and init dereference it, so a missing extra or saved value fails at
     * startup.
     */
    private CourseListDto mCourseListDto;
    private String mClubId;
    /**
     * Compared with category codes in photoGalleryListResponse; when non-empty it picks the
     * category and photo the gallery opens on.
     */
    private String mCourseId;
    /**
     * Kept as a string because it is only shown in the toolbar title.
     */
    private String mPhotoCount;
    private List<PhotoCategoryDto> mPhotoCategoryDtoList;
    /**
     * Category code to its index in the category list; the index is also its position in the
     * category strip.
     */
    private Map<String, Integer> mCategoryMap;
    /**
     * Category code to the pager position of that category's first photo, used to jump the pager
     * when a category is chosen.
     */
    private Map<String, Integer> mCategoryFirstPhotoNumMap;

    /*
     * 画面部品
     */
    private LinearLayout mProgressBar;
    private ViewPager mViewPagerPhoto;
    private PhotoGalleryPagerAdapter mPhotoGalleryPagerAdapter;
    private RecyclerView mRecycleCategory;
    private CategoryCassetteRecycleAdapter mCategoryCassetteRecycleAdapter;
    private RecyclerView mRecyclePhotoThumbnail;
    private PhotoCassetteRecycleAdapter mPhotoThumbnailCassetteRecycleAdapter;
    private LinearLayout mLinearError;
    private TextView mTextReadErrorMessage;
    private FrameLayout mFrameReadErrorButton;

    /*
     * メンバー変数
     */
    private String mCategoryCode;

    /***********************************************************************************************
     * Lifecycle
     **********************************************************************************************/

    /**
     * 初期化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initParameter must run before setToolbar and init, which read mPhotoCount and
        // mCourseListDto; init must run before the API call, which uses the progress and error
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        // Parameter初期化
        initParameter(savedInstanceState);

        // ツールバーの表示
        setToolbar(R.id.tool_bar, "フォトギャラリー(" + mPhotoCount + "枚)", R.drawable.ic_close_header_white);

        // 画面初期化
        init();

        // 表示データを取得
        callPhotoGalleryListApi();

        // SystemBarにPadding値Set
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.photo_gallery_parent), (v, insets) -> {
            // Pads the root by the system bar insets so content does not sit under the status or
            // navigation bars.
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

    } // end of onCreate()

    /**
     * 画面表示開始時の処理
     */
    @Override
    public void onResume() {
        // Tracking runs on every resume, not just on creation, so each return to the screen is
        // counted.
        super.onResume();

        // site catalyst測定
        SiteCatalystWrapper.getInstance(getApplication()).trackPhotoGallery(mCourseListDto);
    } // end of onResume()

    /**
     * 破棄時の処理
     */
    @Override
    public void onDestroy() {
        // Cancels an in-flight request so its callback does not touch views after the Activity is
        // gone.
        if (mPhotoGalleryListRequestTask != null) {
            mPhotoGalleryListRequestTask.cancel(true);
            mPhotoGalleryListRequestTask = null;
        }
        super.onDestroy();
    } // end of onDestroy()

    /**
     * イベントリスナー
     *
     * @param view クリック処理した部品のView
     */
    @Override
    public void onClick(View view) {
        // Only the retry button is registered with this listener; it hides the error panel, shows
        // progress and repeats the request.
        if (view.equals(mFrameReadErrorButton)) {
            mLinearError.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            callPhotoGalleryListApi();
        }
    } // end of onClick()

    /**
     * 画面を回転するときに画面を保持する
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Loaded data and pager position are not saved, so after recreation onCreate fetches the
        // list again.
        outState.putParcelable(SAVE_INSTANCE_STATE_COURSE_LIST_KEY, mCourseListDto);
        outState.putString(SAVE_INSTANCE_STATE_COURSE_ID_KEY, mCourseId);
        outState.putString(SAVE_INSTANCE_STATE_PHOTO_COUNT_KEY, mPhotoCount);
    } // end of onSaveInstanceState()

    /***********************************************************************************************
     * Methods
     **********************************************************************************************/

    /**
     * 画面Layout初期化
     */
    private void init() {
        // Progress Bar
        mProgressBar = findViewById(R.id.progress_reading);

        mViewPagerPhoto = findViewById(R.id.view_pager_photo);
        mRecycleCategory = findViewById(R.id.recycle_category);
        mRecyclePhotoThumbnail = findViewById(R.id.recycle_photo_thumbnail);

        mLinearError = findViewById(R.id.linear_error);
        mTextReadErrorMessage = findViewById(R.id.ReadErrorMessage);
        mFrameReadErrorButton = findViewById(R.id.ReadErrorButton);

        final TextView textClubName = findViewById(R.id.text_club_name);

        // Created once per Activity; photoGalleryListResponse adds every photo to it before
        // attaching it to the pager.
        mPhotoGalleryPagerAdapter = new PhotoGalleryPagerAdapter(this);

        LinearLayoutManager linearHorizontalManager = new LinearLayoutManager(this);
        linearHorizontalManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleCategory.setLayoutManager(linearHorizontalManager);

        // The thumbnail strip needs its own layout manager because a RecyclerView cannot share
        // one.
        LinearLayoutManager linearHorizontalManager2 = new LinearLayoutManager(this);
        linearHorizontalManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclePhotoThumbnail.setLayoutManager(linearHorizontalManager2);

        // 再読み込みボタンのタップイベントを設定
        mFrameReadErrorButton.setOnClickListener(this);

        // Inner Layout Set
        textClubName.setText(mCourseListDto.clubName);

        // Photo DetailのサイズをSCREEN SIZEから計算してセット
        ViewGroup.LayoutParams lp = mViewPagerPhoto.getLayoutParams();
        // Fixes the pager height so the scaled photo plus its detail area fits the screen width.
        lp.height = calculatePhotoDetailHeight();
        mViewPagerPhoto.setLayoutParams(lp);

    } // end of init()

    /**
     * Activityの初期化
     *
     * @param savedInstanceState
     */
    private void initParameter(Bundle savedInstanceState) {
        // A fresh start reads intent extras, and a recreation reads the values saved in
        // onSaveInstanceState.
        if (null == savedInstanceState) {
            Intent intent = getIntent();
            mCourseListDto = intent.getParcelableExtra(CourseListDto.class.getCanonicalName());
            mCourseId = intent.getStringExtra("COURSE_ID");
            mPhotoCount = intent.getStringExtra("PHOTO_COUNT");
        } else {
            mCourseListDto = savedInstanceState.getParcelable(SAVE_INSTANCE_STATE_COURSE_LIST_KEY);
            mCourseId = savedInstanceState.getString(SAVE_INSTANCE_STATE_COURSE_ID_KEY);
            mPhotoCount = savedInstanceState.getString(SAVE_INSTANCE_STATE_PHOTO_COUNT_KEY);
        }
        // Derived here in both branches, so the club id always follows the restored course DTO.
        mClubId = mCourseListDto.clubId;
    } // end of initParameter()

    /**
     * Photo Gallery API Call
     */
    private void callPhotoGalleryListApi() {
        // 接続状態チェック
        if (!ApplicationUtil.isNetworkConnected(PhotoGalleryActivity.this)) {
            // With no network, the request is skipped and the error panel with its retry button is
            // shown instead.
            mProgressBar.setVisibility(View.GONE);
            mTextReadErrorMessage.setText(R.string.message_network_error);
            mLinearError.setVisibility(View.VISIBLE);
            return;
        }

        // 写真一覧取得
        // タスクの二重起動回避
        if (mPhotoGalleryListRequestTask != null) {
            // Cancels any earlier request so only one callback can arrive, for example after
            // repeated retry taps.
            mPhotoGalleryListRequestTask.cancel(true);
            mPhotoGalleryListRequestTask = null;
        }

        final PhotoGalleryListRequestDto requestDto = new PhotoGalleryListRequestDto();
        requestDto.key = WsTaskUtil.getApiKey(this);
        requestDto.clubId = mClubId;
        // The Activity is both context and response listener, so the result arrives in
        // photoGalleryListResponse.
        mPhotoGalleryListRequestTask = new PhotoGalleryListRequestTask(this, this, null);
        mPhotoGalleryListRequestTask.execute(requestDto);

    } // end of callPhotoGalleryListApi()

    /**
     * Photo DetailのHeight算出
     *
     * @return
     */
    private int calculatePhotoDetailHeight() {
        // Multiplies before dividing to keep integer precision, e.g. a 1080 px wide screen gives
        // 1080*480/640 = 810 px of photo, plus 74 dip in pixels for the detail area.
        return (DisplayUtil.getDisplayWidth(this) * PHOTO_HEIGHT) / PHOTO_WIDTH
                + DisplayUtil.dipToPx(this, PHOTO_DETAIL_HEIGHT);

    } // end of calculatePhotoDetailHeight()

    /**
     * カテゴリセット
     *
     * @param response
     * @param courseListDto
     */
    @Override
    public void photoGalleryListResponse(PhotoGalleryListResponseType response, CourseListDto courseListDto) {
        // Progress hides on both success and failure; a null response shows the read error
        // instead.
        mProgressBar.setVisibility(View.GONE);

        if (response != null) {
            mCategoryMap = new HashMap<>();
            mCategoryFirstPhotoNumMap = new HashMap<>();
            mPhotoCategoryDtoList = response.categories;
            // 通し番号保持
            int index = 0;
            // allIndex ends each pass on the pager position of the category's last photo, so
            // subtracting count-1 gives its first. With counts 3 and 2: first category 2-2 = 0,
            // second 4-1 = 3.
            int allIndex = -1;
            int photoIndex = 0;
            for (PhotoCategoryDto category : mPhotoCategoryDtoList) {
                mCategoryMap.put(category.code, index);
                allIndex += Integer.parseInt(category.count);
                mCategoryFirstPhotoNumMap.put(category.code, allIndex - (Integer.parseInt(category.count) - 1));
                // カテゴリー内の写真番号(1始まり)
                int maxPhotoIndex = 1;
                for (PhotoDto photoDto : category.photos) {
                    mPhotoGalleryPagerAdapter.add(new PhotoPagerDto(category.code, category.name, Integer.parseInt(category.count), maxPhotoIndex,
                            photoDto.path, photoDto.description, photoDto.no, photoDto.par, photoDto.shot, photoDto.tee));
                    // Writes the zero-based global pager position back onto the photo DTO that the
                    // thumbnail adapter later receives.
                    photoDto.photoNo = photoIndex;
                    maxPhotoIndex++;
                    photoIndex++;
                }
                index++;
            }

            mViewPagerPhoto.setAdapter(mPhotoGalleryPagerAdapter);
            mCategoryCassetteRecycleAdapter = new CategoryCassetteRecycleAdapter(this, response.categories);
            mRecycleCategory.setAdapter(mCategoryCassetteRecycleAdapter);
            mCategoryCassetteRecycleAdapter.setOnItemClickListener(this);

            // 別コース写真から来た場合のハンドリング。カテゴリーと指定された写真画面にスワイプする
            int position = 0;
            // A given course id is looked up as a category code; otherwise the first category
            // (index 0) is the default.
            if (StringUtil.isNotEmpty(mCourseId)) {
                position = mCategoryMap.get(mCourseId);
            }
            int primaryCategoryIndex = position;
            PhotoCategoryDto defaultDto = mPhotoCategoryDtoList.get(primaryCategoryIndex);
            // 現在カテゴリー保持から選択
            defaultDto.isSelected = "1";
            mCategoryCode = defaultDto.code;
            // 写真1枚目
            defaultDto.photos.get(0).isVisible = "1";

            // The thumbnail strip holds only the photos of the current category and is replaced
            // whenever the category changes.
            mPhotoThumbnailCassetteRecycleAdapter = new PhotoCassetteRecycleAdapter(this, response.categories.get(primaryCategoryIndex).photos);
            mRecyclePhotoThumbnail.setAdapter(mPhotoThumbnailCassetteRecycleAdapter);
            mPhotoThumbnailCassetteRecycleAdapter.setOnItemClickListener(this);

            // ViewPagerのスクロール対応
            mViewPagerPhoto.addOnPageChangeListener(this);

            // 別コース写真から来た場合のハンドリング。カテゴリーと指定された写真画面にスワイプする
            if (StringUtil.isNotEmpty(mCourseId)) {
                // Jumps without animation to the first photo of the requested category.
                mViewPagerPhoto.setCurrentItem(mCategoryFirstPhotoNumMap.get(mCourseId), false);
            }

        } else {
            mTextReadErrorMessage.setText(R.string.message_api_read_error);
            mLinearError.setVisibility(View.VISIBLE);
        }
    } // end of photoGalleryListResponse()

    /**
     * サムネイル切り替え
     */
    private void changeThumbnail(PhotoPagerDto dto, boolean isSmooth) {
        if (isSmooth) {
            // The pager item's photoNo minus one is used as the row in the current thumbnail
            // strip; smooth scrolling is used only when staying within one category.
            mRecyclePhotoThumbnail.smoothScrollToPosition(dto.photoNo - 1);
        } else {
            mRecyclePhotoThumbnail.scrollToPosition(dto.photoNo - 1);
        }
        // Moves the thumbnail highlight, then redraws all rows so the old highlight clears.
        mPhotoThumbnailCassetteRecycleAdapter.changedThumbnail(dto.photoNo - 1);
        mPhotoThumbnailCassetteRecycleAdapter.notifyDataSetChanged();
    } // end of changeThumbnail()

    /**
     * カテゴリー選択
     */
    @Override
    public void onCategory(Integer category) {
        // Visibilityを表示する為に実行
        mCategoryCassetteRecycleAdapter.notifyDataSetChanged();
        // PhotoGallery開始位置移動
        mViewPagerPhoto.setCurrentItem(
                mCategoryFirstPhotoNumMap.get(mCategoryCassetteRecycleAdapter.getCategoryCode(category)), false
        );
    } // end of onCategory()

    /**
     * サムネイル選択
     */
    @Override
    public void onThumbnail(Integer photoNo) {
        // Visibilityを表示する為に実行
        mPhotoThumbnailCassetteRecycleAdapter.notifyDataSetChanged();
        // PhotoGallery開始位置移動
        mViewPagerPhoto.setCurrentItem(mPhotoThumbnailCassetteRecycleAdapter.getPhotoNo(photoNo), false);
    } // end of onThumbnail()

    /**
     * Unused callback required by ViewPager.OnPageChangeListener.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    } // end of onPageScrolled()

    /**
     * PhotoGallery表示ページ変更時
     */
    @Override
    public void onPageSelected(int position) {
        // Pager positions match the order photos were added in photoGalleryListResponse, so this
        // is the photo now shown.
        final PhotoPagerDto photoPagerDto = mPhotoGalleryPagerAdapter.getItem(position);
        final String photoCategoryCode = photoPagerDto.categoryCode;

        // The category changed (by swiping across a boundary or by a category tap), so the
        // category strip moves and the thumbnail strip is rebuilt for the new category.
        if (!photoCategoryCode.equals(mCategoryCode)) {
            // カテゴリスクロール処理
            int scrollTo = mCategoryMap.get(photoCategoryCode);
            mRecycleCategory.smoothScrollToPosition(scrollTo);

            // 表示カテゴリ変更
            mCategoryCassetteRecycleAdapter.changedCategory(scrollTo);
            // Visibilityを表示する為に実行
            mCategoryCassetteRecycleAdapter.notifyDataSetChanged();

            // 写真一覧更新
            mPhotoThumbnailCassetteRecycleAdapter = null;
            // A new adapter replaces the old one because the thumbnail list belongs to a single
            // category.
            mPhotoThumbnailCassetteRecycleAdapter = new PhotoCassetteRecycleAdapter(this, mPhotoCategoryDtoList.get(scrollTo).photos);
            mRecyclePhotoThumbnail.setAdapter(mPhotoThumbnailCassetteRecycleAdapter);
            mPhotoThumbnailCassetteRecycleAdapter.setOnItemClickListener(this);

            // 300ms遅らせてから実行(点滅誤魔化す処理)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeThumbnail(photoPagerDto, false);
                }
            }, 300);

        } else {
            // 写真一覧スクロール処理
            // 300ms遅らせてから実行(点滅誤魔化す処理)
            new Handler().postDelayed(new Runnable() {
                // Within the same category, the category strip is only re-aligned after 300 ms,
                // while the thumbnail moves smoothly right away.
                @Override
                public void run() {
                    mRecycleCategory.scrollToPosition(mCategoryMap.get(photoPagerDto.categoryCode));
                }
            }, 300);
            changeThumbnail(photoPagerDto, true);
        }
        // Updated last so the next page change compares against the category now shown.
        mCategoryCode = photoCategoryCode;

    } // end of onPageSelected()

    /**
     * スワイプ状態変更
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    } // end of onPageScrollStateChanged()

}
