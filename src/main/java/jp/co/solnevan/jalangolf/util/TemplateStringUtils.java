/*
 * Builds the plain-text bodies used when sharing a scorecard, a recommended course and a
 * reservation summary. Each public method creates its own StringBuilder, appends labelled ■
 * sections separated by the platform line separator, and returns the finished string. The
 * reservation builders pass that builder and separator to private section writers that append in
 * place, so the call order inside a public method fixes the order of the sections. Flags from the
 * DTOs are read through UsefulUtils.isChecked, so only the string "1" counts as set.
 */
package jp.co.solnevan.jalangolf.util;

import jp.co.solnevan.jalangolf.dto.CourseListDto;
import jp.co.solnevan.jalangolf.dto.PlayersDto;
import jp.co.solnevan.jalangolf.dto.ReserveDetailDto;
import jp.co.solnevan.jalangolf.dto.StartTimeDto;

import calvizo.core.util.StringUtil;

/**
 * テンプレートの文字列のユーティリティクラス。
 */
public final class TemplateStringUtils {

    /**
     * Private so that this holder of static helpers is never instantiated.
     */
    private TemplateStringUtils() {
    }


    /**
     * スコアカードシェア時に利用するテキストを取得する。
     */
    public static String shareScoreCardImageEmailText(String clubName) {
        // The separator comes from the runtime property, so line breaks match the device platform;
        // every line below ends with this same value.
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        // The club name is appended as given, so a null name prints as the text null.
        sb.append(clubName).append("のスコアカードを添付します。");
        sb.append(lineSeparator);
        sb.append(lineSeparator);
        // The opening sentence ends without a separator, so these three separators end it and
        // leave two blank lines before the app section.
        sb.append(lineSeparator);
        // 広告の為のapp-adforceリンク
        sb.append("■アプリをお持ちでない方はこちら").append(lineSeparator);
        sb.append("いつでもどこでもゴルフ場をサクサク探せます。").append(lineSeparator);
        sb.append("・Androidアプリ").append(lineSeparator);
        sb.append("https://app-adforce.jp/ad/p/r?_site=10648&_article=67807&_link=1798828&_image=1798829").append(lineSeparator);
        sb.append("・iPhoneアプリ").append(lineSeparator);
        sb.append("http://app-adforce.jp/ad/p/r?_site=10644&_article=67803&_link=1798790&_image=1798791").append(lineSeparator);
        sb.append(lineSeparator);

        return sb.toString();
    }

    /**
     * メールでシェア時に利用するテキストを取得する。
     *
     * @param host エンドポイント
     * @param course おすすめのゴルフ場
     */
    public static String shareEmailText(String host, CourseListDto course) {
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append("■おすすめのゴルフ場").append(lineSeparator);
        // The name is indented by four spaces; the string concatenation also turns a null club
        // name into the text null, matching the append chain in shareLineText.
        sb.append("    " + course.clubName).append(lineSeparator);
        sb.append(lineSeparator);
        sb.append("■ゴルフ場の詳細はこちら").append(lineSeparator);
        sb.append("・Web/Androidアプリ").append(lineSeparator);
        // The web link is the host and the course's urlCd joined by slashes, with a trailing
        // slash; host must carry no scheme or trailing slash, since both are added here.
        sb.append("https://").append(host).append("/").append(course.urlCd).append("/").append(lineSeparator);
        sb.append("・iPhoneアプリ").append(lineSeparator);
        // The iPhone link reuses the same host and path under the app's custom scheme and adds
        // clubId as the club query parameter.
        sb.append("jalanGolf").append("://").append(host).append("/").append(course.urlCd).append("/?club=").append(course.clubId).append(lineSeparator);
        sb.append(lineSeparator);
        sb.append("■アプリをお持ちでない方はこちら").append(lineSeparator);
        sb.append("いつでもどこでもゴルフ場をサクサク探せます。").append(lineSeparator);
        sb.append("・Androidアプリ").append(lineSeparator);
        // The store links are fixed text; only the course lines above depend on the arguments.
        sb.append("https://play.google.com/store/apps/details?id=").append("jp.co.solnevan.jalangolf").append(lineSeparator);
        sb.append("・iPhoneアプリ").append(lineSeparator);
        sb.append("https://itunes.apple.com/jp/app/jalan_golf/id605640754").append(lineSeparator);
        sb.append(lineSeparator);

        return sb.toString();
    }

    /**
     * Lineでシェア時に利用するテキストを取得する。
     *
     * @param host エンドポイント
     * @param course おすすめのゴルフ場
     */
    public static String shareLineText(String host, CourseListDto course) {
        // Produces the same text, line for line, as shareEmailText; a wording change meant for
        // both channels has to be made in both methods.
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append("■おすすめのゴルフ場").append(lineSeparator);
        sb.append("    ").append(course.clubName).append(lineSeparator);
        sb.append(lineSeparator);
        sb.append("■ゴルフ場の詳細はこちら").append(lineSeparator);
        sb.append("・Web/Androidアプリ").append(lineSeparator);
        sb.append("https://").append(host).append("/").append(course.urlCd).append("/").append(lineSeparator);
        sb.append("・iPhoneアプリ").append(lineSeparator);
        sb.append("jalanGolf").append("://").append(host).append("/").append(course.urlCd).append("/?club=").append(course.clubId).append(lineSeparator);
        sb.append(lineSeparator);
        sb.append("■アプリをお持ちでない方はこちら").append(lineSeparator);
        sb.append("いつでもどこでもゴルフ場をサクサク探せます。").append(lineSeparator);
        sb.append("・Androidアプリ").append(lineSeparator);
        sb.append("https://play.google.com/store/apps/details?id=").append("jp.co.solnevan.jalangolf").append(lineSeparator);
        sb.append("・iPhoneアプリ").append(lineSeparator);
        sb.append("https://itunes.apple.com/jp/app/jalan_golf/id605640754").append(lineSeparator);
        sb.append(lineSeparator);

        return sb.toString();
    }

    /**
     * 予約情報シェア時に利用するテキストを取得する。
     *
     * @param host エンドポイント
     * @param reserveDetail 予約情報
     */
    public static String shareReserveText(String host, ReserveDetailDto reserveDetail) {
        // System.lineSeparator() returns the same value as the line.separator property read by the
        // methods above.
        String lineSeparator = System.lineSeparator();
        // The text is written as a request (desired start times) only when reserveType is "2" and
        // no startTime list is present; every other case takes the confirmed branch, which
        // iterates startTime.
        boolean requested = "2".equals(reserveDetail.reserveType) && reserveDetail.startTime == null;
        // ymd must be in yyyyMMdd form; it is parsed and reformatted as year, month and day
        // without zero padding, followed by the weekday in parentheses, and heads whichever time
        // section is written.
        String filedDate = JGFDateUtils.format(JGFDateUtils.parse(reserveDetail.ymd, "yyyyMMdd"), "yyyy年M月d日(E)");

        StringBuilder sb = new StringBuilder();
        sb.append("■ゴルフ場").append(lineSeparator);
        sb.append(reserveDetail.clubName).append(lineSeparator);
        // One line holding the postal mark, the postal code, a full-width space and then the
        // address.
        sb.append("〒").append(reserveDetail.postalCode).append("　").append(reserveDetail.address).append(lineSeparator);
        sb.append(reserveDetail.telNo).append(lineSeparator);
        sb.append("https://").append(host).append("/").append(reserveDetail.urlCd).append("/").append(lineSeparator);
        sb.append(lineSeparator);
        // When request is null, the request branch writes only its heading and the date, and the
        // fee heading then follows with no blank line.
        if (requested) {
            sb.append("■希望スタート時間");
            sb.append(lineSeparator);
            sb.append(filedDate);
            sb.append(lineSeparator);
            if (reserveDetail.request != null) {
                // setRequestStartTime adds the closing blank line only when players is present.
                setRequestStartTime(sb, reserveDetail, lineSeparator);
            }
        } else {
            sb.append("■スタート時間");
            sb.append(lineSeparator);
            sb.append(filedDate);
            sb.append(lineSeparator);
            // One line per start time: course name, the start time formatted by
            // DateFormatUtils.formatHHmm, then the player count followed by 名, separated by single
            // spaces.
            for (StartTimeDto startTime : reserveDetail.startTime) {
                sb.append(startTime.courseName);
                sb.append(" ");
                sb.append(DateFormatUtils.formatHHmm(startTime.startTm));
                sb.append(" ");
                sb.append(startTime.playerAmount);
                sb.append("名");
                sb.append(lineSeparator);
            }
            // A blank line closes the start-time list; setFee ends with its own blank line, so
            // each section is followed by one empty line.
            sb.append(lineSeparator);
        }
        // Fee, then plan name, then only the lunch option under the plan contents.
        setFee(sb, reserveDetail, lineSeparator);
        sb.append("■プラン").append(lineSeparator);
        sb.append(reserveDetail.planDetailName).append(lineSeparator);
        sb.append("(プラン内容)").append(lineSeparator);
        setLunch(sb, reserveDetail, lineSeparator);
        // The app-download block goes last and starts with its own blank line.
        shareAppText(sb, lineSeparator);

        return sb.toString();
    }

    /**
     * 予約情報シェア時に利用するテキストを取得する。
     *
     * @param host エンドポイント
     * @param reserveDetail 予約情報
     */
    public static String shareReserveTextNew(String host, ReserveDetailDto reserveDetail) {
        // Writes the same sections as shareReserveText with the section writers inlined, but with
        // different spacing. A blank line follows the club name. The confirmed start-time list,
        // the request's player line and the fee block get no trailing blank line. Instead, a blank
        // line follows the lunch line.
        String lineSeparator = System.lineSeparator();
        boolean requested = "2".equals(reserveDetail.reserveType) && reserveDetail.startTime == null;
        String filedDate = JGFDateUtils.format(JGFDateUtils.parse(reserveDetail.ymd, "yyyyMMdd"), "yyyy年M月d日(E)");

        StringBuilder sb = new StringBuilder();
        sb.append("■ゴルフ場").append(lineSeparator);
        sb.append(reserveDetail.clubName).append(lineSeparator);
        sb.append(lineSeparator);
        sb.append("〒").append(reserveDetail.postalCode).append("　").append(reserveDetail.address).append(lineSeparator);
        sb.append(reserveDetail.telNo).append(lineSeparator);
        sb.append("https://").append(host).append("/").append(reserveDetail.urlCd).append("/").append(lineSeparator);
        sb.append(lineSeparator);
        if (requested) {
            sb.append("■希望スタート時間");
            sb.append(lineSeparator);
            sb.append(filedDate);
            sb.append(lineSeparator);
            if (reserveDetail.request != null) {
                if (reserveDetail.request.timeZoneFirst != null) {
                    // Each preference line appears only when its hour is set; the value is printed
                    // as given and followed by 時台, so "8" gives 第一希望 8時台.
                    sb.append("第一希望 ").append(reserveDetail.request.timeZoneFirst).append("時台").append(lineSeparator);
                }
                if (reserveDetail.request.timeZoneSecond != null) {
                    sb.append("第二希望 ").append(reserveDetail.request.timeZoneSecond).append("時台").append(lineSeparator);
                }
                if (reserveDetail.request.timeZoneThird != null) {
                    sb.append("第三希望 ").append(reserveDetail.request.timeZoneThird).append("時台").append(lineSeparator);
                }
                if (reserveDetail.request.players != null) {
                    // Totals the players across the request's entries; an empty list gives 0, and
                    // any playerAmount that is not a decimal integer string makes parseInt throw
                    // NumberFormatException. With groupCount 1 and amounts "2" and "1", the line
                    // reads 1組3名.
                    int sum = 0;
                    for (PlayersDto players : reserveDetail.request.players) {
                        sum += Integer.parseInt(players.playerAmount);
                    }
                    sb.append(reserveDetail.request.groupCount).append("組").append(String.valueOf(sum)).append("名").append(lineSeparator);
                }
            }
        } else {
            sb.append("■スタート時間");
            sb.append(lineSeparator);
            sb.append(filedDate);
            sb.append(lineSeparator);
            for (StartTimeDto startTime : reserveDetail.startTime) {
                sb.append(startTime.courseName);
                sb.append(" ");
                sb.append(DateFormatUtils.formatHHmm(startTime.startTm));
                sb.append(" ");
                sb.append(startTime.playerAmount);
                sb.append("名");
                sb.append(lineSeparator);
            }
        }

        // Unlike setFee, this block is not followed by a blank line.
        sb.append("■料金").append(lineSeparator);
        sb.append(LabelUtils.getFormattedPrice(reserveDetail.friendPaymentPrice)).append("(税込)").append(lineSeparator);
        // The coupon note appears only when couponTarget is "1" and states the discountPrice
        // already applied to the price above.
        if (UsefulUtils.isChecked(reserveDetail.couponTarget)) {
            sb.append("※");
            sb.append(LabelUtils.getFormattedPrice(reserveDetail.discountPrice)).append("分のクーポンが適用された料金になります。").append(lineSeparator);
        }

        sb.append("■プラン").append(lineSeparator);
        sb.append(reserveDetail.planDetailName).append(lineSeparator);
        sb.append("(プラン内容)").append(lineSeparator);
        // contents must be non-null; lunch is "1" for included, anything else for charged
        // separately, and two separators leave a blank line before the app block.
        if (UsefulUtils.isChecked(reserveDetail.contents.optionLunch)) {
            sb.append("・昼食付き").append(lineSeparator).append(lineSeparator);
        } else {
            sb.append("・昼食別料金").append(lineSeparator).append(lineSeparator);
        }

        shareAppText(sb, lineSeparator);

        return sb.toString();
    }

    /**
     * Appends the download section used by both reservation texts; it opens with a blank line, and
     * its heading has no ■ mark.
     */
    private static void shareAppText(StringBuilder sb, String lineSeparator) {
        sb.append(lineSeparator);
        sb.append("アプリをお持ちでない方はこちら").append(lineSeparator);
        sb.append("いつでもどこでもゴルフ場をサクサク探せます。").append(lineSeparator);
        sb.append("・Androidアプリ").append(lineSeparator);
        sb.append("https://play.google.com/store/apps/details?id=").append("jp.co.solnevan.jalangolf").append(lineSeparator);
        sb.append("・iPhoneアプリ").append(lineSeparator);
        sb.append("https://apple.co/4hFmHVL").append(lineSeparator);
    }

    // 希望スタート時間
    private static void setRequestStartTime(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // Repeats the caller's null check, so a call with no request appends nothing.
        if (reserveDetail.request != null) {
            if (reserveDetail.request.timeZoneFirst != null) {
                sb.append("第一希望").append(" ").append(reserveDetail.request.timeZoneFirst).append("時台").append(lineSeparator);
            }
            if (reserveDetail.request.timeZoneSecond != null) {
                sb.append("第二希望").append(" ").append(reserveDetail.request.timeZoneSecond).append("時台").append(lineSeparator);
            }
            if (reserveDetail.request.timeZoneThird != null) {
                sb.append("第三希望").append(" ").append(reserveDetail.request.timeZoneThird).append("時台").append(lineSeparator);
            }
            if (reserveDetail.request.players != null) {
                // Sums the players the same way as in shareReserveTextNew, where parseInt throws
                // on any non-numeric amount.
                int sum = 0;
                for (PlayersDto players : reserveDetail.request.players) {
                    sum += Integer.parseInt(players.playerAmount);
                }
                // The two separators end the request section with a blank line; without players,
                // the section ends right after the last preference line.
                sb.append(reserveDetail.request.groupCount).append("組").append(String.valueOf(sum)).append("名").append(lineSeparator).append(lineSeparator);
            }
        }
    }

    // 料金
    private static void setFee(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // Appends the heading, the tax-included price and an optional coupon note, then a blank
        // line that separates the fee from the plan section.
        sb.append("■料金").append(lineSeparator);
        sb.append(LabelUtils.getFormattedPrice(reserveDetail.friendPaymentPrice)).append("(税込)").append(lineSeparator);
        if (UsefulUtils.isChecked(reserveDetail.couponTarget)) {
            sb.append("※");
            sb.append(LabelUtils.getFormattedPrice(reserveDetail.discountPrice)).append("分のクーポンが適用された料金になります。").append(lineSeparator);
        }
        sb.append(lineSeparator);
    }

    // プラン
    private static void setPlan(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // Writes the full plan section: the name, a blank line, the contents heading, one line per
        // option in a fixed order (lunch, two-sum guarantee, cart, caddie, rounds, inn,
        // competition), and finally the special-benefit block, if any.
        sb.append("■プラン").append(lineSeparator);
        sb.append(reserveDetail.planDetailName).append(lineSeparator);
        sb.append(lineSeparator);
        sb.append("(プラン内容)").append(lineSeparator);
        setLunch(sb, reserveDetail, lineSeparator);
        setTwoSumSecurity(sb, reserveDetail, lineSeparator);
        setCart(sb, reserveDetail, lineSeparator);
        setCaddie(sb, reserveDetail, lineSeparator);
        setPlayRound(sb, reserveDetail, lineSeparator);
        setInn(sb, reserveDetail, lineSeparator);
        setCompe(sb, reserveDetail, lineSeparator);
        setSpecialFavor(sb, reserveDetail, lineSeparator);
    }

    /**
     * 昼食情報を設定する。
     *
     * @param sb 昼食の文字列
     * @param reserveDetail 昼食情報
     */
    private static void setLunch(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // Only "1" means lunch is included; any other value, including null, prints the
        // separately-charged line; contents itself must be non-null.
        if (UsefulUtils.isChecked(reserveDetail.contents.optionLunch)) {
            sb.append("・昼食付き").append(lineSeparator);
        } else {
            sb.append("・昼食別料金").append(lineSeparator);
        }
    }

    /**
     * キャディ情報を設定する。
     *
     * @param sb キャディの文字列
     * @param reserveDetail キャディ情報
     */
    private static void setCaddie(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // "1" prints caddie-attended; any other value prints self-play.
        if (UsefulUtils.isChecked(reserveDetail.contents.optionCaddie)) {
            sb.append("・キャディ付き").append(lineSeparator);
        } else {
            sb.append("・セルフ").append(lineSeparator);
        }
    }

    /**
     * カート情報を設定する。
     *
     * @param sb カートの文字列
     * @param reserveDetail カート情報
     */
    private static void setCart(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // Codes map to: 0 walking, 1 four- or five-seat cart, 2 two-seat cart, 3 electric cart, 4
        // hand-pulled cart. Any other code writes no line, and a null code throws
        // NullPointerException because a String switch dereferences its value.
        switch (reserveDetail.contents.optionCart) {
            case "1":
                sb.append("・4・5人乗りカート").append(lineSeparator);
                break;
            case "2":
                sb.append("・2人乗りカート").append(lineSeparator);
                break;
            case "0":
                sb.append("・歩き").append(lineSeparator);
                break;
            case "3":
                sb.append("・電動カート").append(lineSeparator);
                break;
            case "4":
                sb.append("・手引きカート").append(lineSeparator);
                break;
            default:
                break;
        }
    }

    /**
     * 2サム保証情報の設定を行う。
     *
     * @param sb 2サム保証
     * @param reserveDetail 2サム保証情報
     */
    private static void setTwoSumSecurity(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // optionNumber "1" prints the two-sum guarantee; anything else prints its absence.
        if (UsefulUtils.isChecked(reserveDetail.contents.optionNumber)) {
            sb.append("・2サム保証").append(lineSeparator);
        } else {
            sb.append("・2サム保証なし").append(lineSeparator);
        }
    }

    /**
     * コンペ情報を設定する。
     *
     * @param sb コンペ情報の文字列
     * @param reserveDetail コンペ情報
     */
    private static void setCompe(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // Unlike setCart, unknown codes still produce a line: anything other than "1" or "2"
        // prints no competition, though null still throws NullPointerException.
        switch (reserveDetail.contents.optionCompe) {
            case "1":
                sb.append("・コンペ").append(lineSeparator);
                break;
            case "2":
                sb.append("・オープンコンペ").append(lineSeparator);
                break;
            default:
                sb.append("・コンペなし").append(lineSeparator);
                break;
        }
    }

    /**
     * プレーホールを設定する。
     *
     * @param sb プレーホール情報
     * @param reserveDetail プレーホール
     */
    private static void setPlayRound(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // Any code outside "1" to "4", such as "0", falls back to the standard 18 holes.
        switch (reserveDetail.contents.optionRound) {
            case "1":
                sb.append("・1.5ラウンド保証").append(lineSeparator);
                break;
            case "2":
                sb.append("・2ラウンド保証").append(lineSeparator);
                break;
            case "3":
                sb.append("・9ホール(ハーフ)").append(lineSeparator);
                break;
            case "4":
                sb.append("・回り放題").append(lineSeparator);
                break;
            default:
                sb.append("・18ホール").append(lineSeparator);
                break;
        }
    }

    /**
     * 宿泊情報の設定を行う。
     *
     * @param sb 宿泊文字列
     * @param reserveDetail 宿泊情報
     */
    private static void setInn(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // The inn is shown as included only for "1".
        if (UsefulUtils.isChecked(reserveDetail.contents.optionInn)) {
            sb.append("・宿泊付き").append(lineSeparator);
        } else {
            sb.append("・宿泊なし").append(lineSeparator);
        }
    }

    /**
     * スペシャル特典情報のテキストを設定する。
     *
     * @param sb 文字列
     * @param reserveDetail 予約情報
     */
    private static void setSpecialFavor(StringBuilder sb, ReserveDetailDto reserveDetail, String lineSeparator) {
        // The benefit block, preceded by a blank line, is appended only when specialFavor is
        // non-empty per StringUtil.isNotEmpty; otherwise nothing is written.
        if (StringUtil.isNotEmpty(reserveDetail.specialFavor)) {
            sb.append(lineSeparator).append("(特典)").append(lineSeparator).append(reserveDetail.specialFavor).append(lineSeparator);
        }
    }

}
