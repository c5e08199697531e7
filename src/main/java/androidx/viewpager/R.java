package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968631;
        public static final int font = 2130969186;
        public static final int fontProviderAuthority = 2130969188;
        public static final int fontProviderCerts = 2130969189;
        public static final int fontProviderFetchStrategy = 2130969191;
        public static final int fontProviderFetchTimeout = 2130969192;
        public static final int fontProviderPackage = 2130969193;
        public static final int fontProviderQuery = 2130969194;
        public static final int fontStyle = 2130969196;
        public static final int fontVariationSettings = 2130969197;
        public static final int fontWeight = 2130969198;
        public static final int ttcIndex = 2130969974;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100568;
        public static final int notification_icon_bg_color = 2131100569;
        public static final int ripple_material_light = 2131100964;
        public static final int secondary_text_default_material_light = 2131100988;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165311;
        public static final int compat_button_inset_vertical_material = 2131165312;
        public static final int compat_button_padding_horizontal_material = 2131165313;
        public static final int compat_button_padding_vertical_material = 2131165314;
        public static final int compat_control_corner_material = 2131165315;
        public static final int compat_notification_large_icon_max_height = 2131165316;
        public static final int compat_notification_large_icon_max_width = 2131165317;
        public static final int notification_action_icon_size = 2131166090;
        public static final int notification_action_text_size = 2131166091;
        public static final int notification_big_circle_margin = 2131166092;
        public static final int notification_content_margin_start = 2131166093;
        public static final int notification_large_icon_height = 2131166094;
        public static final int notification_large_icon_width = 2131166095;
        public static final int notification_main_column_padding_top = 2131166096;
        public static final int notification_media_narrow_margin = 2131166097;
        public static final int notification_right_icon_size = 2131166098;
        public static final int notification_right_side_padding_top = 2131166099;
        public static final int notification_small_icon_background_padding = 2131166100;
        public static final int notification_small_icon_size_as_large = 2131166101;
        public static final int notification_subtext_size = 2131166102;
        public static final int notification_top_pad = 2131166103;
        public static final int notification_top_pad_large_text = 2131166104;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231758;
        public static final int notification_bg = 2131231759;
        public static final int notification_bg_low = 2131231760;
        public static final int notification_bg_low_normal = 2131231761;
        public static final int notification_bg_low_pressed = 2131231762;
        public static final int notification_bg_normal = 2131231763;
        public static final int notification_bg_normal_pressed = 2131231764;
        public static final int notification_icon_background = 2131231765;
        public static final int notification_template_icon_bg = 2131231767;
        public static final int notification_template_icon_low_bg = 2131231768;
        public static final int notification_tile_bg = 2131231769;
        public static final int notify_panel_notification_icon_bg = 2131231770;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296435;
        public static final int action_divider = 2131296437;
        public static final int action_image = 2131296438;
        public static final int action_text = 2131296445;
        public static final int actions = 2131296446;
        public static final int async = 2131296553;
        public static final int blocking = 2131296860;
        public static final int chronometer = 2131297195;
        public static final int forever = 2131297667;
        public static final int icon = 2131298084;
        public static final int icon_group = 2131298088;
        public static final int info = 2131298204;
        public static final int italic = 2131298249;
        public static final int line1 = 2131298338;
        public static final int line3 = 2131298339;
        public static final int normal = 2131298691;
        public static final int notification_background = 2131298693;
        public static final int notification_main_column = 2131298694;
        public static final int notification_main_column_container = 2131298695;
        public static final int right_icon = 2131299332;
        public static final int right_side = 2131299342;
        public static final int tag_transition_group = 2131299790;
        public static final int tag_unhandled_key_event_manager = 2131299791;
        public static final int tag_unhandled_key_listeners = 2131299792;
        public static final int text = 2131299802;
        public static final int text2 = 2131299803;
        public static final int time = 2131300199;
        public static final int title = 2131300207;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361862;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131493089;
        public static final int notification_action_tombstone = 2131493090;
        public static final int notification_template_custom_big = 2131493097;
        public static final int notification_template_icon_group = 2131493098;
        public static final int notification_template_part_chronometer = 2131493102;
        public static final int notification_template_part_time = 2131493103;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131888179;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952272;
        public static final int TextAppearance_Compat_Notification_Info = 2131952273;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952275;
        public static final int TextAppearance_Compat_Notification_Time = 2131952278;
        public static final int TextAppearance_Compat_Notification_Title = 2131952280;
        public static final int Widget_Compat_NotificationActionContainer = 2131952655;
        public static final int Widget_Compat_NotificationActionText = 2131952656;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968631, 2130969301};
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int[] FontFamily = {2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969186, 2130969196, 2130969197, 2130969198, 2130969974};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
