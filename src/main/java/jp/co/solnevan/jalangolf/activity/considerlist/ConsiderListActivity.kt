/*
 * Hosts the consider-list fragment with a toolbar and back icon. It hides the fragment's plan
 * search button unless the launching intent carries a true flag keyed by SettingActivity's class
 * name. The fragment calls back into searchButtonOnClick, which forwards the ClubSearchDto
 * received by this activity to ClubListActivity. When a child screen returns RESULT_OK under the
 * consider-list request code, the fragment is told to redraw its list.
 */
package jp.co.solnevan.jalangolf.activity.considerlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import jp.co.solnevan.jalangolf.R
import jp.co.solnevan.jalangolf.activity.AbstractAuthActivity
import jp.co.solnevan.jalangolf.activity.clublist.ClubListActivity
import jp.co.solnevan.jalangolf.activity.debug.WsSettings
import jp.co.solnevan.jalangolf.activity.setting.SettingActivity
import jp.co.solnevan.jalangolf.dto.ClubSearchDto
import jp.co.solnevan.jalangolf.fragment.top.ConsiderListFragment

class ConsiderListActivity
    : AbstractAuthActivity(), ConsiderListFragment.ConsiderListFragmentListener {
    companion object {
        private const val REQUEST_CONSIDER_LIST = 26
        private const val REQUEST_CLUB_LIST = 25
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consider_list)
        // ツールバー生成
        setToolbar(R.id.tool_bar, getString(R.string.consider_list_toolbar_title), R.drawable.ic_back)

        // プラン検索ボタン制御
        val fragment = findViewById<View>(R.id.clubListFragment)
        // The button lives inside the fragment's view, so it is found through the fragment
        // container. A missing extra defaults to false, which hides the button.
        val planButton = fragment.findViewById<Button>(R.id.search_plan)
        if (!intent.getBooleanExtra(SettingActivity::class.java.name, false)) {
            planButton.visibility = View.GONE
        }

        // 画面の端へ配置する
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.friend_list_layout))
        { v, insets ->
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(navBarInsets.left, navBarInsets.top, navBarInsets.right, navBarInsets.bottom)
            insets
        }
    }

    /**
     * 　相談リストとリクエストコードが合致している場合、一覧を再描画すする
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Masking with 0xffff keeps only the low 16 bits, so a code relayed through a fragment,
        // with the fragment index in the upper bits, still matches. For example, 0x0001001A masks
        // to 0x1A, which is 26.
        if (resultCode == Activity.RESULT_OK && requestCode and 0xffff == REQUEST_CONSIDER_LIST) {
            val fragment = supportFragmentManager.findFragmentById(R.id.clubListFragment) as ConsiderListFragment?
            fragment?.refreshConsiderListFragment()
        }
    }

    /**
     * OpenIDConnect
     */
    override fun setLoginFirstPageUrl(state: String) {
        val url = getString(R.string.format_oidc_login_url)
        // Fills the login URL format with the site domain from WsSettings and the given state, in
        // that order, and stores the result in mFirstPageUrl.
        mFirstPageUrl = String.format(url, WsSettings.getSiteDomain(this), state)
    }

    override fun searchButtonOnClick(couponCheck: String?, pointCheck: String?) {
        val nextActivity = ClubListActivity::class.java
        val intent = Intent(this, nextActivity)
        // The search criteria come from this activity's own launch intent under its class name and
        // are passed on under ClubSearchDto's canonical name. A missing extra is forwarded as
        // null.
        val clubSearchDto = getIntent().getParcelableExtra<ClubSearchDto>(ConsiderListActivity::class.java.name)
        intent.putExtra(ClubSearchDto::class.java.canonicalName, clubSearchDto)
        startActivityForResult(intent, REQUEST_CLUB_LIST)
    }


}
