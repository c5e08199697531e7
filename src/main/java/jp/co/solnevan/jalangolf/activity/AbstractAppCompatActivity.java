package jp.co.solnevan.jalangolf.activity;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import jp.co.solnevan.jalangolf.activity.debug.DebugLogUtils;

/**
 * ツールバーを持つ画面の基底クラス.<br>
 * レイアウトの Toolbar をアクションバーとして設定し、タイトルとナビゲーション(戻る・閉じる)
 * アイコンを表示する. ナビゲーションのタップは onOptionsItemSelected(android.R.id.home)
 * を経て homeButtonOnClick に届き、既定では画面を閉じる.
 * クリックイベントは onClick で受ける(サブクラスは自身のViewを処理した後に呼ぶ).
 */
public abstract class AbstractAppCompatActivity extends AppCompatActivity implements View.OnClickListener {

    /** 画面のツールバー. setToolbar系のメソッドで設定される */
    protected Toolbar mToolbar;

    /**
     * ツールバーを設定する.
     * @param toolbarId ツールバーのID
     * @param titleId タイトルの文字列ID
     * @param navigationIconId ナビゲーションアイコン 例.R.drawable.ic_back
     */
    public void setToolbar(int toolbarId, int titleId, int navigationIconId) {
        setToolbar(toolbarId, getString(titleId), navigationIconId);
    }

    /**
     * ツールバーを設定する.
     * @param toolbarId ツールバーのID
     * @param title タイトル
     * @param navigationIconId ナビゲーションアイコン 例.R.drawable.ic_back
     */
    public void setToolbar(int toolbarId, String title, int navigationIconId) {
        mToolbar = findViewById(toolbarId);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(navigationIconId);
        }
    }

    /**
     * タイトルなしでツールバーを設定する.
     * @param toolbarId ツールバーのID
     * @param navigationIconId ナビゲーションアイコン
     */
    public void setToolbar(int toolbarId, int navigationIconId) {
        setToolbar(toolbarId, "", navigationIconId);
    }

    /**
     * ナビゲーションのリスナーを設定せずにツールバーを設定する.<br>
     * アクションバーにはしないため、呼び出し元が mToolbar.setNavigationOnClickListener で
     * ナビゲーションのタップを受ける.
     * @param toolbarId ツールバーのID
     * @param title タイトル
     * @param navigationIconId ナビゲーションアイコン
     */
    public void setToolbarNoneListener(int toolbarId, String title, int navigationIconId) {
        mToolbar = findViewById(toolbarId);
        mToolbar.setTitle(title);
        mToolbar.setNavigationIcon(navigationIconId);
    }

    /**
     * トップ画面のツールバー(ロゴのみ、ナビゲーションなし)を設定する.
     * @param toolbarId ツールバーのID
     * @param logoId ロゴ画像
     */
    public void setToolbarTop(int toolbarId, int logoId) {
        mToolbar = findViewById(toolbarId);
        mToolbar.setTitle("");
        mToolbar.setLogo(logoId);
        setSupportActionBar(mToolbar);
    }

    /**
     * ツールバーのタイトルを変える.
     * @param title タイトル
     */
    public void setToolbarTitle(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    /**
     * ツールバーのタイトルを変える.
     * @param titleId タイトルの文字列ID
     */
    public void setToolbarTitle(int titleId) {
        setToolbarTitle(getString(titleId));
    }

    /**
     * ツールバーにサブタイトルを表示する.
     * @param subTitle サブタイトル
     */
    public void setSubTitle(String subTitle) {
        if (mToolbar != null) {
            mToolbar.setSubtitle(subTitle);
        }
    }

    /**
     * ツールバーに黒文字のサブタイトルを表示する.
     * @param subTitle サブタイトル 例."25件"
     */
    public void setBlackSubTitle(String subTitle) {
        if (mToolbar != null) {
            mToolbar.setSubtitle(subTitle);
            mToolbar.setSubtitleTextColor(ContextCompat.getColor(this, android.R.color.black));
        }
    }

    /**
     * デバッグログを出力する(デバッグ可能なビルドのみ).
     * @param tag タグ
     * @param msg メッセージ
     */
    protected void log(String tag, String msg) {
        DebugLogUtils.print(this, tag, msg);
    }

    /**
     * ナビゲーション(戻る・閉じる)がタップされた時の処理. 画面を閉じる.
     */
    public void homeButtonOnClick() {
        finish();
    }

    /**
     * クリックイベント. 基底クラスで処理するViewはない.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            homeButtonOnClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
