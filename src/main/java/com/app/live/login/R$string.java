/*
 * Maps each field name to a fixed int identifier; the class holds nothing else, with no methods
 * and no mutable state. Every field is public static final with a literal initializer, which makes
 * it a compile-time constant: javac copies the number straight into each class that reads it, so a
 * changed value here reaches those classes only when they are recompiled. Apart from the first
 * field, values increase down the file, so the identifiers near any given one can be found by
 * scanning in order.
 */
package com.app.live.login;

/**
 * Declared final, so no subclass can add fields. With no declared constructor, Java supplies a
 * public no-argument one, though every member is static and needs no instance.
 */
public final class R$string {

    /**
     * Listed first but out of numeric order: its value 2131888862 falls between instagram
     * (2131888331) and login__no_token (2131888865). Position in the source changes neither the
     * value nor how a field is read by name.
     */
    public static final int log_failed = 2131888862;
    /**
     * From here to the end, every value is larger than the one declared above it. The abc_ run
     * uses 27 consecutive values, 2131886087 through 2131886113, one per field up to
     * abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131886087;
    public static final int abc_action_bar_up_description = 2131886088;
    public static final int abc_action_menu_overflow_description = 2131886089;
    public static final int abc_action_mode_done = 2131886090;
    public static final int abc_activity_chooser_view_see_all = 2131886091;
    public static final int abc_activitychooserview_choose_application = 2131886092;
    public static final int abc_capital_off = 2131886093;
    public static final int abc_capital_on = 2131886094;
    public static final int abc_menu_alt_shortcut_label = 2131886095;
    public static final int abc_menu_ctrl_shortcut_label = 2131886096;
    public static final int abc_menu_delete_shortcut_label = 2131886097;
    public static final int abc_menu_enter_shortcut_label = 2131886098;
    public static final int abc_menu_function_shortcut_label = 2131886099;
    public static final int abc_menu_meta_shortcut_label = 2131886100;
    public static final int abc_menu_shift_shortcut_label = 2131886101;
    public static final int abc_menu_space_shortcut_label = 2131886102;
    public static final int abc_menu_sym_shortcut_label = 2131886103;
    public static final int abc_prepend_shortcut_label = 2131886104;
    public static final int abc_search_hint = 2131886105;
    public static final int abc_searchview_description_clear = 2131886106;
    public static final int abc_searchview_description_query = 2131886107;
    public static final int abc_searchview_description_search = 2131886108;
    public static final int abc_searchview_description_submit = 2131886109;
    public static final int abc_searchview_description_voice = 2131886110;
    public static final int abc_shareactionprovider_share_with = 2131886111;
    public static final int abc_shareactionprovider_share_with_application = 2131886112;
    public static final int abc_toolbar_collapse_description = 2131886113;
    /**
     * Steps between neighbors vary, for example add_tag_edit_text_hint at 2131886164 and then
     * add_tag_max_char_tip at 2131886173, a gap of nine.
     */
    public static final int add_tag_edit_text_hint = 2131886164;
    public static final int add_tag_max_char_tip = 2131886173;
    public static final int add_tag_max_tags_tip = 2131886174;
    public static final int add_tag_reconmend_tip = 2131886175;
    public static final int add_tag_repeat_tip = 2131886176;
    public static final int add_tag_sensitive_tip = 2131886177;
    public static final int add_tag_text = 2131886179;
    /**
     * app_name takes 2131886312, 133 above add_tag_text at 2131886179.
     */
    public static final int app_name = 2131886312;
    public static final int appbar_scrolling_view_behavior = 2131886317;
    /**
     * bottom_sheet_behavior at 2131886786 is 469 above appbar_scrolling_view_behavior
     * (2131886317).
     */
    public static final int bottom_sheet_behavior = 2131886786;
    public static final int character_counter_content_description = 2131886931;
    public static final int character_counter_pattern = 2131886933;
    /**
     * The check_update_ group runs 2131887043, then 2131887045 through 2131887052; no field here
     * is given 2131887044.
     */
    public static final int check_update_apk_err = 2131887043;
    public static final int check_update_check_cancel = 2131887045;
    public static final int check_update_check_err = 2131887046;
    public static final int check_update_checking = 2131887047;
    public static final int check_update_downloading = 2131887048;
    public static final int check_update_failed = 2131887049;
    public static final int check_update_none = 2131887050;
    public static final int check_update_permission_install = 2131887051;
    public static final int check_update_permission_rw = 2131887052;
    /**
     * Twenty-three com_facebook_ fields take the consecutive values 2131887133 through 2131887155.
     */
    public static final int com_facebook_device_auth_instructions = 2131887133;
    public static final int com_facebook_image_download_unknown_error = 2131887134;
    public static final int com_facebook_internet_permission_error_message = 2131887135;
    public static final int com_facebook_internet_permission_error_title = 2131887136;
    public static final int com_facebook_like_button_liked = 2131887137;
    public static final int com_facebook_like_button_not_liked = 2131887138;
    public static final int com_facebook_loading = 2131887139;
    public static final int com_facebook_loginview_cancel_action = 2131887140;
    public static final int com_facebook_loginview_log_in_button = 2131887141;
    public static final int com_facebook_loginview_log_in_button_continue = 2131887142;
    public static final int com_facebook_loginview_log_in_button_long = 2131887143;
    public static final int com_facebook_loginview_log_out_action = 2131887144;
    public static final int com_facebook_loginview_log_out_button = 2131887145;
    public static final int com_facebook_loginview_logged_in_as = 2131887146;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131887147;
    public static final int com_facebook_send_button_text = 2131887148;
    public static final int com_facebook_share_button_text = 2131887149;
    public static final int com_facebook_smart_device_instructions = 2131887150;
    public static final int com_facebook_smart_device_instructions_or = 2131887151;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131887152;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131887153;
    public static final int com_facebook_smart_login_confirmation_title = 2131887154;
    public static final int com_facebook_tooltip_default = 2131887155;
    /**
     * Fifteen common_google_play_services_ fields take 2131887164 through 2131887178.
     * common_open_on_phone then takes 2131887179, and the two common_signin_button_ fields skip to
     * 2131887181 and 2131887182.
     */
    public static final int common_google_play_services_enable_button = 2131887164;
    public static final int common_google_play_services_enable_text = 2131887165;
    public static final int common_google_play_services_enable_title = 2131887166;
    public static final int common_google_play_services_install_button = 2131887167;
    public static final int common_google_play_services_install_text = 2131887168;
    public static final int common_google_play_services_install_title = 2131887169;
    public static final int common_google_play_services_notification_channel_name = 2131887170;
    public static final int common_google_play_services_notification_ticker = 2131887171;
    public static final int common_google_play_services_unknown_issue = 2131887172;
    public static final int common_google_play_services_unsupported_text = 2131887173;
    public static final int common_google_play_services_update_button = 2131887174;
    public static final int common_google_play_services_update_text = 2131887175;
    public static final int common_google_play_services_update_title = 2131887176;
    public static final int common_google_play_services_updating_text = 2131887177;
    public static final int common_google_play_services_wear_update_text = 2131887178;
    public static final int common_open_on_phone = 2131887179;
    public static final int common_signin_button_text = 2131887181;
    public static final int common_signin_button_text_long = 2131887182;
    /**
     * The three dialog_content_guide_ fields share the consecutive run 2131887319 to 2131887321.
     */
    public static final int dialog_content_guide_content = 2131887319;
    public static final int dialog_content_guide_ok = 2131887320;
    public static final int dialog_content_guide_title = 2131887321;
    public static final int fab_transformation_scrim_behavior = 2131887506;
    public static final int fab_transformation_sheet_behavior = 2131887507;
    /**
     * first_login_act_btn_login (2131887733) is 226 above fab_transformation_sheet_behavior at
     * 2131887507.
     */
    public static final int first_login_act_btn_login = 2131887733;
    public static final int group_left = 2131888029;
    public static final int guest_waring = 2131888157;
    public static final int hide_bottom_view_on_scroll_behavior = 2131888200;
    public static final int instagram = 2131888331;
    /**
     * The login_ fields from here through login_verify_code_invalid are in name order, and their
     * values rise with that order from 2131888865 to 2131888949, with gaps. The double underscore
     * sorts first because '_' precedes the letters.
     */
    public static final int login__no_token = 2131888865;
    public static final int login_active_code_invalid = 2131888868;
    public static final int login_active_email_send_fail = 2131888869;
    public static final int login_avtive_link_timeout = 2131888870;
    public static final int login_code_error = 2131888876;
    public static final int login_code_invalid = 2131888878;
    public static final int login_csrf_error = 2131888883;
    public static final int login_email_active_code_error = 2131888886;
    public static final int login_email_active_code_overdue = 2131888887;
    public static final int login_email_active_success = 2131888888;
    public static final int login_email_avtived = 2131888890;
    public static final int login_email_is_used = 2131888892;
    public static final int login_email_not_avitve_already_sent_again = 2131888893;
    public static final int login_ensure_password_error = 2131888895;
    public static final int login_fb_token_error = 2131888900;
    public static final int login_has_sent_email = 2131888906;
    public static final int login_invalid_appid = 2131888913;
    public static final int login_invalid_client = 2131888914;
    public static final int login_invalid_token = 2131888915;
    public static final int login_invalid_user = 2131888916;
    public static final int login_method_error = 2131888922;
    public static final int login_param_error = 2131888924;
    public static final int login_password_error = 2131888925;
    public static final int login_psd_format_error = 2131888932;
    public static final int login_refresh_token_overdue = 2131888934;
    public static final int login_refuse_request = 2131888935;
    public static final int login_request_invalid = 2131888936;
    public static final int login_server_error = 2131888938;
    public static final int login_success = 2131888939;
    public static final int login_timeout = 2131888940;
    public static final int login_token_error = 2131888941;
    public static final int login_too_business = 2131888942;
    public static final int login_unsupport_response = 2131888944;
    public static final int login_unsupport_type = 2131888945;
    public static final int login_username_error = 2131888947;
    public static final int login_username_not_exist = 2131888948;
    public static final int login_verify_code_invalid = 2131888949;
    public static final int market_no_net_content = 2131889016;
    public static final int message_for_network_error = 2131889103;
    public static final int messenger_send_button_text = 2131889118;
    public static final int mtrl_chip_close_icon_content_description = 2131889147;
    /**
     * operate_failed at 2131889451 is followed by other_reject_approve_someone_become_group_member
     * at 2131889476, which is 25 higher.
     */
    public static final int operate_failed = 2131889451;
    public static final int other_reject_approve_someone_become_group_member = 2131889476;
    public static final int password_toggle_content_description = 2131889496;
    /**
     * Together with password_toggle_content_description just above, the four path_password_ fields
     * form the consecutive run 2131889496 to 2131889500.
     */
    public static final int path_password_eye = 2131889497;
    public static final int path_password_eye_mask_strike_through = 2131889498;
    public static final int path_password_eye_mask_visible = 2131889499;
    public static final int path_password_strike_through = 2131889500;
    public static final int photostrim_tag_str_loading = 2131889575;
    /**
     * Values jump from 2131889575 on the field above to 2131890119 here, a step of 544.
     */
    public static final int recording_day_ago = 2131890119;
    public static final int remind_dismiss = 2131890153;
    /**
     * risk_freeze, risk_highfrequency and risk_other hold the three consecutive values 2131890246
     * to 2131890248.
     */
    public static final int risk_freeze = 2131890246;
    public static final int risk_highfrequency = 2131890247;
    public static final int risk_other = 2131890248;
    public static final int sayhi_guide = 2131890295;
    public static final int search_menu_title = 2131890316;
    /**
     * The four shine_ fields are consecutive, from 2131890460 to 2131890463.
     */
    public static final int shine_nickname_exists = 2131890460;
    public static final int shine_save_icon_failed = 2131890461;
    public static final int shine_save_user_info_fail = 2131890462;
    public static final int shine_user_exists = 2131890463;
    /**
     * sign_in_email and snap_connect_login_button_text are 23 apart, at 2131890531 and 2131890554.
     */
    public static final int sign_in_email = 2131890531;
    public static final int snap_connect_login_button_text = 2131890554;
    public static final int status_bar_notification_info_overflow = 2131890886;
    public static final int story_chat_cant_tip = 2131890894;
    public static final int time_out_or_mobile_system_time_error = 2131891064;
    /**
     * The tw__ fields close the class with the four consecutive values 2131891198 to 2131891201,
     * the highest in it.
     */
    public static final int tw__composer_hint = 2131891198;
    public static final int tw__login_btn_txt = 2131891199;
    public static final int tw__max_tweet_chars = 2131891200;
    /**
     * All values here lie between 2131886087 and 2131891201, below Integer.MAX_VALUE (2147483647),
     * so each fits in a positive int.
     */
    public static final int tw__post_tweet = 2131891201;
}
