/*
 * Handles an incoming deep-link URI, hands off to another screen and then finishes. onCreate
 * stores the display width and picks a tracking value from the URI's vos or ark query parameter
 * before recording the launch. A URI with no path, or a path that trims to "/" or to nothing,
 * opens TopActivity. Any other path is split into segments: the first becomes the course code, and
 * the second becomes the tab passed to CourseDetailActivity only when there are exactly two
 * segments.
 */
package jp.co.solnevan.jalangolf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import jp.co.solnevan.jalangolf.JalanGolfApplication;
import jp.co.solnevan.jalangolf.R;
import jp.co.solnevan.jalangolf.activity.coursedetail.CourseDetailActivity;
import jp.co.solnevan.jalangolf.activity.top.TopActivity;
import jp.co.solnevan.jalangolf.catalyst.SiteCatalystWrapper;
import jp.co.solnevan.jalangolf.util.ScVisitorUtils;

/**
 * AppIndexingから受け取るActivity（ダミー）
 * 実行動は以下になる
 * 1. URLのパスがない場合はトップを表示する
 * 2. パスの1階層目をコースコード、2階層目をタブとしてコース詳細Activityをキックする
 *     2-1. 2階層目がない場合は当該コース詳細のトップとする
 * 3. 当該処理で自分のActivityは破棄
 *
 */
public class AppIndexingRecieveActitivy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_indexing_recieve_actitivy);

        // displayサイズ保持
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        JalanGolfApplication.setDisplayWidth(size.x);
        // Go In App Index
        String appliInitstr = "default";
        Uri data = getIntent().getData();
        String urlPath = data.getPath();
        // The whole URI string is percent-decoded and then parsed again, so ark and vos are read
        // from that re-parsed form rather than from data itself.
        String uri = Uri.decode(data.toString());
        Uri url_data = Uri.parse(uri);
        String ark = url_data.getQueryParameter("ark");
        String vos = url_data.getQueryParameter("vos");
        String arkInfo;
        // vos takes priority over ark, and with neither present the value is "default", so every
        // tracking call below receives a non-null string.
        if(vos != null){
            arkInfo = vos;
        }else if(ark != null){
            arkInfo = ark;
        }else{
            arkInfo = appliInitstr;
        }
        ScVisitorUtils.put(getApplication());
        // A null path and a blank or "/" path lead to the same result: the launch is tracked,
        // TopActivity opens, and this activity finishes before any segment parsing.
        if (urlPath == null) {
            SiteCatalystWrapper.getInstance(getApplication()).trackLaunchApplicationAppIndexing(arkInfo);
            Intent intent = new Intent(getApplicationContext(), TopActivity.class);
            startActivity(intent);
            finish();
            return;
        } else if ("/".equals(urlPath.trim()) || "".equals(urlPath.trim())) {
            SiteCatalystWrapper.getInstance(getApplication()).trackLaunchApplicationAppIndexing(arkInfo);
            Intent intent = new Intent(getApplicationContext(), TopActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // 先頭の"/"は除外
        if ("/".equals(urlPath.substring(0, 1))) {
            urlPath = urlPath.substring(1, urlPath.length());
        }
        // 後尾の"/"は除外
        if (!"".equals(urlPath)) {
            if ("/".equals(urlPath.substring(urlPath.length() - 1, urlPath.length()))) {
                urlPath = urlPath.substring(0, urlPath.length() - 1);
            }
        }
        // Example: "/abc/plan/" becomes "abc/plan" and splits into ["abc", "plan"], while "/abc"
        // gives ["abc"].
        String[] urlVal = urlPath.split("/");
        if (urlVal.length < 1) {
            finish();
            return;
        }

        // 起動計測
        SiteCatalystWrapper.getInstance(getApplication()).trackLaunchApplicationAppIndexing(arkInfo);

        Intent intent = new Intent(getApplicationContext(), CourseDetailActivity.class);
        intent.putExtra("appIndexingUrlCd",urlVal[0]);
        // Only a path of exactly two segments sets the tab. One segment, or three or more, all
        // fall back to "top", and any extra segments are ignored.
        if(urlVal.length == 2){
            intent.putExtra("appIndexingTab",urlVal[1]);
        }else{
            intent.putExtra("appIndexingTab","top");
        }
        startActivityForResult(intent, 0);
        finish();

        // システムウィンドウのパディングを変更するためのリスナー設定
        View mainContent = findViewById(R.id.app_index_parent);
        // Pads the root view by the system-bar insets so its content is not drawn under the status
        // or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(mainContent, (v, insets) -> {
            Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(navBarInsets.left, navBarInsets.top, navBarInsets.right, navBarInsets.bottom);
            return insets;
        });
    }
}
