/*
 * Holds 374 public static final int fields and no methods, so the class keeps no state beyond
 * these values and needs no call order. Each value is a compile-time constant, which javac copies
 * into every class that reads it, so code compiled against an older value keeps that value until
 * it is recompiled. Because the fields are constant expressions, they can also serve as switch
 * case labels. Names run in ascending character order from top to bottom, and each value is
 * strictly greater than the one above it, so all 374 values are distinct.
 */
package com.app.homepage;

/**
 * Drawable resource ID constants, which are plain integer values referring
 * to image and shape resources.
 */
public final class R$drawable {
    /**
     * Starts the value range at 0x7f080006. Every field in the class shares the upper sixteen bits
     * 0x7f08; only the lower sixteen bits differ, from 0x0006 here to 0x0192 in the last field.
     * Because the values only rise, a test such as id >= abc_ab_share_pack_mtrl_alpha holds for
     * every field in the class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    /**
     * From the first field down to abc_vector_test, 87 fields step by exactly one: 0x0006, 0x0007,
     * 0x0008 and on to 0x005c. Only inside such unbroken runs does adding one to a field give the
     * next field's value. Further down, the step is sometimes larger.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    public static final int abc_btn_check_material_anim = 0x7f08000a;
    /**
     * The suffixes 000 and 015 sort as text, but both are zero-padded to three digits, so text
     * order and numeric order agree. The 000 field gets 0x7f08000b and the 015 field gets
     * 0x7f08000c.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000c;
    public static final int abc_btn_colored_material = 0x7f08000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000e;
    public static final int abc_btn_radio_material = 0x7f08000f;
    public static final int abc_btn_radio_material_anim = 0x7f080010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080012;
    /**
     * The five-digit suffixes 00001 and 00012 are zero-padded as well, so 0x7f080013 and
     * 0x7f080014 follow the numeric order of the suffixes.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080014;
    public static final int abc_cab_background_internal_bg = 0x7f080015;
    public static final int abc_cab_background_top_material = 0x7f080016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080017;
    public static final int abc_control_background_material = 0x7f080018;
    public static final int abc_dialog = 0x7f080019;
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
    public static final int abc_vector_test = 0x7f08005c;
    /**
     * The value jumps from 0x7f08005c on the line above to 0x7f08005f here, a step of 3, and no
     * field in this class holds 0x7f08005d or 0x7f08005e. This field is the 88th, at zero-based
     * position 87, yet 0x5f minus 0x06 gives 89. So after this point, subtracting the first value
     * no longer yields a field's position.
     */
    public static final int above_shadow = 0x7f08005f;
    public static final int account_binding_edit_bg = 0x7f080060;
    public static final int account_binding_edit_bg_common = 0x7f080061;
    public static final int account_binding_edit_bg_focused = 0x7f080062;
    public static final int account_binding_edit_cursor_drawable = 0x7f080063;
    public static final int account_password_layout_eye_selector = 0x7f080064;
    public static final int account_password_layout_icon_password_check = 0x7f080065;
    public static final int account_password_layout_icon_password_uncheck = 0x7f080066;
    public static final int activity_center_icon = 0x7f080067;
    public static final int activity_center_network = 0x7f080068;
    public static final int activity_page_bg = 0x7f080069;
    /**
     * This is a skip of three: activity_page_bg ends at 0x7f080069 and this field takes
     * 0x7f08006d, so no field here uses 0x6a, 0x6b or 0x6c. Here the zero-based position is 98 and
     * the lower bits are 0x6d, which is 109. Since 109 - 6 = 103, the drift from position is now
     * 5, the sum of the skips so far.
     */
    public static final int admin_dialog_bg = 0x7f08006d;
    public static final int admin_input_msg_list_bg = 0x7f08006e;
    public static final int admin_list_empty_icon = 0x7f08006f;
    public static final int admin_msg_list_bg = 0x7f080070;
    public static final int alert_error = 0x7f080071;
    public static final int anchor_back = 0x7f080072;
    public static final int anchor_border = 0x7f080073;
    public static final int anchor_border1 = 0x7f080074;
    public static final int anchor_dialog_bg = 0x7f080075;
    public static final int anchor_level_60_bg = 0x7f080076;
    public static final int anchor_level_60_icon = 0x7f080077;
    public static final int anchor_level_bronze_bg = 0x7f080078;
    public static final int anchor_level_bronze_icon = 0x7f080079;
    /**
     * Sorting compares character by character. So bronze_icon_0, which extends bronze_icon,
     * follows it directly, and it precedes bronze_new_icon because after the shared bronze_
     * prefix, 'i' comes before 'n'.
     */
    public static final int anchor_level_bronze_icon_0 = 0x7f08007a;
    public static final int anchor_level_bronze_new_icon = 0x7f08007b;
    public static final int anchor_level_diamond_bg = 0x7f08007c;
    public static final int anchor_level_diamond_icon = 0x7f08007d;
    public static final int anchor_level_diamond_new_icon = 0x7f08007e;
    public static final int anchor_level_gold_bg = 0x7f08007f;
    public static final int anchor_level_gold_icon = 0x7f080080;
    public static final int anchor_level_gold_new_icon = 0x7f080081;
    public static final int anchor_level_live_data_dialog_bg = 0x7f080082;
    public static final int anchor_level_live_data_dialog_list_bg = 0x7f080083;
    public static final int anchor_level_platinum_bg = 0x7f080084;
    public static final int anchor_level_platinum_icon = 0x7f080085;
    public static final int anchor_level_platinum_new_icon = 0x7f080086;
    public static final int anchor_level_priv_action = 0x7f080087;
    public static final int anchor_level_priv_beam = 0x7f080088;
    /**
     * The name beam3 is beam plus one character, so it sorts straight after beam and takes the
     * next value, 0x7f080089 after 0x7f080088.
     */
    public static final int anchor_level_priv_beam3 = 0x7f080089;
    public static final int anchor_level_priv_cardboard = 0x7f08008a;
    public static final int anchor_level_priv_cardboard_super = 0x7f08008b;
    public static final int anchor_level_priv_cat = 0x7f08008c;
    public static final int anchor_level_priv_cover = 0x7f08008d;
    public static final int anchor_level_priv_daytask = 0x7f08008e;
    public static final int anchor_level_priv_faceboard = 0x7f08008f;
    public static final int anchor_level_priv_facehatv = 0x7f080090;
    public static final int anchor_level_priv_filters = 0x7f080091;
    public static final int anchor_level_priv_goldsign = 0x7f080092;
    public static final int anchor_level_priv_groupcreate = 0x7f080093;
    public static final int anchor_level_priv_groupup = 0x7f080094;
    public static final int anchor_level_priv_hiphop = 0x7f080095;
    public static final int anchor_level_priv_livedate = 0x7f080096;
    public static final int anchor_level_priv_main = 0x7f080097;
    public static final int anchor_level_priv_roomadmin = 0x7f080098;
    /**
     * This field and shortid on the next line are two separate fields with separate values,
     * 0x7f080099 and 0x7f08009a. Changing or removing one leaves the other as it is. The
     * underscore version sorts first because '_' is 0x5F and 'i' is 0x69.
     */
    public static final int anchor_level_priv_short_id = 0x7f080099;
    public static final int anchor_level_priv_shortid = 0x7f08009a;
    public static final int anchor_level_priv_starapply = 0x7f08009b;
    public static final int anchor_level_priv_unitlive = 0x7f08009c;
    public static final int anchor_level_priv_vflag = 0x7f08009d;
    public static final int anchor_level_silver_bg = 0x7f08009e;
    public static final int anchor_level_silver_icon = 0x7f08009f;
    public static final int anchor_level_silver_new_icon = 0x7f0800a0;
    public static final int anchor_level_task_entry = 0x7f0800a1;
    public static final int ar_game_loading = 0x7f0800a2;
    public static final int ar_icon_game_loading = 0x7f0800a3;
    public static final int area_drop_bg = 0x7f0800a4;
    public static final int area_icon_bg = 0x7f0800a5;
    /**
     * The value skips 0x7f0800a6. The bare name arrow sorts ahead of arrow_down and the other
     * arrow_ names because a name that is a prefix of another compares as smaller.
     */
    public static final int arrow = 0x7f0800a7;
    public static final int arrow_down = 0x7f0800a8;
    public static final int arrow_icn = 0x7f0800a9;
    public static final int arrow_right_notice = 0x7f0800aa;
    public static final int arrow_up = 0x7f0800ab;
    public static final int arrow_yellow = 0x7f0800ac;
    public static final int ask_follow_red_bg = 0x7f0800ad;
    public static final int audience_list_close_voice_icon = 0x7f0800ae;
    public static final int audience_list_dialog_background = 0x7f0800af;
    public static final int audience_list_dialog_botton_back = 0x7f0800b0;
    public static final int audience_list_dialog_edit_title_background = 0x7f0800b1;
    public static final int audience_list_dialog_invite_headview = 0x7f0800b2;
    public static final int audience_list_dialog_invited_bg = 0x7f0800b3;
    public static final int audience_list_dialog_list_bar = 0x7f0800b4;
    public static final int audience_list_edit_icon = 0x7f0800b5;
    public static final int audience_list_icon = 0x7f0800b6;
    public static final int audience_list_invite_icon = 0x7f0800b7;
    public static final int audience_list_open_camera_icon = 0x7f0800b8;
    public static final int audience_list_open_voice_icon = 0x7f0800b9;
    public static final int audience_list_sayhi_icon = 0x7f0800ba;
    public static final int audience_list_vcall_agree = 0x7f0800bb;
    public static final int audience_list_vcall_disagree = 0x7f0800bc;
    public static final int audience_list_vcall_hangup = 0x7f0800bd;
    public static final int audience_list_vcall_util = 0x7f0800be;
    public static final int audience_list_vcall_util_close_audio = 0x7f0800bf;
    public static final int audience_list_vcall_util_close_camera = 0x7f0800c0;
    public static final int audience_list_vcall_util_close_close_window = 0x7f0800c1;
    public static final int audience_list_vcall_util_open_audio = 0x7f0800c2;
    public static final int audience_list_vcall_util_open_camera = 0x7f0800c3;
    public static final int audience_manager_icon = 0x7f0800c4;
    /**
     * No field holds 0x7f0800c5, so audience_manager_icon at 0x7f0800c4 is followed by 0x7f0800c6
     * here. This name sorts after audience_manager_icon because '_' (0x5F) comes before 'l'
     * (0x6C).
     */
    public static final int audiencelist_super_invite_oval = 0x7f0800c6;
    public static final int audio_button_emoticons = 0x7f0800c7;
    public static final int audio_button_game = 0x7f0800c8;
    public static final int audio_button_gft = 0x7f0800c9;
    public static final int audio_button_more = 0x7f0800ca;
    public static final int audio_edit_text_color_blue = 0x7f0800cb;
    public static final int audio_edit_text_color_blue_checked = 0x7f0800cc;
    public static final int audio_edit_text_color_green = 0x7f0800cd;
    public static final int audio_edit_text_color_green_checked = 0x7f0800ce;
    public static final int audio_edit_text_color_pink = 0x7f0800cf;
    public static final int audio_edit_text_color_pink_checked = 0x7f0800d0;
    public static final int audio_edit_text_color_purple = 0x7f0800d1;
    public static final int audio_edit_text_color_purple_checked = 0x7f0800d2;
    public static final int audio_edit_text_color_red = 0x7f0800d3;
    public static final int audio_edit_text_color_red_checked = 0x7f0800d4;
    public static final int audio_edit_text_color_white = 0x7f0800d5;
    public static final int audio_edit_text_color_white_checked = 0x7f0800d6;
    public static final int audio_edit_text_color_yellow = 0x7f0800d7;
    public static final int audio_edit_text_color_yellow_checked = 0x7f0800d8;
    public static final int audio_emoji_def = 0x7f0800d9;
    public static final int audio_emotion_indicator_bg = 0x7f0800da;
    public static final int audio_emotion_indicator_normal = 0x7f0800db;
    public static final int audio_emotion_indicator_selected = 0x7f0800dc;
    public static final int audio_head_bg = 0x7f0800dd;
    public static final int audio_head_mute_bg = 0x7f0800de;
    public static final int audio_id = 0x7f0800df;
    /**
     * The value skips 0x7f0800e0 and 0x7f0800e1, stepping by 3 from audio_id at 0x7f0800df.
     */
    public static final int audio_live_arrow_down_icon = 0x7f0800e2;
    public static final int audio_live_arrow_up_guide_icon = 0x7f0800e3;
    public static final int audio_live_arrow_up_icon = 0x7f0800e4;
    public static final int audio_live_guide_bg = 0x7f0800e5;
    public static final int audio_live_vcall_list_bg = 0x7f0800e6;
    public static final int audio_meg_gift_send = 0x7f0800e7;
    public static final int audio_meg_gift_top = 0x7f0800e8;
    public static final int audio_message_whisper = 0x7f0800e9;
    public static final int audio_mute_icon = 0x7f0800ea;
    public static final int audio_no_user_icon = 0x7f0800eb;
    public static final int audio_prepapre_change_title = 0x7f0800ec;
    public static final int audio_right_play_animlist = 0x7f0800ed;
    public static final int audio_room_vcall_back = 0x7f0800ee;
    public static final int audio_setting_banned = 0x7f0800ef;
    public static final int audio_top_diamond_bg = 0x7f0800f0;
    public static final int audio_top_share_bg = 0x7f0800f1;
    public static final int audio_top_userlist_bg = 0x7f0800f2;
    public static final int audio_vcall_repeat_bg = 0x7f0800f3;
    public static final int avatar_circle_ring = 0x7f0800f4;
    public static final int avd_hide_password = 0x7f0800f5;
    public static final int avd_show_password = 0x7f0800f6;
    public static final int background_img_game = 0x7f0800f7;
    public static final int badge_default = 0x7f0800f8;
    public static final int badge_dress_top = 0x7f0800f9;
    public static final int badge_smore_flag = 0x7f0800fa;
    public static final int bag_anchor_bg_firstrecharge_1 = 0x7f0800fb;
    public static final int bag_anchor_bg_gift_reward = 0x7f0800fc;
    /**
     * The level suffixes sort as text and are not zero-padded, unlike the suffixes near the top.
     * As a result lv10, lv115, lv125, lv135 and lv145 all come before lv20, and lv20 gets
     * 0x7f080102, above lv145 at 0x7f080101. Any code that expects higher levels to have higher
     * IDs would get the wrong order.
     */
    public static final int bag_anchor_bg_lv10 = 0x7f0800fd;
    public static final int bag_anchor_bg_lv115 = 0x7f0800fe;
    public static final int bag_anchor_bg_lv125 = 0x7f0800ff;
    /**
     * The lower sixteen bits carry past a byte boundary here: lv125 above holds 0x7f0800ff and
     * this field holds 0x7f080100. The sequence still rises by exactly one, so the carry changes
     * nothing about ordering.
     */
    public static final int bag_anchor_bg_lv135 = 0x7f080100;
    public static final int bag_anchor_bg_lv145 = 0x7f080101;
    public static final int bag_anchor_bg_lv20 = 0x7f080102;
    public static final int bag_anchor_bg_lv50 = 0x7f080103;
    public static final int bag_anchor_bg_lv85 = 0x7f080104;
    public static final int bag_anchor_bg_sitting1 = 0x7f080105;
    public static final int bag_anchor_bg_sitting2 = 0x7f080106;
    public static final int bag_anchor_bg_sitting3 = 0x7f080107;
    public static final int bag_anchor_bg_sitting4 = 0x7f080108;
    public static final int bag_apply_btn_bg = 0x7f080109;
    public static final int bag_btn_cancel_selector = 0x7f08010a;
    public static final int bag_empty = 0x7f08010b;
    public static final int bag_exp_bg = 0x7f08010c;
    public static final int bag_exp_dark_bg = 0x7f08010d;
    public static final int bag_exp_dialog_bg = 0x7f08010e;
    public static final int bag_hide_bg = 0x7f08010f;
    public static final int bag_hide_dark_bg = 0x7f080110;
    public static final int bag_hide_dialog_bg = 0x7f080111;
    public static final int bag_info_bg = 0x7f080112;
    public static final int bag_info_valid_bg = 0x7f080113;
    public static final int bag_recharge_bg = 0x7f080114;
    public static final int bag_recharge_dark_bg = 0x7f080115;
    public static final int bag_recharge_dialog_bg = 0x7f080116;
    public static final int bag_recharge_first_bg = 0x7f080117;
    public static final int bag_recharge_first_dark_bg = 0x7f080118;
    public static final int bag_recharge_first_dialog_bg = 0x7f080119;
    public static final int bag_reserve_btn_bg = 0x7f08011a;
    public static final int beammode_four_bottom_ico = 0x7f08011b;
    public static final int beammode_nine_bottom_ico = 0x7f08011c;
    public static final int beammode_six_bottom_ico = 0x7f08011d;
    public static final int below_shadow = 0x7f08011e;
    public static final int bg_activity_game_match = 0x7f08011f;
    public static final int bg_activity_watch = 0x7f080120;
    public static final int bg_activity_watch_item_default = 0x7f080121;
    public static final int bg_after_guide = 0x7f080122;
    public static final int bg_age_limit_btn = 0x7f080123;
    /**
     * No field holds 0x7f080124, so bg_age_limit_btn at 0x7f080123 is followed by 0x7f080125 here.
     */
    public static final int bg_anchor_address = 0x7f080125;
    public static final int bg_anchor_bottom = 0x7f080126;
    public static final int bg_anchor_card_newfans = 0x7f080127;
    public static final int bg_anchor_fam = 0x7f080128;
    public static final int bg_anchor_header_def = 0x7f080129;
    public static final int bg_anchor_leveup_chest = 0x7f08012a;
    public static final int bg_anchor_live = 0x7f08012b;
    public static final int bg_anchor_new_cover = 0x7f08012c;
    public static final int bg_anchor_title_bottom = 0x7f08012d;
    public static final int bg_anchor_title_top = 0x7f08012e;
    public static final int bg_anchor_top = 0x7f08012f;
    public static final int bg_apply_btn = 0x7f080130;
    public static final int bg_apply_remind = 0x7f080131;
    public static final int bg_ar_guide_count = 0x7f080132;
    public static final int bg_arrow_selector = 0x7f080133;
    public static final int bg_arrow_world = 0x7f080134;
    public static final int bg_audience_list_icon = 0x7f080135;
    public static final int bg_audience_list_sayhi_icon = 0x7f080136;
    public static final int bg_audience_list_share_icon = 0x7f080137;
    /**
     * The value skips 0x7f080138. The name sorts ahead of bg_badge_act because the digit '5'
     * (0x35) comes before the letter 'a' (0x61).
     */
    public static final int bg_b5b5b5_18 = 0x7f080139;
    public static final int bg_badge_act = 0x7f08013a;
    public static final int bg_badge_act_heade_header = 0x7f08013b;
    public static final int bg_badge_dress_gray = 0x7f08013c;
    public static final int bg_badge_dress_red = 0x7f08013d;
    public static final int bg_badge_left_time_bt = 0x7f08013e;
    public static final int bg_bag_joinstyle20 = 0x7f08013f;
    public static final int bg_bgm = 0x7f080140;
    public static final int bg_birthday_dialog = 0x7f080141;
    /**
     * The number words in these eight names sort alphabetically, not by count: eight, five, four,
     * one, seven, six, three, two. So bg_bitmap_sevenvcall_eight gets 0x7f080142 and
     * bg_bitmap_sevenvcall_one gets 0x7f080145. The values do not run from one to eight.
     */
    public static final int bg_bitmap_sevenvcall_eight = 0x7f080142;
    public static final int bg_bitmap_sevenvcall_five = 0x7f080143;
    public static final int bg_bitmap_sevenvcall_four = 0x7f080144;
    public static final int bg_bitmap_sevenvcall_one = 0x7f080145;
    public static final int bg_bitmap_sevenvcall_seven = 0x7f080146;
    public static final int bg_bitmap_sevenvcall_six = 0x7f080147;
    public static final int bg_bitmap_sevenvcall_three = 0x7f080148;
    public static final int bg_bitmap_sevenvcall_two = 0x7f080149;
    public static final int bg_blockade_negative = 0x7f08014a;
    public static final int bg_bonus_editor = 0x7f08014b;
    public static final int bg_bonus_named = 0x7f08014c;
    public static final int bg_bonus_tip_text = 0x7f08014d;
    public static final int bg_bonus_title = 0x7f08014e;
    public static final int bg_boot = 0x7f08014f;
    /**
     * The digit '1' sorts before 'b', so 1affffff takes 0x7f080150, ahead of the black variants.
     * The next field then skips 0x7f080151 and 0x7f080152.
     */
    public static final int bg_bottom_1affffff = 0x7f080150;
    public static final int bg_bottom_black = 0x7f080153;
    public static final int bg_bottom_black2 = 0x7f080154;
    public static final int bg_bottom_black_rect = 0x7f080155;
    public static final int bg_bottom_chat = 0x7f080156;
    public static final int bg_bottom_chat_cheez = 0x7f080157;
    /**
     * The value skips 0x7f080158 and 0x7f080159, stepping by 3 from bg_bottom_chat_cheez at
     * 0x7f080157.
     */
    public static final int bg_bottom_follow = 0x7f08015a;
    public static final int bg_bottom_login = 0x7f08015b;
    public static final int bg_bottom_pk_apply = 0x7f08015c;
    public static final int bg_bottom_unfollow = 0x7f08015d;
    public static final int bg_bottom_unfollow_cheez = 0x7f08015e;
    public static final int bg_btn_board_age = 0x7f08015f;
    public static final int bg_btn_board_follow = 0x7f080160;
    public static final int bg_btn_bottom = 0x7f080161;
    /**
     * The value skips 0x7f080162 and 0x7f080163. The name check_in sorts before checkin_gray on
     * the next line because '_' (0x5F) comes before 'i' (0x69).
     */
    public static final int bg_btn_check_in = 0x7f080164;
    public static final int bg_btn_checkin_gray = 0x7f080165;
    public static final int bg_btn_checkin_gray_no_transparent = 0x7f080166;
    public static final int bg_btn_checkin_pink = 0x7f080167;
    public static final int bg_btn_dialog_recommended = 0x7f080168;
    public static final int bg_btn_dialog_simple = 0x7f080169;
    public static final int bg_btn_dialog_simple_gray = 0x7f08016a;
    public static final int bg_btn_dialog_simple_pink = 0x7f08016b;
    public static final int bg_btn_dialog_simple_small = 0x7f08016c;
    public static final int bg_btn_dialog_unrecommended = 0x7f08016d;
    /**
     * This is the widest skip in the class. bg_btn_dialog_unrecommended holds 0x7f08016d and this
     * field holds 0x7f080172, so no field here uses 0x16e, 0x16f, 0x170 or 0x171.
     */
    public static final int bg_btn_follow_small = 0x7f080172;
    public static final int bg_btn_following_anchor_dialog = 0x7f080173;
    public static final int bg_btn_following_anchor_page = 0x7f080174;
    public static final int bg_btn_guard_renew = 0x7f080175;
    public static final int bg_btn_guard_unrenew = 0x7f080176;
    public static final int bg_btn_leaderboard = 0x7f080177;
    public static final int bg_btn_marks = 0x7f080178;
    public static final int bg_btn_marks_normal = 0x7f080179;
    public static final int bg_btn_marks_pressed = 0x7f08017a;
    public static final int bg_btn_match_cancel = 0x7f08017b;
    public static final int bg_btn_match_once_again = 0x7f08017c;
    public static final int bg_btn_match_once_again_clicked = 0x7f08017d;
    public static final int bg_btn_match_once_left = 0x7f08017e;
    public static final int bg_btn_match_once_rival = 0x7f08017f;
    public static final int bg_btn_match_once_rival_clicked = 0x7f080180;
    /**
     * The value skips 0x7f080181, stepping by 2 from bg_btn_match_once_rival_clicked at
     * 0x7f080180.
     */
    public static final int bg_btn_not_follow_anchor_dialog = 0x7f080182;
    public static final int bg_btn_not_follow_anchor_page = 0x7f080183;
    public static final int bg_btn_offline_invite = 0x7f080184;
    /**
     * The value skips 0x7f080185, stepping by 2 from bg_btn_offline_invite at 0x7f080184.
     */
    public static final int bg_btn_open_gift = 0x7f080186;
    public static final int bg_btn_receive_gray = 0x7f080187;
    public static final int bg_btn_release = 0x7f080188;
    public static final int bg_btn_shop_buy_disable = 0x7f080189;
    public static final int bg_btn_trease_send = 0x7f08018a;
    public static final int bg_btn_vcall_have = 0x7f08018b;
    public static final int bg_button_flash = 0x7f08018c;
    public static final int bg_button_live_star_dialog_guid_ignor = 0x7f08018d;
    public static final int bg_button_live_star_dialog_guid_ok = 0x7f08018e;
    public static final int bg_cancel = 0x7f08018f;
    public static final int bg_cancel_normal = 0x7f080190;
    public static final int bg_cancel_pressed = 0x7f080191;
    /**
     * This is the highest value in the class, 0x7f080192, well below Integer.MAX_VALUE
     * (0x7fffffff). Every field is therefore positive, and signed int comparison orders them the
     * same way as their hex forms. Across the 397 lower values from 0x0006 to 0x0192, 374 are used
     * and 23 are skipped. A new field whose name sorts after this one would need a value above
     * 0x7f080192 to keep names and values in step.
     */
    public static final int bg_catchdoll_share_button = 0x7f080192;
}
