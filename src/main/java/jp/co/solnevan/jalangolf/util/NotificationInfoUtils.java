package jp.co.solnevan.jalangolf.util;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.solnevan.jalangolf.dto.TopInformationDto;
import jp.co.solnevan.jalangolf.dto.TopInformationSectionDto;
import jp.co.solnevan.jalangolf.dto.UpdateVersionDto;

import org.apache.commons.lang3.ArrayUtils;

import calvizo.core.util.StringUtil;

/**
 * Decides the forced-update state and which top information entries count as unread.
 */
public final class NotificationInfoUtils {

    /**
     * These IDs are never counted as unread.
     */
    private static final String[] ignoreInfoIds = {"1","2","3"};

    private NotificationInfoUtils() {}

    /**
     * Returns true when the service has ended and a message is given, or when the version
     * comparison gives 1.
     */
    public static boolean check(UpdateVersionDto updateVersionDto) {
        boolean isUpper = false;
        if (updateVersionDto != null) {
            boolean end_of_service = updateVersionDto.end_of_service;
            if(end_of_service && StringUtil.isNotEmpty(updateVersionDto.end_of_service_message)) {
                isUpper = true;
            }

            // The running version is the hard-coded "3.111.1". It must be kept in step with the
            // app version, here and in checkShowVersion.
            int result = VersionUtil.compareVersion("3.111.1", updateVersionDto.force_update_version);
            if(result == 1) {
                isUpper = true;
            }
        }
        return isUpper;
    }

    public static void saveMidoku(Context context) {
        final TopInformationSectionDto[] topInformation = FirebaseRemoteConfigUtil.getTopInformation(FirebaseRemoteConfig.getInstance());
        // Read IDs are stored as a comma-separated string. The empty default splits into one empty
        // element, which matches no ID.
        String kidokuInfoNumbers = PreferenceManager.getDefaultSharedPreferences(context).getString("kidoku_information_numbers", "");
        ArrayList<String> invisibleInfos = new ArrayList<>();
        boolean isShow = false;
        // When remote config has no sections, nothing is saved and the earlier unread string is
        // left as is.
        if (ArrayUtils.isNotEmpty(topInformation)) {
            createInvisibleInfoIdList(topInformation, invisibleInfos);
            isShow = true;
        }
        StringBuilder midokuInfoNumbers = new StringBuilder();
        if(kidokuInfoNumbers != null) {
            String[] strK = kidokuInfoNumbers.split(",");
            List<String> listK = new ArrayList(Arrays.asList(strK));
            if (isShow) {
                createMidokuList(topInformation, invisibleInfos, midokuInfoNumbers, listK);
                // apply() writes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("midoku_information_numbers", midokuInfoNumbers.toString()).apply();
            }
        }
    }

    /**
     * 非表示系のお知らせIDリストを作成する
     */
    private static void createInvisibleInfoIdList(TopInformationSectionDto[] sections, List<String> invisibleInfos) {

        // Each section's news array must be non-null.
        for (TopInformationSectionDto section : sections) {
            for(int j = 0; j < section.news.length; j++) {
                TopInformationDto info = section.news[j];
                checkShowInfo(info, invisibleInfos);
            }
        }
    }


    /**
     * 非表示系のお知らせIDリストを作成する
     */
    private static void checkShowInfo(TopInformationDto info, List<String> invisibleInfos) {

        // An entry is visible only when its title is not blank, platform contains "a", both period
        // fields are set, now is inside the period, and the version range allows it. Every failed
        // check adds the ID.
        if (StringUtil.isNotBlank(info.title)) {
            if(StringUtil.isNotEmpty(info.platform)) {
                if(info.platform.contains("a")) {
                    if(StringUtil.isNotEmpty(info.kikan_from) && StringUtil.isNotEmpty(info.kikan_to)) {
                        // Period strings use yyyyMMddHHmm, for example "201505201030", read in the
                        // device's time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN);
                        Date now = new Date();
                        Date from = null;
                        Date to = null;
                        try {
                            from = sdf.parse(info.kikan_from);
                            to = sdf.parse(info.kikan_to);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            invisibleInfos.add(info.id);
                            return;
                        }
                        checkShowTerm(now, from, to, info, invisibleInfos);

                    } else {
                        invisibleInfos.add(info.id);
                    }
                } else {
                    invisibleInfos.add(info.id);
                }
            } else {
                invisibleInfos.add(info.id);
            }
        } else {
            invisibleInfos.add(info.id);
        }
    }

    /**
     * おしらせ表示期間内かどうか判定
     * @param now 現在日時
     * @param from お知らせ表示開始日時
     * @param to お知らせ表示終了日時
     * @param info お知らせ情報
     * @param invisibleInfos 非表示系お知らせIDリスト
     */
    private static void checkShowTerm(Date now, Date from, Date to, TopInformationDto info, List<String> invisibleInfos) {

        // The start is included and the end is excluded. For example, a 10:00–12:00 period shows
        // at 10:00 and 11:59 but not at 12:00.
        if((now.after(from) || now.equals(from)) && now.before(to)) {
            // バージョン指定判定
            checkShowVersion(info, invisibleInfos);
        } else {
            //期間外の場合、INVISIBLEに追加
            invisibleInfos.add(info.id);
        }
    }

    /**
     * 表示バージョン判定
     * @param info お知らせ情報
     * @param invisibleInfos 非表示系お知らせIDリスト
     */
    private static void checkShowVersion(TopInformationDto info, List<String> invisibleInfos) {
        int result1 = 0;
        int result2 = 0;
        // An empty ver_from or ver_to sets no limit on that side.
        if(StringUtil.isNotEmpty(info.ver_from)) {
            String nowVersion = "3.111.1";
            result1 = VersionUtil.compareVersion(info.ver_from, nowVersion);
            if(result1 == -1) {
                invisibleInfos.add(info.id);
            }
        }
        // An ID can be added twice when both limits fail. This is harmless because the list is
        // only queried with contains().
        if(StringUtil.isNotEmpty(info.ver_to)) {
            String nowVersion = "3.111.1";
            result2 = VersionUtil.compareVersion(nowVersion, info.ver_to);
            if(result2 != 1) {
                invisibleInfos.add(info.id);
            }

        }
    }

    /**
     * 未読リストを作成する
     */
    private static void createMidokuList(TopInformationSectionDto[] sections, List<String> invisibleInfos, StringBuilder midokuInfoInfoNumbers, List<String> makeList) {
        // The ignored IDs are copied so the shared array is never modified.
        List<String> list = new ArrayList<>(Arrays.asList(ignoreInfoIds));
        for (TopInformationSectionDto section : sections) {
            for (int j = 0; j < section.news.length; j++) {
                TopInformationDto info = section.news[j];
                // 非表示系対象のお知らせ以外の場合
                if (!invisibleInfos.contains(info.id)) {
                    // 除外系対象のお知らせ以外の場合
                    if (!list.contains(info.id)) {
                        // Already-read IDs are left out. The result joins the unread IDs with
                        // commas and no leading comma, for example "4,7". An ID that appears in
                        // several sections is appended once for each appearance.
                        if (!makeList.contains(info.id)) {
                            if (!midokuInfoInfoNumbers.toString().equals("")) {
                                midokuInfoInfoNumbers.append(",");
                            }
                            midokuInfoInfoNumbers.append(info.id);
                        }
                    }
                }
            }
        }
    }



}
