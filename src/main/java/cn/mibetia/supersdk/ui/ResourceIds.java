/*
 * Collects the names of the SDK's Android resources as string constants, split into nested classes
 * by kind: strings, colors, drawables, view ids, animations, styles and layouts. Code passes these
 * names where it needs a resource; WebFragment, for instance, returns LayoutIds.FRAGMENT_WEB from
 * getLayoutResName, hands ViewIds entries to findView and passes StringIds.EXIT_TIP to getString.
 * The values are plain text rather than generated R integers, so the compiler cannot notice when
 * one stops matching a resource, and each value must stay identical to its resource's name. Every
 * value begins with "super_" except the three theme names in StyleIds.
 */
package cn.mibetia.supersdk.ui;

/**
 * Has no members of its own besides the seven nested classes, each of which holds only public
 * static final String fields.
 */
public class ResourceIds {


    /**
     * String resource names. Two error prefixes coexist: "super_string_error_" for the first seven
     * entries and "super_error_" from ERROR_INIT_OK on. A new entry's value therefore has to be
     * copied from its resource rather than built from a pattern.
     */
    public static final class StringIds {

        /**
         * The request-layer errors come first: unknown failure, null data, no network, failed
         * request, bad parameters, unparsable JSON and a repeated order. Only their constant
         * names, not their values, follow the style of the later error entries.
         */
        public static final String ERROR_UNKNOWN = "super_string_error_unknown";

        public static final String ERROR_RECEIVE_NULL_DATA = "super_string_error_receive_null_data";

        public static final String ERROR_NETWORK_DISCONNECTED = "super_string_error_network_disconnected";

        public static final String ERROR_REQUEST_FAIL = "super_string_error_request_fail";

        public static final String ERROR_REQUEST_PARAM = "super_string_error_request_param";

        public static final String ERROR_JSON_PARSE = "super_string_error_json_parse";

        public static final String ERROR_ORDER_REPEAT = "super_string_error_order_repeat";

        /**
         * ERROR_INIT_OK here, and ERROR_PAY_ORDER_OK and ERROR_PAY_OK below, end in ok in both
         * constant and value, so not every ERROR_ entry reads as a failure.
         */
        public static final String ERROR_INIT_OK = "super_error_init_ok";
        public static final String ERROR_INIT_FAIL = "super_error_init_fail";
        public static final String ERROR_OAUTH_ERR = "super_error_oauth_err";
        public static final String ERROR_SERVER_ERR = "super_error_server_err";
        public static final String ERROR_NETWORK_ERR = "super_error_network_err";
        public static final String ERROR_NOT_INIT_ERR = "super_error_not_init_err";

        /**
         * ERROR_NOT_LOGIN here ("super_error_not_login") and NOT_LOGIN further down
         * ("super_not_login") are two separate resources, so editing one text leaves the other
         * unchanged.
         */
        public static final String ERROR_LOGIN_CANCEL = "super_error_login_cancel";
        public static final String ERROR_LOGIN_FAIL = "super_error_login_fail";
        public static final String ERROR_LOGIN_CONCURRENT = "super_error_login_concurrent";
        public static final String ERROR_NOT_LOGIN = "super_error_not_login";

        /**
         * Likewise, ERROR_PAY_CANCEL here and PAY_CANCEL beside PAY_FINISHED point at different
         * resources: "super_error_pay_cancel" and "super_pay_cancel".
         */
        public static final String ERROR_PAY_ORDER_OK = "super_error_pay_order_ok";
        public static final String ERROR_PAY_ORDER_ERR = "super_error_pay_order_err";
        public static final String ERROR_PAY_OK = "super_error_pay_ok";
        public static final String ERROR_PAY_CANCEL = "super_error_pay_cancel";
        public static final String ERROR_PAY_CONCURRENT = "super_error_pay_concurrent";

        public static final String ERROR_NO_AD_SDK = "super_error_no_ad_sdk";

        /**
         * From here on the string names carry no error part. General words such as TIPS and SURE
         * sit among feature-specific texts, and the order of the fields carries no meaning.
         */
        public static final String TIPS = "super_tips";

        public static final String SURE = "super_sure";

        public static final String INSTALL_RIGHT_NOW = "super_install_right_now";

        public static final String INSTALL_FAIL_TIP = "super_install_fail_tip";

        /**
         * EXIT_GAME, EXIT_GAME_TIP, EXIT_GAME_COUNT_DOWN, EXIT and EXIT_TIP are five distinct
         * resources spread over this class; of these, WebFragment uses EXIT_TIP.
         */
        public static final String EXIT_GAME = "super_exit_game";

        public static final String ENTER_GAME = "super_enter_game";

        /**
         * The download texts are split. CONTINUE_DOWNLOAD through DOWNLOAD_BY_MOBILE_NETWORK are
         * here, while DOWNLOADING, DOWNLOAD_PAUSE and BREAK_POINT_DOWNLOAD_SUPPORT come after the
         * update texts further down.
         */
        public static final String CONTINUE_DOWNLOAD = "super_continue_download";

        public static final String DOWNLOAD_CANCEL_TIP = "super_download_cancel_tip";

        public static final String DOWNLOAD_CANCEL_AND_ENTER_GAME = "super_download_cancel_and_enter_game";

        public static final String DOWNLOAD_COMPLETE_TIP = "super_download_complete_tip";

        public static final String DOWNLOAD_INTERRUPT_TIP = "super_download_interrupt_tip";

        public static final String DOWNLOAD_BY_MOBILE_NETWORK = "super_download_by_mobile_network";

        public static final String RETRY = "super_retry";

        public static final String PAUSE = "super_pause";

        public static final String USER_CENTER = "super_user_center";

        public static final String SWITCH_ACCOUNT = "super_switch_account";

        /**
         * The four PAY_INFO_ names echo, in wording, the NEED_PAY_TV, PRICE_TV, COUNT_TV and
         * DESC_TV view ids. However, the two sets are different kinds of resource and nothing here
         * ties them together.
         */
        public static final String PAY_INFO_NEED =  "super_pay_info_need";

        public static final String PAY_INFO_PRICE = "super_pay_info_price";

        public static final String PAY_INFO_COUNT = "super_pay_info_count";

        public static final String PAY_INFO_DESC = "super_pay_info_desc";

        public static final String PAY_DESC = "super_pay_desc";

        public static final String SURE_TO_PAY = "super_sure_to_pay";

        public static final String PAY_CENTER = "super_pay_center";

        public static final String CUSTOM_SERVICE_PHONE = "super_custom_service_phone";

        public static final String TITLE_ALIPAY = "super_title_alipay";

        public static final String PRICE_TIP = "super_price_tip";

        public static final String PRICE_ERROR = "super_price_error";

        public static final String PAY_FAIL = "super_pay_fail";

        /**
         * The values of CANCEL, EXIT, BACK and CLOSE are just the prefixed word, e.g.
         * "super_back". The DrawableIds entries TITLE_BACK and TITLE_CLOSE are separate image
         * names.
         */
        public static final String CANCEL = "super_cancel";

        public static final String EXIT = "super_exit";

        public static final String BACK = "super_back";

        public static final String CLOSE = "super_close";

        public static final String COPY = "super_copy";

        public static final String COPY_SUCCESS = "super_copy_success";

        public static final String LOADING_TIP = "super_loading_tip";

        public static final String NO_SIM = "super_no_sim";

        /**
         * WebFragment.exit passes this entry to getString for the confirm dialog it shows when the
         * page was opened with showExit set.
         */
        public static final String EXIT_TIP = "super_exit_tip";

        public static final String EXIT_GAME_TIP = "super_exit_game_tip";

        /**
         * INIT_FAIL_TIP, NOT_INIT and NOT_LOGIN have values distinct from ERROR_INIT_FAIL,
         * ERROR_NOT_INIT_ERR and ERROR_NOT_LOGIN, so each pair names two resources.
         */
        public static final String INIT_FAIL_TIP = "super_init_fail_tip";

        public static final String NOT_INIT = "super_not_init";

        public static final String NOT_LOGIN = "super_not_login";

        public static final String UNION_LOGIN_FAIL = "super_union_login_fail";

        public static final String RECONNECT = "super_reconnect";

        public static final String UNKNOWN = "super_unknown";

        public static final String NOTICE = "super_notice";

        public static final String UPDATE_TITLE = "super_update_title";

        public static final String UPDATE_CONTENT = "super_update_content";

        public static final String GAME_SIZE = "super_game_size";

        public static final String NEW_VERSION_FOUND = "super_new_version_found";


        public static final String DOWNLOADING = "super_downloading";

        public static final String DOWNLOAD_PAUSE = "super_download_pause";

        public static final String BREAK_POINT_DOWNLOAD_SUPPORT = "super_break_point_download_support";

        public static final String UPDATE_LATER = "super_update_later";

        public static final String UPDATE_RIGHT_NOW = "super_update_right_now";

        /**
         * These two cover reading phone state. The BEFORE_ entry for the same permission,
         * PERMISSION_TIPS_BEFORE_READ_PHONE_STATE, sits at the end of the class among the
         * external-storage tips.
         */
        public static final String PERMISSION_TIPS_RATIONAL_READ_PHONE_STATE = "super_permission_tips_rational_read_phone_state";

        public static final String PERMISSION_TIPS_MISSING_READ_PHONE_STATE = "super_permission_tips_missing_read_phone_state";

        public static final String PERMISSION_LACK_TIPS_RW = "super_permission_lack_tips_rw";

        public static final String CW_LIMIT_ACCOUNT = "super_cw_limit_account";

        public static final String INSTALL_FAIL = "super_install_fail";

        public static final String SWITCH_ACCOUNT_SUCCESS = "super_switch_account_success";

        public static final String EXIT_GAME_COUNT_DOWN = "super_exit_game_count_down";

        /**
         * ERROR_AUTH_PARAM_EMPTY keeps the "super_error_" value prefix even though it is declared
         * outside the error block at the top.
         */
        public static final String DO_VERIFY = "super_do_verify";
        public static final String GOT_IT = "super_got_it";
        public static final String ERROR = "super_error";
        public static final String CHECK_FCM_ERROR = "super_check_fcm_error";
        public static final String VERIFY_FAIL = "super_verify_fail";
        public static final String ERROR_AUTH_PARAM_EMPTY = "super_error_auth_param_empty";

        public static final String WARM_TIPS = "super_warm_tips";

        public static final String AGREE_PRIVACY = "super_agree_privacy";

        public static final String PRIVACY_RETRY_TIP = "super_privacy_retry_tip";

        public static final String UA = "super_ua";

        public static final String PRIVACY = "super_privacy";

        public static final String PAY_CANCEL = "super_pay_cancel";
        public static final String PAY_FINISHED = "super_pay_finished";
        public static final String SERVER_ID_NULL = "super_server_id_null";

        public static final String EXIT_PAY = "super_exit_pay";
        public static final String EXIT_PAY_MSG = "super_exit_pay_msg";
        public static final String EXIT_PAY_NEGATIVE = "super_exit_pay_negative";
        public static final String EXIT_PAY_POSITIVE = "super_exit_pay_positive";

        public static final String GET_PAY_LIST_ERROR_TIP = "super_get_pay_list_error_tip";
        public static final String WECHAT_PAY_FAIL = "super_wechat_pay_fail";
        public static final String PAY_CHANNEL_UNAVAILABLE = "super_pay_channel_unavailable";

        public static final String EXTERNAL_STORAGE_UNAVAILABLE = "super_external_storage_unavailable";
        public static final String CHOOSE_PIC = "super_choose_pic";
        public static final String CHOOSE_PIC_CANCEL = "super_choose_pic_cancel";
        public static final String COMPRESSING_PIC = "super_compressing_pic";
        public static final String FETCH_PIC_FAIL = "super_fetch_pic_fail";
        public static final String WRONG_PIC_FORMAT = "super_wrong_pic_format";

        /**
         * General permission dialog texts. The per-permission tips with the PERMISSION_TIPS_
         * prefix follow, and the phone-state pair declared earlier uses that prefix too.
         */
        public static final String PERMISSION_DIALOG_TITLE = "super_permission_dialog_title";
        public static final String PERMISSION_DIALOG_REQUEST = "super_permission_dialog_request";
        public static final String PERMISSION_DIALOG_SETTING = "super_permission_dialog_setting";
        public static final String PERMISSION_RATIONAL_TIPS = "super_permission_rational_tips";
        public static final String PERMISSION_MISSING_TIPS = "super_permission_missing_tips";

        public static final String PERMISSION_TIPS_INIT = "super_permission_tips_init";
        public static final String PERMISSION_TIPS_BEFORE_EXTERNAL_STORAGE = "super_permission_tips_before_external_storage";
        public static final String PERMISSION_TIPS_RATIONAL_EXTERNAL_STORAGE = "super_permission_tips_rational_external_storage";
        public static final String PERMISSION_TIPS_MISSING_EXTERNAL_STORAGE = "super_permission_tips_missing_external_storage";
        public static final String PERMISSION_TIPS_BEFORE_READ_PHONE_STATE = "super_permission_tips_before_read_phone_state";

    }

    /**
     * Color resource names. Where a constant ends in a suffix of capital letters and digits, the
     * value spells it in lower case; for example, BLUE_1677FF holds "super_blue_1677ff". Copy
     * values from here rather than lower-casing a constant name by hand.
     */
    public static final class ColorIds {

        public static final String COLOR_MAIN_TEXT = "super_color_main_text";

        public static final String COLOR_FORBIDDEN_TEXT = "super_color_forbidden_text";

        public static final String BLUE_1677FF = "super_blue_1677ff";

        public static final String TRANSLUCENT = "super_translucent";

        public static final String TRANSLUCENT_33 = "super_translucent_33";

        public static final String WHITE = "super_white";

        public static final String BLACK = "super_black";

        public static final String BLACK_48464C = "super_black_48464c";

        /**
         * BLACK_48464C, BLACK_7F48464C and BLACK_CC48464C share a tail but are three separate
         * names, so a suffix must be copied whole.
         */
        public static final String BLACK_7F48464C = "super_black_7f48464c";

        public static final String BLACK_CC48464C = "super_black_cc48464c";

        public static final String BLACK_0F111A = "super_black_0f111a";

        public static final String BLACK_181A23 = "super_black_181a23";

        public static final String BLACK_21232B = "super_black_21232b";

        public static final String BLACK_333333 = "super_black_333333";

        public static final String RED_FF3049 = "super_red_ff3049";

        public static final String ORANGE_FF6600 = "super_orange_ff6600";

        public static final String GRAY_737373 = "super_gray_737373";

        public static final String GRAY_EFEFF2 = "super_gray_efeff2";

        public static final String GRAY_D0D2DB = "super_gray_d0d2db";

        public static final String GRAY_AEAEB0 = "super_gray_aeaeb0";

        /**
         * The CW_COLOR_ trio here and the COLOR_ trio below share the MAIN, PRESSED and FORBIDDEN
         * endings but point at different resources. COLOR_MAIN_DARK has no CW_ counterpart.
         */
        public static final String CW_COLOR_MAIN = "super_cw_color_main";

        public static final String CW_COLOR_PRESSED = "super_cw_color_pressed";

        public static final String CW_COLOR_FORBIDDEN = "super_cw_color_forbidden";

        public static final String COLOR_MAIN = "super_color_main";

        public static final String COLOR_PRESSED = "super_color_pressed";

        public static final String COLOR_FORBIDDEN = "super_color_forbidden";

        public static final String COLOR_MAIN_DARK = "super_color_main_dark";

    }

    /**
     * Drawable names. The SELECTOR_ and SHAPE_ entries carry those words in their values as well;
     * the rest are plain names.
     */
    public static final class DrawableIds {

        public static final String SELECTOR_CW_CB = "super_selector_cw_cb";

        public static final String TAB_BG_SELECTED = "super_tab_bg_selected";

        public static final String SHAPE_LOADING_BG = "super_shape_loading_bg";

        public static final String SHAPE_CONVERT_BG = "super_shape_convert_bg";

        public static final String SHAPE_CW_BTN_FORBIDDEN = "super_shape_cw_btn_forbidden";

        /**
         * SHAPE_PAY_BTN_BG_NORMAL and SHAPE_PAY_BTN_BG_PRESSED are declared apart from each other,
         * and SELECTOR_PAY_BTN is a third, separate entry.
         */
        public static final String SHAPE_PAY_BTN_BG_NORMAL = "super_shape_pay_btn_bg_normal";

        public static final String SHAPE_CW_INPUT_BAR = "super_shape_cw_input_bar";

        public static final String SHAPE_CW_DIALOG_BG = "super_shape_cw_dialog_bg";

        public static final String SHAPE_DIALOG_BG = "super_shape_dialog_bg";

        public static final String SHAPE_DOWNLOAD_PROGRESS_BAR = "super_shape_download_progress_bar";

        public static final String SHAPE_PAY_BTN_BG_PRESSED = "super_shape_pay_btn_bg_pressed";

        public static final String SELECTOR_CW_BTN = "super_selector_cw_btn";

        public static final String SHAPE_TITLE_BG = "super_shape_title_bg";

        public static final String SHAPE_CONVERT_STEPS_RING = "super_shape_convert_steps_ring";

        public static final String SELECTOR_PAY_BTN = "super_selector_pay_btn";

        public static final String SELECTOR_CW_SHOW_PASSWORD_BTN = "super_selector_cw_show_password_btn";

        public static final String SHAPE_CONVERT_STEPS_LINE = "super_shape_convert_steps_line";

        public static final String SHAPE_CW_LOADING_BG = "super_shape_cw_loading_bg";

        public static final String TAB_BG_UNSELECTED = "super_tab_bg_unselected";

        public static final String FLOAT_BG_RIGHT = "super_float_bg_right";

        public static final String FLOAT_BG_LEFT = "super_float_bg_left";

        public static final String CW_LOGO = "super_cw_logo";

        public static final String FLOAT_USER_CENTER = "super_float_user_center";

        public static final String LOADING_ROTATE = "super_loading_rotate";

        public static final String UNION_PAY_SELECTED = "super_union_pay_selected";

        public static final String CW_BACK = "super_cw_back";

        public static final String CW_CHECKED_IV = "super_cw_checked_iv";

        /**
         * TITLE_BACK and TITLE_CLOSE have DARK variants, TITLE_BACK_DARK and TITLE_CLOSE_DARK, at
         * the end of this class; each variant is its own resource.
         */
        public static final String TITLE_BACK = "super_title_back";

        public static final String CW_HIDE_PASSWORD_IV = "super_cw_hide_password_iv";

        public static final String FLOAT_LOGO_NORMAL = "super_float_logo_normal";

        public static final String ALIPAY_NORMAL = "super_alipay_normal";

        public static final String CW_SHOW_PASSWORD_IV = "super_cw_show_password_iv";

        public static final String CW_UNCHECK_IV = "super_cw_uncheck_iv";

        public static final String FLOAT_LOGO_HALF_LEFT = "super_float_logo_half_left";

        public static final String CW_DELETE = "super_cw_delete";

        public static final String WEIXIN_SELECTED = "super_weixin_selected";

        public static final String WEIXIN_NORMAL = "super_weixin_normal";

        public static final String CW_EDIT_ACCOUNT = "super_cw_edit_account";

        public static final String TITLE_CLOSE = "super_title_close";

        public static final String CW_LOADING_ROTATE = "super_cw_loading_rotate";

        public static final String FLOAT_SWITCH_ACCOUNT = "super_float_switch_account";

        public static final String UNION_PAY_NORMAL = "super_union_pay_normal";

        public static final String ALIPAY_SELECTED = "super_alipay_selected";

        public static final String FLOAT_LOGO_HALF_RIGHT = "super_float_logo_half_right";

        public static final String CW_LOADING_BG = "super_cw_loading_bg";


        /**
         * SELECTOR_BTN and SHAPE_BTN_FORBIDDEN sit beside SELECTOR_CW_BTN and
         * SHAPE_CW_BTN_FORBIDDEN above without the CW_ part; all four are distinct names.
         */
        public static final String SELECTOR_BTN = "super_selector_btn";

        public static final String SHAPE_BTN_FORBIDDEN = "super_shape_btn_forbidden";

        public static final String TITLE_BACK_DARK = "super_title_back_dark";

        public static final String TITLE_CLOSE_DARK = "super_title_close_dark";
    }

    /**
     * View id names. WebFragment.bindViews looks up TITLE_BAR, WEB_VIEW and PROGRESS_BAR in its
     * parent view and stores them as a LightTitleBar, a CommonWebView and a TextView.
     */
    public static final class ViewIds {

        public static final String PAY_INFO_BG = "super_pay_info_bg";

        public static final String NEED_PAY_TV = "super_need_pay_tv";

        public static final String PRICE_TV = "super_price_tv";

        public static final String COUNT_TV = "super_count_tv";

        public static final String DESC_TV = "super_desc_tv";

        public static final String SUBMIT_BTN = "super_submit_btn";

        public static final String RETRY_BTN = "super_retry_btn";

        public static final String CUSTOM_SERVICE_TV = "super_custom_service_tv";

        public static final String CONTAINER = "super_container";

        /**
         * Has the same value as LayoutIds.TITLE_BAR, so one text names a view id here and a layout
         * there; changing this constant does not touch the layout entry.
         */
        public static final String TITLE_BAR = "super_title_bar";

        public static final String LIST_VIEW = "super_list_view";

        public static final String SWITCH_ACCOUNT_BTN = "super_switch_account_btn";

        public static final String NOTICE_BTN = "super_notice_btn";

        public static final String STEP_BTN = "super_step_btn";

        public static final String NOTICE_TV = "super_notice_tv";

        public static final String STEPS_CONTENT_SV = "super_steps_content_sv";

        /**
         * RING_1 to RING_3 alternate with LINE_1 and LINE_2, and STEP1_TV to STEP3_TV follow. The
         * number sits differently in the values: "super_ring_1" but "super_step1_tv".
         */
        public static final String RING_1 = "super_ring_1";

        public static final String LINE_1 = "super_line_1";
        public static final String RING_2 = "super_ring_2";
        public static final String LINE_2 = "super_line_2";

        public static final String RING_3 = "super_ring_3";

        public static final String STEP1_TV = "super_step1_tv";

        public static final String STEP2_TV = "super_step2_tv";

        public static final String STEP3_TV = "super_step3_tv";

        /**
         * WebFragment stores the view found under this name in its CommonWebView field and loads
         * its page there.
         */
        public static final String WEB_VIEW = "super_web_view";

        /**
         * WebFragment treats the view found under this name as a TextView and shows, animates and
         * hides it through its progress callbacks.
         */
        public static final String PROGRESS_BAR = "super_progress_bar";

        public static final String TITLE_BAR_RIGHT_IV = "super_title_bar_right_iv";

        public static final String SKIP_BTN = "super_skip_btn";

        public static final String PHONE_ET = "super_phone_et";

        public static final String CODE_ET = "super_code_et";

        public static final String GET_CODE_BTN = "super_get_code_btn";

        public static final String DOWNLOAD_SIZE_BG = "super_download_size_bg";

        public static final String DOWNLOAD_SIZE_TV = "super_download_size_tv";

        public static final String CONTENT_BG = "super_content_bg";

        public static final String CONTENT_TITLE_TV = "super_content_title_tv";

        public static final String PROGRESS_BG = "super_progress_bg";

        public static final String PROGRESS_TV = "super_progress_tv";

        public static final String TIP_BG = "super_tip_bg";

        public static final String OTHER_BTN = "super_other_btn";

        public static final String CLOSE_BTN = "super_close_btn";

        public static final String NAME_ET = "super_name_et";

        public static final String ID_ET = "super_id_et";

        public static final String TIP_TV = "super_tip_tv";

        /**
         * SPLASH_ROOT stands apart from SPLASH_IV, SPLASH_BG, SPLASH_LOGO, SPLASH_CONTENT and
         * SPLASH_TEXT, which are declared further down.
         */
        public static final String SPLASH_ROOT = "super_splash_root";

        public static final String VIDEO_BG = "super_video_bg";

        public static final String VIDEO_VIEW = "super_video_view";

        public static final String VIDEO_STUB = "super_video_stub";

        public static final String BACK_BTN = "super_back_btn";

        public static final String ACCOUNT_ET = "super_account_et";

        public static final String DELETE_BTN = "super_delete_btn";

        public static final String PSW_ET = "super_psw_et";

        public static final String USER_AGREEMENT_CB = "super_user_agreement_cb";

        public static final String USER_AGREEMENT_TV = "super_user_agreement_tv";

        public static final String USER_AGREEMENT_BTN = "super_user_agreement_btn";

        public static final String SPLASH_IV = "super_splash_iv";

        public static final String SPLASH_BG = "super_splash_bg";

        public static final String SPLASH_LOGO = "super_splash_logo";

        public static final String SPLASH_CONTENT = "super_splash_content";

        public static final String SPLASH_TEXT = "super_splash_text";

        public static final String TITLE_TV = "super_title_tv";

        public static final String CONTENT_TV = "super_content_tv";

        public static final String RIGHT_BTN = "super_right_btn";

        public static final String LEFT_BTN = "super_left_btn";

        public static final String LOGO_IV = "super_logo_iv";

        public static final String NAME_TV = "super_name_tv";

        public static final String EDIT_BTN = "super_edit_btn";

        public static final String SHOW_PSW_CB = "super_show_psw_cb";

        /**
         * The LEFT and RIGHT title-bar names come with BG, IV and TV endings and CENTER only with
         * TV. TITLE_BAR_RIGHT_IV is declared earlier, among the web entries.
         */
        public static final String TITLE_BAR_LEFT_BG = "super_title_bar_left_bg";

        public static final String TITLE_BAR_LEFT_IV = "super_title_bar_left_iv";

        public static final String TITLE_BAR_LEFT_TV = "super_title_bar_left_tv";

        public static final String TITLE_BAR_CENTER_TV = "super_title_bar_center_tv";

        public static final String TITLE_BAR_RIGHT_BG = "super_title_bar_right_bg";

        public static final String TITLE_BAR_RIGHT_TV = "super_title_bar_right_tv";

    }

    /**
     * Animation names. ANIM_FAKE_PROGRESS and ANIM_REAL_PROGRESS are separate entries, and
     * CW_ANIM_LOADING sits beside ANIM_LOADING with a CW_ prefix.
     */
    public static final class AnimIds {

        public static final String ANIM_FAKE_PROGRESS = "super_anim_fake_progress";

        public static final String ANIM_LOADING = "super_anim_loading";

        public static final String CW_ANIM_LOADING = "super_cw_anim_loading";

        public static final String ANIM_REAL_PROGRESS = "super_anim_real_progress";
    }

    /**
     * Style names. THEME, THEME_NO_ANIM and THEME_DIALOG_ANIM are the only values in ResourceIds
     * that lack the "super_" prefix and contain capital letters.
     */
    public static final class StyleIds {

        public static final String THEME = "SuperSDKTheme";

        public static final String THEME_NO_ANIM = "SuperSDKThemeNoAnim";

        public static final String THEME_DIALOG_ANIM = "SuperSDKThemeDialogAnim";

        public static final String MARQUEE_STYLE = "super_marquee_style";

        public static final String AUTO_SIZE_TEXT_VIEW_STYLE = "super_auto_size_text_view_style";

        public static final String STYLE_DIALOG = "super_style_dialog";

        public static final String STYLE_LOADING = "super_style_loading";

    }

    /**
     * Layout names; WebFragment.getLayoutResName returns FRAGMENT_WEB.
     */
    public static final class LayoutIds {

        /**
         * Shares its value with ViewIds.TITLE_BAR; TITLE_BAR_LIGHT further down is a separate
         * layout name.
         */
        public static final String TITLE_BAR = "super_title_bar";

        public static final String FRAGMENT_PAY = "super_fragment_pay";

        public static final String ACTIVITY_NOTICE = "super_activity_notice";

        public static final String ACTIVITY_PAY = "super_activity_pay";

        public static final String CW_LOADING = "super_cw_loading";

        public static final String FRAGMENT_CONVERT_NOTICE = "super_fragment_convert_notice";

        public static final String DIALOG_UPDATE = "super_dialog_update";

        /**
         * FRAGMENT_COMMON_WEBVIEW, FRAGMENT_COMMON_WEBVIEW_WITH_TITLE_BAR, ACTIVITY_COMMON_WEB and
         * FRAGMENT_WEB are four distinct layout names; of these, WebFragment uses only
         * FRAGMENT_WEB.
         */
        public static final String FRAGMENT_COMMON_WEBVIEW = "super_fragment_common_webview";

        public static final String FRAGMENT_CONVERT_REGISTER_ACCOUNT = "super_fragment_convert_register_account";

        public static final String ACTIVITY_SPLASH = "super_activity_splash";

        public static final String DIALOG = "super_dialog";

        public static final String PAY_TYPE_LIST_ITEM = "super_pay_type_list_item";

        public static final String LOADING = "super_loading";

        public static final String ACTIVITY_CONVERT = "super_activity_convert";

        public static final String FRAGMENT_CONVERT_SET_PSW = "super_fragment_convert_set_psw";

        public static final String ACTIVITY_COMMON_WEB = "super_activity_common_web";

        public static final String TITLE_BAR_LIGHT = "super_title_bar_light";

        public static final String FRAGMENT_COMMON_WEBVIEW_WITH_TITLE_BAR = "super_fragment_common_webview_with_title_bar";

        public static final String CW_DIALOG = "super_cw_dialog";

        public static final String FRAGMENT_CONVERT_BIND_PHONE = "super_fragment_convert_bind_phone";

        public static final String ACTIVITY_UPDATE = "super_activity_update";

        public static final String FLOAT_ITEM = "super_float_item";

        public static final String PAY_TYPE_LIST_ITEM_LAND = "super_pay_type_list_item_land";

        public static final String FLOAT = "super_float";

        public static final String FRAGMENT_CONVERT_CHOOSE = "super_fragment_convert_choose";

        public static final String FRAGMENT_CONVERT_REGISTER_PHONE = "super_fragment_convert_register_phone";

        public static final String DIALOG_CUSTOM = "super_dialog_custom";

        public static final String ACTIVITY_ANTI_ADDICTION = "super_activity_anti_addiction";

        public static final String DIALOG_AUTH = "super_dialog_auth";

        public static final String ACTIVITY_PRIVACY = "super_activity_privacy";

        public static final String PERMISSION_ITEM = "super_permission_item";

        /**
         * Returned by WebFragment.getLayoutResName. DIALOG_CUSTOM_2 below is a separate name from
         * DIALOG_CUSTOM.
         */
        public static final String FRAGMENT_WEB = "super_fragment_web";
        public static final String DIALOG_CUSTOM_2 = "super_dialog_custom_2";
    }

}
