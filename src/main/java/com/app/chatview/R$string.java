/*
 * Maps string resource names to the int identifiers the Android resource system uses to look up
 * localized text. Code passes one of these constants to a call such as Context.getString or
 * TextView.setText(int), and the platform resolves it against the resource table packaged with the
 * app, picking the entry that fits the current locale. The class holds no state beyond these
 * constants and needs no call order. Each value has to agree with the packaged resource table, or
 * a lookup returns the wrong text or fails.
 */
package com.app.chatview;

/**
 * Every member is a static final int initialised with a literal, so each is a compile-time
 * constant that javac copies into every class that reads it. Editing a value here changes nothing
 * in already-compiled callers until they are rebuilt as well. The class is final and declares no
 * methods, so an instance would carry no data; callers reach the fields through the class name.
 */
public final class R$string {
   /**
    * In this first run the values climb as the names go down the alphabet, up to you_send. For
    * example, abc_action_bar_home_description is 2131886087 and the next field is 2131886088, one
    * higher.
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
    * The values are not contiguous: abc_toolbar_collapse_description is 2131886113 while
    * add_tag_edit_text_hint is 2131886164, a jump of 51. No code may reach one string by adding an
    * offset to another constant.
    */
   public static final int add_tag_edit_text_hint = 2131886164;
   public static final int add_tag_max_char_tip = 2131886173;
   public static final int add_tag_max_tags_tip = 2131886174;
   public static final int add_tag_reconmend_tip = 2131886175;
   public static final int add_tag_repeat_tip = 2131886176;
   public static final int add_tag_sensitive_tip = 2131886177;
   public static final int add_tag_text = 2131886179;
   public static final int app_name = 2131886312;
   public static final int appbar_scrolling_view_behavior = 2131886317;
   public static final int at_you = 2131886350;
   public static final int audio = 2131886366;
   public static final int bonus_new_send = 2131886770;
   public static final int bottom_sheet_behavior = 2131886786;
   /**
    * The constant is only a number. Which text appears depends on the locale in effect when
    * Resources resolves it, so the same id can yield different strings on different devices.
    */
   public static final int cancel = 2131886857;
   public static final int character_counter_content_description = 2131886931;
   public static final int character_counter_pattern = 2131886933;
   public static final int charge_player_new = 2131886936;
   public static final int chat_cheez_search = 2131886939;
   public static final int chat_hint = 2131886957;
   public static final int chat_me = 2131886960;
   public static final int chat_short_video_gift_thanks = 2131886965;
   public static final int check_gift = 2131886993;
   public static final int check_update_apk_err = 2131887043;
   public static final int check_update_check_cancel = 2131887045;
   public static final int check_update_check_err = 2131887046;
   public static final int check_update_checking = 2131887047;
   public static final int check_update_downloading = 2131887048;
   public static final int check_update_failed = 2131887049;
   public static final int check_update_none = 2131887050;
   public static final int check_update_permission_install = 2131887051;
   public static final int check_update_permission_rw = 2131887052;
   public static final int click_to_view = 2131887094;
   /**
    * The common_google_play_services_ entries form one ascending block from 2131887164 to
    * 2131887178. Nothing in this class ties them together beyond the shared prefix, so renaming
    * one affects only code that names that field.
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
   public static final int dialog_content_guide_content = 2131887319;
   public static final int dialog_content_guide_ok = 2131887320;
   public static final int dialog_content_guide_title = 2131887321;
   public static final int emoji_stick = 2131887451;
   public static final int emoji_sticker_title = 2131887452;
   public static final int emoji_title = 2131887453;
   public static final int fab_transformation_scrim_behavior = 2131887506;
   public static final int fab_transformation_sheet_behavior = 2131887507;
   public static final int family_activity_more = 2131887525;
   public static final int family_audio_failed = 2131887528;
   public static final int family_daily_more = 2131887531;
   public static final int family_daily_push = 2131887532;
   public static final int family_guide_btn = 2131887533;
   public static final int family_guide_cancel_btn = 2131887534;
   public static final int family_guide_congratulations = 2131887535;
   public static final int family_guide_content = 2131887536;
   public static final int family_level_up = 2131887537;
   public static final int family_upgrade_btn = 2131887550;
   public static final int family_upgrade_title = 2131887552;
   public static final int fans = 2131887553;
   public static final int follow = 2131887762;
   public static final int game = 2131887872;
   public static final int gift_get = 2131887936;
   public static final int gift_off = 2131887942;
   public static final int gift_received = 2131887946;
   public static final int gift_sends = 2131887947;
   public static final int gift_sends_to = 2131887948;
   public static final int gift_sent = 2131887949;
   /**
    * gift_sent3 is 2131887951, while gift_sent2, declared much further down, is 2131887950. The
    * numeric suffix in a name says nothing about position in this file, so lookups must go by
    * field name.
    */
   public static final int gift_sent3 = 2131887951;
   public static final int gift_teach_diamond = 2131887952;
   public static final int gift_teach_done = 2131887953;
   public static final int gift_teach_first_gift = 2131887954;
   public static final int gift_teach_first_tap = 2131887955;
   public static final int gift_teach_next = 2131887956;
   public static final int group_album = 2131887996;
   public static final int group_beam_bonus_desc = 2131888005;
   public static final int group_beam_confirm_cancel = 2131888007;
   public static final int group_beam_confirm_leave = 2131888008;
   public static final int group_beam_confirm_leave_tip = 2131888009;
   public static final int group_beam_error_when_beam = 2131888010;
   public static final int group_camera = 2131888013;
   public static final int group_create_success = 2131888014;
   public static final int group_create_success_button = 2131888015;
   public static final int group_create_success_content = 2131888016;
   public static final int guest_waring = 2131888157;
   public static final int hello_blank_fragment = 2131888197;
   public static final int hide_bottom_view_on_scroll_behavior = 2131888200;
   public static final int home_follow_item_tip = 2131888218;
   public static final int image = 2131888309;
   public static final int invite_game_sent = 2131888381;
   public static final int kingdom_dismiss_tip = 2131888413;
   public static final int letchat_msg_muted = 2131888433;
   public static final int letter_chat_audio_down = 2131888435;
   public static final int letter_chat_audio_moveback = 2131888436;
   public static final int letter_chat_audio_moveup = 2131888437;
   public static final int letter_chat_audio_time_long = 2131888438;
   public static final int letter_chat_audio_up = 2131888440;
   public static final int letter_chat_first_media_tip = 2131888441;
   public static final int letter_chat_preview = 2131888444;
   public static final int letter_check_card = 2131888458;
   public static final int letter_report = 2131888464;
   public static final int letter_sys_level_tip_msg = 2131888469;
   public static final int letter_sys_verified_tip_msg = 2131888471;
   public static final int letter_trans_switch_off_tip = 2131888477;
   /**
    * An int that matches no string in the resource table makes Resources.getString throw
    * Resources.NotFoundException. A value typed by hand here therefore fails at runtime rather
    * than at compile time.
    */
   public static final int mtrl_chip_close_icon_content_description = 2131889147;
   public static final int no_new_greeting = 2131889365;
   public static final int no_new_greetings = 2131889366;
   public static final int operate_failed = 2131889451;
   public static final int password_toggle_content_description = 2131889496;
   public static final int path_password_eye = 2131889497;
   public static final int path_password_eye_mask_strike_through = 2131889498;
   public static final int path_password_eye_mask_visible = 2131889499;
   public static final int path_password_strike_through = 2131889500;
   public static final int people_say_hi_to_you = 2131889504;
   public static final int photo_num = 2131889571;
   public static final int photostrim_tag_str_loading = 2131889575;
   public static final int record_slide_to_cancel = 2131890111;
   /**
    * recording_day_ago and recording_days_ago are separate ids, 2131890119 and 2131890120, so the
    * calling code chooses the singular or plural wording itself. Passing the wrong one shows the
    * other text without any error.
    */
   public static final int recording_day_ago = 2131890119;
   public static final int recording_days_ago = 2131890120;
   public static final int recording_hour_ago = 2131890121;
   public static final int recording_hours_ago = 2131890122;
   public static final int recording_mins_ago = 2131890123;
   public static final int reg_days_ago = 2131890137;
   public static final int reg_hours_ago = 2131890138;
   public static final int reg_mins_ago = 2131890139;
   public static final int reg_time_desc_just_now = 2131890141;
   public static final int remind_dismiss = 2131890153;
   public static final int report_cancel = 2131890175;
   public static final int risk_freeze = 2131890246;
   public static final int risk_highfrequency = 2131890247;
   public static final int risk_other = 2131890248;
   /**
    * say_something and say_something2 are distinct constants, 2131890285 and 2131890286. Swapping
    * them still compiles and runs but shows a different string.
    */
   public static final int say_something = 2131890285;
   public static final int say_something2 = 2131890286;
   public static final int sayhi_guide = 2131890295;
   public static final int search_menu_title = 2131890316;
   public static final int snatch = 2131890556;
   public static final int status_bar_notification_info_overflow = 2131890886;
   public static final int story_chat_cant_tip = 2131890894;
   public static final int stranger_gift_guide_desc = 2131890898;
   public static final int temp_groupdesc = 2131891009;
   public static final int temp_groupname = 2131891010;
   /**
    * time_desc_just_now (2131891051) and reg_time_desc_just_now (2131890141) are separate entries
    * despite their similar names. Each can carry its own text per locale, so changing one leaves
    * the other as it was.
    */
   public static final int time_desc_just_now = 2131891051;
   public static final int title_fam_lv1 = 2131891100;
   public static final int upgrade_frature_unavailable = 2131891245;
   public static final int upgrade_letter_chat_item_create_guild = 2131891252;
   public static final int video = 2131891428;
   public static final int view_click = 2131891446;
   public static final int you_have_a_new_greeting = 2131891605;
   public static final int you_have_a_new_message = 2131891606;
   public static final int you_have_got_fam_message = 2131891607;
   public static final int you_have_got_kingdom_message = 2131891608;
   public static final int you_received = 2131891610;
   /**
    * At 2131891612, you_send is the highest value in the ascending run; the fields after it
    * restart at lower numbers.
    */
   public static final int you_send = 2131891612;
   /**
    * A second alphabetical run begins here at a lower value: admin_remove_someone is 2131886230,
    * below you_send's 2131891612 just above. Values from the two runs interleave; for example,
    * change_grp_info at 2131886922 falls between the first run's cancel (2131886857) and
    * character_counter_content_description (2131886931). Declaration order therefore carries no
    * meaning. If two fields ever held the same number, both names would show the same text, so
    * each name must keep its own value.
    */
   public static final int admin_remove_someone = 2131886230;
   public static final int anchor_follow = 2131886261;
   public static final int change_grp_info = 2131886922;
   public static final int change_grp_name = 2131886923;
   public static final int change_kingdom_by_dismiss = 2131886926;
   public static final int change_kingdom_by_left = 2131886927;
   public static final int change_kingdom_by_remove = 2131886928;
   public static final int chat_gift_send_failure = 2131886948;
   public static final int chat_greet = 2131886954;
   public static final int chat_hint_join_group = 2131886958;
   public static final int chat_msg_max_len = 2131886961;
   public static final int chat_select_pic_tip = 2131886963;
   public static final int chat_you = 2131886989;
   public static final int click_to_record = 2131887093;
   public static final int contain_bad_words = 2131887219;
   public static final int create_group_successfully = 2131887232;
   public static final int create_kingdom = 2131887233;
   public static final int create_kingdom_success = 2131887234;
   public static final int dismiss_group = 2131887368;
   public static final int dismiss_group_owner = 2131887369;
   public static final int family_activity = 2131887520;
   public static final int family_activity_end = 2131887521;
   /**
    * family_activity_end_number1 through number3 happen to be consecutive, 2131887522 to
    * 2131887524. This does not hold for every numbered name: gift_sent2 and gift_sent3 are
    * declared far apart. Pick each of these by name rather than by arithmetic on the first.
    */
   public static final int family_activity_end_number1 = 2131887522;
   public static final int family_activity_end_number2 = 2131887523;
   public static final int family_activity_end_number3 = 2131887524;
   public static final int family_daily = 2131887530;
   public static final int family_upgrade_msg_content = 2131887551;
   /**
    * welvilio_entry at 2131887583 keeps the second run's ascending values, between
    * family_upgrade_msg_content (2131887551) and following (2131887792), although its name breaks
    * the alphabetical order around it.
    */
   public static final int welvilio_entry = 2131887583;
   public static final int following = 2131887792;
   public static final int gift_no_souch_money = 2131887941;
   public static final int gift_sent2 = 2131887950;
   public static final int group_beam_bonus_receive = 2131888006;
   public static final int group_beam_role_host = 2131888011;
   public static final int group_beam_role_manager = 2131888012;
   public static final int group_disbanded = 2131888019;
   public static final int group_frozen = 2131888022;
   public static final int group_left = 2131888029;
   public static final int grp_cover = 2131888050;
   public static final int grp_introduce = 2131888051;
   public static final int grp_name = 2131888052;
   public static final int kingdom_letter_box_desc = 2131888414;
   public static final int kingdom_letter_box_title = 2131888415;
   public static final int leave_group_active_admin = 2131888426;
   public static final int leave_group_active_myself = 2131888427;
   public static final int leave_group_not_active_admin = 2131888428;
   public static final int leave_group_not_active_myself = 2131888429;
   public static final int leave_group_not_active_operate_admin = 2131888430;
   public static final int letter_chat_audio_benused = 2131888434;
   public static final int letter_chat_audio_time_short = 2131888439;
   public static final int letter_chat_send = 2131888445;
   /**
    * letter_chat_send_fail_block_others, _block_self and _network (2131888446 to 2131888448) are
    * three separate constants. The caller decides which failure text to show; this class has no
    * mapping from a failure cause to an id.
    */
   public static final int letter_chat_send_fail_block_others = 2131888446;
   public static final int letter_chat_send_fail_block_self = 2131888447;
   public static final int letter_chat_send_fail_network = 2131888448;
   public static final int letter_chat_send_format = 2131888449;
   public static final int letter_chat_tip_all = 2131888450;
   public static final int letter_chat_tip_block = 2131888451;
   public static final int letter_chat_tip_first_type = 2131888452;
   public static final int letter_chat_tip_rejected = 2131888453;
   public static final int letter_chat_tip_report = 2131888454;
   public static final int letter_chat_tip_too_frequently = 2131888455;
   public static final int letter_chat_tip_too_many = 2131888456;
   public static final int letter_copy = 2131888459;
   public static final int letter_delete = 2131888460;
   public static final int letter_follow = 2131888461;
   public static final int letter_follow_self = 2131888462;
   public static final int letter_save = 2131888465;
   public static final int letter_sys_skip_detail = 2131888470;
   /**
    * The letter_topic_ fields run from 2131888472 to 2131888474, but nothing here groups them into
    * an array. A caller that lists them must name each one.
    */
   public static final int letter_topic_i_prefer = 2131888472;
   public static final int letter_topic_other_word = 2131888473;
   public static final int letter_topic_tip = 2131888474;
   public static final int letter_trans_switch_off_tip_new = 2131888478;
   public static final int letter_unsupport_msg_type = 2131888482;
   public static final int match_dlg_result_wait_rival = 2131889059;
   public static final int message_for_network_error = 2131889103;
   public static final int message_game_accept = 2131889107;
   public static final int message_game_invalid = 2131889108;
   public static final int message_game_matched = 2131889109;
   public static final int message_game_wait = 2131889110;
   public static final int message_guide_gift = 2131889112;
   public static final int more_strange_2 = 2131889137;
   public static final int more_strange_3 = 2131889138;
   public static final int more_than_100 = 2131889139;
   public static final int nearby_header_location_unknown = 2131889227;
   public static final int other_admin_approve_someone_become_group_member = 2131889454;
   public static final int other_reject_approve_someone_become_group_member = 2131889476;
   public static final int photo_folder_select = 2131889570;
   public static final int photo_select = 2131889572;
   public static final int report_small = 2131890215;
   public static final int report_submit = 2131890216;
   public static final int say_hi_new = 2131890282;
   public static final int send_repeat_tip = 2131890348;
   public static final int skip_to_level_page = 2131890548;
   public static final int someone_apply_join_group = 2131890858;
   public static final int someone_become_admin_new = 2131890860;
   public static final int someone_invite_someone_success = 2131890861;
   public static final int someone_invite_you_join_group = 2131890862;
   public static final int someone_reject_me = 2131890863;
   public static final int someone_remove_admin = 2131890864;
   public static final int stranger_gift_guide = 2131890897;
   /**
    * today (2131891134) and yesterday (2131891596) are separate ids. Any logic that picks a date
    * label chooses between them outside this class, which only supplies the numbers.
    */
   public static final int today = 2131891134;
   public static final int try_later = 2131891190;
   public static final int update_fam_profile = 2131891223;
   public static final int video_live_flag = 2131891433;
   public static final int view_her_page = 2131891447;
   public static final int view_his_page = 2131891448;
   public static final int vip_service = 2131891485;
   public static final int yesterday = 2131891596;
   public static final int you_approve_someone_become_group_member = 2131891598;
   public static final int you_are_refused_become_group_member = 2131891599;
   public static final int you_assign_group_admin = 2131891600;
   public static final int you_become_group_admin = 2131891601;
   public static final int you_become_group_member = 2131891602;
   public static final int you_cancel_group_admin = 2131891603;
   public static final int you_invite_someone_success = 2131891609;
   public static final int you_reject_someone_become_group_member = 2131891611;
   public static final int you_unassign_group_admin = 2131891613;
   /**
    * At 2131891617, your_fam_created is the largest value in the file. A new string constant must
    * take the value its entry has in the packaged resource table, not simply the next number after
    * this one.
    */
   public static final int your_fam_created = 2131891617;
}
