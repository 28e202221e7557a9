/*
 * Maps each string resource name used by this package to the int ID that Android's resource lookup
 * expects, so code can pass a constant such as app_name to Context.getString or a view's setText
 * instead of a literal. The class holds only static final int fields and no methods or state.
 * Callers read a field and hand it to the framework, which resolves the text for the current
 * locale and configuration. Because the values are compile-time constants, the compiler copies
 * them into each class that reads them.
 */
package com.app.chatcommon;

/**
 * Every field is a static final int with a constant initializer, so referencing code embeds the
 * number itself; if a value here changes, classes compiled against the old value keep using it
 * until they are rebuilt.
 */
public final class R$string {
   /**
    * Fields run in name order and their values rise in the same order, but with gaps, so an ID
    * cannot be derived from a neighbour by adding an offset.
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
    * The add_tag entries are distinct IDs that do not form one block; add_tag_text at 2131886179
    * skips 2131886178, and add_tag_edit_text_hint sits well below add_tag_max_char_tip.
    */
   public static final int add_tag_edit_text_hint = 2131886164;
   public static final int add_tag_max_char_tip = 2131886173;
   public static final int add_tag_max_tags_tip = 2131886174;
   public static final int add_tag_reconmend_tip = 2131886175;
   public static final int add_tag_repeat_tip = 2131886176;
   public static final int add_tag_sensitive_tip = 2131886177;
   public static final int add_tag_text = 2131886179;
   public static final int app_name = 2131886312;
   /**
    * Material components read appbar_scrolling_view_behavior, bottom_sheet_behavior and the other
    * behavior strings as class names for layout behavior attributes, so these IDs are used from
    * layouts rather than as display text.
    */
   public static final int appbar_scrolling_view_behavior = 2131886317;
   public static final int audio = 2131886366;
   public static final int bottom_sheet_behavior = 2131886786;
   public static final int character_counter_content_description = 2131886931;
   public static final int character_counter_pattern = 2131886933;
   public static final int chat_cheez_search = 2131886939;
   public static final int chat_me = 2131886960;
   public static final int chat_you = 2131886989;
   /**
    * The check_update entries occupy 2131887043 and then 2131887045 through 2131887052, with
    * 2131887044 absent from this class, so code that walks them must list each field by name.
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
    * The common_google_play_services strings belong to the Google Play services client library's
    * availability and sign-in prompts; they appear here so code in this package can reach them
    * through the same R$string type.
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
   public static final int contain_bad_words = 2131887219;
   public static final int create_kingdom_success = 2131887234;
   public static final int dialog_content_guide_content = 2131887319;
   public static final int dialog_content_guide_ok = 2131887320;
   public static final int dialog_content_guide_title = 2131887321;
   public static final int emoji_stick = 2131887451;
   public static final int emoji_sticker_title = 2131887452;
   public static final int emoji_title = 2131887453;
   /**
    * These two fab_transformation names follow the same pattern as the other behavior strings and
    * are consumed by layout attributes, not shown to users.
    */
   public static final int fab_transformation_scrim_behavior = 2131887506;
   public static final int fab_transformation_sheet_behavior = 2131887507;
   public static final int family_daily_push = 2131887532;
   public static final int family_upgrade_msg_content = 2131887551;
   public static final int game = 2131887872;
   public static final int gift_received = 2131887946;
   public static final int group_left = 2131888029;
   public static final int guest_waring = 2131888157;
   public static final int hello_blank_fragment = 2131888197;
   public static final int hide_bottom_view_on_scroll_behavior = 2131888200;
   public static final int image = 2131888309;
   public static final int letter_chat_tip_all = 2131888450;
   public static final int message_for_network_error = 2131889103;
   public static final int mtrl_chip_close_icon_content_description = 2131889147;
   /**
    * no_new_greeting and no_new_greetings are two separate resources with adjacent IDs, so
    * choosing the singular or plural text is left to the caller rather than to a plurals lookup.
    */
   public static final int no_new_greeting = 2131889365;
   public static final int no_new_greetings = 2131889366;
   public static final int other_reject_approve_someone_become_group_member = 2131889476;
   public static final int password_toggle_content_description = 2131889496;
   /**
    * The path_password entries are vector path data used by the password-toggle icon drawables, so
    * they are not meant to be shown as text.
    */
   public static final int path_password_eye = 2131889497;
   public static final int path_password_eye_mask_strike_through = 2131889498;
   public static final int path_password_eye_mask_visible = 2131889499;
   public static final int path_password_strike_through = 2131889500;
   public static final int people_say_hi_to_you = 2131889504;
   public static final int photostrim_tag_str_loading = 2131889575;
   public static final int recording_day_ago = 2131890119;
   public static final int remind_dismiss = 2131890153;
   /**
    * Code that picks among risk_freeze, risk_highfrequency and risk_other must map each case to a
    * field by name; their consecutive values, 2131890246 to 2131890248, are not a contract.
    */
   public static final int risk_freeze = 2131890246;
   public static final int risk_highfrequency = 2131890247;
   public static final int risk_other = 2131890248;
   public static final int sayhi_guide = 2131890295;
   public static final int search_menu_title = 2131890316;
   public static final int status_bar_notification_info_overflow = 2131890886;
   public static final int story_chat_cant_tip = 2131890894;
   public static final int temp_groupdesc = 2131891009;
   public static final int temp_groupname = 2131891010;
   public static final int video = 2131891428;
   /**
    * The four you_have fields hold the last and largest values in the class, 2131891605 to
    * 2131891608, each a separate resource for its own new-item notice.
    */
   public static final int you_have_a_new_greeting = 2131891605;
   public static final int you_have_a_new_message = 2131891606;
   public static final int you_have_got_fam_message = 2131891607;
   public static final int you_have_got_kingdom_message = 2131891608;
}
