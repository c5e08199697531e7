/*
 * Collects the app's fixed values in one holder class that cannot be instantiated: intent and
 * bundle keys, SharedPreferences keys, request, loader and dialog IDs, tab indices, status and
 * option codes exchanged with the server, relative API and web paths, date patterns and
 * user-facing messages. Nothing is computed at run time. Every field is a static final
 * compile-time constant, and other classes read them through the class name. A nested holder
 * groups a further set of preference keys. Many codes share the same literal, so callers must
 * compare against the constant that belongs to the field they are reading, not against the bare
 * value.
 */
package jp.co.solnevan.jalangolf;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor
 * instantiated, and its members are reached only as static fields.
 */
public final class JalanGolfConstants {

    /**
     * Private and empty, so no code outside this class can create an instance.
     */
    private JalanGolfConstants() {
    }

    /**
     * レビューの申請状態：未申請
     */
    public static final String APPLICATION_FLAG_STATUS_ENABLED = "0";
    /**
     * レビューの申請状態：審査中
     */
    public static final String APPLICATION_FLAG_REVIEW = "0";

    /**
     * レビューの承認状態：未承認
     */
    public static final String APPROVE_STATUS_NO_ALIGNMENT = "0";
    /**
     * レビューの承認状態：審査中
     */
    public static final String APPROVE_STATUS_APPLY = "1";
    /**
     * レビューの承認状態：承認済
     */
    public static final String APPROVE_STATUS_FIX_ALIGNMENT = "2";
    /**
     * レビューの承認状態：否認
     */
    public static final String APPROVE_STATUS_DENIAL = "3";
    /**
     * Intent or bundle key for a list's scroll position. Its lower-case value differs in style
     * from the upper-case keys below, so reader and writer must both use this constant rather than
     * a retyped literal.
     */
    public static final String LIST_POSITION = "list_position";
    /**
     * Companion key for the current page of a pager. It is kept separate from LIST_POSITION so the
     * two positions can travel in the same bundle without overwriting each other.
     */
    public static final String VIEW_PAGER_POSITION = "view_pager_position";
    /**
     * Two distinct keys for tutorial results: this one and the _TOP variant on the next line. A
     * result delivered under one is not visible under the other.
     */
    public static final String TUTORIAL_RESULT = "TUTORIAL_RESULT";
    public static final String TUTORIAL_RESULT_TOP = "TUTORIAL_RESULT_TOP";
    /**
     * Key for the index of the main tab to show. It is paired with the fragment-name key on the
     * next line, which carries a class or fragment name as a string rather than an index.
     */
    public static final String INTENT_NOW_MAIN_TAB_NO = "INTENT_NOW_MAIN_TAB_NO";
    public static final String INTENT_NOW_FRAGMENT_NAME = "INTENT_NOW_FRAGMENT_NAME";
    /**
     * The key string is "PHOTO_COUNT", without the EXTRA_KEY_ prefix that the constant name has.
     * Code reading the extra must go through this constant.
     */
    public static final String EXTRA_KEY_PHOTO_COUNT = "PHOTO_COUNT";
    public static final String SCORECARD_RESULT_INDEX = "SCORECARD_RESULT_INDEX";
    public static final String TUTORIAL_RESULT_LOGIN = "TUTORIAL_RESULT_LOGIN";
    public static final String BACK_SCORE_RESERVE_TO_SETTING = "BACK_SCORE_RESERVE_TO_SETTING";
    public static final String BACK_HOME = "BACK_HOME";
    public static final String BACK_SCORE_RESERVE = "BACK_SCORE_RESERVE";
    public static final String DEBUG_TRACKING_ON = "jalangolfDebugTrackingON";
    /**
     * Custom activity result code. On Android, RESULT_OK is -1 and RESULT_CANCELED is 0, so 3
     * cannot be confused with either when onActivityResult switches on the code.
     */
    public static final int RESULT_LOGIN_CANCELED = 3;
    /**
     * Page indices of the search-history pager. The plain history page is 0 and the saved-history
     * page is 1, so either can be passed straight to a pager as a position.
     */
    public static final int SEARCH_HISTORY_PAGE_NO = 0;
    public static final int SAVED_SEARCH_HISTORY_PAGE_NO = 1;
    /**
     * クリップ可能なコース数上限
     */
    public static final int CLIP_LIMIT_NUMBER_OF_COURSE = 200;
    /**
     * カレンダーのプレー日前後日数
     */
    public static final int CALENDAR_PLAY_AROUND_DAYS = 200;
    /**
     * クリップのクラブ上限値
     */
    public static final int CONSIDER_LIST_MAX_COUNT = 30;
    /**
     * クリップのプラン上限値
     */
    public static final int CONSIDER_LIST_PLAN_MAX_COUNT = 10;
    /**
     * 検索の検索文字数上限
     */
    public static final int SEARCH_LIMIT_NUMBER_OF_CHARACTERS = 50;
    /**
     * 検索の検索文字数下限
     */
    public static final int SEARCH_MINIMUM_NUMBER_OF_CHARACTERS = 2;

    /**
     * Both messages hard-code the limits as text: 50 here and 2 on the next line, the same numbers
     * as SEARCH_LIMIT_NUMBER_OF_CHARACTERS and SEARCH_MINIMUM_NUMBER_OF_CHARACTERS. Changing
     * either limit means editing the matching message too, because nothing links them.
     */
    public static final String ERROR_MESS_SEARCH_LIMIT_CLUB_NAME = "ゴルフ場名は50文字以内で入力してください。";
    public static final String ERROR_MESS_SEARCH_MINIMUM_CLUB_NAME = "ゴルフ場名は2文字以上で入力してください。";
    /**
     * Title and detail text for a communication-failure message on map search. The two are shown
     * together, title first.
     */
    public static final String ERROR_MESS_MAP_SEARCH_TITLE = "通信に失敗しました。";
    public static final String ERROR_MESS_MAP_SEARCH_DETAIL = "再度アクセスし直してください。";

    /**
     * 検索画面のリクエストコード
     */
    public static final int SEARCH_AREA_REQUEST = 22;
    /**
     * Request codes for the search condition screens continue from SEARCH_AREA_REQUEST (22). This
     * one is 23, and fee, highway, distance and category follow with 24, 26, 27 and 28. No
     * constant in this group takes 25. Each must stay unique among codes handled by the same
     * onActivityResult.
     */
    public static final int SEARCH_PLAY_DAY_REQUEST = 23;
    public static final int SEARCH_FEE_REQUEST = 24;
    public static final int SEARCH_HIGHWAY_REQUEST = 26;
    public static final int SEARCH_DISTANCE_REQUEST = 27;
    /**
     * 28 is the largest search request code. It is well below PERMISSION_REQUEST_CODE (10000), so
     * search results and permission callbacks cannot be mistaken for each other.
     */
    public static final int SEARCH_CATEGORY_REQUEST = 28;
    /**
     * ローダーID
     */
    public static final int WEEKS_ABSTRACT_LOADER_FRAGMENT = 24;
    /**
     * 距離　50KM
     */
    public static final String SEARCH_RADIUS_50km = "50";
    /**
     * 距離　100KM
     */
    public static final String SEARCH_RADIUS_100km = "100";
    /**
     * 距離　150KM
     */
    public static final String SEARCH_RADIUS_150km = "150";
    /**
     * キー"searchRequestCode"　と対応する値が入る
     */
    public static final String SEARCH_KEY_REQUEST_CODE = "searchRequestCode";
    /**
     * 検索条件の変更元
     */
    public static final String SEARCH_CHANGE_OPTION = "4";
    /**
     * Source-of-change codes continue from SEARCH_CHANGE_OPTION ("4"): this one is "5", then "6",
     * "7", "9", "10", "11", "12", and then "14" through "20". "8" and "13" are not assigned in
     * this group. The values are strings, so a comparison such as "10".equals(code) must use the
     * exact text, not a number.
     */
    public static final String SEARCH_CHANGE_AREA = "5";
    public static final String SEARCH_CHANGE_SEARCH_RESULT_VIEW = "6";
    public static final String SEARCH_CHANGE_PREJUDICE = "7";
    public static final String SEARCH_CHANGE_OPTION_FOR_PLAN = "9";
    public static final String SEARCH_CHANGE_CLUB_DETAIL_VIEW = "10";
    public static final String SEARCH_CHANGE_AREA_FROM_TOP = "11";
    public static final String SEARCH_CHANGE_DATE_FROM_TOP = "12";
    /**
     * "14" marks a change coming from the coupon path. The next value, "15", is also the literal
     * of SEARCH_PLAY_ARROUND_DEFAULT, so the two must never be compared across fields.
     */
    public static final String SEARCH_CHANGE_COUPON = "14";
    public static final String SEARCH_CHANGE_MOVE_TIME_FROM_TOP = "15";
    public static final String SEARCH_CHANGE_DATE_FROM_MOVE_TIME = "16";
    public static final String SEARCH_CHANGE_DATE_FROM_MULTIPLE_PLACE_SEARCH = "17";
    public static final String SEARCH_CHANGE_MULTIPLE_PLACE_SEARCH_INPUT_VIEW = "18";
    public static final String SEARCH_CHANGE_MULTIPLE_PLACE_SEARCH_RESULT_VIEW = "19";
    public static final String SEARCH_CHANGE_SEARCH_HISTORY_VIEW = "20";
    /**
     * Default play-around span as a string. It must be parsed (for example, Integer.parseInt gives
     * 15) before any date arithmetic. CALENDAR_PLAY_AROUND_DAYS, by contrast, is already an int
     * (200).
     */
    public static final String SEARCH_PLAY_ARROUND_DEFAULT = "15";
    /**
     * 検索結果の初期値
     */
    public static final int INITIAL_VALUE_MAXSLOT = 1;
    /**
     * Paging starts at page 1 with one slot.
     */
    public static final int INITIAL_VALUE_PAGE = 1;
    public static final int INITIAL_VALUE_PRIORFIRST = -1;
    public static final int INITIAL_VALUE_RESULTSAVAILABLE = -1;
    public static final int INITIAL_VALUE_RESULTSRETURNED = 0;
    /**
     * レビュートップ画面からのESレビュー
     */
    public static final int REVIEW_TOP = 1;

    /**
     * スコア画面からのESレビュー
     */
    public static final int REVIEW_SCORE = 2;

    /**
     * 予約画面からのESレビュー
     */
    public static final int REVIEW_RESERVE = 3;

    /**
     * レビューが記入されている場合
     */
    public static final String KEYWORD_VIEW_REVIEW = "viewReview";
    /**
     * 見つかりませんでしたメッセージが出た場合
     */
    public static final String KEYWORD_FEATURE_NOT_FOUND = "FEATURE_NOT_FOUND";
    /**
     * 検索カセットIDの保存用SharedPreferences
     */
    public static final String PREFS_KEY_SEARCH_HISTORY_ID = "nanrKhLfa9";
    /**
     * 検索カセットモード設定の保存用SharedPreferences
     */
    public static final String PREFS_KEY_SEARCH_HISTORY_MODE = "oanrKhLfa0";
    /**
     * 検索カセットインフォーメーションダイアログ表示を行ったか否かの保存用SharedPreferences
     */
    public static final String PREFS_KEY_SEARCH_HISTORY_TUTORIAL = "pbnrKhLfb1";
    /**
     * 検索カセットをタップした事による遷移
     */
    public static final String REFERER_SEARCH_HISTORY_CASSETTE = "1";
    /**
     * 保存カセットをタップした事による遷移
     */
    public static final String REFERER_SAVED_SEARCH_HISTORY_CASSETTE = "2";
    /**
     * 保存カセットid
     */
    public static final String SEARCH_HISTORY_ICON = "3";
    /**
     * 予約区分
     */
    public static final String KIND_RESERVEKBN_RESERVED = "1";
    /**
     * Reservation kinds: "1" for a reserved booking (previous constant) and "2" for a requested
     * one. Code that branches on the kind must treat any other value as neither.
     */
    public static final String KIND_RESERVEKBN_REQUESTED = "2";
    /**
     * Intent keys for the reservation detail screen: reservation ID, request status, and whether
     * the screen was opened from settings. The keys are distinct strings, so all three can be set
     * on one intent.
     */
    public static final String RESERVEDETAIL_RESERVEID = "RESERVEDETAIL_RESERVEID";
    public static final String RESERVEDETAIL_REQUESTSTATUS = "RESERVEDETAIL_REQUESTSTATUS";
    public static final String RESERVEDETAIL_FROM_SETTING = "RESERVEDETAIL_FROM_SETTING";


    /**
     * Separator used when lists are joined into or split from a single string. An element that
     * itself contains a comma would split into two.
     */
    public static final String SEPARATE_COMMA = ",";
    /**
     * 気象情報　晴れ
     */
    public static final String SUNNY_CODE = "1";
    /**
     * 気象情報　曇り
     */
    public static final String CLOUDY_CODE = "2";
    /**
     * 気象情報　雨
     */
    public static final String RAIN_CODE = "3";
    /**
     * 気象情報　雪
     */
    public static final String SNOW_CODE = "5";

    /**
     * 気象情報　霧
     */
    public static final String FOG_CODE = "4";

    /**
     * 平日
     */
    public static final String NORMAL_DAY_CODE = "1";
    /**
     * 休日
     */
    public static final String HOLIDAY_CODE = "2";

    /**
     * 気象情報　風　無し
     */
    public static final String NO_WIND_CODE = "0";
    /**
     * 気象情報　風　弱風
     */
    public static final String BREEZE_CODE = "1";
    /**
     * 気象情報　風　強風
     */
    public static final String GALE_CODE = "2";

    /**
     * 天気　快晴
     */
    public static final String CLEAR_WEATHER_CODE = "0";

    /**
     * DialogFragmentID
     */
    public static final int DIALOG_ID_CONFIRM_REVIEW = 120;
    /**
     * Confirmation dialog IDs run from 120 to 133, then from 201 to 207, with 500 and 501 for
     * pickers. None of these overlaps the error dialog IDs below (80 to 85, 100 to 104, 250 to
     * 252), so a single callback can switch on the ID without ambiguity.
     */
    public static final int DIALOG_ID_CONFIRM_DELETE = 121;
    public static final int DIALOG_ID_CONFIRM_DELETE_ALL = 122;
    public static final int DIALOG_ID_CONFIRM_NOT_SELECTED_ITEM = 123;
    public static final int DIALOG_ID_CONFIRM_CLUB_DETAIL_TELEPHONE_CALL = 124;
    public static final int DIALOG_ID_CONFIRM_RESERVE_DETAIL_TELEPHONE_CALL = 125;
    public static final int DIALOG_ID_CONFIRM_RESERVE_SCORE = 126;
    public static final int DIALOG_ID_CONFIRM_DELETE_SCORE_RESERVE = 127;
    public static final int DIALOG_ID_EMPTY_STORAGE_NOT_START = 128;
    public static final int DIALOG_ID_AUTHORITY_STORAGE = 129;
    public static final int DIALOG_ID_UN_USE_PUSH_PLAN_SETTING = 130;
    public static final int DIALOG_ID_CONFIRM_DELETE_SCORE_PHOTO = 131;
    public static final int DIALOG_ID_AUTHORITY_LOCATION = 132;
    public static final int DIALOG_ID_NOT_EDITABLE = 133;
    /**
     * In this 200-range group, 203 is not assigned and 205 is declared after 206. Order of
     * declaration carries no meaning, so new IDs need only be unique.
     */
    public static final int DIALOG_ID_CONFIRM_SCORE_REGIST = 201;
    public static final int DIALOG_ID_CONFIRM_SCORE_OLD_SUSPEND = 202;
    public static final int DIALOG_ID_CONFIRM_SCORE_EDITTEXT = 204;
    public static final int DIALOG_ID_CONFIRM_SCORE_DELETE = 206;
    public static final int DIALOG_ID_CONFIRM_SCORE_TEE_OFF_CLUB = 205;
    public static final int DIALOG_ID_INFORMATION_SCORE_CARD = 207;
    /**
     * Picker dialogs for two and three columns use 500 and 501, set well apart from the
     * confirmation and error ranges.
     */
    public static final int DIALOG_ID_PICKER_TWO_ITEM = 500;
    public static final int DIALOG_ID_PICKER_THREE_ITEM = 501;

    /**
     * エラーダイアログ
     */
    public static final int DIALOG_ID_ERROR_CONNECTION = 80;
    /**
     * Error dialog IDs are grouped by cause: 80 to 85 for connection, maintenance and storage; 100
     * to 104 for login; 250 to 252 for score entry. A new ID must avoid every value already used
     * by the confirmation and picker dialogs.
     */
    public static final int DIALOG_ID_ERROR_MAINTENANCE = 81;
    public static final int DIALOG_ID_ERROR_NETWORK_NOT_AVAILABLE = 82;
    public static final int DIALOG_ID_ERROR_PRINTING_OMISSION = 83;
    public static final int DIALOG_ID_ERROR_NO_USE_STRAGE = 84;
    public static final int DIALOG_ID_ERROR_STRAGE_WRITE = 85;
    /**
     * Login error IDs begin at 100, directly after the first error block ends at 85. Distinct IDs
     * let each failure show its own dialog.
     */
    public static final int DIALOG_ID_ERROR_LOGIN_AUTH_FAILED = 100;
    public static final int DIALOG_ID_ERROR_LOGIN_FAILED = 101;
    public static final int DIALOG_ID_ERROR_LOGIN_USERID_FAILED = 102;
    public static final int DIALOG_ID_ERROR_LOGIN_PASSWORD_FAILED = 103;
    public static final int DIALOG_ID_ERROR_NOT_MEMBER = 104;
    /**
     * Score-entry error IDs start at 250, just below no other dialog ID. The nearest confirmation
     * ID is 207.
     */
    public static final int DIALOG_ID_ERROR_SCORE_CLUBNAME_FAILED_EMPTY = 250;
    public static final int DIALOG_ID_ERROR_SCORE_CLUBNAME_FAILED_VALIDATION = 251;
    public static final int DIALOG_ID_ERROR_SCORE_ITEM_CONFIRMATION = 252;

    /**
     * タブのID
     * クラブ検索
     */
    public static final int CLUB_SEARCH_TAB_NO = 0;
    /**
     * タブのID
     * クラブ詳細
     */
    public static final int CLUB_DETAIL_DETAIL_TAB_NO = 0;
    /**
     * Club detail tabs count up from 0: detail 0, reserve 1, course 2. This lets them serve
     * directly as pager positions.
     */
    public static final int CLUB_DETAIL_RESERVE_TAB_NO = 1;
    public static final int CLUB_DETAIL_COURSE_TAB_NO = 2;
    /**
     * スコアメニューへ戻る
     */
    public static final String BACK_SCORE_MENU = "BACK_SCORE_MENU";
    /***
     * リクエストコード
     */
    public static final int DEFAULT_REQUEST_NUMBER = 0;
    /**
     * Permission request code. Android's support permission requests accept only codes that fit in
     * the lower 16 bits (0 to 65535), and 10000 lies inside that range.
     */
    public static final int PERMISSION_REQUEST_CODE = 10000;
    /**
     * 画面名
     */
    public static final String FUNCTION_LOGIN_RESERVATIONSINQUIRY = "FUNCTION_LOGIN_RESERVATIONSINQUIRY";
    /**
     * Screen names used for login-gated functions. Each is a distinct upper-case string equal to
     * its own constant name.
     */
    public static final String FUNCTION_LOGIN_SCORE = "FUNCTION_LOGIN_SCORE";
    public static final String FUNCTION_LOGIN_POINT = "FUNCTION_LOGIN_POINT";

    /**
     * 画面遷移アクション
     */
    public static final String ACTION_ENTRY_RESERVATIONS_INQUIRY = "ACTION_ENTRY_RESERVATIONS_INQUIRY";
    /**
     * Screen-transition action strings. Each value equals its constant name, including the
     * spelling of ACTION_ENTRY_RESULT_BACK_HISTRY, so any code matching on them must use the exact
     * text.
     */
    public static final String ACTION_ENTRY_SCORE_CHANGE_ROUND = "ACTION_ENTRY_SCORE_CHANGE_ROUND";
    public static final String ACTION_ENTRY_RESULT = "ACTION_ENTRY_RESULT";
    public static final String ACTION_ENTRY = "ACTION_ENTRY";
    public static final String ACTION_ENTRY_RESULT_BACK_INQUIRY = "ACTION_ENTRY_RESULT_BACK_INQUIRY";
    public static final String ACTION_ENTRY_RESULT_BACK_HISTRY = "ACTION_ENTRY_RESULT_BACK_HISTRY";
    public static final String ACTION_ENTRY_ALL_COUPON_BUTTON = "ACTION_ENTRY_ALL_COUPON_BUTTON";


    /**
     * The bundle key is "prams", not "params". A caller that types the key by hand will read
     * nothing.
     */
    public static final String PRAMETER_BUNDLE_KEY = "prams";
    /**
     * Bundle keys for a URL and for activity data. Together with "prams" above, they are three
     * distinct keys, so all can share one bundle.
     */
    public static final String URL_BUNDLE_KEY = "url";
    public static final String ACTIVITY_DATA = "activity_data";

    /**
     * コースレイアウトのサムネイル幅
     */
    public static final int COURSE_LAYOUT_THUMBNAIL_WIDTH = 66;

    /**
     * 画像の解像度上限
     */
    public static final int HEIGHT_RESOLUTION_1920 = 1920;

    /**
     * フラグ値
     */
    public static final String FALSE_CODE = "0";
    /**
     * String flags: TRUE_CODE "1" pairs with FALSE_CODE "0". They are compared as text, so a null
     * or any other string counts as neither.
     */
    public static final String TRUE_CODE = "1";
    /**
     * 時間
     */
    public static final String FOUR_CLOCK = "4";
    /**
     * Hour values from "4" to "14" are plain numeric strings and can be parsed as integers.
     */
    public static final String FIVE_CLOCK = "5";
    public static final String SIX_CLOCK = "6";
    public static final String SEVEN_CLOCK = "7";
    public static final String EIGHT_CLOCK = "8";
    public static final String NINE_CLOCK = "9";
    public static final String TEN_CLOCK = "10";
    public static final String ELEVEN_CLOCK = "11";
    public static final String TWELVE_CLOCK = "12";
    public static final String THIRTEEN_CLOCK = "13";
    public static final String FOURTEEN_CLOCK = "14";
    /**
     * Unlike the hours above it, this value is "15_OVER". Integer.parseInt on it throws
     * NumberFormatException, so code converting hours to numbers has to handle this constant
     * separately.
     */
    public static final String FIFTEEN_CLOCK = "15_OVER";
    public static final String REFERER_KEY = "refererKey";
    /**
     * 無効な操作
     */
    public static final String INVALID_OPERATION = "INVALID_OPERATION";

    /**
     * Key for saved putting or companion input. It differs from PREFS_KEY_SAVE_INPUT_PUTT_FRIEND
     * further down ("prefs_key_save_input_putt_friend"), so values stored under one cannot be read
     * back with the other.
     */
    public static final String INPUT_PUTT_FRIEND = "input_putt_friend";
    public static final String OK = "OK";
    public static final String PREFS_KEY_SAVE_COURSE_LAYOUT = "prefs_key_save_course_layout";
    public static final String PREFS_KEY_SAVE_INSERT_TYPE = "prefs_key_save_insert_type";
    public static final String PREFS_KEY_SUSPENSION_CATEGORY = "prefs_key_save_suspension_category";
    /**
     * Sync modes: "1" for insert here and "2" for delete (SYNC_DELETE_MODE).
     */
    public static final String SYNC_INSERT_MODE = "1";
    /**
     * Version strings must be compared part by part, not as whole strings. Lexically, "1.112.0"
     * sorts before "1.57.0" because '1' < '5', yet numerically 112 > 57. Splitting on dots and
     * comparing the integers gives the right order.
     */
    public static final String API_VERSION = "1.57.0";
    public static final String API_VERSION_1_112_0 = "1.112.0";
    /**
     * Same literal as GOLFJALAN_ACCOUNT_API further down, "/accountAuth/". Either constant yields
     * the same path.
     */
    public static final String ACCOUNT_AUTH_API_VERSION = "/accountAuth/";
    public static final String COUPON_TARGET_ALL = "1";
    /**
     * Date patterns in java.text.SimpleDateFormat syntax. "yyyyMMdd" zero-pads month and day to
     * eight digits in total, while DATE_FORMAT2 adds slashes.
     */
    public static final String DATE_FORMAT = "yyyyMMdd";
    public static final String DATE_FORMAT2 = "yyyy/MM/dd";
    /**
     * HH is the 24-hour field, so afternoon times keep their hour unchanged and the result is
     * always twelve digits.
     */
    public static final String FORMAT_yyyyMMddHHmm = "yyyyMMddHHmm";
    /**
     * MM and dd zero-pad to two digits, while the M and d in the next pattern do not. The (E)
     * day-of-week text depends on the locale given to the formatter.
     */
    public static final String FORMAT_YYYYMMddE = "yyyy年MM月dd日(E)";
    public static final String FORMAT_YYYYMdE = "yyyy年M月d日(E)";
    public static final String COUPON_TARGET_DELEGATE = "2";
    public static final String SYNC_DELETE_MODE = "2";
    /**
     * Progress states for loading past reservations, numbered 0 to 4 in the order declared:
     * initial, error, success, call, select.
     */
    public static final int PAST_RESERVE_INIT = 0;
    public static final int PAST_RESERVE_API_ERROR = 1;
    public static final int PAST_RESERVE_API_SUCCESS = 2;
    public static final int PAST_RESERVE_API_CALL = 3;
    public static final int PAST_RESERVE_SELECT = 4;
    /**
     * Confirmation texts for deletions. The \n in some of them breaks the text into two lines
     * where it is shown.
     */
    public static final String DELETE_CONFIRM_ALL_BROWSE_HISTORY_MESS = "閲覧履歴を全て削除しますか？";
    public static final String DELETE_CONFIRM_ALL_CLIP_MESS = "お気に入りを全て削除しますか？";
    public static final String DELETE_CONFIRM_SELECTED_HISTORY_MESS = "選択した項目を削除します。\nよろしいでしょうか？";
    public static final String DELETE_CONFIRM_SCORE_RESERVE_MESS = "削除した履歴は元に戻せません。\n選択したスコア未登録の履歴をすべて削除しますか？";
    public static final String DELETE_CONFIRM_SCORE_PHOTO_SELECTED_MESS = "削除したスコアフォトは元に戻せません。\n選択したスコアフォトを削除しますか？";
    public static final String DELETE_CONFIRM_SCORE_SUSPEND_MESS = "入力中のスコアを本当にキャンセルしますか？";
    public static final String MAIL_SUBJECT = "【ティータイム】【シェア】";
    /**
     * Share modes numbered 0 to 3. SHARE_NOTHING (0) is the only value that means nothing is
     * shared.
     */
    public static final int SHARE_NOTHING = 0;
    public static final int SHARE_MEMBERS = 1;
    public static final int SHARE_DETAILS = 2;
    public static final int SHARE_FRIENDS = 3;
    public static final String D_POINT_DOMEIN = "docomo.ne.jp";
    public static final String RECRUIT_DOMEIN = "members.example";
    public static final String IS_CADDIE = "1";
    public static final String IS_TWO_SUM_SECURITY = "1";
    public static final String IS_LUNCH = "1";
    public static final String IS_INN = "1";
    public static final String IS_OPEN_COMPE = "2";
    public static final String CL_COUPON_STATE = "488012bb7cfff0e4f6d688df112eb15ddfe4dc31b24df9c09848d1e67eae8deef242929d4089c710bd43596e5ea075515cdc0038d7762cb89237b8e5bd9f8e60d36b20ebdb3ee202353cb134ce0e1a3c";
    public static final String TICKET_ENTRY_STATE = "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce246939a4bce7e0574a080c98a01017a7a3711ea2d18342dfc9f2248d4cfc69b7a0ed";
    public static final String DEFAULT_STATE = "799c2e5162c01b0cc8a5ee2aade7449c7b403a2d00422522bb67359dbb0d6666d16dae9eed78d21b775c89b178ce24698b0596c79f52bebc281d648c6c5f06cd";
    public static final String COUPON_CAUTION_URL = "/campaign/rsw_coupon_notice/";
    public static final String POINT_UP_PLAN_DESCRIPTION_URL = "/campaign/rsw_pointup_notice/";
    /**
     * Competition flag "1", a separate field from IS_OPEN_COMPE ("2").
     */
    public static final String IS_COMPE = "1";
    /**
     * Cart codes run from "0" (none) to "4" (manual). "0" is the only code meaning no cart.
     */
    public static final String CART_NOTHING = "0";
    public static final String CART_FOUR = "1";
    public static final String CART_TWO = "2";
    public static final String CART_ELECTRIC = "3";

    public static final String CART_MANUAL = "4";
    /**
     * Tab indices of different screens reuse the same numbers. RESERVE_TAB_NO and REQUEST_TAB_NO
     * are both 1, and SCORE_TAB_NO and PAST_RESERVED_TAB_NO are both 2, so a number means
     * something only together with the screen it belongs to.
     */
    public static final int CONSIDER_LIST_TAB_NO = 3;
    public static final int MY_PAGE_TAB_NO = 4;
    public static final int RESERVED_TAB_NO = 0;
    public static final int REQUEST_TAB_NO = 1;
    public static final int SCORE_TAB_NO = 2;
    /**
     * NO_TAB_NO is -1, which can never be a valid tab position. It marks the absence of a tab.
     */
    public static final int NO_TAB_NO = -1;
    public static final int RESERVE_TAB_NO = 1;
    public static final int PAST_RESERVED_TAB_NO = 2;
    /**
     * Launch-count thresholds for the review prompt from the top screen: the count starts at 0,
     * the prompt is shown at 10, 11 marks it done, and -1 marks it cancelled.
     */
    public static final int STARTING_COUNT_INITIAL_VALUE_TOP = 0;
    public static final int STARTING_COUNT_REVIEW_SHOW_TOP = 10;
    public static final int STARTING_COUNT_REVIEW_DONE_TOP = 11;
    public static final int STARTING_COUNT_REVIEW_CANCEL_TOP = -1;
    /**
     * The score-screen set follows the same pattern with smaller numbers: start 0, show at 3, done
     * at 4, cancelled -1. In every set, done is one more than show.
     */
    public static final int STARTING_COUNT_INITIAL_VALUE_SCORE = 0;
    public static final int STARTING_COUNT_REVIEW_SHOW_SCORE = 3;
    public static final int STARTING_COUNT_REVIEW_CANCEL_SCORE = -1;
    public static final int STARTING_COUNT_REVIEW_DONE_SCORE = 4;
    /**
     * Reservation-screen set: start 0, show at 1, done at 2, cancelled -1. Cancel is -1 in all
     * three sets, so a negative count never reaches a show threshold by counting up from 0.
     */
    public static final int STARTING_COUNT_INITIAL_VALUE_RESERVE = 0;
    public static final int STARTING_COUNT_REVIEW_SHOW_RESERVE = 1;

    public static final int STARTING_COUNT_REVIEW_CANCEL_RESERVE = -1;
    public static final int STARTING_COUNT_REVIEW_DONE_RESERVE = 2;
    /**
     * チュートリアル表示ステータス
     */
    public static final int TUTORIAL_STATUS_DEFAULT = 0;
    /**
     * Tutorial statuses run 0, 1, 2.
     */
    public static final int TUTORIAL_STATUS_LOOK = 1;
    public static final int TUTORIAL_STATUS_CLOSE = 2;
    /**
     * SCORE_CARD_TAP_OK is also 2, the same as TUTORIAL_STATUS_CLOSE. The two can only be told
     * apart by the key they are stored under.
     */
    public static final int SCORE_CARD_TAP_OK = 2;
    /**
     * ソート条件の初期値
     */
    public static final String SORT_CONDITION_INITIAL_VALUE = "1";
    /**
     * Initial sort and term conditions as strings: "1" for sort and "0" for term.
     */
    public static final String SCORE_SORT_CONDITION_INITIAL_VALUE = "1";
    public static final String SCORE_TREM_CONDITION_INITIAL_VALUE = "0";
    /**
     * Preference keys from here on are mostly opaque strings. They must stay unchanged, or values
     * saved under the old key are no longer found.
     */
    public static final String PREFS_KEY_TOTALROUND = "89sY4jU3S8";
    public static final String PREFS_KEY_AVGSCORE = "02eK3IEP3K";
    public static final String PREFS_KEY_BESTSCORE = "gI37D08sO9";
    public static final String PREFS_KEY_IS_NETWORK_ABLE = "IQ6C9cUdZc";
    public static final String PREFS_KEY_LAST_SYNC_DATETIME = "Exl4RDYwMJ";
    public static final String PREFS_KEY_LAST_SYNC_COUNT = "Pr5cSGVgcv";
    public static final String PREFS_AUTH_NAME = "oJ6d169EO1";
    public static final String PREFS_KEY_USER_AREA = "jOlwHXU33";
    public static final String PREFS_KEY_SEX = "YGh5bxdq4i";
    public static final String PREFS_KEY_AGE = "QIJKDA36m";
    public static final String PREFS_KEY_PREFECTURE = "rT6AJ00OLla";
    /**
     * This key contains a Unicode escape, so it is not plain ASCII. It has to be referenced
     * through this constant rather than typed in.
     */
    public static final String PREFS_KEY_LAST_RESERVATION = "8\uff4aHaSkKt823";
    public static final String PREFS_KEY_PLAY_DATE = "0XyESUVbas";
    public static final String PREFS_KEY_SPECIAL_AREA_FLG = "K4HksyVtM";
    public static final String PREFS_KEY_TOPIC_WEB_VIEW = "h376T5RfGB";
    public static final String PREFS_KEY_QUESTIONNAIRE_CLEAR = "Hru7Ki8vhN";
    public static final String PREFS_KEY_QUESTIONNAIRE_ANSWER = "9Pgbe6CDhr";
    public static final String PREFS_KEY_HAS_LOGIN = "51a0923kSS";
    public static final String PREFS_KEY_INFOBAR = "9dF40L2l13";
    public static final String PREFS_KEY_PLAY_AROUND_DAYS = "BTOJclnon";
    public static final String PREFS_KEY_POINT = "0A8GR8FwG1";
    public static final String PREFS_KEY_POINT_TYPE = "prefs_key_save_point_type";
    public static final String PREFS_KEY_PLAY_YMD_TYPE = "392CvCLKmF";
    public static final String PREFS_KEY_CAP_MEMBER_ID_NO_HASH = "B48dhND78";
    public static final String PREFS_KEY_DOCOMO_WITHDRAWAL_FLG = "prefs_key_save_docomo_withdrawal_flg";
    public static final String PREFS_KEY_CAP_MEMBER_ID = "8WA4KtT0E";
    /**
     * Name of the preferences store used for Firebase data. It is paired with the two keys after
     * it for the member ID, without and with a hash.
     */
    public static final String FIREBASE_RREFS_NAME = "firebase_info";
    public static final String FIREBASE_KEY_CAP_ID_NO_HASH = "rls_cap_id";
    public static final String FIREBASE_KEY_CAP_ID = "rls_cap_id_hash";
    /**
     * Field names read from incoming push payloads. Each must match the sender's field names
     * exactly.
     */
    public static final String FIREBASE_PUSH_KEY_VOS = "vos";
    public static final String FIREBASE_PUSH_KEY_RLS_MESSAGE_ID = "rls_message_id";
    public static final String FIREBASE_PUSH_KEY_DATA = "data";
    public static final long FIREBASE_CHECK_INTERVAL_SHORT = 0L;
    /**
     * Built by concatenating string literals, which is still a compile-time constant. The key is
     * fixed and identical wherever it is used, as is the key on the next line.
     */
    public static final String PREFS_KEY_LAST_LOGIN = "D46S12" + "\uff4a" + "SakP";
    public static final String PREFS_KEY_LAST_PUSH_LAUNCH_AT = "8CWA" + "\uff4a" + "oakT0E";
    public static final String PREFS_KEY_EXPIRE = "S3z7S62E38";
    public static final String PREFS_KEY_OUNTIME_ACCSESS_TOKEN = "43H7xEd2H8";
    public static final String PREFS_KEY_NICKNAME = "0987RyQwP1";
    public static final String PREFS_KEY_LOGIN_ID = "F03a6DDEDW";
    public static final String PREFS_KEY_SEARCH_AREA_COUNT = "H7cfDr3S4";
    public static final String PREFS_KEY_PREFECTURENAMELIST = "00eR45HJDer";
    public static final String PREFS_KEY_AREANAMELIST = "8hHujd76Wk2";
    /**
     * Keys for looking up configuration values such as domains and a client ID. The stored values
     * are read by key, not held in this class.
     */
    public static final String POAT_COMMON_KEY = "key";
    public static final String RAFTEL_LOGIN_DOMAIN_KEY = "raftel_login_domain";
    public static final String RAFTEL_DOMAIN_KEY = "raftel_domain";
    public static final String WS_DOMAIN_KEY = "ws_domain";
    public static final String SITE_DOMAIN_KEY = "site_domain";
    public static final String OIDC_CLIENT_ID_KEY = "oidc_client_id_key";
    public static final String PREFS_KEY_ACCSESS_TOKEN = "H2eXAD7I32";
    public static final String PREFS_KEY_AREA = "Oj6DEel35oe";
    public static final String PREFS_KEY_FAVORITE_SYNC_TOPIC = "h6FG2k9UIh";
    public static final String PREFS_KEY_IS_PUSH_SYNC = "t1Ho4fmLcp";
    public static final String PREFS_FAVORITE_SYNC_CLUB = "2DUoFfK2Pf";
    public static final String PREFS_KEY_CONSIDER_LIST_API = "cdbhuvcrbu";
    public static final String PREFS_KEY_SAVEPOINT = "PI78R3FW12";
    /**
     * Two consecutive keys differ only in their last digit. Mixing them up would read one saved
     * value as the other.
     */
    public static final String PREFS_KEY_HOLE_NUMBER = "PI78R3FW13";
    public static final String PREFS_KEY_COURSE_VISIBLE = "PI78R3FW14";
    public static final String PREFS_KEY_SAVE_INPUT_PUTT_FRIEND = "prefs_key_save_input_putt_friend";
    /**
     * APIエラー種別
     */
    public static final String LIMIT_OVER = "LIMIT_OVER";
    /**
     * API error kinds as strings equal to their names. Callers compare them with equals, not by
     * identity.
     */
    public static final String AUTH_FAILED = "AUTH_FAILED";
    public static final String MAINTENANCE = "MAINTENANCE";
    public static final String MAINTENANCE_NOTICE = "MAINTENANCE_NOTICE";
    public static final String NETWORK_ERROR = "NETWORK_ERROR";
    /**
     * HTTP status codes 400 (Bad Request) and 401 (Unauthorized).
     */
    public static final int STATUS_CODE_400 = 400;
    public static final int STATUS_CODE_401 = 401;
    /**
     * api name
     */
    public static final String GOLFJALAN_LOGIN_API = "/accessTokenReq/";
    /**
     * API paths in this block begin and end with a slash. That includes nested ones such as
     * "/friend/list/".
     */
    public static final String GOLFJALAN_LOGOUT_API = "/logout/";
    /**
     * The key is declared further down the class, so it must be named through the class. An
     * unqualified forward reference would not compile. Because the key is a constant variable, its
     * value is already set here and is not null.
     */
    public static final String GOLFJALAN_CLUB_API_KEY_T1 = JalanGolfConstants.DEBUG_API_KEY;
    public static final String GOLFJALAN_CLUB_API_KEY_C1 = "YOUR_CLUB_API_KEY_C1";
    public static final String GOLFJALAN_CLUB_API_KEY = "YOUR_CLUB_API_KEY";
    public static final String GOLFJALAN_CLUB_SEARCH_API = "/clubSearch/";
    public static final String GOLFJALAN_CLUB_DETAIL_API = "/clubDetail/";
    public static final String GOLFJALAN_CLUB_ACCESS_INFO_API = "/clubAccessInfo/";
    public static final String GOLFJALAN_ONETIMETOKEN_API = "/onetimeToken/";
    public static final String GOLFJALAN_AREA_API = "/area/";
    public static final String GOLFJALAN_HIGHWAY_API = "/highway/";
    public static final String GOLFJALAN_DIRECTORY_CLUB_API = "/directoryClub/";
    public static final String GOLFJALAN_PLAN_LIST_API = "/planList/";
    public static final String GOLFJALAN_MIN_PRICE_LIST_API = "/minPriceList/";
    public static final String GOLFJALAN_CONSIDER_LIST_API = "/considerList/";
    /**
     * The friend, group and party paths drop the GOLFJALAN_ prefix but keep the same leading and
     * trailing slash form.
     */
    public static final String FRIEND_LIST_API = "/friend/list/";
    public static final String FRIEND_SAVE_API = "/friend/register/";
    public static final String FRIEND_UPDATE_API = "/friend/update/";
    public static final String FRIEND_DELETE_API = "/friend/delete/";
    public static final String FRIEND_URL_REQUEST_API = "/friend/issue/";
    public static final String FRIEND_REQUEST_API = "/friend/request/";
    public static final String GROUP_UPDATE_API = "/group/update/";
    public static final String GROUP_PRIORITY_API = "/group/priority/";
    public static final String PARTY_REGISTER_API = "/party/register/";
    public static final String PARTY_INFO_API = "/party/info/";
    public static final String GOLFJALAN_PARTY_API = "/party/";
    public static final String GOLFJALAN_CONSIDER_LIST_INFO_API = "/considerList/info/";
    public static final String GOLFJALAN_FEATURELIST_API = "/featureList/";
    public static final String GOLFJALAN_CONSIDER_LIST_REGISTER_API = "/considerList/register/";
    public static final String GOLFJALAN_NEW_PLAN_CHECK_API = "/newplan/check/";
    public static final String GOLFJALAN_NEW_PLAN_LIST_API = "/newplan/list/";
    public static final String GOLFJALAN_NOTIFICATION_REGISTER_API = "/newplan/notificationRegister/";
    public static final String GOLFJALAN_COUPON_LIST_API = "/coupon/list/";
    public static final String GOLFJALAN_COUPON_DETAIL_API = "/coupon/detail/";
    public static final String GOLFJALAN_COUPON_OBTAIN_API = "/coupon/obtain/";
    public static final String GOLFJALAN_FAVORITE_CHECK_SYNC_API = "/favorite/checkSync/";
    public static final String GOLFJALAN_FAVORITE_ALL_SYNC_API = "/favorite/allSync/";
    public static final String GOLFJALAN_FAVORITE_UNIT_SYNC_API = "/favorite/unitSync/";
    public static final String GOLFJALAN_SUGGEST_LIST_API = "/suggest/list/";
    public static final String GOLFJALAN_VOTE_REGISTER_API = "/voteRegister/";
    public static final String GOLFJALAN_RATING_API = "/rating/";
    public static final String GOLFJALAN_RESERVE_DETAIL_API = "/reserveDetail/";
    public static final String GOLFJALAN_ROUND_DETAIL_API = "/roundDetail/";
    public static final String GOLFJALAN_ROUND_CLUBLIST_API = "/roundClubList/";
    public static final String GOLFJALAN_ROUND_SEARCH_API = "/roundSearch/";
    public static final String GOLFJALAN_ROUND_UPDATE_API = "/roundUpdate/";
    public static final String GOLFJALAN_ROUND_REGIST_API = "/roundRegist/";
    public static final String GOLFJALAN_RATING_SUMMARY_API = "/ratingSummary/";
    public static final String GOLFJALAN_RATING_HISTORY_API = "/rating/history/";
    public static final String GOLFJALAN_ROUND_DELETE_API = "/roundDelete/";
    public static final String GOLFJALAN_RATING_NEW_VOTE_COUNT_API = "/rating/newVoteCount/";
    public static final String GOLFJALAN_ROUND_ANALYSIS_API = "/roundAnalysis/";
    public static final String GOLFJALAN_RATING_PAST_RESERVE_API = "/ratingPastReserve/";
    public static final String GOLFJALAN_ENUMMASTER_API = "/enumMaster/";
    public static final String GOLFJALAN_SCORE_RESERVE_LIST_API = "/score/reserve/list/";
    public static final String GOLFJALAN_SCORE_RESERVE_DELETE_API = "/score/reserve/delete/";
    public static final String GOLFJALAN_RESERVE_SELECT_API = "/reserveSelect/";
    public static final String GOLFJALAN_PAST_RESERVE_HISTORY_API = "/pastReserveHistory/";
    public static final String GOLFJALAN_RECOMMEND_LIST_API = "/recommend/list/";
    /**
     * Same path as ACCOUNT_AUTH_API_VERSION earlier in the class.
     */
    public static final String GOLFJALAN_ACCOUNT_API = "/accountAuth/";
    public static final String GOLFJALAN_COUPON_CHECK_API = "/coupon/isUsableCheck/";
    public static final String GOLFJALAN_TICKET_INFO_API = "/ticket/";
    public static final String GOLFJALAN_FLOATING_COUPON_API = "/coupon/floating/";
    public static final String GOLFJALAN_PAST_RESERVE_API = "/pastReserve/";
    public static final String GOLFJALAN_COURSE_INFO_API = "/courseInfo/";
    public static final String GOLFJALAN_COURSE_INFO_MASA_API = "/courseInfoMasa/";
    public static final String GOLFJALAN_PHOTO_GALLERY_LIST_API = "/photo/list/";
    public static final String GOLFJALAN_SETTING_API = "/setting/";
    /**
     * 車ルート形状取得API
     */
    public static final String GET_SHAPE_CAR_API = "/r2300250/v1/route_car";
    public static final String GET_SHAPE_CAR_API_FOR_DEV = "/p2300280/v1/route_car";
    /**
     * REVIEW_NUMBER is 1.
     */
    public static final int REVIEW_NUMBER = 1;
    public static final String PREFS_KEY_CHANGEROUND_SETTTOTAL = "PREFS_KEY_CHANGEROUND_SETTTOTAL";
    public static final String EXTRA_KEY_COURSE_ID = "COURSE_ID";
    public static final String EXTRA_KEY_COUPON_ID = "COUPON_ID";
    /**
     * Search option codes. Some pairs share a value: CADDIE and CADDY are both "4", ROUND0_5 and
     * HALF are both "16", and INN and HOTEL are both "8". A match on either name in a pair
     * succeeds for the same code.
     */
    public static final String OPTION_COMPE = "51";
    public static final String OPTION_COMPE_EXCLUDE = "43";
    public static final String OPTION_CADDIE = "4";
    public static final String OPTION_CADDY = "4";
    /**
     * Exclusion codes here have equal EXCLUDE_OPTION_* twins further down: "37", "42", "43", "44",
     * "40". Either constant produces the same request value.
     */
    public static final String OPTION_CADDIE_EXCLUDE = "37";
    public static final String OPTION_PRACTICE_AREA = "30";
    public static final String OPTION_SPA = "29";
    public static final String OPTION_OPEN_COMPE = "3";
    public static final String OPTION_OPEN_COMPE_EXCLUDE = "42";
    public static final String OPTION_ROUND0_5 = "16";
    public static final String OPTION_HALF = "16";
    public static final String OPTION_INN = "8";
    public static final String OPTION_HOTEL = "8";
    public static final String OPTION_LUNCH = "2";
    public static final String OPTION_CART = "7";
    public static final String OPTION_TWO_SUM_ABLE = "26";
    public static final String OPTION_POINT = "18";
    public static final String OPTION_ROUND0_5_EXCLUDE = "44";
    public static final String OPTION_INN_EXCLUDE = "40";
    /**
     * "1" here also equals several other option and flag literals. It must only be compared within
     * option-code contexts.
     */
    public static final String OPTION_TWO_SUM_SECURITY = "1";
    public static final String OPTION_ROUND_FREE = "99";
    public static final String OPTION_TWO_BACK_ADD_FEE = "5";
    public static final String OPTION_THROUGH = "19";
    public static final String OPTION_THREE_BACK_ADD_FEE = "6";
    public static final String OPTION_COUPON = "50";
    /**
     * プレー形態
     */
    public static final String ADD_HALF_FREE_PLAY = "1";
    /**
     * Play forms run from "1" to "4". The next names switch to exclusion codes in the 37 to 47
     * range.
     */
    public static final String ADD_ONE_FREE_PLAY = "2";
    public static final String HALF_PLAY = "3";
    public static final String INFINITE_PLAY = "4";
    public static final String EXCLUDE_OPTION_OPEN_COMPE = "42";
    public static final String EXCLUDE_OPTION_HALF = "44";
    public static final String EXCLUDE_OPTION_COMPE = "43";
    public static final String EXCLUDE_OPTION_HOTEL = "40";
    public static final String EXCLUDE_OPTION_CADDY = "37";
    public static final String EXCLUDE_OPTION_LESSON = "41";
    public static final String EXCLUDE_OPTION_JUNIOR = "47";
    /**
     * Discount kinds "1", "6", "7" and "24" are interleaved with exclusion codes but form their
     * own set.
     */
    public static final String DISCOUNT_EARLY = "1";
    public static final String EXCLUDE_OPTION_LADIES = "46";
    public static final String DISCOUNT_JUST_BEFORE = "6";
    public static final String DISCOUNT_GAIN = "7";
    public static final String DISCOUNT_TERM_LIMITED = "24";
    public static final String FROM_DYNAMIC_LINK = "FROM_DYNAMIC_LINK";
    /**
     * Private, so outside classes see it only through the API key constants that copy it.
     */
    private static final String DEBUG_API_KEY = "123456";
    public static final String WEBVIEW_ITEM_FLAG = "WEBVIEW_ITEM_FLAG";
    public static final String INTENT_IS_VIA_CLUB_LIST_ACTIVITY = "is_via_club_list_activity";
    public static final String INTENT_IS_CLUB_DETAIL_INDICATE = "is_club_detail_indicate";
    public static final String INTENT_IS_CLUB_DETAIL_PUSH = "is_club_detail_push";
    public static final String INTENT_IS_NOT_SAVE_DATE = "is_not_save_date";
    /**
     * Intent extra marking a start from a push about a ticket.
     */
    public static final String PUSH_STARTUP_TICKET = "PUSH_STARTUP_TICKET";
    public static final String GOOGLE_PLAY_WEB_URL = "https://play.google.com/store/apps/details?id=jp.co.solnevan.jalangolf";
    public static final String GOOGLE_PLAY_APP_URL = "market://details?id=jp.co.solnevan.jalangolf";
    public static final String PONTA_RULE_URL = "https://cdn.members.example/terms/cap-t-1003/index.html";
    /**
     * Web page paths without a leading slash. The caller joins them to a base that must supply the
     * separator.
     */
    public static final String GOLFJALAN_WEB_MY_CAMPAIGN_ENTRY_PAGE_URL = "my/campaignEntry/";
    /**
     * A bare query pair with no "?" or "&". The caller adds the separator when appending it.
     */
    public static final String ADDITIONAL_COMPLIMENTARY_TICKET_INDUCTION = "type=0";
    public static final String GOLFJALAN_WEB_REGISTRATION_OF_ACCOMPANYING_PERSON_PAGE_URL = "my/goingwith/";
    /**
     * Ends in "?reserveId=", so the ID is appended directly. Appending "123" gives
     * "my/reviewpost/register/?reserveId=123", and the next constant works the same way.
     */
    public static final String GOLFJALAN_WEB_RATING_PAGE_URL = "my/reviewpost/register/?reserveId=";
    public static final String GOLFJALAN_WEB_GOING_WITH_RATING_PAGE_URL = "my/reviewpost/goingWithRegister/?reserveId=";
    public static final String GOLFJALAN_WEB_RECURUIT_REVIEW_RULE_URL = "https://cdn.members.example/terms/jgf-t-1001/index.html";
    public static final String GOLFJALAN_WEB_GOLF_COURSE_INQUIRY_PAGE_URL = "my/info/";
    public static final String GOLFJALAN_WEB_TERM_URL = "https://cdn.members.example/terms/jgf-t-1002/index.html";
    public static final String RECRUIT_ID_D_ACCOUNT_RULE_URL = "https://cdn.members.example/terms/cap-t-1005/index.html";
    public static final String GOLFJALAN_WEB_RESEVE_CONFIRM_PAGE_URL = "my/reservestatus/";
    public static final String GOLFJALAN_WEB_RECURUIT_TERMS_URL = "https://cdn.members.example/terms/cap-t-1001/index.html";
    public static final String GOLFJALAN_WEB_RECURUIT_PRIVACY_URL = "https://cdn.members.example/terms/cmn-t-1001/index.html?p=pp005";
    public static final String GOLFJALAN_WEB_CLUB_COUPON_PAGE_URL = "club/coupon/";
    /**
     * Paths here start with a slash, unlike the "my/..." paths. The two groups are joined to a
     * base differently.
     */
    public static final String GOLFJALAN_MY_PAGE_URL = "/my/";
    public static final String GOLFJALAN_WEB_CHANGE_MEMBER_URL = "/member/memInfoChg/?siteCd=JGF&redirectUri=https%3A%2F%2Fteetime.example%2Fmy%2FmemInfoChg%2Fupdate%2F&sc_ap=1";
    public static final String GOLFJALAN_WEB_POINT_HISTORY_URL = "/point/usehist/";
    public static final String GOLFJALAN_WEB_SHOW_POINT_DESCRIPTION_URL = "/member/relExpCont?siteCd=JGF";
    public static final String GOLFJALAN_WEB_CONFIRM_POINT_URL = "/point/siteBalanceRef/?stCd=JGF";
    public static final String GOLFJALAN_WEB_SET_POINT_URL = "/member/relMgrPtSel?siteCd=JGF";
    public static final String GOLFJALAN_WEB_CL_COUPON_PAGE_URL = "/gccoupon/";
    public static final String GOLFJALAN_WEB_HELP_URL = "https://help.teetime.example/";
    public static final String WITHDRAWAL_RECRUIT_URL = "https://help.points.example/s/article/000005230";
    public static final String GOLFJALAN_WEB_CANCEL_PAGE_URL = "my/canceled/confirm/";
    /**
     * 予約変更機能 Web誘導画面
     */
    public static final String GOLFJALAN_WEB_CHANGE_OF_RESERVATIONS_PAGE_URL = "my/r-change/register/";
    /**
     * Intent keys for the web return path and login permission.
     */
    public static final String INTENT_WEB_RETURN_PATH = "web_return_path";
    public static final String INTENT_IS_LOGIN_PERMISSION = "is_login_permission";
    public static final String PUSH_DISCLAIMER = "/doc/ap/app_push/notice.html";
    /**
     * File paths without an extension, read relative to a base.
     */
    public static final String GOLFJALAN_APPLICATIONFLAG_FILE = "/doc/ap/json/android_appFlg";
    public static final String GOLFJALAN_MASTER_VERSION_FILE = "/doc/ap/json/master_version";
    public static final String INTENT_IS_SAVE_BUTTON_CLICKED = "is_save_button_clicked";
    public static final String INTENT_IS_COURSE_DETAIL_INDICATE = "is_course_detail_indicate";

    /**
     * All three D-variant API keys equal the same private key as GOLFJALAN_CLUB_API_KEY_T1, so
     * choosing any of them sends an identical value.
     */
    public static final String GOLFJALAN_CLUB_API_KEY_D1 = DEBUG_API_KEY;
    public static final String GOLFJALAN_CLUB_API_KEY_D2 = DEBUG_API_KEY;
    public static final String GOLFJALAN_CLUB_API_KEY_D3 = DEBUG_API_KEY;

    /**
     * Static nested holder, so its keys are reached without an outer instance.
     */
    public static class SharedPrefereceKey {

        /**
         * Private and empty, so, like the outer class, this holder cannot be instantiated.
         */
        private SharedPrefereceKey() {
        }

        /**
         * 再訪問カウント用
         */
        public static final String SHARED_KEY_VISIT_DAY = "visitDay"; //今日の訪問
        public static final String SHARED_KEY_BEFORE_VISIT_DAY = "lvts"; //一つ前の訪問
        /**
         * URLパラメータ
         */
        public static final String SHARED_KEY_URL_CD = "urlCd";
        /**
         * Keys for the URL parameter and a setting string.
         */
        public static final String SHARED_KEY_SC_SETTING = "sc_setting";
        /**
         * The value is spelled "reviewStroreNumber". Readers must use this constant to match what
         * was stored.
         */
        public static final String REVIEW_STORE_NUMBER = "reviewStroreNumber";

        /**
         * チュートリアル表示ステータス
         */
        public static final String TUTORIAL_STATUS = "tutorialStatus";
        /**
         * クリップ
         */
        public static final String SELECT_GROUP_POSITION_INDEX = "selectGroupPositionIndex";

        /**
         * ソート条件
         */
        public static final String SORT_CONDITION = "sortCondition";

        /**
         * スコア一覧：年の値の条件
         */
        public static final String SCORE_YEAR_CONDITION = "scoreYearCondition";

        /**
         * スコア一覧：期間のソート条件
         */
        public static final String SCORE_TERM_CONDITION = "scoreTermCondition";

        /**
         * スコア一覧：ゴルフ場名のソート条件
         */
        public static final String SCORE_CLUBNAME_CONDITION = "scoreClubNameCondition";

        /**
         * スコア一覧：スコアのソート条件
         */
        public static final String SCORE_SORT_CONDITION = "scoreSortCondition";

        /**
         * 起動回数
         */
        public static final String STARTING_COUNT = "startingcount";

        /**
         * スコア画面　起動回数
         */
        public static final String STARTING_COUNT_SCORE = "startingcountScore";
        /**
         * Third launch-count key after STARTING_COUNT and STARTING_COUNT_SCORE. The outer class
         * likewise defines threshold sets for the top, score and reserve screens.
         */
        public static final String STARTING_COUNT_RESERVE = "startingcountReserve";
        /**
         * スコアフォト作成画面を訪問したフラグ
         */
        public static final String EVER_VISITED_SCORE_PHOTO_CREATE = "ever_visited_score_photo_create";
        /**
         * Key for the score-card information status.
         */
        public static final String SCORECARD_INFOMATION_STATUS = "scoreCardInformationStatus";

        /**
         * Master version keys let stored versions be compared with newly fetched ones.
         */
        public static final String FAVORITE_MAX_VALUE = "favorite_max_value";
        public static final String HIGHWAY_MASTER_VERSION = "highwayMasterVersion";
        public static final String FIRST_REQUEST = "firstRequest";
        public static final String AREA_MASTER_VERSION = "areaMasterVersion";
        public static final String ENUM_MASTER_VERSION = "enumMasterVersion";
        public static final String LATEST_DATE_COUPON_LIST = "latest_date_coupon_list";
        public static final String CAMPAIGN_JSON_GET_DATE = "campaignJsonGetDate";
        public static final String CAMPAIGN_JSON_HASH = "campaignJsonHash";
        public static final String IS_CENTER_AUTH_COMPLETED = "isCenterAuthCompleted";
        /**
         * One denial flag each for storage, camera and location. Separate keys keep one
         * permission's history from affecting the others.
         */
        public static final String EVER_DENIED_STORAGE_PERMISSION = "ever_denied_storage_permission";
        public static final String EVER_DENIED_CAMERA_PERMISSION = "ever_denied_camera_permission";
        public static final String EVER_DENIED_LOCATION_PERMISSION = "ever_denied_location_permission";
        /**
         * First-visit flags, one key per screen.
         */
        public static final String IS_FIRST_VISIT_MAP = "is_first_visit_map";
        public static final String IS_FIRST_VISIT_MOVE_TIME = "is_first_visit_move_time";
        public static final String IS_FIRST_VISIT_SCORE_PAGER = "is_first_visit_score_pager";
        /**
         * マスタ登録完了フラグ
         */
        public static final String MASTER_RECORDS_INSERT_FINISH = "masterRecordsInsertFinish";
        /**
         * Read and unread information numbers use two distinct keys, so both lists are stored side
         * by side.
         */
        public static final String KIDOKU_INFORMATION_NUMBERS = "kidoku_information_numbers";
        public static final String MIDOKU_INFORMATION_NUMBERS = "midoku_information_numbers";
        /**
         * Opaque keys mixed with readable ones. Renaming either kind loses previously saved
         * values.
         */
        public static final String IS_WATCHED_PERMISSION_MODAL = "nr4c1fIDdq";
        public static final String IS_WATCHED_APP_PUSH_MODAL = "xI7M8B6fhW";
        public static final String FRIEND_LIST_SORT_CONDITION = "friendListSortCondition";
        public static final String FIRST_INTRODUCTION_NOTIFY = "FirstIntroductionNotify";
        public static final String NEW_PLAN_HASH_CODE = "L6Up5OJe3R";
        public static final String IS_ABTEST_REMOTE = "is_abtest_remote";
        public static final String PREFS_KEY_NOTIFICATION_PLAN_IS_ALLOW = "HvHmC9jFhA";
        /**
         * These readable keys differ from the opaque PREFS_KEY_SEARCH_HISTORY_* keys in the outer
         * class. Values written under one set are not found under the other.
         */
        public static final String SEARCH_HISTORY_ID = "searchHistoryId";
        public static final String SEARCH_HISTORY_MODE = "searchHistoryMode";
        public static final String SEARCH_HISTORY_TUTORIAL = "searchHistoryTutorial";
        public static final String IS_MULTIPLE_PLACE_SEARCH = "is_multiple_place_search";
        public static final String IS_SECOND_VISIT_MOVE_TIME = "is_second_visit_move_time";
        public static final String IS_TOP_CONSIDER_LIST = "is_top_consider_list";
        public static final String IS_PARTY_REGISTER = "is_party_register";
        public static final String IS_CLUB_LIST_CONSIDER_LIST = "is_club_list_consider_list";
        public static final String IS_FRIEND_LIST = "is_friend_list";
        public static final String IS_SHARE_RESERVE = "is_share_reserve";
        public static final String IS_OFFSET = "is_offset";
        /**
         * One version-marker key is readable and the next is opaque. Each is checked only under
         * its own string.
         */
        public static final String IS_VERSION_3_32_0 = "version3_32_0";
        public static final String IS_VERSION_3_38_0 = "NYZO0fPbKC";
    }
}
