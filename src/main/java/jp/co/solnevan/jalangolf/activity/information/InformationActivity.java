package jp.co.solnevan.jalangolf.activity.information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.co.solnevan.jalangolf.JalanGolfConstants;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.AbstractCommonDialogSetActivity;
import jp.co.solnevan.jalangolf.activity.webpage.WebPageActivity;
import jp.co.solnevan.jalangolf.adapter.NotificationInfoAdapter;
import jp.co.solnevan.jalangolf.dto.TopInformationDto;
import jp.co.solnevan.jalangolf.dto.TopInformationSectionDto;
import jp.co.solnevan.jalangolf.util.FirebaseRemoteConfigUtil;
import jp.co.solnevan.jalangolf.util.NotificationInfoUtils;

import calvizo.core.util.StringUtil;

/**
 * お知らせ画面.<br>
 * リモートConfigのお知らせ(news_list)をセクションごとに一覧表示する. 未読は強調し、
 * タップしたお知らせを既読にしてURLを開く(browser指定なら外部ブラウザ、それ以外はアプリ内).
 */
public class InformationActivity extends AbstractCommonDialogSetActivity implements AdapterView.OnItemClickListener {

    /** 一覧の行(type: section / news) */
    private final List<HashMap<String, String>> mItems = new ArrayList<>();

    /** 未読のお知らせID */
    private final List<String> mMidokuList = new ArrayList<>();

    private NotificationInfoAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setToolbar(R.id.tool_bar, R.string.information_toolbar_title, R.drawable.ic_back);

        TopInformationSectionDto[] sections = FirebaseRemoteConfigUtil.getTopInformation(FirebaseRemoteConfig.getInstance());
        if (sections != null) {
            for (TopInformationSectionDto section : sections) {
                HashMap<String, String> sectionRow = new HashMap<>();
                sectionRow.put("type", "section");
                sectionRow.put("title", section.section_title);
                mItems.add(sectionRow);
                if (section.news == null) {
                    continue;
                }
                for (TopInformationDto info : section.news) {
                    HashMap<String, String> newsRow = new HashMap<>();
                    newsRow.put("type", "news");
                    newsRow.put("id", info.id);
                    newsRow.put("kikan_from", info.kikan_from);
                    newsRow.put("kikan_to", info.kikan_to);
                    newsRow.put("ver_from", info.ver_from);
                    newsRow.put("ver_to", info.ver_to);
                    newsRow.put("title", info.title);
                    newsRow.put("url", info.url);
                    newsRow.put("platform", info.platform);
                    newsRow.put("browser", String.valueOf(info.browser));
                    mItems.add(newsRow);
                }
            }
        }
        loadMidokuList();

        ListView listView = findViewById(R.id.information_list);
        listView.setEmptyView(findViewById(R.id.information_empty));
        mAdapter = new NotificationInfoAdapter(this, R.layout.parts_cassette_news, mItems, mMidokuList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.information_parent), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return windowInsets;
        });
    }

    /**
     * 未読のお知らせIDを読み直す.
     */
    private void loadMidokuList() {
        mMidokuList.clear();
        String midoku = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(JalanGolfConstants.SharedPrefereceKey.MIDOKU_INFORMATION_NUMBERS, "");
        if (StringUtil.isNotEmpty(midoku)) {
            mMidokuList.addAll(Arrays.asList(midoku.split(",")));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> item = mItems.get(position);
        if (!"news".equals(item.get("type"))) {
            return;
        }
        // 既読に加えて未読を数え直す(トップのバッジも減る)
        String kidoku = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(JalanGolfConstants.SharedPrefereceKey.KIDOKU_INFORMATION_NUMBERS, "");
        List<String> kidokuList = new ArrayList<>(Arrays.asList(kidoku.split(",")));
        if (!kidokuList.contains(item.get("id"))) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(JalanGolfConstants.SharedPrefereceKey.KIDOKU_INFORMATION_NUMBERS,
                            StringUtil.isEmpty(kidoku) ? item.get("id") : kidoku + "," + item.get("id"))
                    .apply();
        }
        NotificationInfoUtils.saveMidoku(this);
        loadMidokuList();
        mAdapter.notifyDataSetChanged();

        String url = item.get("url");
        if (StringUtil.isEmpty(url)) {
            return;
        }
        if (Boolean.parseBoolean(item.get("browser"))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            WebPageActivity.Param param = new WebPageActivity.Param();
            param.url = url;
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra(WebPageActivity.Param.class.getCanonicalName(), param);
            startActivity(intent);
        }
    }
}
