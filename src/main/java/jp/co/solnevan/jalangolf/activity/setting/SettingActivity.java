/*
 * Shows the settings screen. onCreate reads a search condition, a member DTO and two count strings
 * from the launching Intent, and fills the count badges through setCount. It also registers this
 * activity as the click listener of each row layout. onClick then routes a row's id to its screen:
 * the search condition goes to the consider list, the member DTO goes to the questionnaire, and
 * any other id goes to the parent class. The debug row is wired only in debug builds, and the root
 * view is padded by the system-bar insets.
 */
package jp.co.solnevan.jalangolf.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.IntentCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import jp.co.solnevan.jalangolf.JalanGolfApplication;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.activity.considerlist.ConsiderListActivity;
import jp.co.solnevan.jalangolf.activity.coupon.CouponListActivity;
import jp.co.solnevan.jalangolf.activity.debug.DebugActivity;
import jp.co.solnevan.jalangolf.activity.description.AppDescriptionActivity;
import jp.co.solnevan.jalangolf.activity.description.IconDescriptionActivity;
import jp.co.solnevan.jalangolf.activity.description.IntroductionDescriptionActivity;
import jp.co.solnevan.jalangolf.activity.license.LicenseActivity;
import jp.co.solnevan.jalangolf.activity.questionnaire.QuestionnaireActivity;
import jp.co.solnevan.jalangolf.activity.rating.RatingHistoryActivity;
import jp.co.solnevan.jalangolf.dto.AccountDto;
import jp.co.solnevan.jalangolf.dto.ClubSearchDto;

/**
 * 設定画面.<br>
 * トップ画面の設定アイコンから開く. トップから渡される利用可能クーポン数・新着投票数を各行に表示し、
 * クーポン一覧・評価履歴・検討リスト・アンケート・アプリの説明などへ進む.
 */
public class SettingActivity extends AbstractCommonDialogSetActivity {

    /** 検索条件(検討リストへ渡す) */
    private ClubSearchDto mClubSearchDto;

    /** 会員の年代・性別(アンケートへ渡す). トップが両方持つ時だけ渡される */
    private AccountDto mRevocationDto;

    /**
     * Count badges. onClick also hides mTextNewVoteCount when the rating history opens.
     */
    private TextView mTextCouponCount;
    private TextView mTextNewVoteCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolbar(R.id.tool_bar, R.string.setting_toolbar_title, R.drawable.ic_back);

        Intent intent = getIntent();
        // Both DTOs are keyed by their class's canonical name. Either is null when the launching
        // Intent lacks it, and onClick passes both on unchanged.
        mClubSearchDto = IntentCompat.getParcelableExtra(intent, ClubSearchDto.class.getCanonicalName(), ClubSearchDto.class);
        mRevocationDto = IntentCompat.getParcelableExtra(intent, AccountDto.class.getCanonicalName(), AccountDto.class);

        mTextCouponCount = findViewById(R.id.setting_coupon_count);
        mTextNewVoteCount = findViewById(R.id.setting_new_vote_count);
        // Counts arrive as strings. "3" shows as "3枚", while "0" or a missing extra (null) hides
        // the badge.
        setCount(mTextCouponCount, intent.getStringExtra("usableCouponCount"), "枚");
        setCount(mTextNewVoteCount, intent.getStringExtra("newVoteCount"), "");

        // Each row uses this activity as its listener, so a new row needs both a registration here
        // and a branch in onClick.
        findViewById(R.id.setting_coupon_layout).setOnClickListener(this);
        findViewById(R.id.setting_rating_history_layout).setOnClickListener(this);
        findViewById(R.id.setting_consider_list_layout).setOnClickListener(this);
        findViewById(R.id.setting_questionnaire_layout).setOnClickListener(this);
        findViewById(R.id.setting_introduction_layout).setOnClickListener(this);
        findViewById(R.id.setting_application_layout).setOnClickListener(this);
        findViewById(R.id.setting_icon_description_layout).setOnClickListener(this);
        findViewById(R.id.setting_license_layout).setOnClickListener(this);
        // 開発者向けはデバッグ時だけ
        View debug = findViewById(R.id.setting_debug_layout);
        // Outside debug the row is GONE and gets no listener, so the debug branch of onClick is
        // only reached in debug builds.
        if (JalanGolfApplication.isDebug()) {
            debug.setVisibility(View.VISIBLE);
            debug.setOnClickListener(this);
        } else {
            debug.setVisibility(View.GONE);
        }

        // Pads the root by the system-bar insets so content is kept clear of the status and
        // navigation bars. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.setting_parent), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return windowInsets;
        });
    }

    /**
     * 件数を表示する. 件数なし・0件の場合は出さない.
     */
    private void setCount(TextView textView, String count, String unit) {
        // Only the exact string "0" counts as zero. Any other text, even "00", is shown with the
        // unit appended.
        if (count == null || "0".equals(count)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(count + unit);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_coupon_layout) {
            startActivity(new Intent(this, CouponListActivity.class));
        } else if (id == R.id.setting_rating_history_layout) {
            // 評価履歴を開いたら新着は既読
            mTextNewVoteCount.setVisibility(View.GONE);
            // The badge is hidden only in this view. If the activity is recreated, onCreate reads
            // the same extra and shows it again.
            startActivity(new Intent(this, RatingHistoryActivity.class));
        } else if (id == R.id.setting_consider_list_layout) {
            Intent intent = new Intent(this, ConsiderListActivity.class);
            // The search condition goes under ConsiderListActivity's class name and may be null.
            // The extra keyed by this class's name is set to true for the launched screen to read.
            intent.putExtra(ConsiderListActivity.class.getName(), mClubSearchDto);
            intent.putExtra(SettingActivity.class.getName(), true);
            startActivity(intent);
        } else if (id == R.id.setting_questionnaire_layout) {
            Intent intent = new Intent(this, QuestionnaireActivity.class);
            // Passed under the same key it was read with in onCreate. It is null when the top
            // screen did not supply it.
            intent.putExtra(AccountDto.class.getCanonicalName(), mRevocationDto);
            startActivity(intent);
        } else if (id == R.id.setting_introduction_layout) {
            startActivity(new Intent(this, IntroductionDescriptionActivity.class));
        } else if (id == R.id.setting_application_layout) {
            startActivity(new Intent(this, AppDescriptionActivity.class));
        } else if (id == R.id.setting_icon_description_layout) {
            startActivity(new Intent(this, IconDescriptionActivity.class));
        } else if (id == R.id.setting_license_layout) {
            startActivity(new Intent(this, LicenseActivity.class));
        } else if (id == R.id.setting_debug_layout) {
            startActivity(new Intent(this, DebugActivity.class));
        } else {
            // Ids not matched above go to the parent class's onClick.
            super.onClick(v);
        }
    }
}
