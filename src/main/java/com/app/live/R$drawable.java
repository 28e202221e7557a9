/*
 * Maps each named drawable to a fixed int resource id, so Java code can refer to a drawable by a
 * compiler-checked name instead of a raw number. Every member is a public static final int with a
 * constant initializer, and the class declares no methods. Read in declaration order, the values
 * rise by exactly one per field from 0x7f080172 to 0x7f0802e9, so no two fields share an id. These
 * are compile-time constants, so javac copies each value into every class that reads it, and a
 * changed value only reaches those classes once they are recompiled.
 */
package com.app.live;

/**
 * Drawable resource identifier constants, all of them background drawables.
 */
public final class R$drawable {
    /**
     * First value of the run, and the base every later field is counted from: a field's value is
     * 0x7f080172 plus the number of fields declared between them. For example, bg_btn_marks is six
     * fields further down and holds 0x7f080172 + 6 = 0x7f080178. Printed in decimal, as int ids
     * usually appear in logs, this value reads 2131231090.
     */
    public static final int bg_btn_follow_small = 0x7f080172;
    public static final int bg_btn_following_anchor_dialog = 0x7f080173;
    public static final int bg_btn_following_anchor_page = 0x7f080174;
    public static final int bg_btn_guard_renew = 0x7f080175;
    public static final int bg_btn_guard_unrenew = 0x7f080176;
    public static final int bg_btn_leaderboard = 0x7f080177;
    /**
     * Together with the next two fields, this forms a group of three consecutive ids: 0x7f080178,
     * 0x7f080179 and 0x7f08017a. They are distinct ints, so each can be told apart by a plain ==
     * comparison or used as a separate switch case label.
     */
    public static final int bg_btn_marks = 0x7f080178;
    public static final int bg_btn_marks_normal = 0x7f080179;
    public static final int bg_btn_marks_pressed = 0x7f08017a;
    public static final int bg_btn_match_cancel = 0x7f08017b;
    public static final int bg_btn_match_once_again = 0x7f08017c;
    public static final int bg_btn_match_once_again_clicked = 0x7f08017d;
    public static final int bg_btn_match_once_left = 0x7f08017e;
    public static final int bg_btn_match_once_rival = 0x7f08017f;
    public static final int bg_btn_match_once_rival_clicked = 0x7f080180;
    public static final int bg_btn_more = 0x7f080181;
    public static final int bg_btn_not_follow_anchor_dialog = 0x7f080182;
    public static final int bg_btn_not_follow_anchor_page = 0x7f080183;
    public static final int bg_btn_offline_invite = 0x7f080184;
    public static final int bg_btn_ok = 0x7f080185;
    public static final int bg_btn_open_gift = 0x7f080186;
    public static final int bg_btn_receive_gray = 0x7f080187;
    public static final int bg_btn_release = 0x7f080188;
    public static final int bg_btn_shop_buy_disable = 0x7f080189;
    public static final int bg_btn_trease_send = 0x7f08018a;
    public static final int bg_btn_vcall_have = 0x7f08018b;
    public static final int bg_button_flash = 0x7f08018c;
    public static final int bg_button_live_star_dialog_guid_ignor = 0x7f08018d;
    public static final int bg_button_live_star_dialog_guid_ok = 0x7f08018e;
    /**
     * The bg_cancel group repeats the same base, _normal and _pressed naming seen at bg_btn_marks,
     * here at 0x7f08018f, 0x7f080190 and 0x7f080191. As there, the only link between the three
     * values is their order of declaration.
     */
    public static final int bg_cancel = 0x7f08018f;
    public static final int bg_cancel_normal = 0x7f080190;
    public static final int bg_cancel_pressed = 0x7f080191;
    public static final int bg_catchdoll_share_button = 0x7f080192;
    public static final int bg_charge_invite = 0x7f080193;
    public static final int bg_chat_family_daily_report_user = 0x7f080194;
    public static final int bg_chat_user_info = 0x7f080195;
    public static final int bg_check_in_border = 0x7f080196;
    public static final int bg_check_in_border_gray = 0x7f080197;
    public static final int bg_check_in_border_violet = 0x7f080198;
    public static final int bg_check_in_pop_shadow = 0x7f080199;
    public static final int bg_check_in_result_top = 0x7f08019a;
    public static final int bg_check_in_shadow = 0x7f08019b;
    public static final int bg_check_in_title = 0x7f08019c;
    public static final int bg_check_in_title_gray = 0x7f08019d;
    public static final int bg_check_in_title_violet = 0x7f08019e;
    public static final int bg_checkin = 0x7f08019f;
    public static final int bg_checkin_pop = 0x7f0801a0;
    public static final int bg_cheez_add = 0x7f0801a1;
    public static final int bg_cheez_checkin_top = 0x7f0801a2;
    public static final int bg_chest_title_indicator = 0x7f0801a3;
    public static final int bg_chest_title_trans = 0x7f0801a4;
    public static final int bg_choice_new_guide = 0x7f0801a5;
    public static final int bg_christmas_guide_container = 0x7f0801a6;
    public static final int bg_color_dialog_guide_accept = 0x7f0801a7;
    public static final int bg_color_yellow_round = 0x7f0801a8;
    public static final int bg_comment = 0x7f0801a9;
    public static final int bg_comment_btn = 0x7f0801aa;
    public static final int bg_confirm_btn = 0x7f0801ab;
    public static final int bg_connect_reminder = 0x7f0801ac;
    public static final int bg_country_login_select = 0x7f0801ad;
    public static final int bg_creat_fam = 0x7f0801ae;
    public static final int bg_cursor_offline = 0x7f0801af;
    public static final int bg_cutdow_time = 0x7f0801b0;
    public static final int bg_danmaku_fans = 0x7f0801b1;
    /**
     * The danmaku entries are ordered by character rather than by number, so level100 (0x7f0801b2)
     * comes before level115 (0x7f0801b3), and level_one (0x7f0801b4) comes after both. A higher id
     * is therefore not a higher level.
     */
    public static final int bg_danmaku_level100 = 0x7f0801b2;
    public static final int bg_danmaku_level115 = 0x7f0801b3;
    public static final int bg_danmaku_level_one = 0x7f0801b4;
    public static final int bg_danmaku_msg = 0x7f0801b5;
    public static final int bg_danmaku_msg_white = 0x7f0801b6;
    public static final int bg_danmaku_normal = 0x7f0801b7;
    public static final int bg_danmaku_sys_msg = 0x7f0801b8;
    public static final int bg_danmaku_thinks_msg = 0x7f0801b9;
    public static final int bg_danmaku_valentine1_msg = 0x7f0801ba;
    public static final int bg_danmaku_valentine2_msg = 0x7f0801bb;
    public static final int bg_danmaku_vip_msg = 0x7f0801bc;
    public static final int bg_danmaku_voice_msg = 0x7f0801bd;
    public static final int bg_dia_pokemon_guid_bozhu = 0x7f0801be;
    /**
     * In Android's resource id layout, the top byte is the package and the next byte is the type.
     * Every field here shares the prefix 0x7f08, so all of them belong to one type in one package,
     * and only the low 16 bits, here 0x01bf, vary between fields.
     */
    public static final int bg_dialog = 0x7f0801bf;
    public static final int bg_dialog_after_watch_ad = 0x7f0801c0;
    public static final int bg_dialog_alert = 0x7f0801c1;
    public static final int bg_dialog_black = 0x7f0801c2;
    public static final int bg_dialog_bonus_setting_send_button = 0x7f0801c3;
    public static final int bg_dialog_bottom = 0x7f0801c4;
    public static final int bg_dialog_bottom_20 = 0x7f0801c5;
    public static final int bg_dialog_btn_forget_pwd = 0x7f0801c6;
    public static final int bg_dialog_btn_forget_pwd_phone = 0x7f0801c7;
    public static final int bg_dialog_content_guide = 0x7f0801c8;
    public static final int bg_dialog_email_bind_award = 0x7f0801c9;
    public static final int bg_dialog_email_reset_password = 0x7f0801ca;
    public static final int bg_dialog_fam_guide = 0x7f0801cb;
    public static final int bg_dialog_fb_bind_btn = 0x7f0801cc;
    public static final int bg_dialog_fb_feedback_btn = 0x7f0801cd;
    public static final int bg_dialog_first_charge = 0x7f0801ce;
    public static final int bg_dialog_forget_pwd = 0x7f0801cf;
    public static final int bg_dialog_form_top = 0x7f0801d0;
    public static final int bg_dialog_game = 0x7f0801d1;
    public static final int bg_dialog_game_bar = 0x7f0801d2;
    public static final int bg_dialog_game_progress = 0x7f0801d3;
    public static final int bg_dialog_h5 = 0x7f0801d4;
    public static final int bg_dialog_info_person_show = 0x7f0801d5;
    public static final int bg_dialog_livestar_guid = 0x7f0801d6;
    public static final int bg_dialog_nine_beam_quit = 0x7f0801d7;
    public static final int bg_dialog_normal_beam_quit = 0x7f0801d8;
    public static final int bg_dialog_pkend_bottom = 0x7f0801d9;
    public static final int bg_dialog_pkend_top = 0x7f0801da;
    public static final int bg_dialog_pktoplist_top = 0x7f0801db;
    public static final int bg_dialog_pokemon_draw_result = 0x7f0801dc;
    public static final int bg_dialog_submit_success = 0x7f0801dd;
    public static final int bg_dialog_switch_coursor = 0x7f0801de;
    public static final int bg_dialog_update = 0x7f0801df;
    public static final int bg_dialog_update_btn = 0x7f0801e0;
    public static final int bg_dialog_upload_photo = 0x7f0801e1;
    public static final int bg_dialog_user_share_mypage = 0x7f0801e2;
    public static final int bg_dialog_vcall_apply_top = 0x7f0801e3;
    public static final int bg_dialog_vcall_close = 0x7f0801e4;
    public static final int bg_dialog_vcall_close_press = 0x7f0801e5;
    public static final int bg_dialog_vcall_close_unable = 0x7f0801e6;
    public static final int bg_dialog_vcall_close_unpress = 0x7f0801e7;
    public static final int bg_dialog_vcall_control = 0x7f0801e8;
    public static final int bg_dialog_vcall_host_enduser = 0x7f0801e9;
    public static final int bg_dialog_vcall_host_enduser_btn = 0x7f0801ea;
    public static final int bg_dialog_vcall_host_enduser_top = 0x7f0801eb;
    public static final int bg_dialog_vcall_quit = 0x7f0801ec;
    public static final int bg_dialog_vcall_talk_main_control = 0x7f0801ed;
    public static final int bg_dialog_vcall_talk_main_control_title = 0x7f0801ee;
    public static final int bg_dialog_webview = 0x7f0801ef;
    public static final int bg_dialog_webview_bottom = 0x7f0801f0;
    public static final int bg_dismiss_hint = 0x7f0801f1;
    public static final int bg_dynamic_follow = 0x7f0801f2;
    public static final int bg_e3e3e3_rectangle = 0x7f0801f3;
    public static final int bg_edit_info_save = 0x7f0801f4;
    public static final int bg_edit_interest = 0x7f0801f5;
    public static final int bg_edit_interest_recommend = 0x7f0801f6;
    public static final int bg_edit_poster_item = 0x7f0801f7;
    public static final int bg_email_bind_gray_bottom_btn = 0x7f0801f8;
    public static final int bg_email_bind_red_bottom_btn = 0x7f0801f9;
    public static final int bg_email_verify_resend_btn = 0x7f0801fa;
    public static final int bg_end_watch_live_status = 0x7f0801fb;
    public static final int bg_f4f4f4_18 = 0x7f0801fc;
    public static final int bg_face_detect = 0x7f0801fd;
    public static final int bg_fam_lv1 = 0x7f0801fe;
    public static final int bg_fam_lv2 = 0x7f0801ff;
    /**
     * This is where the third byte of the value rolls over: bg_fam_lv2 is 0x7f0801ff, and adding
     * one gives 0x7f080200. The low 16-bit entry index simply keeps counting, and the shared
     * 0x7f08 prefix is unchanged.
     */
    public static final int bg_fam_lv3 = 0x7f080200;
    public static final int bg_fam_lv4 = 0x7f080201;
    public static final int bg_fam_lv5 = 0x7f080202;
    public static final int bg_family_activity_end = 0x7f080203;
    public static final int bg_family_activity_start = 0x7f080204;
    public static final int bg_family_export = 0x7f080205;
    public static final int bg_family_head = 0x7f080206;
    public static final int bg_familyact_default2 = 0x7f080207;
    /**
     * Declaration order follows the numeric values, not the alphabet. bg_syvifen_select holds
     * 0x7f080208, so it sits between bg_familyact_default2 (0x7f080207) and bg_feature_rank_card
     * (0x7f080209). Moving a line without its value would break the one-apart run.
     */
    public static final int bg_syvifen_select = 0x7f080208;
    public static final int bg_feature_rank_card = 0x7f080209;
    public static final int bg_feed_item = 0x7f08020a;
    public static final int bg_feed_item_shadow = 0x7f08020b;
    public static final int bg_feedback = 0x7f08020c;
    public static final int bg_ffd500_rectangle = 0x7f08020d;
    public static final int bg_fill_upload = 0x7f08020e;
    public static final int bg_filter_item_normal = 0x7f08020f;
    public static final int bg_follow_active = 0x7f080210;
    public static final int bg_follow_all = 0x7f080211;
    public static final int bg_follow_bubble_img = 0x7f080212;
    public static final int bg_follow_chat = 0x7f080213;
    public static final int bg_follow_check = 0x7f080214;
    public static final int bg_follow_guide_new = 0x7f080215;
    public static final int bg_follow_live_tag = 0x7f080216;
    public static final int bg_follow_recommend_item = 0x7f080217;
    public static final int bg_followed_all = 0x7f080218;
    public static final int bg_fond_guid_next = 0x7f080219;
    public static final int bg_fond_modify = 0x7f08021a;
    public static final int bg_forbid_ok_btn = 0x7f08021b;
    public static final int bg_free_getcoins = 0x7f08021c;
    public static final int bg_game_match_female = 0x7f08021d;
    public static final int bg_game_match_male = 0x7f08021e;
    public static final int bg_gender_female = 0x7f08021f;
    public static final int bg_gender_male = 0x7f080220;
    /**
     * Because the top byte 0x7f is below 0x80, the sign bit is clear, so every value in the class
     * is a positive Java int. Comparisons and arithmetic on these ids therefore never meet a
     * negative number.
     */
    public static final int bg_gender_male_us = 0x7f080221;
    public static final int bg_gender_secret = 0x7f080222;
    public static final int bg_gender_secret_us = 0x7f080223;
    public static final int bg_gender_select = 0x7f080224;
    public static final int bg_gender_unselect = 0x7f080225;
    public static final int bg_get_1000_coin = 0x7f080226;
    /**
     * The numbered variants 2 to 5 sit one apart, at 0x7f080227 through 0x7f08022a. Next come
     * bg_gift_item_normal at 0x7f08022b and bg_gift_item_super at 0x7f08022c. Nothing in the class
     * ties the numeric suffix to the value beyond this ordering.
     */
    public static final int bg_gift_item_2 = 0x7f080227;
    public static final int bg_gift_item_3 = 0x7f080228;
    public static final int bg_gift_item_4 = 0x7f080229;
    public static final int bg_gift_item_5 = 0x7f08022a;
    public static final int bg_gift_item_normal = 0x7f08022b;
    public static final int bg_gift_item_super = 0x7f08022c;
    public static final int bg_gift_product_item = 0x7f08022d;
    public static final int bg_gift_wall = 0x7f08022e;
    public static final int bg_gradient_vcall_free_talk = 0x7f08022f;
    public static final int bg_gradient_vcall_in_order = 0x7f080230;
    public static final int bg_gradient_vcall_push_talk = 0x7f080231;
    public static final int bg_gray_frame_pill = 0x7f080232;
    public static final int bg_gray_text = 0x7f080233;
    public static final int bg_group_expansion_btn = 0x7f080234;
    public static final int bg_group_live_apply = 0x7f080235;
    public static final int bg_group_live_no_normal_union_apply = 0x7f080236;
    public static final int bg_group_live_normal_union_apply = 0x7f080237;
    public static final int bg_group_live_status = 0x7f080238;
    public static final int bg_group_tag = 0x7f080239;
    /**
     * This ltr/rtl pair holds the adjacent ids 0x7f08023a and 0x7f08023b. They are separate
     * constants, so choosing between them takes an explicit branch on layout direction in
     * whichever code picks one.
     */
    public static final int bg_group_tag_yellow_ltr = 0x7f08023a;
    public static final int bg_group_tag_yellow_rtl = 0x7f08023b;
    public static final int bg_guard_buff = 0x7f08023c;
    public static final int bg_guard_normal_selected = 0x7f08023d;
    public static final int bg_guard_purchase = 0x7f08023e;
    public static final int bg_guard_super_unselected = 0x7f08023f;
    public static final int bg_guard_unselected = 0x7f080240;
    public static final int bg_guid_fond_fra = 0x7f080241;
    public static final int bg_guide_shot = 0x7f080242;
    public static final int bg_half_yellow = 0x7f080243;
    public static final int bg_home_bottom_layout = 0x7f080244;
    public static final int bg_home_bottom_layout_new = 0x7f080245;
    public static final int bg_home_bottom_uplive_btn = 0x7f080246;
    public static final int bg_home_follow_item_live = 0x7f080247;
    public static final int bg_im_beauty_sayhi = 0x7f080248;
    public static final int bg_im_beauty_sayhi_btn = 0x7f080249;
    public static final int bg_img_e8e8e8 = 0x7f08024a;
    public static final int bg_info_person_edit = 0x7f08024b;
    public static final int bg_input_edittext_error = 0x7f08024c;
    public static final int bg_ins_img = 0x7f08024d;
    public static final int bg_interest_child_item_unseclect = 0x7f08024e;
    public static final int bg_interest_label_select = 0x7f08024f;
    public static final int bg_interest_parent_item_seclect = 0x7f080250;
    public static final int bg_interest_parent_item_unseclect = 0x7f080251;
    public static final int bg_interest_select = 0x7f080252;
    public static final int bg_interest_story_view = 0x7f080253;
    public static final int bg_interest_unselect = 0x7f080254;
    public static final int bg_interst_guide = 0x7f080255;
    public static final int bg_invite_btn = 0x7f080256;
    public static final int bg_invite_btn_disable = 0x7f080257;
    public static final int bg_invite_code_apply = 0x7f080258;
    public static final int bg_invite_code_disable = 0x7f080259;
    public static final int bg_invite_dialog = 0x7f08025a;
    public static final int bg_invite_edit = 0x7f08025b;
    public static final int bg_item_anchor_levelup = 0x7f08025c;
    public static final int bg_item_gift_wall = 0x7f08025d;
    public static final int bg_item_live_record = 0x7f08025e;
    public static final int bg_item_replay = 0x7f08025f;
    public static final int bg_item_tag_uplive = 0x7f080260;
    public static final int bg_kcoin_tip = 0x7f080261;
    /**
     * The sevenvcall layers are ordered alphabetically by the spelled-out number, so their ids do
     * not rise with the count. eight is 0x7f080262, one is 0x7f080265 and two is 0x7f080269. Code
     * must name each field directly rather than work out one layer's id from another's.
     */
    public static final int bg_layer_sevenvcall_eight = 0x7f080262;
    public static final int bg_layer_sevenvcall_five = 0x7f080263;
    public static final int bg_layer_sevenvcall_four = 0x7f080264;
    public static final int bg_layer_sevenvcall_one = 0x7f080265;
    public static final int bg_layer_sevenvcall_seven = 0x7f080266;
    public static final int bg_layer_sevenvcall_six = 0x7f080267;
    public static final int bg_layer_sevenvcall_three = 0x7f080268;
    public static final int bg_layer_sevenvcall_two = 0x7f080269;
    public static final int bg_leader_board_contribution_content_popular = 0x7f08026a;
    public static final int bg_leader_board_contribution_content_rising = 0x7f08026b;
    public static final int bg_leader_board_contribution_title_popular_collapse = 0x7f08026c;
    public static final int bg_leader_board_contribution_title_popular_expand = 0x7f08026d;
    public static final int bg_leader_board_contribution_title_rising_collapse = 0x7f08026e;
    public static final int bg_leader_board_contribution_title_rising_expand = 0x7f08026f;
    /**
     * Like bg_syvifen_select, this entry is placed by value, not by name. It holds 0x7f080270,
     * which puts it right after the contribution-title fields ending at 0x7f08026f and before the
     * marquee fields starting at 0x7f080271.
     */
    public static final int bg_leader_board_welvilio = 0x7f080270;
    public static final int bg_leader_board_marque_text_taskbonus = 0x7f080271;
    public static final int bg_leader_board_marquee_text_new_star = 0x7f080272;
    public static final int bg_leader_board_marquee_text_pk = 0x7f080273;
    public static final int bg_leader_board_marquee_text_popular = 0x7f080274;
    public static final int bg_leader_board_marquee_text_rising = 0x7f080275;
    public static final int bg_leader_board_pk_rank_popular = 0x7f080276;
    public static final int bg_leader_board_rank_new_star = 0x7f080277;
    public static final int bg_leader_board_rank_popular = 0x7f080278;
    public static final int bg_leader_board_rank_rising = 0x7f080279;
    public static final int bg_leaderboard_box_result_bottom = 0x7f08027a;
    public static final int bg_leaderboard_box_result_container = 0x7f08027b;
    public static final int bg_leaderboard_box_result_name = 0x7f08027c;
    public static final int bg_leaderboard_open_box_btn = 0x7f08027d;
    public static final int bg_letter_check_card = 0x7f08027e;
    public static final int bg_letter_other_word_send = 0x7f08027f;
    public static final int bg_letter_prefer_send = 0x7f080280;
    public static final int bg_letter_reminder = 0x7f080281;
    public static final int bg_letter_send = 0x7f080282;
    /**
     * Each side of the letterchat audio drawables has three consecutive ids: a base, a _check and
     * a _selector. The left side runs from 0x7f080283 to 0x7f080285 and the right side from
     * 0x7f080286 to 0x7f080288.
     */
    public static final int bg_letterchat_audio_left = 0x7f080283;
    public static final int bg_letterchat_audio_left_check = 0x7f080284;
    public static final int bg_letterchat_audio_left_selector = 0x7f080285;
    public static final int bg_letterchat_audio_right = 0x7f080286;
    public static final int bg_letterchat_audio_right_check = 0x7f080287;
    public static final int bg_letterchat_audio_right_selector = 0x7f080288;
    public static final int bg_level_rating = 0x7f080289;
    public static final int bg_live_button_red = 0x7f08028a;
    public static final int bg_live_message_share = 0x7f08028b;
    public static final int bg_live_share_layout = 0x7f08028c;
    public static final int bg_live_star_chestes_dialog_button = 0x7f08028d;
    public static final int bg_live_star_desc_pop = 0x7f08028e;
    public static final int bg_live_star_desc_pop_inverted_triangle = 0x7f08028f;
    public static final int bg_live_status = 0x7f080290;
    public static final int bg_liveend_content = 0x7f080291;
    public static final int bg_living = 0x7f080292;
    public static final int bg_living_anim = 0x7f080293;
    public static final int bg_living_no_border = 0x7f080294;
    public static final int bg_loading_dialog = 0x7f080295;
    public static final int bg_login_add_avatar = 0x7f080296;
    public static final int bg_login_banner = 0x7f080297;
    public static final int bg_login_bottom = 0x7f080298;
    public static final int bg_login_righttop = 0x7f080299;
    public static final int bg_login_shadow = 0x7f08029a;
    public static final int bg_login_signup = 0x7f08029b;
    public static final int bg_login_signup_normal = 0x7f08029c;
    public static final int bg_login_signup_pressed = 0x7f08029d;
    public static final int bg_low_mem_image = 0x7f08029e;
    public static final int bg_lucky_treasure = 0x7f08029f;
    public static final int bg_main_live = 0x7f0802a0;
    public static final int bg_maskgame_time = 0x7f0802a1;
    public static final int bg_match_game_name = 0x7f0802a2;
    /**
     * The three mepage top entries hold 0x7f0802a3, 0x7f0802a4 and 0x7f0802a5. Their suffix 1 to 3
     * rises in step with the value here only because they were declared in that order.
     */
    public static final int bg_mepage_top_1 = 0x7f0802a3;
    public static final int bg_mepage_top_2 = 0x7f0802a4;
    public static final int bg_mepage_top_3 = 0x7f0802a5;
    public static final int bg_message_guide = 0x7f0802a6;
    public static final int bg_message_list_guide = 0x7f0802a7;
    public static final int bg_message_list_normal = 0x7f0802a8;
    public static final int bg_million_notice = 0x7f0802a9;
    public static final int bg_mine_top = 0x7f0802aa;
    public static final int bg_my_attr_change_cover = 0x7f0802ab;
    public static final int bg_my_attr_cover_gradient_top = 0x7f0802ac;
    public static final int bg_my_attr_followers_new_btn = 0x7f0802ad;
    public static final int bg_my_attr_ins_bind_btn = 0x7f0802ae;
    public static final int bg_nearby_header_location_open = 0x7f0802af;
    public static final int bg_nearby_selected = 0x7f0802b0;
    public static final int bg_negative_button_dialog = 0x7f0802b1;
    public static final int bg_new_title = 0x7f0802b2;
    /**
     * The new-user login button ids run one apart, from 0x7f0802b3 for the email entry to
     * 0x7f0802bb for the twitter entry. That makes nine fields, counted as 0x2bb − 0x2b3 + 1.
     */
    public static final int bg_new_user_email_login_btn = 0x7f0802b3;
    public static final int bg_new_user_fb_login_btn = 0x7f0802b4;
    public static final int bg_new_user_google_login_btn = 0x7f0802b5;
    public static final int bg_new_user_huawei_login_btn = 0x7f0802b6;
    public static final int bg_new_user_instagram_login_btn = 0x7f0802b7;
    public static final int bg_new_user_line_login_btn = 0x7f0802b8;
    public static final int bg_new_user_phone_login_btn = 0x7f0802b9;
    public static final int bg_new_user_snapchat_login_btn = 0x7f0802ba;
    public static final int bg_new_user_twitter_login_btn = 0x7f0802bb;
    public static final int bg_nine_audience_border = 0x7f0802bc;
    public static final int bg_nine_host_border = 0x7f0802bd;
    public static final int bg_nine_ready_con = 0x7f0802be;
    public static final int bg_ninebeam_host_select_bg_frame = 0x7f0802bf;
    public static final int bg_ninebeam_select_bg_frame = 0x7f0802c0;
    public static final int bg_nonsupport_whisper = 0x7f0802c1;
    public static final int bg_normal = 0x7f0802c2;
    public static final int bg_normal_audience = 0x7f0802c3;
    public static final int bg_notice_tip = 0x7f0802c4;
    public static final int bg_offical_isnow = 0x7f0802c5;
    public static final int bg_other_app = 0x7f0802c6;
    public static final int bg_other_share = 0x7f0802c7;
    public static final int bg_person_following = 0x7f0802c8;
    public static final int bg_personal_invite_button = 0x7f0802c9;
    public static final int bg_phone_break_dialog_cancel_btn = 0x7f0802ca;
    public static final int bg_phone_login_btn = 0x7f0802cb;
    public static final int bg_photostrim_tag_email_auto_complete = 0x7f0802cc;
    public static final int bg_photostrim_tag_email_auto_complete_item = 0x7f0802cd;
    public static final int bg_picker_tips = 0x7f0802ce;
    /**
     * Being constant expressions, these fields are valid as case labels in a Java switch. Two
     * labels can never collide, because every value in the class is different.
     */
    public static final int bg_pk_cutdown_text = 0x7f0802cf;
    public static final int bg_pk_cutdown_time = 0x7f0802d0;
    public static final int bg_pk_follow = 0x7f0802d1;
    public static final int bg_pk_hangup = 0x7f0802d2;
    public static final int bg_pk_my_prograss = 0x7f0802d3;
    public static final int bg_pk_other_prograss = 0x7f0802d4;
    public static final int bg_pk_prograss = 0x7f0802d5;
    public static final int bg_pk_rank_icon = 0x7f0802d6;
    public static final int bg_pk_rank_left = 0x7f0802d7;
    public static final int bg_pk_rank_right = 0x7f0802d8;
    public static final int bg_pk_rematch = 0x7f0802d9;
    public static final int bg_pk_sendgift_progressbar = 0x7f0802da;
    public static final int bg_pk_strike_timeout = 0x7f0802db;
    public static final int bg_pk_support_line = 0x7f0802dc;
    public static final int bg_pk_support_line2 = 0x7f0802dd;
    public static final int bg_pk_thank_send = 0x7f0802de;
    public static final int bg_pk_thank_unsend = 0x7f0802df;
    public static final int bg_pk_win = 0x7f0802e0;
    public static final int bg_pk_win_right = 0x7f0802e1;
    public static final int bg_pkend_support = 0x7f0802e2;
    public static final int bg_pkgame_agree_dialog = 0x7f0802e3;
    public static final int bg_pkgame_dialog = 0x7f0802e4;
    public static final int bg_pkgame_dialog_button = 0x7f0802e5;
    public static final int bg_pkgame_dialog_other_head = 0x7f0802e6;
    public static final int bg_pkgame_diamonds = 0x7f0802e7;
    public static final int bg_pkgame_disagree_dialog = 0x7f0802e8;
    /**
     * Last value of the run. The distance from the first field is 0x7f0802e9 − 0x7f080172 = 0x177,
     * which is 375 steps, so the class holds 376 constants. In decimal this value is 2131231465.
     */
    public static final int bg_pkgame_invite_dialog = 0x7f0802e9;
}
