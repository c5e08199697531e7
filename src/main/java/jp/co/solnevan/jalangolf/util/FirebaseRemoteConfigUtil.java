/*
 * Fetches Firebase Remote Config and turns its values into app settings. JSON values are parsed
 * with Gson into DTOs, version and end-of-service values are copied into an UpdateVersionDto, and
 * A/B test values are read either straight from Remote Config or from a copy kept in the default
 * shared preferences. Callers should run fetchAndActivate and wait for its listener before
 * reading; otherwise the getters see the previously activated or default values. Every getter
 * takes the config instance as an argument except abPatternCheck, which uses the singleton.
 */
package jp.co.solnevan.jalangolf.util;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.adobe.marketing.mobile.MobileCore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.solnevan.jalangolf.JalanGolfApplication;
import jp.co.solnevan.jalangolf.dto.CampaignDto;
import jp.co.solnevan.jalangolf.dto.ImportantInformationDto;
import jp.co.solnevan.jalangolf.dto.MaintenanceNoticeDto;
import jp.co.solnevan.jalangolf.dto.MiddleInformationDto;
import jp.co.solnevan.jalangolf.dto.PrivacyPolicyTextDto;
import jp.co.solnevan.jalangolf.dto.QuestionnaireDto;
import jp.co.solnevan.jalangolf.dto.SpecialGalleryDto;
import jp.co.solnevan.jalangolf.dto.TopInformationSectionDto;
import jp.co.solnevan.jalangolf.dto.UpdateVersionDto;

import calvizo.core.util.StringUtil;

/**
 * FirebaseRemoteConfig管理クラス
 */ 

public class FirebaseRemoteConfigUtil {

    /**
     * Minimum fetch interval in seconds for release builds: 20 × 60 = 1200, so a fetch within 20
     * minutes of the last one is served from the cache.
     */
    private final static long mFetchInterval = 20*60;

    /** 新着プランの表示フラグのデフォルト値 */
    private static final String VIEW_NEW_ARRIVALS_PLAN = "true";

    /**
     * Applies the fetch interval, then fetches and activates in one call; the listener is the only
     * completion signal the caller gets.
     */
    public static void fetchAndActivate(OnFirebaseRemoteConfigListener listener, FirebaseRemoteConfig mFirebaseRemoteConfig) {
        // With a null listener, nothing is configured or fetched at all.
        if (listener != null) {
            final boolean developerModeEnabled = JalanGolfApplication.isDebug();
            // Debug builds use 0, so every call goes to the server.
            final long cacheExpiration = developerModeEnabled ? 0  // 開発モード
                    : mFetchInterval;  // 通常は20分経過しないと、読み込んでくれない

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(cacheExpiration)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    // Called on completion whether the fetch succeeded, failed or was served from
                    // the cache, so the listener cannot tell which; the getters then read whatever
                    // values are active.
                    listener.onNotify();
                }
            });
        }
    }

    /**
     * トップページお知らせ情報のラッパー
     * @param mFirebaseRemoteConfig　ラッチ
     * @return トップページお知らせ情報
     */
    public static TopInformationSectionDto[] getTopInformation(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        // Each JSON getter follows this pattern: read the key's string, parse it with Gson, and
        // return null when the text is not valid JSON. An empty string, which Remote Config
        // returns for a missing key, also yields null from Gson.
        String json = mFirebaseRemoteConfig.getString("news_list");

        Gson gson = new Gson();
        TopInformationSectionDto[] ret = null;
        try {
            Type type = new TypeToken<TopInformationSectionDto[]>(){}.getType();
            ret = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Json変換失敗
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * トップ画像お知らせ情報のラッパー
     * @param mFirebaseRemoteConfig　ラッチ
     * @return トップページお知らせ情報
     */
    public static ImportantInformationDto getImportantInformation(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String json = mFirebaseRemoteConfig.getString("news_top");

        Gson gson = new Gson();
        ImportantInformationDto ret = null;
        try {
            Type type = new TypeToken<ImportantInformationDto>(){}.getType();
            ret = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Json変換失敗
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 中央画像お知らせ情報のラッパー
     * @param mFirebaseRemoteConfig　ラッチ
     * @return トップページお知らせ情報
     */
    public static MiddleInformationDto getMiddleInformation(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String json = mFirebaseRemoteConfig.getString("news_center");

        Gson gson = new Gson();
        MiddleInformationDto ret = null;
        try {
            Type type = new TypeToken<MiddleInformationDto>(){}.getType();
            ret = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Json変換失敗
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * バージョン情報（通知、強制アップデート）のラッパー
     * @param mFirebaseRemoteConfig　ラッチ
     * @return バージョン情報
     */
    public static UpdateVersionDto getUpdateVersion(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        // Unlike the JSON getters, this never returns null: each field is copied as a plain
        // string, so missing keys give empty strings.
        UpdateVersionDto dto = new UpdateVersionDto();

        dto.weak_update_message = mFirebaseRemoteConfig.getString("android_weak_update_message"); // 弱アップデートメッセージ
        dto.weak_update_version = mFirebaseRemoteConfig.getString("android_weak_update_version"); // 弱アップデートバージョン
        dto.force_update_message = mFirebaseRemoteConfig.getString("android_force_update_message"); // 強制アップデートメッセージ
        dto.force_update_version = mFirebaseRemoteConfig.getString("android_force_update_version"); // 強制アップデートバージョン
        // parseBoolean is true only for "true" in any letter case; empty or any other text means
        // the service continues.
        dto.end_of_service = Boolean.parseBoolean(mFirebaseRemoteConfig.getString("android_end_of_service")); // サービス終了
        dto.end_of_service_message = mFirebaseRemoteConfig.getString("android_end_of_service_message"); // サービス終了メッセージ

        return dto;
    }

    /**
     * アンケート情報のラッパー
     * @param mFirebaseRemoteConfig　ラッチ
     * @return アンケート情報
     */
    public static QuestionnaireDto getQuestionnaire(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String json = mFirebaseRemoteConfig.getString("survey_config");

        Gson gson = new Gson();
        QuestionnaireDto ret = null;
        try {
            Type type = new TypeToken<QuestionnaireDto>() {
            }.getType();
            ret = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Json変換失敗
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * メンテナンス通知情報のラッパー
     * @param mFirebaseRemoteConfig　ラッチ
     * @return メンテナンス通知情報
     */
    public static MaintenanceNoticeDto getMaintenanceNotice(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String json = mFirebaseRemoteConfig.getString("alert_system_maintenance");

        Gson gson = new Gson();
        MaintenanceNoticeDto ret = null;
        try {
            Type type = new TypeToken<MaintenanceNoticeDto>() {
            }.getType();
            ret = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Json変換失敗
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * ABテストのラッパー
     * @param mFirebaseRemoteConfig ラッチ
     * @param key 読み込むKey名
     * @return 引数のKey名の値
     */
    public static String getAbTest(FirebaseRemoteConfig mFirebaseRemoteConfig, String key) {

        //リモートConfigからの取得フラグ
        boolean isAbTestRemote = PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().getApplicationContext()).getBoolean("is_abtest_remote",true);

        //デフォルトはリモートからの取得
        if(isAbTestRemote){
            // The "is_abtest_remote" preference defaults to true, so unless it has been set to
            // false the remote value is returned and nothing is stored locally.
            return mFirebaseRemoteConfig.getString(key);
        }

        //チート対策・設定画面用。保存された値がない場合は引数のKeyを持つ値をリモートConfigから読み込み保存
        String target = getLocalAbTest(key);
        // Local mode seeds the preference only when it holds no value, so once a value is saved it
        // overrides later remote changes. If the remote value is also empty, an empty string is
        // stored and returned.
        if(StringUtil.isEmpty(target)){
            PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().getApplicationContext())
                    .edit()
                    .putString(key,mFirebaseRemoteConfig.getString(key))
                    .apply();
        }

        // apply updates the in-memory preferences immediately, so this second read sees the value
        // just written.
        return getLocalAbTest(key);
    }

    /**
     * 設定画面で選択された端末内のABテスト設定実装
     * @param key 端末内に保存されている引数のKeyのデータを取得する
     * @return 端末内に保存されている引数のKeyの値
     */
    private static String getLocalAbTest(String key) {
        // A/B values share the default preferences file with other settings and are stored under
        // the test key name itself.
        return PreferenceManager.getDefaultSharedPreferences(MobileCore.getApplication().getApplicationContext()).getString(key,"");
    }

    /**
     * リモートConfigの引数のKeyの値と引数のPATTERNの比較実装
     * @param abTestCase リモートConfigのKey
     * @param abPattern 比較する値
     * @return 比較結果（true：一致、false：不一致
     */
    public static boolean abPatternCheck(String abTestCase, String abPattern){
        // Example: if key "AB3_110_0_1" resolves to "A", passing AB_A_PATTERN returns true;
        // abPattern must not be null.
        return abPattern.equals(getAbTest(FirebaseRemoteConfig.getInstance(), abTestCase));
    }

    /**
     * ABテストのパターン名
     */
    public final static String AB_A_PATTERN = "A";

    /**
     * ABテストの teststring
     */

    public enum ABTestCase{

        /**
         * Each constant's test case string is identical to its name, and getTestCase supplies that
         * string as the config key.
         */
        AB3_104_0_3("AB3_104_0_3"),
        AB3_105_0_1("AB3_105_0_1"),
        AB3_106_0_1("AB3_106_0_1"),
        AB3_108_0_1("AB3_108_0_1"),
        AB3_109_0_1("AB3_109_0_1"),
        AB3_109_0_2("AB3_109_0_2"),
        AB3_110_0_1("AB3_110_0_1"),
        AB3_111_0_1("AB3_111_0_1");


        private final String testCase;
        ABTestCase(String testCase){
            this.testCase = testCase;
        }

        public String getTestCase(){
            return this.testCase;
        }

    }

    /**
     * 一度のAPIコールで取得する件数。
     * @param mFirebaseRemoteConfig　ラッチ
     * @return 取得件数
     */
    public static String getAdditionalCount(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        // getLong yields 0 for a missing key, so the result is then "0"; otherwise it is the
        // number as decimal text.
        return String.valueOf(mFirebaseRemoteConfig.getLong("app_config_map_club_search_request_count"));
    }

    /**
     * プライバシーポリシー文言の取得
     * @param mFirebaseRemoteConfig　ラッチ
     * @return PrivacyPolicyTextDto
     */
    public static PrivacyPolicyTextDto getPrivacyPolicyText(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String json = mFirebaseRemoteConfig.getString("app_config_display_privacy");

        Gson gson = new Gson();
        PrivacyPolicyTextDto ret = null;
        try {
            Type type = new TypeToken<PrivacyPolicyTextDto>() {
            }.getType();
            ret = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            // Json変換失敗
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * トップページのキャンペーン情報を取得
     * @param mFirebaseRemoteConfig　ラッチ
     * @return CampaignDtoのリスト
     */
    public static ArrayList<CampaignDto> getCampaignInfo(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String json = mFirebaseRemoteConfig.getString("top_campaign_list");

        Gson gson = new Gson();
        ArrayList<CampaignDto> ret = null;
        try {
            // The TypeToken keeps ArrayList's element type at runtime, so Gson builds CampaignDto
            // objects rather than generic maps.
            Type type = new TypeToken<ArrayList<CampaignDto>>(){}.getType();
            ret = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * テーマ特集（特別編）のキャンペーン情報を取得
     * @param mFirebaseRemoteConfig　ラッチ
     * @return SpecialGalleryDtoのリスト
     */
    public static ArrayList<SpecialGalleryDto> getSpecialGallery(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String json = mFirebaseRemoteConfig.getString("theme_special_list");

        Gson gson = new Gson();
        ArrayList<SpecialGalleryDto> ret = null;
        try {
            Type type = new TypeToken<ArrayList<SpecialGalleryDto>>(){}.getType();
            ret = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * プランリスト、プランタブの新着プランの表示フラグを取得
     * → false の際は表示しない
     * @param mFirebaseRemoteConfig　ラッチ
     * @return 表示フラグ
     */
    public static String getConfigNewArrivalsPlan(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        String isView = mFirebaseRemoteConfig.getString("app_config_new_arrivals_plan");
        // Only an empty value falls back to "true"; any other text, including "false", is returned
        // unchanged for the caller to interpret.
        if (StringUtil.isEmpty(isView)) {
            isView = VIEW_NEW_ARRIVALS_PLAN;
        }
        return isView;
    }

    /**
     * RemoteConfig データ読み込み後に実行される
     */
    public interface OnFirebaseRemoteConfigListener {

        /**
         * 通知
         */
        void onNotify();
    }



}
