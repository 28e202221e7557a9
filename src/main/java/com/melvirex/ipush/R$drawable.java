/*
 * Maps drawable names to fixed int resource ids, one public static final int per name, with no
 * state and no methods. Every value here starts with 0x7f08, which keeps the set apart from the
 * 0x7f09 font ids, and the values are distinct and rise strictly from top to bottom. Each field is
 * a compile-time constant, so javac copies its value into any class that reads it instead of
 * loading it at run time.
 */
package com.melvirex.ipush;

/**
 * Declared final so no subclass can add or shadow ids. It has no explicit constructor, so Java
 * supplies a public no-argument one, though nothing needs an instance because every member is
 * static.
 */
public final class R$drawable {
  /**
   * Under Android's id layout, 0x7f080006 splits into package byte 0x7f, second byte 0x08 and
   * entry 0x0006. In decimal it is 2131230726, which is how it prints in a log. All ids below keep
   * the same first two bytes and differ only in the low 16 bits.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static final int abc_action_bar_item_background_material = 0x7f080007;

  public static final int abc_btn_borderless_material = 0x7f080008;

  /**
   * Entry 0x0a is skipped between this id and the next. Adding 1 to abc_btn_check_material gives
   * 0x7f08000a, which no field here names, so never derive one id from another by arithmetic.
   */
  public static final int abc_btn_check_material = 0x7f080009;

  /**
   * This id and the next happen to be adjacent (0x0b, 0x0c). Code that indexes from one to the
   * other relies on the current numbering and breaks silently if the values change.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;

  public static final int abc_btn_colored_material = 0x7f08000d;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000e;

  public static final int abc_btn_radio_material = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;

  public static final int abc_cab_background_internal_bg = 0x7f080015;

  public static final int abc_cab_background_top_material = 0x7f080016;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080017;

  public static final int abc_control_background_material = 0x7f080018;

  /**
   * abc_control_background_material at 0x18 and this field at 0x1a leave 0x19 unnamed, the third
   * gap inside the run of low parts from 0x06 to 0x5c.
   */
  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_star_black_16dp = 0x7f080028;

  public static final int abc_ic_star_black_36dp = 0x7f080029;

  public static final int abc_ic_star_black_48dp = 0x7f08002a;

  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;

  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;

  public static final int abc_ic_voice_search_api_material = 0x7f08002e;

  public static final int abc_item_background_holo_dark = 0x7f08002f;

  public static final int abc_item_background_holo_light = 0x7f080030;

  public static final int abc_list_divider_material = 0x7f080031;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;

  public static final int abc_list_focused_holo = 0x7f080033;

  public static final int abc_list_longpressed_holo = 0x7f080034;

  public static final int abc_list_pressed_holo_dark = 0x7f080035;

  public static final int abc_list_pressed_holo_light = 0x7f080036;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;

  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;

  public static final int abc_list_selector_holo_dark = 0x7f08003b;

  public static final int abc_list_selector_holo_light = 0x7f08003c;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;

  public static final int abc_ratingbar_indicator_material = 0x7f08003f;

  public static final int abc_ratingbar_material = 0x7f080040;

  public static final int abc_ratingbar_small_material = 0x7f080041;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;

  public static final int abc_seekbar_thumb_material = 0x7f080047;

  public static final int abc_seekbar_tick_mark_material = 0x7f080048;

  public static final int abc_seekbar_track_material = 0x7f080049;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;

  public static final int abc_spinner_textfield_background_material = 0x7f08004b;

  public static final int abc_switch_thumb_material = 0x7f08004c;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;

  public static final int abc_tab_indicator_material = 0x7f08004e;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;

  public static final int abc_text_cursor_material = 0x7f080050;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;

  public static final int abc_textfield_search_material = 0x7f08005b;

  /**
   * Last of the opening run. Low parts climb from 0x0006 to 0x005c and then jump to 0x00a7 on the
   * next field, so the distance between neighbours in this class is not fixed.
   */
  public static final int abc_vector_test = 0x7f08005c;

  public static final int arrow = 0x7f0800a7;

  public static final int audio_right_play_animlist = 0x7f0800ed;

  public static final int avd_hide_password = 0x7f0800f5;

  public static final int avd_show_password = 0x7f0800f6;

  /**
   * Other classes only see a changed value here once they are recompiled, because each reader
   * holds its own inlined copy. A stale copy would point at a different drawable or at none.
   */
  public static final int bg_anchor_live = 0x7f08012b;

  public static final int bg_btn_following_anchor_dialog = 0x7f080173;

  public static final int bg_btn_following_anchor_page = 0x7f080174;

  public static final int bg_btn_not_follow_anchor_dialog = 0x7f080182;

  public static final int bg_btn_not_follow_anchor_page = 0x7f080183;

  public static final int bg_color_dialog_guide_accept = 0x7f0801a7;

  public static final int bg_color_yellow_round = 0x7f0801a8;

  public static final int bg_dialog_content_guide = 0x7f0801c8;

  public static final int bg_negative_button_dialog = 0x7f0802b1;

  public static final int bg_positive_button_dialog = 0x7f0802fc;

  public static final int charge_arrow = 0x7f080415;

  public static final int chat_gift = 0x7f080438;

  public static final int chat_gift_exp = 0x7f08043a;

  public static final int chat_gift_star1 = 0x7f08043d;

  public static final int chat_gift_star2 = 0x7f08043e;

  public static final int chat_gift_star3 = 0x7f08043f;

  public static final int chat_group_avatar_bg = 0x7f080441;

  public static final int chat_msg_head_default = 0x7f08044f;

  public static final int chest_close = 0x7f080488;

  public static final int circle_progress = 0x7f080492;

  public static final int com_arrow = 0x7f08049f;

  public static final int com_arrow_white = 0x7f0804a0;

  public static final int com_close_white = 0x7f0804a2;

  public static final int com_coin = 0x7f0804a3;

  public static final int common_full_open_on_phone = 0x7f0804c8;

  /**
   * This field and the seventeen after it run without a gap from 0x04c9 to 0x04da, eighteen ids in
   * a row. Each dark, light, focused or normal variant is its own id, not an offset from a base
   * id.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0804c9;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0804ca;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0804cb;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0804cc;

  public static final int common_google_signin_btn_icon_disabled = 0x7f0804cd;

  public static final int common_google_signin_btn_icon_light = 0x7f0804ce;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0804cf;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0804d0;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0804d1;

  public static final int common_google_signin_btn_text_dark = 0x7f0804d2;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0804d3;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0804d4;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0804d5;

  public static final int common_google_signin_btn_text_disabled = 0x7f0804d6;

  public static final int common_google_signin_btn_text_light = 0x7f0804d7;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0804d8;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0804d9;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0804da;

  /**
   * default_icon (0x0500) and defaultpic (0x050a) are separate ids, so swapping one for the other
   * changes which drawable is loaded, even though the names are close.
   */
  public static final int default_icon = 0x7f080500;

  public static final int defaultpic = 0x7f08050a;

  public static final int design_bottom_navigation_item_background = 0x7f08050b;

  public static final int design_fab_background = 0x7f08050c;

  public static final int design_ic_visibility = 0x7f08050d;

  public static final int design_ic_visibility_off = 0x7f08050e;

  public static final int design_password_eye = 0x7f08050f;

  public static final int design_snackbar_background = 0x7f080510;

  /**
   * These constants are ints with distinct values, so they can serve as case labels in one switch
   * over a drawable id without a duplicate-label compile error. A value that matches none of them
   * falls to default.
   */
  public static final int dialog_bg = 0x7f080511;

  public static final int dialog_button_bg = 0x7f080513;

  public static final int dialog_left_btn_shape_1 = 0x7f080519;

  public static final int dialog_left_btn_shape_pressed_1 = 0x7f08051a;

  public static final int dialog_left_button_bg = 0x7f08051b;

  public static final int dialog_right_btn_shape_1 = 0x7f08051e;

  public static final int dialog_right_btn_shape_pressed_1 = 0x7f08051f;

  public static final int dialog_right_button_bg = 0x7f080520;

  public static final int dialog_single_btn_shape_1 = 0x7f080521;

  public static final int dialog_single_btn_shape_pressed_1 = 0x7f080522;

  public static final int dialog_single_button_bg = 0x7f080523;

  public static final int dialog_trans_piece = 0x7f080524;

  /**
   * This name breaks the alphabetical order around it, yet its value 0x05f2 still lies between
   * dialog_trans_piece (0x0524) and female (0x0623). The list is therefore ordered by value, not
   * by name, and a new field should be placed to keep that order.
   */
  public static final int welvilio_entry_white = 0x7f0805f2;

  public static final int female = 0x7f080623;

  public static final int female_red = 0x7f080624;

  public static final int follow_new = 0x7f080637;

  public static final int follow_recommend_live_follow_btn_bg = 0x7f08063b;

  public static final int follow_recommend_live_unfollow_btn_bg = 0x7f08063c;

  public static final int following_icon = 0x7f080644;

  public static final int game_msg_title_bg = 0x7f080655;

  public static final int gender_default_bg = 0x7f080661;

  public static final int gender_female_bg = 0x7f080662;

  public static final int gender_male_bg = 0x7f080663;

  public static final int gift_clock_icon = 0x7f08066d;

  public static final int googleg_disabled_color_18 = 0x7f080696;

  public static final int googleg_standard_color_18 = 0x7f080697;

  public static final int grade_arrow_close = 0x7f080698;

  public static final int grade_arrow_open = 0x7f080699;

  public static final int group_audio__top_dot = 0x7f08069f;

  public static final int group_audio_apply = 0x7f0806a0;

  public static final int group_pic_unselected = 0x7f0806aa;

  public static final int group_select = 0x7f0806ab;

  public static final int group_vcall_audio_role_bg = 0x7f0806b3;

  public static final int ic_dialog_female = 0x7f08070c;

  public static final int ic_dialog_male = 0x7f08070d;

  public static final int ic_female_black = 0x7f08071c;

  public static final int ic_male_black = 0x7f080734;

  public static final int ic_mtrl_chip_checked_black = 0x7f080737;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080738;

  public static final int ic_mtrl_chip_close_circle = 0x7f080739;

  public static final int ic_tab_user = 0x7f08076f;

  public static final int icon_anchor_white = 0x7f080790;

  public static final int icon_arrow_down_grey = 0x7f080796;

  public static final int icon_arrow_left = 0x7f080797;

  public static final int icon_close_black96 = 0x7f0807b2;

  public static final int icon_following = 0x7f0807ea;

  public static final int icon_gender_female_colorback = 0x7f0807ef;

  public static final int icon_gender_male_colorback = 0x7f0807f4;

  public static final int icon_gender_secret = 0x7f0807fb;

  public static final int icon_heart_white = 0x7f080804;

  public static final int icon_menu_more_new = 0x7f080849;

  public static final int icon_vcall_mirco_close = 0x7f0808b7;

  public static final int lm_skin_icon_menu_more = 0x7f080a6d;

  /**
   * male (0x0a9f) and male_red (0x0aa0) are adjacent, like female and female_red. man at 0x0aa2 is
   * not, because 0x0aa1 is unnamed here.
   */
  public static final int male = 0x7f080a9f;

  public static final int male_red = 0x7f080aa0;

  public static final int man = 0x7f080aa2;

  public static final int mine_list_diamond = 0x7f080ad7;

  public static final int msg_follow_icon = 0x7f080af4;

  public static final int mtrl_tabs_default_indicator = 0x7f080b00;

  public static final int my_alert_dialog_button_text_select = 0x7f080b08;

  public static final int navigation_empty_icon = 0x7f080b1d;

  public static final int new_anchor_back_black = 0x7f080b1f;

  public static final int new_anchor_back_white = 0x7f080b20;

  /**
   * The notification ids run from 0x0b4b to 0x0b52, then skip 0x0b53 before
   * notification_template_icon_bg. A loop over the numeric range would hit an id that no field
   * names.
   */
  public static final int notification_action_background = 0x7f080b4b;

  public static final int notification_bg = 0x7f080b4c;

  public static final int notification_bg_low = 0x7f080b4d;

  public static final int notification_bg_low_normal = 0x7f080b4e;

  public static final int notification_bg_low_pressed = 0x7f080b4f;

  public static final int notification_bg_normal = 0x7f080b50;

  public static final int notification_bg_normal_pressed = 0x7f080b51;

  public static final int notification_icon_background = 0x7f080b52;

  public static final int notification_template_icon_bg = 0x7f080b54;

  public static final int notification_template_icon_low_bg = 0x7f080b55;

  public static final int notification_tile_bg = 0x7f080b56;

  public static final int notify_panel_notification_icon_bg = 0x7f080b57;

  /**
   * The photostrim_tag ids fill 0x0b6f to 0x0b76 with no gap, eight in a row in the same order as
   * their names.
   */
  public static final int photostrim_tag_loading_icon_cycle = 0x7f080b6f;

  public static final int photostrim_tag_loading_icon_error = 0x7f080b70;

  public static final int photostrim_tag_loading_icon_ok = 0x7f080b71;

  public static final int photostrim_tag_loading_progress_bg = 0x7f080b72;

  public static final int photostrim_tag_loading_progress_fg = 0x7f080b73;

  public static final int photostrim_tag_progress_green = 0x7f080b74;

  public static final int photostrim_tag_progress_white = 0x7f080b75;

  public static final int photostrim_tag_trimphoto_loading_bg = 0x7f080b76;

  /**
   * No field here equals 0, and every value is positive because 0x7f08xxxx stays below
   * Integer.MAX_VALUE. Zero therefore stays free for Android's "no resource" value, and a sign
   * check never rejects one of these ids.
   */
  public static final int progress_bg = 0x7f080bf6;

  public static final int recommended_following = 0x7f080c27;

  public static final int record_save_check = 0x7f080c33;

  public static final int red_point = 0x7f080c3a;

  public static final int replay_pause = 0x7f080c40;

  public static final int replay_start = 0x7f080c41;

  public static final int save_uncheck = 0x7f080c4b;

  public static final int search_delete_icon = 0x7f080c69;

  public static final int start_up_live_btn_selector = 0x7f080e2a;

  public static final int start_up_live_selector = 0x7f080e2b;

  public static final int task_coins = 0x7f080e55;

  /**
   * The dark and light tooltip frames are adjacent ids (0x0e74, 0x0e75). Either one is still
   * chosen by naming its constant, not by adding 1.
   */
  public static final int tooltip_frame_dark = 0x7f080e74;

  public static final int tooltip_frame_light = 0x7f080e75;

  /**
   * following_icon (0x0644) and this id are far apart. Switching between the two means choosing
   * the other constant, not flipping a bit or adding an offset.
   */
  public static final int unfollowing_icon = 0x7f080ec7;

  public static final int video_border = 0x7f080eeb;

  /**
   * Highest id in the class is 0x7f080f44, or 2131234628 in decimal. Its low part 0x0f44 (3908)
   * far exceeds the 238 fields declared here, so a value is not a field's position.
   */
  public static final int woman = 0x7f080f44;
}
