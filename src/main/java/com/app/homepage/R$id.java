/*
 * Holds the application's view identifiers as public static final int constants, one per id name,
 * so Java code can name a layout element, menu item or view tag key by a constant instead of a
 * string. Each value packs three fields: the top byte 0x7f marks the application's own package,
 * the next byte 0x0a marks the id resource type, and the low 16 bits give the entry index. The
 * class has no methods and no mutable state; callers read the constants directly, typically
 * handing them to view lookups such as findViewById or comparing them with the id of a clicked
 * view.
 */
package com.app.homepage;

/**
 * The class is final and every member is static, so callers reach each id through the class name
 * and never need an instance or a subclass.
 */
public final class R$id {
    /**
     * Worked example of the packing: 0x7f0a0002 splits into package 0x7f, type 0x0a and entry
     * 0x0002. In decimal that is 127 × 16777216 + 10 × 65536 + 2 = 2131361794. The top byte 0x7f
     * is below 0x80, so every value here stays a positive Java int.
     */
    public static final int ANTICLOCK=0x7f0a0002;
    public static final int ATM_pay=0x7f0a0003;
    public static final int BOLD=0x7f0a0004;
    public static final int BOLD_ITALIC=0x7f0a0005;
    public static final int BOTTOM=0x7f0a0006;
    /**
     * Each initialized value is a compile-time constant. It can therefore serve as a case label in
     * a switch over a view's id, for example to pick a click handler, which a value read at run
     * time could not.
     */
    public static final int CENTER=0x7f0a0009;
    public static final int FILL=0x7f0a000b;
    public static final int HIGH=0x7f0a000d;
    public static final int ITALIC=0x7f0a000e;
    public static final int LOW=0x7f0a0010;
    /**
     * The constants are ordered by name in plain character-code order, and their values rise in
     * the same order. That is why Loading_progress_bar (0x7f0a0011) comes after LOW (0x7f0a0010):
     * 'O' is 0x4F and 'o' is 0x6F, so the upper-case name sorts first.
     */
    public static final int Loading_progress_bar=0x7f0a0011;
    public static final int MEDIUM=0x7f0a0012;
    public static final int NORMAL=0x7f0a0014;
    public static final int STROKE=0x7f0a0017;
    public static final int TOP=0x7f0a0019;
    /**
     * Text_result comes after TOP because 'O' (0x4F) sorts before 'e' (0x65). It comes before
     * about_me because every upper-case letter sorts before every lower-case one.
     */
    public static final int Text_result=0x7f0a001c;
    public static final int about_me=0x7f0a001d;
    public static final int aboutme_desc=0x7f0a0020;
    public static final int aboutme_txt=0x7f0a0021;
    /**
     * Because the values climb strictly with the names, no two initialized constants in this
     * listing share a value. A lookup by one id therefore cannot land on a view that was tagged
     * with another.
     */
    public static final int accessibility_action_clickable_span=0x7f0a0022;
    /**
     * This starts a run of 32 accessibility_custom_action ids, suffixes 0 through 31, with
     * contiguous entries 0x0023 through 0x0042. 0x42 − 0x23 = 31 steps, plus the first entry,
     * gives 32. Within the run, suffixes sort as strings, not as numbers, so _1 is followed by
     * _10.
     */
    public static final int accessibility_custom_action_0=0x7f0a0023;
    public static final int accessibility_custom_action_1=0x7f0a0024;
    public static final int accessibility_custom_action_10=0x7f0a0025;
    public static final int accessibility_custom_action_11=0x7f0a0026;
    public static final int accessibility_custom_action_12=0x7f0a0027;
    public static final int accessibility_custom_action_13=0x7f0a0028;
    public static final int accessibility_custom_action_14=0x7f0a0029;
    public static final int accessibility_custom_action_15=0x7f0a002a;
    public static final int accessibility_custom_action_16=0x7f0a002b;
    public static final int accessibility_custom_action_17=0x7f0a002c;
    public static final int accessibility_custom_action_18=0x7f0a002d;
    public static final int accessibility_custom_action_19=0x7f0a002e;
    /**
     * The entry for _2 is 0x2f because string order puts _1 (0x24) and the ten two-digit names _10
     * to _19 (0x25 to 0x2e) ahead of it: 0x24 + 1 + 10 = 0x2f. Code that needs the nth action by
     * number cannot add n to the _0 value; it must map each number to its own constant.
     */
    public static final int accessibility_custom_action_2=0x7f0a002f;
    public static final int accessibility_custom_action_20=0x7f0a0030;
    public static final int accessibility_custom_action_21=0x7f0a0031;
    public static final int accessibility_custom_action_22=0x7f0a0032;
    public static final int accessibility_custom_action_23=0x7f0a0033;
    public static final int accessibility_custom_action_24=0x7f0a0034;
    public static final int accessibility_custom_action_25=0x7f0a0035;
    public static final int accessibility_custom_action_26=0x7f0a0036;
    public static final int accessibility_custom_action_27=0x7f0a0037;
    public static final int accessibility_custom_action_28=0x7f0a0038;
    public static final int accessibility_custom_action_29=0x7f0a0039;
    public static final int accessibility_custom_action_3=0x7f0a003a;
    public static final int accessibility_custom_action_30=0x7f0a003b;
    public static final int accessibility_custom_action_31=0x7f0a003c;
    /**
     * Likewise _4 through _9 (0x3d to 0x42) close the run only because _30 and _31 sort before _4.
     */
    public static final int accessibility_custom_action_4=0x7f0a003d;
    public static final int accessibility_custom_action_5=0x7f0a003e;
    public static final int accessibility_custom_action_6=0x7f0a003f;
    public static final int accessibility_custom_action_7=0x7f0a0040;
    public static final int accessibility_custom_action_8=0x7f0a0041;
    public static final int accessibility_custom_action_9=0x7f0a0042;
    /**
     * accountLayout precedes account_binding_area since 'L' (0x4C) sorts before '_' (0x5F). Adding
     * a new name shifts the entries of every name after it, so these numbers are only stable as
     * long as the set of names stays the same.
     */
    public static final int accountLayout=0x7f0a0043;
    public static final int account_binding_area=0x7f0a0044;
    public static final int account_binding_code_des=0x7f0a0045;
    public static final int account_binding_enter_code=0x7f0a0046;
    public static final int account_binding_enter_code_check=0x7f0a0047;
    public static final int account_binding_get_code=0x7f0a0048;
    public static final int account_binding_mobile_phone_check=0x7f0a0049;
    public static final int account_binding_mobile_phone_des=0x7f0a004a;
    public static final int account_binding_mobile_phone_et=0x7f0a004b;
    public static final int account_binding_mobile_phone_tv=0x7f0a004c;
    public static final int account_binding_paypal_account_check=0x7f0a004d;
    public static final int account_binding_paypal_account_des=0x7f0a004e;
    public static final int account_binding_paypal_account_et=0x7f0a004f;
    public static final int account_binding_paypal_account_tv=0x7f0a0050;
    public static final int account_binding_rl1=0x7f0a0051;
    public static final int account_binding_rl2=0x7f0a0052;
    public static final int act_close=0x7f0a0053;
    public static final int actcenter_anchor_diamond_receive=0x7f0a0054;
    public static final int actcenter_anchor_diamond_title=0x7f0a0055;
    public static final int actcenter_anchor_exchange_listview=0x7f0a0056;
    public static final int actcenter_anchor_live_receive=0x7f0a0057;
    public static final int actcenter_anchor_live_tip=0x7f0a0058;
    public static final int actcenter_anchor_live_title=0x7f0a0059;
    public static final int actcenter_anchor_loading=0x7f0a005a;
    public static final int actcenter_anchor_top=0x7f0a005b;
    /**
     * action0 sorts ahead of action_bar because '0' (0x30) is lower than '_' (0x5F).
     */
    public static final int action0=0x7f0a005c;
    public static final int action_bar=0x7f0a005d;
    public static final int action_bar_activity_content=0x7f0a005e;
    public static final int action_bar_container=0x7f0a005f;
    public static final int action_bar_root=0x7f0a0060;
    public static final int action_bar_spinner=0x7f0a0061;
    public static final int action_bar_subtitle=0x7f0a0062;
    public static final int action_bar_title=0x7f0a0063;
    public static final int action_container=0x7f0a0064;
    public static final int action_context_bar=0x7f0a0065;
    public static final int action_divider=0x7f0a0066;
    public static final int action_image=0x7f0a0067;
    public static final int action_menu_divider=0x7f0a0068;
    public static final int action_menu_presenter=0x7f0a0069;
    public static final int action_mode_bar=0x7f0a006a;
    public static final int action_mode_bar_stub=0x7f0a006b;
    public static final int action_mode_close_button=0x7f0a006c;
    /**
     * Menu items draw on the same id space. A menu handler can compare MenuItem.getItemId()
     * against this constant in the same way a click handler compares View.getId().
     */
    public static final int action_settings=0x7f0a006d;
    public static final int action_text=0x7f0a006e;
    public static final int actions=0x7f0a006f;
    public static final int activity_badge_wall_container=0x7f0a0071;
    public static final int activity_bg=0x7f0a0072;
    public static final int activity_bonus=0x7f0a0073;
    public static final int activity_chooser_view_content=0x7f0a0074;
    public static final int activity_empty=0x7f0a0075;
    public static final int activity_icon_imageview=0x7f0a0076;
    public static final int activity_icon_red_dot=0x7f0a0077;
    public static final int activity_icon_selected=0x7f0a0078;
    public static final int activity_icon_textview=0x7f0a0079;
    public static final int activity_rule_content=0x7f0a007a;
    public static final int activity_rule_title=0x7f0a007b;
    public static final int activity_rule_top_back=0x7f0a007c;
    public static final int activity_tab_scroll=0x7f0a007d;
    public static final int activity_top_back=0x7f0a007e;
    public static final int activity_top_rule=0x7f0a007f;
    public static final int activity_view_pager=0x7f0a0080;
    public static final int activity_watch_container=0x7f0a0081;
    public static final int activity_watch_item=0x7f0a0082;
    public static final int activity_watch_view_stub=0x7f0a0083;
    public static final int ad_back=0x7f0a0084;
    public static final int ad_campaign=0x7f0a0085;
    public static final int add=0x7f0a0086;
    public static final int address_apply_contact=0x7f0a008a;
    public static final int address_icon=0x7f0a008b;
    public static final int address_layout=0x7f0a008c;
    public static final int adjust_height=0x7f0a008d;
    public static final int adjust_width=0x7f0a008e;
    public static final int admin_btn_ok=0x7f0a008f;
    public static final int admin_edit=0x7f0a0090;
    public static final int admin_hint_cancel=0x7f0a0091;
    public static final int admin_hint_desc=0x7f0a0092;
    public static final int admin_hint_ok=0x7f0a0093;
    public static final int admin_hint_title=0x7f0a0094;
    public static final int admin_item_rootview=0x7f0a0095;
    public static final int admin_msg_add=0x7f0a0096;
    public static final int admin_msg_del=0x7f0a0097;
    public static final int admin_msg_tv=0x7f0a0098;
    public static final int administors_list=0x7f0a0099;
    public static final int aea_emotion=0x7f0a009a;
    public static final int again=0x7f0a009b;
    public static final int age=0x7f0a009c;
    public static final int agree=0x7f0a009d;
    public static final int agree_tv=0x7f0a009e;
    public static final int alertTitle=0x7f0a009f;
    public static final int alertTitle2=0x7f0a00a0;
    public static final int alfamart_pay=0x7f0a00a1;
    /**
     * Java copies the value of a static final int that has a constant initializer into any class
     * that reads it at compile time. Editing a number here therefore does not reach callers that
     * were built earlier; they must be compiled again together with this class.
     */
    public static final int all=0x7f0a00a2;
    public static final int always=0x7f0a00a3;
    public static final int anchor_avatar_iv=0x7f0a00a4;
    public static final int anchor_bg=0x7f0a00a5;
    public static final int anchor_group_recyclerview=0x7f0a00a6;
    public static final int anchor_leave_loading=0x7f0a00a7;
    public static final int anchor_level_bg=0x7f0a00a8;
    public static final int anchor_music_nickname=0x7f0a00a9;
    public static final int anchor_to_me=0x7f0a00aa;
    public static final int anchor_vip_img=0x7f0a00ac;
    public static final int anchored=0x7f0a00ad;
    public static final int anchorleave_loading_root=0x7f0a00ae;
    public static final int anim_circle=0x7f0a00b3;
    public static final int anim_head_viewgroup=0x7f0a00b4;
    public static final int anim_layout=0x7f0a00b5;
    public static final int anim_uplive;
    public static final int anim_view=0x7f0a00b8;
    public static final int anime_view=0x7f0a00b9;
    public static final int apk_info_more=0x7f0a00ba;
    public static final int apk_info_tv=0x7f0a00bb;
    public static final int app_bar_layout;
    public static final int appeal_button=0x7f0a00be;
    public static final int appeal_close_img=0x7f0a00bf;
    public static final int appeal_email_title=0x7f0a00c0;
    public static final int appeal_forbid_reason=0x7f0a00c1;
    public static final int appeal_image_count=0x7f0a00c2;
    public static final int appeal_image_num=0x7f0a00c3;
    public static final int appeal_number_text=0x7f0a00c4;
    public static final int appeal_ok_button=0x7f0a00c5;
    public static final int appeal_poster_listview=0x7f0a00c6;
    public static final int appeal_text_length=0x7f0a00c7;
    public static final int appeal_tips_close=0x7f0a00c8;
    public static final int appeal_tips_desc=0x7f0a00c9;
    public static final int appeal_tips_negative=0x7f0a00ca;
    public static final int appeal_tips_positive=0x7f0a00cb;
    public static final int appeal_tips_title=0x7f0a00cc;
    public static final int appeal_upload_desc=0x7f0a00cd;
    public static final int appeal_upload_title=0x7f0a00ce;
    public static final int apply_btn=0x7f0a00cf;
    public static final int apply_btn_agree=0x7f0a00d0;
    public static final int apply_btn_disagree=0x7f0a00d1;
    public static final int apply_cancel_btn=0x7f0a00d2;
    public static final int apply_center=0x7f0a00d3;
    public static final int apply_class_level=0x7f0a00d4;
    public static final int apply_close_btn=0x7f0a00d5;
    public static final int apply_connecting=0x7f0a00d6;
    public static final int apply_connecting_cover=0x7f0a00d7;
    public static final int apply_divider=0x7f0a00d8;
    public static final int apply_do_btn=0x7f0a00d9;
    public static final int apply_group_avater=0x7f0a00da;
    public static final int apply_group_edit=0x7f0a00db;
    public static final int apply_group_name=0x7f0a00dc;
    public static final int apply_group_submit=0x7f0a00dd;
    public static final int apply_ico_bg=0x7f0a00de;
    public static final int apply_image=0x7f0a00df;
    public static final int apply_image_area=0x7f0a00e0;
    public static final int apply_list=0x7f0a00e1;
    public static final int apply_name=0x7f0a00e2;
    public static final int apply_num_tv=0x7f0a00e3;
    public static final int apply_root=0x7f0a00e4;
    public static final int apply_root_view=0x7f0a00e5;
    public static final int apply_text=0x7f0a00e6;
    public static final int apply_title=0x7f0a00e7;
    public static final int area_area=0x7f0a00e8;
    public static final int area_choose=0x7f0a00e9;
    public static final int area_icon=0x7f0a00ea;
    public static final int area_name=0x7f0a00eb;
    public static final int area_reason=0x7f0a00ec;
    public static final int around_img=0x7f0a00ed;
    public static final int around_item_name=0x7f0a00ee;
    public static final int arrow=0x7f0a00ef;
    public static final int arrow_button=0x7f0a00f0;
    public static final int arrow_down_iv=0x7f0a00f1;
    public static final int arrow_red_point=0x7f0a00f2;
    public static final int arrow_up_iv=0x7f0a00f3;
    public static final int async=0x7f0a00f4;
    public static final int at_back=0x7f0a00f5;
    public static final int at_no_result=0x7f0a00f6;
    public static final int at_search_content=0x7f0a00f7;
    public static final int audience_apply_one=0x7f0a00f9;
    public static final int audience_apply_two=0x7f0a00fa;
    public static final int audience_list_icon=0x7f0a0102;
    public static final int audience_list_icon_lin=0x7f0a0103;
    public static final int audience_list_recy=0x7f0a0104;
    public static final int audience_num_tv=0x7f0a0106;
    public static final int audience_tabs_layout=0x7f0a0107;
    public static final int audience_warpdrawer_invite_recy=0x7f0a010b;
    public static final int audio_back=0x7f0a010c;
    public static final int audio_image=0x7f0a010d;
    public static final int audio_live_title=0x7f0a010e;
    public static final int audio_live_vcall_layout=0x7f0a010f;
    public static final int author=0x7f0a0110;
    public static final int auto=0x7f0a0111;
    public static final int auto_center=0x7f0a0112;
    public static final int auto_focus=0x7f0a0113;
    public static final int auto_focus_view=0x7f0a0114;
    public static final int auto_play_btn=0x7f0a0115;
    public static final int automatic=0x7f0a0116;
    public static final int avatar=0x7f0a0117;
    /**
     * avatar1, avatar2 and avatar3 take consecutive entries 0x0118 to 0x011a. They sort before
     * avatarImg since digits (0x31 to 0x33) are lower than 'I' (0x49), and avatarImg in turn sorts
     * before avatar_close because 'I' is lower than '_'.
     */
    public static final int avatar1=0x7f0a0118;
    public static final int avatar2=0x7f0a0119;
    public static final int avatar3=0x7f0a011a;
    public static final int avatarImg=0x7f0a011b;
    public static final int avatar_close=0x7f0a011d;
    public static final int avatar_img=0x7f0a011e;
    public static final int avatar_img_bg=0x7f0a011f;
    public static final int avatar_iv=0x7f0a0120;
    public static final int avatar_layout=0x7f0a0121;
    public static final int avatar_tips_layout=0x7f0a0122;
    public static final int back=0x7f0a0123;
    public static final int backIv=0x7f0a0124;
    public static final int back_img=0x7f0a0125;
    public static final int back_layout=0x7f0a0126;
    public static final int back_new_guide=0x7f0a0127;
    public static final int background=0x7f0a0128;
    public static final int badge_activity_title=0x7f0a0129;
    public static final int badge_adress=0x7f0a012a;
    public static final int badge_dis_tv=0x7f0a012b;
    public static final int badge_dres_button=0x7f0a012c;
    public static final int badge_family=0x7f0a012d;
    public static final int badge_get_ways=0x7f0a012e;
    public static final int badge_honor_title=0x7f0a012f;
    public static final int badge_img=0x7f0a0130;
    public static final int badge_imge=0x7f0a0131;
    public static final int badge_left_time=0x7f0a0132;
    public static final int badge_name=0x7f0a0133;
    public static final int badge_name_tv=0x7f0a0134;
    public static final int badge_num=0x7f0a0135;
    public static final int badge_scroll_view=0x7f0a0136;
    public static final int badge_time=0x7f0a0137;
    public static final int bag_cancle_btn=0x7f0a0138;
    public static final int bag_card_apply=0x7f0a0139;
    public static final int bag_card_chose=0x7f0a013a;
    public static final int bag_card_cnt=0x7f0a013b;
    public static final int bag_card_cnt_layout=0x7f0a013c;
    public static final int bag_card_count_down=0x7f0a013d;
    public static final int bag_card_icon=0x7f0a013e;
    public static final int bag_card_name=0x7f0a013f;
    public static final int bag_card_tail=0x7f0a0140;
    public static final int bag_card_tip=0x7f0a0141;
    public static final int bag_card_top=0x7f0a0142;
    public static final int bag_info_btn=0x7f0a0143;
    public static final int bag_info_close=0x7f0a0144;
    public static final int bag_info_content=0x7f0a0145;
    public static final int bag_info_count_down=0x7f0a0146;
    public static final int bag_info_icon=0x7f0a0147;
    public static final int bag_info_name=0x7f0a0148;
    public static final int bag_info_tail=0x7f0a0149;
    public static final int bag_info_top=0x7f0a014a;
    public static final int bag_menu_index=0x7f0a014b;
    public static final int bag_normal_chose=0x7f0a014c;
    public static final int bag_normal_cnt=0x7f0a014d;
    public static final int bag_normal_cnt_layout=0x7f0a014e;
    public static final int bag_normal_count_down=0x7f0a014f;
    public static final int bag_normal_icon=0x7f0a0150;
    public static final int bag_normal_name=0x7f0a0151;
    public static final int bag_title=0x7f0a0152;
    public static final int banned=0x7f0a0154;
    public static final int bannerImage=0x7f0a0155;
    public static final int banner_container=0x7f0a0156;
    public static final int banner_image=0x7f0a0157;
    public static final int banner_img=0x7f0a0158;
    public static final int banner_layout=0x7f0a0159;
    public static final int banner_photo=0x7f0a015a;
    public static final int banner_tag_text=0x7f0a015b;
    public static final int bar=0x7f0a015c;
    public static final int bar_change=0x7f0a015e;
    public static final int bar_change_voice=0x7f0a015f;
    public static final int bar_load_image=0x7f0a0160;
    public static final int bar_loading=0x7f0a0161;
    /**
     * barriee1 sorts before barrier because at the sixth character 'e' (0x65) is lower than 'r'
     * (0x72). Each spelling is its own id, so a lookup written with the other spelling finds a
     * different view or none.
     */
    public static final int barriee1=0x7f0a0163;
    public static final int barrier=0x7f0a0164;
    public static final int barrier1=0x7f0a0165;
    public static final int barrier_bottom=0x7f0a0167;
    /**
     * Values of this form are also accepted as keys by View.setTag(int, Object), which rejects
     * keys whose top byte is below 2. The top byte here is 0x7f, which passes that check.
     */
    public static final int base_adapter_position=0x7f0a0168;
    public static final int baseline=0x7f0a0169;
    public static final int bcast_spin=0x7f0a016a;
    public static final int beam_ico_center=0x7f0a016b;
    public static final int beam_ico_container=0x7f0a016c;
    public static final int beam_ico_left=0x7f0a016d;
    public static final int beam_ico_right=0x7f0a016e;
    public static final int beam_info_close=0x7f0a016f;
    public static final int beginning=0x7f0a0170;
    public static final int bg=0x7f0a0171;
    public static final int bg_anim_layout=0x7f0a0173;
    public static final int bg_countdown=0x7f0a0175;
    public static final int bg_fans=0x7f0a0176;
    public static final int bg_head=0x7f0a017a;
    public static final int bg_img=0x7f0a017b;
    public static final int bg_meet=0x7f0a017c;
    public static final int bg_pk_dialog_loading_button=0x7f0a017e;
    public static final int bg_pk_left_head=0x7f0a017f;
    public static final int bg_pk_right_head=0x7f0a0180;
    public static final int bg_pop=0x7f0a0181;
    public static final int bg_recommend=0x7f0a0182;
    public static final int bg_replay;
    public static final int bg_visitor=0x7f0a0187;
    public static final int bgm_back=0x7f0a0188;
    public static final int bgm_local_music=0x7f0a0189;
    public static final int bgm_seekbar=0x7f0a018a;
    public static final int bindAwardCancel=0x7f0a018b;
    public static final int bindAwardGoldTv=0x7f0a018c;
    public static final int bindAwardLayout=0x7f0a018d;
    public static final int bindAwardOk=0x7f0a018e;
    public static final int bitrate=0x7f0a0190;
    public static final int black_logo=0x7f0a0191;
    public static final int black_name=0x7f0a0192;
    public static final int black_root=0x7f0a0193;
    public static final int blacklistContainer=0x7f0a0194;
    public static final int blank=0x7f0a0195;
    public static final int blank_img=0x7f0a0197;
    public static final int blank_space=0x7f0a0199;
    public static final int blank_txt=0x7f0a019a;
    public static final int block_avatarImg=0x7f0a019b;
    public static final int block_btn=0x7f0a019c;
    public static final int block_checkbt=0x7f0a019d;
    public static final int block_deleteBtn=0x7f0a019e;
    public static final int block_name=0x7f0a019f;
    public static final int block_operator=0x7f0a01a0;
    public static final int block_time=0x7f0a01a1;
    public static final int block_user_level=0x7f0a01a2;
    public static final int blockade_close=0x7f0a01a3;
    public static final int blockade_desc=0x7f0a01a4;
    public static final int blockade_negative=0x7f0a01a5;
    public static final int blockade_positive=0x7f0a01a6;
    public static final int blockade_title=0x7f0a01a7;
    public static final int blocking=0x7f0a01a8;
    public static final int board_countdown_layout=0x7f0a01a9;
    public static final int bonus_anchor_name=0x7f0a01aa;
    public static final int bonus_back=0x7f0a01ab;
    public static final int bonus_bottom=0x7f0a01ac;
    public static final int bonus_bottom_layout=0x7f0a01ad;
    public static final int bonus_close=0x7f0a01ae;
    public static final int bonus_close_btn=0x7f0a01af;
    public static final int bonus_coin_total=0x7f0a01b0;
    public static final int bonus_completion_status=0x7f0a01b1;
    public static final int bonus_countdown=0x7f0a01b2;
    public static final int bonus_countdown_layout=0x7f0a01b3;
    public static final int bonus_countdown_layout_mini=0x7f0a01b4;
    public static final int bonus_current_num=0x7f0a01b5;
    public static final int bonus_empty=0x7f0a01b6;
    public static final int bonus_gift_img=0x7f0a01b7;
    public static final int bonus_gift_layout=0x7f0a01b8;
    public static final int bonus_img_head=0x7f0a01b9;
    public static final int bonus_info_layout=0x7f0a01ba;
    public static final int bonus_layout=0x7f0a01bb;
    public static final int bonus_link=0x7f0a01bc;
    public static final int bonus_lucky_coin=0x7f0a01bd;
    public static final int bonus_lucky_layout=0x7f0a01be;
    public static final int bonus_name_layout=0x7f0a01bf;
    public static final int bonus_named_link=0x7f0a01c0;
    public static final int bonus_progress=0x7f0a01c1;
    public static final int bonus_record=0x7f0a01c2;
    public static final int bonus_record_btn=0x7f0a01c3;
    public static final int bonus_root=0x7f0a01c4;
    public static final int bonus_send=0x7f0a01c5;
    public static final int bonus_task_layout=0x7f0a01c6;
    public static final int bonus_thanks=0x7f0a01c7;
    public static final int bonus_title=0x7f0a01c8;
    public static final int bonus_title_img=0x7f0a01c9;
    public static final int bonus_title_layout=0x7f0a01ca;
    public static final int bonus_title_txt=0x7f0a01cb;
    public static final int bonus_total_num=0x7f0a01cc;
    public static final int bonus_value=0x7f0a01cd;
    public static final int bonus_web=0x7f0a01ce;
    public static final int bonus_web_back=0x7f0a01cf;
    public static final int bonus_web_close=0x7f0a01d0;
    public static final int bonus_web_root=0x7f0a01d1;
    public static final int bonus_winner1=0x7f0a01d2;
    public static final int bonus_winner2=0x7f0a01d3;
    public static final int border=0x7f0a01d5;
    /**
     * Names are case-sensitive, so bottom (0x7f0a01d7) and BOTTOM (0x7f0a0006) are two separate
     * ids, 0x1d1 = 465 entries apart. Mixing them up compiles without error but finds a different
     * element.
     */
    public static final int bottom=0x7f0a01d7;
    /**
     * bottomBtn through bottomTV come after bottom and before bottom_btn_group, because upper-case
     * letters (0x42 to 0x54) sort below '_' (0x5F).
     */
    public static final int bottomBtn=0x7f0a01d8;
    public static final int bottomDefault=0x7f0a01d9;
    public static final int bottomHost=0x7f0a01da;
    public static final int bottomTV=0x7f0a01db;
    public static final int bottom_btn_group=0x7f0a01dc;
    public static final int bottom_divider=0x7f0a01de;
    public static final int bottom_layout;
    public static final int bottom_navigation_layout=0x7f0a01e2;
    public static final int bottom_right_icon=0x7f0a01e4;
    public static final int bottom_root=0x7f0a01e5;
    public static final int bottom_space=0x7f0a01e6;
    public static final int bottom_summary=0x7f0a01e7;
    public static final int bottom_tips_tv=0x7f0a01e8;
    public static final int bottom_view=0x7f0a01e9;
    public static final int box_anim_view=0x7f0a01ea;
    public static final int box_count=0x7f0a01eb;
    public static final int box_num_tv=0x7f0a01ec;
    public static final int box_view=0x7f0a01ed;
    public static final int break_view_layout=0x7f0a01ee;
    public static final int breakgame_iv=0x7f0a01ef;
    public static final int breakgame_progress=0x7f0a01f0;
    public static final int breakgame_progress_text=0x7f0a01f1;
    public static final int breakgame_view_layout=0x7f0a01f2;
    public static final int broadcaster_academy=0x7f0a01f3;
    public static final int broadcaster_name_tv=0x7f0a01f4;
    public static final int broadcaster_normal_tip=0x7f0a01f5;
    public static final int browser_actions_header_text=0x7f0a01f6;
    public static final int browser_actions_menu_item_icon=0x7f0a01f7;
    public static final int browser_actions_menu_item_text=0x7f0a01f8;
    public static final int browser_actions_menu_items=0x7f0a01f9;
    public static final int browser_actions_menu_view=0x7f0a01fa;
    public static final int bt_back=0x7f0a01fb;
    public static final int bt_gen_activity=0x7f0a01fc;
    public static final int bt_gen_dialog=0x7f0a01fd;
    public static final int bt_set_time_ok=0x7f0a0202;
    public static final int btn=0x7f0a0203;
    /**
     * btnCheck is 0x7f0a0206 while btn is 0x7f0a0203. Entries are handed out only to names in this
     * set, so adjacent names need not differ by exactly one entry.
     */
    public static final int btnCheck=0x7f0a0206;
    public static final int btnClose=0x7f0a0207;
    public static final int btnConfirm=0x7f0a0208;
    public static final int btnFollow=0x7f0a0209;
    public static final int btnPurchase=0x7f0a020a;
    public static final int btnRate=0x7f0a020b;
    public static final int btnRule=0x7f0a020c;
    public static final int btnSelected=0x7f0a020d;
    /**
     * btnTv sorts ahead of btn_1 because 'T' (0x54) is lower than '_' (0x5F). btn_1 and btn_2 then
     * take consecutive entries 0x0213 and 0x0214.
     */
    public static final int btnTv=0x7f0a0212;
    public static final int btn_1=0x7f0a0213;
    public static final int btn_2=0x7f0a0214;
    public static final int btn_all=0x7f0a0215;
    public static final int btn_back=0x7f0a0216;
    public static final int btn_batch=0x7f0a0217;
    public static final int btn_bottom=0x7f0a0218;
    /**
     * btn_canel and btn_close are separate names with entries 0x021a and 0x021b. Any layout or
     * code that uses one spelling must use that exact constant.
     */
    public static final int btn_canel=0x7f0a021a;
    /**
     * btn_close holds the highest entry in this listing: 0x021b = 2 × 256 + 27 = 539. Its full
     * decimal value is 2131361792 + 539 = 2131362331.
     */
    public static final int btn_close=0x7f0a021b;
}
