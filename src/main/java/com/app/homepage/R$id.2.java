/*
 * Holds named int identifiers as public constants of one final class, so other code can refer to
 * an item by a compile-time name instead of a raw hex number. The class has no methods, no mutable
 * state and no required order of calls; callers only read its fields. Every field that has a value
 * here starts with 0x7f0a, and the values rise strictly from top to bottom, ending at
 * friend_divider. Within a run, values mostly follow the ASCII sort order of the names. Some
 * numbers are skipped, and no field in this class takes those.
 */
package com.app.homepage;

/**
 * Every initialized field is a static final int set to a literal, so Java treats it as a constant
 * variable. The compiler copies its number straight into any class that reads it. Such a field can
 * also serve as a switch case label. If a value here changes, classes compiled earlier keep the
 * old number until they are rebuilt. Being final, the class cannot be subclassed to add or shadow
 * identifiers.
 */
public final class R$id {

	/**
	 * This is the lowest value in the class, 0x7f0a0456. Each later initialized field is larger
	 * than the one above it, so no two initialized fields share a number.
	 */
	public static final int dialog_anchor_close = 0x7f0a0456;
	public static final int dialog_bonus_setting_root = 0x7f0a0457;
	public static final int dialog_bonus_task_root = 0x7f0a0458;
	public static final int dialog_bt = 0x7f0a0459;
	public static final int dialog_btn = 0x7f0a045a;
	public static final int dialog_btn_ok = 0x7f0a045b;
	public static final int dialog_button = 0x7f0a045c;
	/**
	 * The value skips 0x7f0a045d, one above dialog_button's 0x7f0a045c. No field in this class
	 * holds the skipped number, so a lookup by that value finds nothing here.
	 */
	public static final int dialog_close_iv = 0x7f0a045e;
	public static final int dialog_container = 0x7f0a045f;
	public static final int dialog_content = 0x7f0a0460;
	public static final int dialog_content_container = 0x7f0a0461;
	/**
	 * This skips 0x7f0a0462. dialog_content_container sits just above at 0x7f0a0461.
	 */
	public static final int dialog_desc_tv = 0x7f0a0463;
	public static final int dialog_diamond_tv = 0x7f0a0464;
	public static final int dialog_fans_tv = 0x7f0a0465;
	public static final int dialog_game_cancel = 0x7f0a0466;
	public static final int dialog_game_close = 0x7f0a0467;
	public static final int dialog_game_confirm = 0x7f0a0468;
	public static final int dialog_guardian_root = 0x7f0a0469;
	public static final int dialog_icon = 0x7f0a046a;
	public static final int dialog_layout = 0x7f0a046b;
	/**
	 * This skips 0x7f0a046c. dialog_layout is at 0x7f0a046b and dialog_pk_loading at 0x7f0a046d.
	 */
	public static final int dialog_pk_loading = 0x7f0a046d;
	public static final int dialog_pk_select = 0x7f0a046e;
	/**
	 * This skips 0x7f0a046f, between dialog_pk_select at 0x7f0a046e and this field at 0x7f0a0470.
	 */
	public static final int dialog_progress = 0x7f0a0470;
	public static final int dialog_root = 0x7f0a0471;
	/**
	 * The three share image fields are not consecutive. dialog_share_preview_close takes
	 * 0x7f0a0473, between first_iv at 0x7f0a0472 and second_iv at 0x7f0a0474. Arithmetic such as
	 * first_iv plus one does not reach second_iv; refer to each field by name.
	 */
	public static final int dialog_share_first_iv = 0x7f0a0472;
	public static final int dialog_share_preview_close = 0x7f0a0473;
	public static final int dialog_share_second_iv = 0x7f0a0474;
	public static final int dialog_share_third_iv = 0x7f0a0475;
	public static final int dialog_task_bonus_root = 0x7f0a0476;
	public static final int dialog_title = 0x7f0a0477;
	public static final int dialog_tv = 0x7f0a0478;
	public static final int dialog_warning_btn_layout = 0x7f0a0479;
	public static final int dialog_warning_more = 0x7f0a047a;
	public static final int dialog_warning_ok = 0x7f0a047b;
	public static final int diamond_bg = 0x7f0a047c;
	public static final int diamond_layout = 0x7f0a047d;
	public static final int diamond_tv = 0x7f0a047e;
	public static final int diamonds_comm_layout = 0x7f0a047f;
	public static final int diamonds_image_layout = 0x7f0a0480;
	/**
	 * This skips 0x7f0a0481, one above diamonds_image_layout at 0x7f0a0480.
	 */
	public static final int dimensions_img = 0x7f0a0482;
	public static final int dis_text = 0x7f0a0484;
	public static final int dis_tv = 0x7f0a0485;
	public static final int disableHome = 0x7f0a0486;
	public static final int disagree = 0x7f0a0488;
	public static final int disagree_tv = 0x7f0a0489;
	public static final int discount_countdown = 0x7f0a048a;
	public static final int discount_tip = 0x7f0a048b;
	public static final int display_always = 0x7f0a048c;
	/**
	 * divideView at 0x7f0a048d comes before divide_line at 0x7f0a048e. After the shared "divide",
	 * uppercase 'V' (86) sorts below '_' (95) in ASCII, so camel-case names land ahead of their
	 * underscore neighbours.
	 */
	public static final int divideView = 0x7f0a048d;
	public static final int divide_line = 0x7f0a048e;
	public static final int divider;
	public static final int divider_end = 0x7f0a0492;
	/**
	 * The numbered suffixes map to consecutive values: _1 is 0x7f0a0493 and _2 is 0x7f0a0494.
	 */
	public static final int divider_line_1 = 0x7f0a0493;
	public static final int divider_line_2 = 0x7f0a0494;
	public static final int divider_start = 0x7f0a0495;
	public static final int dlg_btn = 0x7f0a0496;
	public static final int dlg_img = 0x7f0a0497;
	public static final int dlg_save_qrcard = 0x7f0a0498;
	public static final int dlg_small_btn = 0x7f0a0499;
	public static final int dlg_text = 0x7f0a049a;
	public static final int dlg_text2 = 0x7f0a049b;
	/**
	 * The dlg_uplive_share fields come in 14 groups of three: a base field, then _icon, then
	 * _title, each one higher. For example, eighth is 0x7f0a049c, eighth_icon 0x7f0a049d and
	 * eighth_title 0x7f0a049e. The groups follow the alphabetical spelling of the ordinal words,
	 * not their numeric order.
	 */
	public static final int dlg_uplive_share_eighth = 0x7f0a049c;
	public static final int dlg_uplive_share_eighth_icon = 0x7f0a049d;
	public static final int dlg_uplive_share_eighth_title = 0x7f0a049e;
	public static final int dlg_uplive_share_eleventh = 0x7f0a049f;
	public static final int dlg_uplive_share_eleventh_icon = 0x7f0a04a0;
	public static final int dlg_uplive_share_eleventh_title = 0x7f0a04a1;
	public static final int dlg_uplive_share_fifth = 0x7f0a04a2;
	public static final int dlg_uplive_share_fifth_icon = 0x7f0a04a3;
	public static final int dlg_uplive_share_fifth_title = 0x7f0a04a4;
	/**
	 * Because of that spelling order, first (0x7f0a04a5) sits after fifth (0x7f0a04a2). second
	 * (0x7f0a04b1) sits after ninth. Code that steps through the shares by ordinal must map each
	 * position to its named field rather than add a fixed stride.
	 */
	public static final int dlg_uplive_share_first = 0x7f0a04a5;
	public static final int dlg_uplive_share_first_icon = 0x7f0a04a6;
	public static final int dlg_uplive_share_first_title = 0x7f0a04a7;
	public static final int dlg_uplive_share_fourteenth = 0x7f0a04a8;
	public static final int dlg_uplive_share_fourteenth_icon = 0x7f0a04a9;
	public static final int dlg_uplive_share_fourteenth_title = 0x7f0a04aa;
	public static final int dlg_uplive_share_fourth = 0x7f0a04ab;
	public static final int dlg_uplive_share_fourth_icon = 0x7f0a04ac;
	public static final int dlg_uplive_share_fourth_title = 0x7f0a04ad;
	public static final int dlg_uplive_share_ninth = 0x7f0a04ae;
	public static final int dlg_uplive_share_ninth_icon = 0x7f0a04af;
	public static final int dlg_uplive_share_ninth_title = 0x7f0a04b0;
	public static final int dlg_uplive_share_second = 0x7f0a04b1;
	public static final int dlg_uplive_share_second_icon = 0x7f0a04b2;
	public static final int dlg_uplive_share_second_title = 0x7f0a04b3;
	public static final int dlg_uplive_share_seventh = 0x7f0a04b4;
	public static final int dlg_uplive_share_seventh_icon = 0x7f0a04b5;
	public static final int dlg_uplive_share_seventh_title = 0x7f0a04b6;
	public static final int dlg_uplive_share_sixth = 0x7f0a04b7;
	public static final int dlg_uplive_share_sixth_icon = 0x7f0a04b8;
	public static final int dlg_uplive_share_sixth_title = 0x7f0a04b9;
	public static final int dlg_uplive_share_tenth = 0x7f0a04ba;
	public static final int dlg_uplive_share_tenth_icon = 0x7f0a04bb;
	public static final int dlg_uplive_share_tenth_title = 0x7f0a04bc;
	public static final int dlg_uplive_share_third = 0x7f0a04bd;
	public static final int dlg_uplive_share_third_icon = 0x7f0a04be;
	public static final int dlg_uplive_share_third_title = 0x7f0a04bf;
	public static final int dlg_uplive_share_thirteenth = 0x7f0a04c0;
	public static final int dlg_uplive_share_thirteenth_icon = 0x7f0a04c1;
	public static final int dlg_uplive_share_thirteenth_title = 0x7f0a04c2;
	public static final int dlg_uplive_share_twelfth = 0x7f0a04c3;
	public static final int dlg_uplive_share_twelfth_icon = 0x7f0a04c4;
	public static final int dlg_uplive_share_twelfth_title = 0x7f0a04c5;
	/**
	 * This skips 0x7f0a04c6 and 0x7f0a04c7, after twelfth_title's 0x7f0a04c5.
	 */
	public static final int dot = 0x7f0a04c8;
	public static final int down = 0x7f0a04c9;
	public static final int draw_one = 0x7f0a04ca;
	public static final int draw_one_corner = 0x7f0a04cb;
	public static final int draw_result_detail = 0x7f0a04cc;
	public static final int draw_result_list = 0x7f0a04cd;
	public static final int draw_result_ok = 0x7f0a04ce;
	public static final int draw_ten = 0x7f0a04cf;
	public static final int draw_ten_corner = 0x7f0a04d0;
	public static final int draw_view = 0x7f0a04d1;
	public static final int duration = 0x7f0a04d4;
	public static final int dynamic_bottom = 0x7f0a04d7;
	/**
	 * The gap here is wider. dynamic_bottom is 0x7f0a04d7, and this field jumps to 0x7f0a04e3,
	 * skipping eleven numbers that no field in this class holds.
	 */
	public static final int dynamic_notice_title = 0x7f0a04e3;
	public static final int edit_birthday = 0x7f0a04eb;
	public static final int edit_content = 0x7f0a04ec;
	public static final int edit_declaration = 0x7f0a04ed;
	public static final int edit_email_account_input = 0x7f0a04ee;
	public static final int edit_group_desc = 0x7f0a04ef;
	public static final int edit_group_img = 0x7f0a04f0;
	public static final int edit_group_name = 0x7f0a04f1;
	public static final int edit_input = 0x7f0a04f2;
	public static final int edit_live_cover = 0x7f0a04f3;
	public static final int edit_name = 0x7f0a04f4;
	public static final int edit_phone_account_input = 0x7f0a04f6;
	public static final int edit_phone_password = 0x7f0a04f7;
	public static final int edit_query = 0x7f0a04f8;
	public static final int edit_recommed_layout = 0x7f0a04f9;
	public static final int edit_selected_layout = 0x7f0a04fa;
	public static final int edit_selected_num = 0x7f0a04fb;
	public static final int edit_title = 0x7f0a04fd;
	public static final int edit_user_appeal_dis = 0x7f0a04fe;
	public static final int edit_view = 0x7f0a04ff;
	public static final int edit_vote_question = 0x7f0a0500;
	public static final int edt_video_title = 0x7f0a0501;
	public static final int email = 0x7f0a0504;
	public static final int email_apply_contact = 0x7f0a0505;
	public static final int email_bind_delete_all = 0x7f0a0506;
	public static final int email_bind_email_img = 0x7f0a0507;
	public static final int email_bind_frm = 0x7f0a0508;
	public static final int email_bind_input_botton_btn = 0x7f0a0509;
	public static final int email_bind_line = 0x7f0a050a;
	public static final int email_bind_warning = 0x7f0a050b;
	public static final int email_verifi_botton_btn = 0x7f0a050c;
	public static final int email_verifi_e_adr = 0x7f0a050d;
	public static final int email_verifi_editer = 0x7f0a050e;
	public static final int email_verifi_email_img = 0x7f0a050f;
	public static final int email_verifi_resend = 0x7f0a0510;
	public static final int emoji_input_area_layout = 0x7f0a0513;
	public static final int emoji_input_view = 0x7f0a0514;
	public static final int emoji_input_view_layout = 0x7f0a0515;
	public static final int emoji_think_leaf = 0x7f0a0518;
	public static final int empty = 0x7f0a051a;
	/**
	 * emptyView (0x7f0a051c) sorts ahead of empty_chest_iv (0x7f0a051e) for the same reason as
	 * divideView: 'V' is below '_'. 0x7f0a051d is skipped between them.
	 */
	public static final int emptyView = 0x7f0a051c;
	public static final int empty_chest_iv = 0x7f0a051e;
	public static final int empty_coin_tv = 0x7f0a051f;
	public static final int empty_icon = 0x7f0a0520;
	public static final int empty_img = 0x7f0a0521;
	public static final int empty_list_recharge = 0x7f0a0523;
	public static final int empty_list_tv = 0x7f0a0524;
	public static final int empty_notice = 0x7f0a0525;
	public static final int empty_text_layout = 0x7f0a0526;
	public static final int empty_text_view = 0x7f0a0527;
	public static final int empty_tv = 0x7f0a0528;
	public static final int empty_txt = 0x7f0a0529;
	public static final int end = 0x7f0a052b;
	public static final int end_hour = 0x7f0a052c;
	public static final int end_min = 0x7f0a052d;
	public static final int end_padder = 0x7f0a052e;
	public static final int end_time = 0x7f0a052f;
	public static final int end_view1 = 0x7f0a0530;
	public static final int end_watch_live = 0x7f0a0531;
	public static final int end_watch_num_view = 0x7f0a0532;
	public static final int end_watch_shot = 0x7f0a0533;
	public static final int end_watch_user_name = 0x7f0a0534;
	public static final int end_watch_verify_img = 0x7f0a0535;
	public static final int end_watch_video_desc = 0x7f0a0536;
	public static final int enddialog_cutdown_tv = 0x7f0a0537;
	public static final int endgame_button_layout = 0x7f0a0538;
	public static final int endgame_button_tv = 0x7f0a0539;
	public static final int engine_anim_container = 0x7f0a053a;
	public static final int enter_bg = 0x7f0a053d;
	public static final int enter_content = 0x7f0a053e;
	public static final int enter_head = 0x7f0a053f;
	public static final int entry_root = 0x7f0a0540;
	public static final int equal_icon = 0x7f0a0541;
	public static final int error_layout = 0x7f0a0543;
	public static final int error_upload_layout = 0x7f0a0546;
	public static final int et_additional_info = 0x7f0a0547;
	public static final int et_bonus_desc = 0x7f0a0548;
	public static final int et_bonus_num = 0x7f0a0549;
	public static final int et_content = 0x7f0a054a;
	public static final int et_describe = 0x7f0a054b;
	public static final int et_email = 0x7f0a054c;
	public static final int et_gold_num = 0x7f0a054d;
	public static final int et_mem = 0x7f0a054e;
	public static final int et_password = 0x7f0a054f;
	public static final int et_phone = 0x7f0a0550;
	public static final int et_share_num = 0x7f0a0551;
	public static final int et_text = 0x7f0a0552;
	public static final int et_vote_answer = 0x7f0a0553;
	public static final int et_vote_gold_num = 0x7f0a0554;
	public static final int eula = 0x7f0a0555;
	public static final int expContainer = 0x7f0a0558;
	public static final int expInfo = 0x7f0a0559;
	public static final int expand_activities_button = 0x7f0a055a;
	public static final int expand_txt = 0x7f0a0560;
	public static final int expanded = 0x7f0a0562;
	public static final int expanded_menu = 0x7f0a0563;
	public static final int export_big_size_image = 0x7f0a0564;
	public static final int eye_def_view = 0x7f0a0565;
	public static final int eye_icon = 0x7f0a0566;
	/**
	 * fArrow at 0x7f0a0567 sits before face_def_view at 0x7f0a056c. Its second character 'A' (65)
	 * is below 'a' (97), so it sorts first even though it reads as later in a case-blind list.
	 */
	public static final int fArrow = 0x7f0a0567;
	public static final int fLevel = 0x7f0a0568;
	public static final int fProgressTv = 0x7f0a0569;
	public static final int fText = 0x7f0a056a;
	public static final int fTotalTv = 0x7f0a056b;
	public static final int face_def_view = 0x7f0a056c;
	public static final int face_results = 0x7f0a056d;
	public static final int fail_image = 0x7f0a056f;
	public static final int fan_bg = 0x7f0a0570;
	public static final int fans = 0x7f0a0571;
	public static final int fansBoardLine = 0x7f0a0572;
	/**
	 * The three syviFen fields, 0x7f0a0573 to 0x7f0a0575, sit between fansBoardLine (0x7f0a0572)
	 * and fans_bg (0x7f0a0576) even though their names do not sort there. Values here track
	 * position in the class, not spelling. A name search in sorted order will not find this run
	 * next to other "s" names.
	 */
	public static final int syviFenInfoLayout = 0x7f0a0573;
	public static final int syviFenNotHave = 0x7f0a0574;
	public static final int syviFenView = 0x7f0a0575;
	public static final int fans_bg = 0x7f0a0576;
	public static final int fans_board_view = 0x7f0a0577;
	public static final int fans_bottom = 0x7f0a0578;
	public static final int fans_bottom_right = 0x7f0a0579;
	public static final int fans_card_backgrounf = 0x7f0a057a;
	public static final int fans_group_img = 0x7f0a057b;
	public static final int fans_group_intimate_1 = 0x7f0a057c;
	public static final int fans_group_intimate_2 = 0x7f0a057d;
	public static final int fans_head_icon = 0x7f0a057e;
	public static final int fans_heat_value = 0x7f0a057f;
	public static final int fans_icon = 0x7f0a0580;
	public static final int fans_item_avatar = 0x7f0a0581;
	public static final int fans_item_btn = 0x7f0a0582;
	public static final int fans_item_intimate = 0x7f0a0583;
	public static final int fans_item_name = 0x7f0a0584;
	public static final int fans_layout = 0x7f0a0585;
	public static final int fans_level = 0x7f0a0586;
	public static final int fans_name = 0x7f0a0587;
	public static final int fans_no_resuls = 0x7f0a0588;
	public static final int fans_no_tags = 0x7f0a0589;
	public static final int fans_no_tags_link = 0x7f0a058a;
	public static final int fans_num_tv = 0x7f0a058b;
	public static final int fans_open_others_with_fantag = 0x7f0a058c;
	public static final int fans_open_others_without_fantag = 0x7f0a058d;
	public static final int fans_other_number = 0x7f0a058e;
	public static final int fans_tag_default = 0x7f0a058f;
	public static final int fans_tag_view = 0x7f0a0590;
	public static final int fans_tag_view_layout = 0x7f0a0591;
	public static final int fans_top_amount = 0x7f0a0592;
	public static final int fans_top_number = 0x7f0a0593;
	public static final int fans_tv = 0x7f0a0594;
	/**
	 * The welvilio fields, from 0x7f0a0595, continue straight after fans_tv at 0x7f0a0594. Like
	 * the syviFen run, they sit among the "f" names by position.
	 */
	public static final int welvilioDetailLayout = 0x7f0a0595;
	public static final int welvilioInfo = 0x7f0a0596;
	public static final int welvilio_cancel_btn = 0x7f0a0597;
	public static final int welvilio_category_container = 0x7f0a0598;
	public static final int welvilio_category_tv = 0x7f0a0599;
	public static final int welvilio_fragment_container = 0x7f0a059a;
	public static final int welvilio_info_bottom_layout = 0x7f0a059c;
	public static final int welvilio_intimate_layout = 0x7f0a059e;
	public static final int welvilio_intimate_ranking_tv = 0x7f0a059f;
	public static final int welvilio_intimate_value_tv = 0x7f0a05a0;
	public static final int welvilio_item_avatar = 0x7f0a05a1;
	public static final int welvilio_item_btn_renewals = 0x7f0a05a2;
	public static final int welvilio_item_count_tv = 0x7f0a05a3;
	public static final int welvilio_item_fans_1 = 0x7f0a05a4;
	public static final int welvilio_item_fans_2 = 0x7f0a05a5;
	public static final int welvilio_item_fans_3 = 0x7f0a05a6;
	public static final int welvilio_item_info_tv = 0x7f0a05a7;
	public static final int welvilio_item_name = 0x7f0a05a8;
	public static final int welvilio_item_top_fans = 0x7f0a05a9;
	public static final int welvilio_join_btn = 0x7f0a05aa;
	public static final int welvilio_join_price_des = 0x7f0a05ab;
	public static final int welvilio_join_price_des_tv = 0x7f0a05ac;
	/**
	 * The welvilio_privilege_1 to _4 fields run 0x7f0a05b8 to 0x7f0a05bb. They are consecutive
	 * only because their names sort together. The earlier welvilio_item_fans_1 to _3 fields
	 * (0x7f0a05a4 to 0x7f0a05a6) follow the same pattern.
	 */
	public static final int welvilio_privilege_1 = 0x7f0a05b8;
	public static final int welvilio_privilege_2 = 0x7f0a05b9;
	public static final int welvilio_privilege_3 = 0x7f0a05ba;
	public static final int welvilio_privilege_4 = 0x7f0a05bb;
	/**
	 * This skips 0x7f0a05bc and 0x7f0a05bd, after welvilio_privilege_4 at 0x7f0a05bb.
	 */
	public static final int welvilio_type_tv = 0x7f0a05be;
	/**
	 * The syvifen run, 0x7f0a05bf to 0x7f0a05c3, directly follows welvilio_type_tv at 0x7f0a05be.
	 * The names differ only in case from the syviFen fields, so each is a separate constant with
	 * its own value.
	 */
	public static final int syvifenTv = 0x7f0a05bf;
	public static final int syvifenViewP = 0x7f0a05c0;
	public static final int syvifen_cancel_btn = 0x7f0a05c1;
	public static final int syvifen_ok_btn = 0x7f0a05c2;
	public static final int syvifen_view = 0x7f0a05c3;
	public static final int favor_tabs_layout = 0x7f0a05c5;
	public static final int fead_tv = 0x7f0a05c6;
	public static final int feed_desc_root = 0x7f0a05c9;
	public static final int feed_dynamic_comment_layout = 0x7f0a05cc;
	public static final int feedback = 0x7f0a05d0;
	public static final int fill = 0x7f0a05d2;
	public static final int fillRipple = 0x7f0a05d3;
	public static final int filled = 0x7f0a05d6;
	public static final int filter_name_tv = 0x7f0a05d7;
	public static final int filter_tip_point_container = 0x7f0a05d8;
	public static final int finalAreaTv = 0x7f0a05d9;
	public static final int firstContainer = 0x7f0a05da;
	public static final int firstRechargeBg = 0x7f0a05db;
	public static final int first_guide_layout;
	public static final int first_recharge_banner = 0x7f0a05df;
	public static final int first_recharge_banner_stub = 0x7f0a05e0;
	/**
	 * The tip numbers map to consecutive values: tip1 is 0x7f0a05e1, tip2 0x7f0a05e2 and tip3
	 * 0x7f0a05e3.
	 */
	public static final int first_recharge_tip1 = 0x7f0a05e1;
	public static final int first_recharge_tip2 = 0x7f0a05e2;
	public static final int first_recharge_tip3 = 0x7f0a05e3;
	public static final int first_recharge_tv = 0x7f0a05e4;
	public static final int first_recharge_tv2 = 0x7f0a05e5;
	public static final int first_root = 0x7f0a05e6;
	public static final int first_tag_tv = 0x7f0a05e7;
	public static final int first_vain_coins = 0x7f0a05e8;
	/**
	 * fitBottomStart (0x7f0a05e9) comes before fitCenter (0x7f0a05ea) because 'B' is below 'C' in
	 * ASCII.
	 */
	public static final int fitBottomStart = 0x7f0a05e9;
	public static final int fitCenter = 0x7f0a05ea;
	public static final int fitEnd = 0x7f0a05eb;
	public static final int fitStart = 0x7f0a05ec;
	/**
	 * fitXY skips 0x7f0a05ed and follows fitStart at 0x7f0a05ec.
	 */
	public static final int fitXY = 0x7f0a05ee;
	public static final int fixed = 0x7f0a05ef;
	/**
	 * fl_Match_buy (0x7f0a05f0) sorts ahead of fl_bar (0x7f0a05f1) because uppercase 'M' (77) is
	 * below lowercase 'b' (98).
	 */
	public static final int fl_Match_buy = 0x7f0a05f0;
	public static final int fl_bar = 0x7f0a05f1;
	public static final int fl_bg = 0x7f0a05f2;
	public static final int fl_comment_like_container = 0x7f0a05f4;
	public static final int fl_fragment_match_random = 0x7f0a05f6;
	public static final int fl_gift_rank_container = 0x7f0a05f7;
	public static final int fl_info_setmain = 0x7f0a05f8;
	public static final int fl_inner = 0x7f0a05f9;
	public static final int fl_match_random_share = 0x7f0a05fc;
	public static final int fl_progress = 0x7f0a05fd;
	public static final int fl_recharge_progress = 0x7f0a05fe;
	public static final int fl_rematch_random = 0x7f0a05ff;
	public static final int fl_scan = 0x7f0a0600;
	public static final int fl_tip = 0x7f0a0601;
	public static final int fl_vote_time = 0x7f0a0602;
	public static final int flash_enter_bg = 0x7f0a0605;
	public static final int flash_enter_border = 0x7f0a0606;
	public static final int flash_enter_webp = 0x7f0a0607;
	public static final int flash_layout = 0x7f0a0608;
	public static final int focusCrop = 0x7f0a0610;
	public static final int follow = 0x7f0a0611;
	public static final int followMsgContainer = 0x7f0a0612;
	public static final int follow_area = 0x7f0a0614;
	public static final int follow_btn = 0x7f0a0615;
	public static final int follow_bubble_arrow_down = 0x7f0a0616;
	public static final int follow_bubble_backtop = 0x7f0a0617;
	public static final int follow_bubble_user_layout = 0x7f0a0618;
	public static final int follow_content = 0x7f0a0619;
	public static final int follow_divider = 0x7f0a061a;
	public static final int follow_image_area = 0x7f0a061d;
	public static final int follow_info = 0x7f0a061e;
	public static final int follow_list_root = 0x7f0a061f;
	public static final int follow_live_tag = 0x7f0a0620;
	public static final int follow_name = 0x7f0a0621;
	public static final int follow_sex = 0x7f0a0625;
	public static final int follow_status = 0x7f0a0626;
	public static final int follow_tab_red_point = 0x7f0a0628;
	public static final int follow_tv = 0x7f0a062a;
	public static final int follow_user_level = 0x7f0a062b;
	public static final int followers_list = 0x7f0a062c;
	public static final int following_checked = 0x7f0a062d;
	public static final int following_follow = 0x7f0a062e;
	public static final int following_follow_ll = 0x7f0a062f;
	public static final int following_gender = 0x7f0a0630;
	public static final int following_image = 0x7f0a0631;
	public static final int following_item = 0x7f0a0632;
	public static final int following_level_image = 0x7f0a0633;
	public static final int following_live_status = 0x7f0a0634;
	public static final int following_name = 0x7f0a0635;
	public static final int following_tv = 0x7f0a0636;
	public static final int fond_animation = 0x7f0a0637;
	public static final int fond_broadcast_cover_iv = 0x7f0a0638;
	public static final int fond_broadcast_like_iv = 0x7f0a0639;
	public static final int fond_broadcast_list = 0x7f0a063a;
	public static final int fond_broadcast_name_tv = 0x7f0a063b;
	public static final int fond_tag_layout = 0x7f0a063c;
	public static final int fond_title_tv = 0x7f0a063d;
	public static final int foot_divider = 0x7f0a063e;
	public static final int footprints_divider = 0x7f0a063f;
	public static final int footprints_first_line = 0x7f0a0640;
	public static final int footprints_follow = 0x7f0a0641;
	public static final int footprints_gender = 0x7f0a0642;
	public static final int footprints_img = 0x7f0a0643;
	public static final int footprints_item = 0x7f0a0644;
	public static final int footprints_level_image = 0x7f0a0645;
	public static final int footprints_list = 0x7f0a0646;
	public static final int footprints_name = 0x7f0a0647;
	public static final int footprints_progress_wait = 0x7f0a0648;
	public static final int footprints_time = 0x7f0a0649;
	public static final int forbid_appeal = 0x7f0a064a;
	public static final int forbid_btn = 0x7f0a064b;
	public static final int forbid_desc = 0x7f0a064c;
	public static final int forbid_id = 0x7f0a064d;
	public static final int forbid_img = 0x7f0a064e;
	public static final int forbid_img_list = 0x7f0a064f;
	public static final int forbid_name = 0x7f0a0650;
	public static final int forbid_root = 0x7f0a0651;
	public static final int forbid_subtitle = 0x7f0a0652;
	public static final int forbid_tips_desc = 0x7f0a0653;
	public static final int forbid_tips_img = 0x7f0a0654;
	public static final int forbid_tips_list = 0x7f0a0655;
	public static final int forbid_title = 0x7f0a0656;
	public static final int forever = 0x7f0a0657;
	public static final int fra_activity_tab_scroll = 0x7f0a0659;
	public static final int fra_activity_view_pager = 0x7f0a065a;
	public static final int fra_head = 0x7f0a065b;
	public static final int fra_horizontal_linearlayout = 0x7f0a065c;
	public static final int frag_watch_end = 0x7f0a065e;
	public static final int fragment_container = 0x7f0a065f;
	public static final int fragment_container_upload = 0x7f0a0660;
	public static final int fragment_container_view_tag = 0x7f0a0661;
	public static final int fragment_recharge_content = 0x7f0a0662;
	/**
	 * The shadow suffixes start at 0, unlike the divider_line fields: shadow0 is 0x7f0a0663,
	 * shadow1 0x7f0a0664 and shadow2 0x7f0a0665.
	 */
	public static final int frame_moment_shadow0 = 0x7f0a0663;
	public static final int frame_moment_shadow1 = 0x7f0a0664;
	public static final int frame_moment_shadow2 = 0x7f0a0665;
	public static final int framelayout_contain = 0x7f0a0666;
	/**
	 * free_coins1 and free_coins2 hold consecutive values, 0x7f0a0667 and 0x7f0a0668, with
	 * free_coins_text next at 0x7f0a0669.
	 */
	public static final int free_coins1 = 0x7f0a0667;
	public static final int free_coins2 = 0x7f0a0668;
	public static final int free_coins_text = 0x7f0a0669;
	public static final int free_gold_dis = 0x7f0a066a;
	public static final int free_talk_root = 0x7f0a066b;
	/**
	 * At 0x7f0a066c, this is the highest initialized value in the class. It is still below
	 * Integer.MAX_VALUE (0x7fffffff), so every identifier here is a positive int.
	 */
	public static final int friend_divider = 0x7f0a066c;

	public static final int dynamic_avatar_img;
	public static final int dynamic_comment;
	public static final int dynamic_content;
	public static final int dynamic_erro_layout;
	public static final int dynamic_follow_status;
	public static final int dynamic_likes;
	public static final int dynamic_nickname;
	public static final int dynamic_pic;
	public static final int dynamic_post_time;
	public static final int dynamic_recyclerview;
	public static final int dynamic_refresh;
	public static final int dynamic_share;
	public static final int dynamic_video_item;
	public static final int empty_card_error;
	public static final int empty_layout;
	public static final int empty_view;
	public static final int error_img;
	public static final int error_msg;
	public static final int error_try_btn;
	public static final int feed_comment_img;
	public static final int feed_dynamic_comment;
	public static final int feed_dynamic_comment_avator;
	public static final int feed_delete_img;
	public static final int feed_like_img;
	public static final int feed_share_img;
	public static final int feed_top_item;
	public static final int fl_match_random;
	public static final int flag_img;
	public static final int flag_text;
	public static final int follow_dynamic_notice;
	public static final int follow_dynamic_red_point;
	public static final int follow_notice_content;
	public static final int follow_notice_name;
	public static final int follow_notice_time;
	public static final int follow_title_tv;
}
