/*
 * Maps string names to int identifiers in the 0x7f12 range. Code elsewhere in the package passes
 * these numbers instead of literal text. There are 393 fields with distinct values from 0x7f120000
 * to 0x7f12018f, and seven values in that span belong to no field. The numbers rise by one in the
 * ASCII order of the field names. Of the 393 fields, 344 are initialised where they are declared,
 * so they are compile-time constants. The other 49 are blank finals that get their values in the
 * static block at the end, so those values are only known once the class is initialised.
 */
package com.app.livesdk;

/**
 * String resource identifiers.
 */
public final class R$string {
    /**
     * Counting starts here at 0x7f120000, and each later field in declaration order takes the next
     * unused value, so FeedBack_tips_content is 0x7f120001 and FeedBack_title is 0x7f120002.
     * Because this field has an initializer, a read from another class is replaced by the number
     * at compile time and does not load this class.
     */
    public static final int Check_0_days = 0x7f120000;
    public static final int FeedBack_tips_content = 0x7f120001;
    public static final int FeedBack_title = 0x7f120002;
    public static final int ShortsGift = 0x7f120003;
    /**
     * Names starting with an underscore come after capitalised names and before lowercase ones,
     * because '_' (0x5F) sorts between 'Z' and 'a'. That is why _Kingdom, _image_ and _video_ take
     * 0x7f120004 to 0x7f120006, between ShortsGift and the abc_ group.
     */
    public static final int _Kingdom = 0x7f120004;
    public static final int _image_ = 0x7f120005;
    public static final int _video_ = 0x7f120006;
    /**
     * The abc_ group is the 27 fields from here to abc_toolbar_collapse_description, with values
     * 0x7f120007 through 0x7f120021 and no gaps. Code that walks this group by adding to
     * 0x7f120007 works only while no field is added or removed inside it.
     */
    public static final int abc_action_bar_home_description = 0x7f120007;
    public static final int abc_action_bar_up_description = 0x7f120008;
    public static final int abc_action_menu_overflow_description = 0x7f120009;
    public static final int abc_action_mode_done = 0x7f12000a;
    public static final int abc_activity_chooser_view_see_all = 0x7f12000b;
    public static final int abc_activitychooserview_choose_application = 0x7f12000c;
    public static final int abc_capital_off = 0x7f12000d;
    public static final int abc_capital_on = 0x7f12000e;
    public static final int abc_menu_alt_shortcut_label = 0x7f12000f;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f120010;
    public static final int abc_menu_delete_shortcut_label = 0x7f120011;
    public static final int abc_menu_enter_shortcut_label = 0x7f120012;
    public static final int abc_menu_function_shortcut_label = 0x7f120013;
    public static final int abc_menu_meta_shortcut_label = 0x7f120014;
    public static final int abc_menu_shift_shortcut_label = 0x7f120015;
    public static final int abc_menu_space_shortcut_label = 0x7f120016;
    public static final int abc_menu_sym_shortcut_label = 0x7f120017;
    public static final int abc_prepend_shortcut_label = 0x7f120018;
    public static final int abc_search_hint = 0x7f120019;
    public static final int abc_searchview_description_clear = 0x7f12001a;
    public static final int abc_searchview_description_query = 0x7f12001b;
    public static final int abc_searchview_description_search = 0x7f12001c;
    public static final int abc_searchview_description_submit = 0x7f12001d;
    public static final int abc_searchview_description_voice = 0x7f12001e;
    public static final int abc_shareactionprovider_share_with = 0x7f12001f;
    public static final int abc_shareactionprovider_share_with_application = 0x7f120020;
    public static final int abc_toolbar_collapse_description = 0x7f120021;
    public static final int about_contact = 0x7f120022;
    /**
     * The sequence skips here: about_contact is 0x7f120022 but about_me_ttitle is 0x7f120025. No
     * field in this class holds 0x7f120023 or 0x7f120024, so an identifier cannot be found by
     * adding a fixed offset to a neighbouring field.
     */
    public static final int about_me_ttitle = 0x7f120025;
    public static final int about_us = 0x7f120026;
    public static final int about_us_item_advocate = 0x7f120027;
    public static final int about_us_item_guide_line = 0x7f120028;
    public static final int about_us_item_parents_guide = 0x7f120029;
    public static final int access_accepted = 0x7f12002a;
    public static final int access_timeout = 0x7f12002b;
    public static final int account_binding = 0x7f12002c;
    public static final int account_forbid_appeal_btn = 0x7f12002d;
    public static final int account_forbid_appeal_input_email_tips = 0x7f12002e;
    public static final int account_forbid_appeal_tips = 0x7f12002f;
    public static final int account_forbid_default_tips = 0x7f120030;
    public static final int account_is_not_registered_hint = 0x7f120031;
    public static final int account_is_registered_hint = 0x7f120032;
    public static final int account_not_bind_phone = 0x7f120033;
    public static final int account_not_exist = 0x7f120034;
    /**
     * This field is a blank final. The static block sets it to 0x7f120035, which fills the slot
     * between account_not_exist (0x7f120034) and account_password_layout_error_password
     * (0x7f120036). It is not a compile-time constant, so it cannot be a switch case label or an
     * annotation value. Every read goes to the field at run time.
     */
    public static final int account_password_layout_error_account;
    public static final int account_password_layout_error_password = 0x7f120036;
    public static final int account_password_layout_hint_email = 0x7f120037;
    public static final int account_password_layout_hint_password = 0x7f120038;
    public static final int account_password_layout_hint_phone = 0x7f120039;
    public static final int account_password_layout_hint_phone_Indonesia = 0x7f12003a;
    public static final int account_password_layout_tips_password = 0x7f12003b;
    public static final int account_private = 0x7f12003c;
    public static final int account_private_UnBind = 0x7f12003d;
    public static final int account_safe_risky = 0x7f12003e;
    public static final int account_safe_unsafe = 0x7f12003f;
    /**
     * The misspelled acount_binding_notice sorts after every account_ name, because 'o' follows
     * 'c'. Its value 0x7f120040 therefore comes right after account_safe_unsafe (0x7f12003f) and
     * not among the other account fields.
     */
    public static final int acount_binding_notice = 0x7f120040;
    public static final int action_activity = 0x7f120041;
    public static final int action_group_tag = 0x7f120042;
    public static final int action_invite = 0x7f120043;
    public static final int action_level = 0x7f120044;
    public static final int action_my_fam = 0x7f120045;
    public static final int action_settings = 0x7f120046;
    public static final int activate_email_hint = 0x7f120047;
    /**
     * A name that extends another name sorts after it. activate_email_hint is 0x7f120047, and its
     * _part_A and _part_B variants follow at 0x7f120048 and 0x7f120049.
     */
    public static final int activate_email_hint_part_A = 0x7f120048;
    public static final int activate_email_hint_part_B = 0x7f120049;
    public static final int activity_center_interface_tip = 0x7f12004a;
    public static final int activity_home_page_title = 0x7f12004b;
    public static final int activity_recharge_tip = 0x7f12004c;
    public static final int activity_watch_enter = 0x7f12004d;
    public static final int activity_watch_prepare_title = 0x7f12004e;
    public static final int ad_get_coins = 0x7f12004f;
    /**
     * addVideo sorts before add_area because 'V' (0x56) comes before '_' (0x5F). That gives
     * addVideo 0x7f120050 and add_area 0x7f120051, even though add_area looks like the shorter
     * prefix.
     */
    public static final int addVideo = 0x7f120050;
    public static final int add_area = 0x7f120051;
    public static final int add_block_list = 0x7f120052;
    public static final int add_tag = 0x7f120053;
    public static final int add_tag_edit_text_hint = 0x7f120054;
    public static final int add_tag_error_black_list = 0x7f120055;
    public static final int add_tag_error_count = 0x7f120056;
    public static final int add_tag_error_exceed = 0x7f120057;
    public static final int add_tag_error_frequency = 0x7f120058;
    public static final int add_tag_error_not_online = 0x7f120059;
    public static final int add_tag_error_null = 0x7f12005a;
    public static final int add_tag_error_repeat = 0x7f12005b;
    public static final int add_tag_error_unbind = 0x7f12005c;
    public static final int add_tag_max_char_tip = 0x7f12005d;
    public static final int add_tag_max_tags_tip = 0x7f12005e;
    public static final int add_tag_reconmend_tip = 0x7f12005f;
    public static final int add_tag_repeat_tip = 0x7f120060;
    public static final int add_tag_sensitive_tip = 0x7f120061;
    public static final int add_tag_success = 0x7f120062;
    public static final int add_tag_text = 0x7f120063;
    public static final int add_tag_unknown_exception = 0x7f120064;
    public static final int add_word = 0x7f120065;
    /**
     * added_block and added_block_failed are blank finals. The static block gives them 0x7f120066
     * and 0x7f120067, which fill the gap between add_word (0x7f120065) and admin_added
     * (0x7f120068).
     */
    public static final int added_block;
    public static final int added_block_failed;
    public static final int admin_added = 0x7f120068;
    public static final int admin_cancel_dialog_tip = 0x7f120069;
    public static final int admin_cancel_failed_toast = 0x7f12006a;
    public static final int admin_cancel_success_toast = 0x7f12006b;
    public static final int admin_confirm_dialog_cancel = 0x7f12006c;
    /**
     * Assigned 0x7f12006d in the static block, which sits between admin_confirm_dialog_cancel
     * (0x7f12006c) and admin_confirm_dialog_title (0x7f12006e).
     */
    public static final int admin_confirm_dialog_remove;
    public static final int admin_confirm_dialog_title = 0x7f12006e;
    /**
     * The three admin_desc_content fields are consecutive, from 0x7f12006f to 0x7f120071, so the
     * digit in each name is its offset from 0x7f12006e. This holds only because single digits sort
     * in counting order.
     */
    public static final int admin_desc_content_1 = 0x7f12006f;
    public static final int admin_desc_content_2 = 0x7f120070;
    public static final int admin_desc_content_3 = 0x7f120071;
    public static final int admin_desc_title = 0x7f120072;
    /**
     * Blank final set to 0x7f120073 in the static block, between admin_desc_title (0x7f120072) and
     * admin_forbid_hint (0x7f120074).
     */
    public static final int admin_empty;
    public static final int admin_forbid_hint = 0x7f120074;
    public static final int admin_forbid_hint_def = 0x7f120075;
    public static final int admin_forbid_hint_intimidate = 0x7f120076;
    public static final int admin_forbid_hint_level = 0x7f120077;
    public static final int admin_forbid_hint_mon = 0x7f120078;
    public static final int admin_forbid_hint_sex = 0x7f120079;
    public static final int admin_forbid_message = 0x7f12007a;
    public static final int admin_forbid_message_new = 0x7f12007b;
    /**
     * The five blank finals from here through admin_guide_super_admin_des get the consecutive
     * values 0x7f12007c to 0x7f120080 in the static block. That fills the gap between
     * admin_forbid_message_new (0x7f12007b) and admin_is_full (0x7f120081).
     */
    public static final int admin_forbid_user;
    public static final int admin_guide_admin;
    public static final int admin_guide_admin_des;
    public static final int admin_guide_super_admin;
    public static final int admin_guide_super_admin_des;
    public static final int admin_is_full = 0x7f120081;
    public static final int admin_list;
    public static final int admin_list_empty_content = 0x7f120083;
    public static final int admin_manage_bt = 0x7f120084;
    public static final int admin_manage_dialog_block = 0x7f120085;
    /**
     * In this admin_manage_dialog group, fields with initializers alternate with blank finals.
     * block is 0x7f120085, block_new is 0x7f120086 (static block), broadcast_block is 0x7f120087,
     * and broadcast_block_new and broadcast_unblock are 0x7f120088 and 0x7f120089. The whole run
     * stays consecutive up to cancel at 0x7f12008a.
     */
    public static final int admin_manage_dialog_block_new;
    public static final int admin_manage_dialog_broadcast_block = 0x7f120087;
    public static final int admin_manage_dialog_broadcast_block_new;
    public static final int admin_manage_dialog_broadcast_unblock;
    public static final int admin_manage_dialog_cancel = 0x7f12008a;
    public static final int admin_manage_dialog_set = 0x7f12008b;
    public static final int admin_manage_dialog_un_block = 0x7f12008c;
    /**
     * Blank final set to 0x7f12008d, one above admin_manage_dialog_un_block (0x7f12008c),
     * following the rule that a suffixed name sorts after its base.
     */
    public static final int admin_manage_dialog_un_block_new;
    public static final int admin_msg_dialog_save = 0x7f12008e;
    public static final int admin_msg_dialog_title = 0x7f12008f;
    public static final int admin_msg_empty = 0x7f120090;
    /**
     * admin_no_have_pre_block and admin_no_have_pre_mute get 0x7f120091 and 0x7f120092 in the
     * static block, in that order because "block" sorts before "mute".
     */
    public static final int admin_no_have_pre_block;
    public static final int admin_no_have_pre_mute;
    public static final int admin_normal_join = 0x7f120093;
    public static final int admin_remove = 0x7f120094;
    public static final int admin_remove_msg = 0x7f120095;
    public static final int admin_remove_someone = 0x7f120096;
    public static final int admin_set_dialog_tip_desc = 0x7f120097;
    public static final int admin_set_dialog_tip_title = 0x7f120098;
    public static final int admin_set_failed_toast = 0x7f120099;
    public static final int admin_set_message = 0x7f12009a;
    public static final int admin_set_success_toast = 0x7f12009b;
    public static final int admin_set_super_des = 0x7f12009c;
    public static final int admin_set_super_msg = 0x7f12009d;
    public static final int admin_set_super_toast = 0x7f12009e;
    public static final int admin_super_join = 0x7f12009f;
    /**
     * Set to 0x7f1200a0, with admin_uplive_forbid_forever at 0x7f1200a1, since "day" sorts before
     * "forever".
     */
    public static final int admin_uplive_forbid_day;
    public static final int admin_uplive_forbid_forever;
    public static final int admin_warning = 0x7f1200a2;
    /**
     * These four blank finals are numbered by the alphabetical order of their last word, not by
     * counting order. four is 0x7f1200a3, one is 0x7f1200a4, three is 0x7f1200a5 and two is
     * 0x7f1200a6. Code that needs them from one to four must list them by name and must not add an
     * offset to one base value.
     */
    public static final int adming_guide_change_color_four;
    public static final int adming_guide_change_color_one;
    public static final int adming_guide_change_color_three;
    public static final int adming_guide_change_color_two;
    public static final int advertisement = 0x7f1200a7;
    public static final int after_guide_gift = 0x7f1200a8;
    public static final int alien = 0x7f1200a9;
    /**
     * all (0x7f1200aa) comes before all_comments (0x7f1200ab), because a name that is a prefix of
     * another always sorts first in this ordering.
     */
    public static final int all = 0x7f1200aa;
    public static final int all_comments = 0x7f1200ab;
    public static final int all_push_close = 0x7f1200ac;
    public static final int all_push_open = 0x7f1200ad;
    public static final int all_push_swith_dis = 0x7f1200ae;
    public static final int already_check = 0x7f1200af;
    /**
     * Blank final set to 0x7f1200b0, between already_check (0x7f1200af) and already_have_account
     * (0x7f1200b1).
     */
    public static final int already_guardian;
    public static final int already_have_account = 0x7f1200b1;
    public static final int anchor_block_message = 0x7f1200b2;
    public static final int anchor_block_message_admin = 0x7f1200b3;
    public static final int anchor_dialog_manage = 0x7f1200b4;
    public static final int anchor_follow = 0x7f1200b5;
    public static final int anchor_forbid_message = 0x7f1200b6;
    public static final int anchor_level_bag_desc = 0x7f1200b7;
    public static final int anchor_level_check = 0x7f1200b8;
    public static final int anchor_level_level_star_upgrade = 0x7f1200b9;
    public static final int anchor_level_level_upgrade = 0x7f1200ba;
    public static final int anchor_level_level_upgrade_tip = 0x7f1200bb;
    public static final int anchor_level_live_data_access_error = 0x7f1200bc;
    public static final int anchor_level_live_data_analysis = 0x7f1200bd;
    public static final int anchor_level_live_data_gifters = 0x7f1200be;
    public static final int anchor_level_live_data_time = 0x7f1200bf;
    public static final int anchor_level_live_data_top_fans = 0x7f1200c0;
    public static final int anchor_level_priv_apply_certified = 0x7f1200c1;
    public static final int anchor_level_priv_apply_talents = 0x7f1200c2;
    public static final int anchor_level_priv_avatar_frame = 0x7f1200c3;
    public static final int anchor_level_priv_beam = 0x7f1200c4;
    public static final int anchor_level_priv_beam3 = 0x7f1200c5;
    public static final int anchor_level_priv_broadcaster_task = 0x7f1200c6;
    public static final int anchor_level_priv_card_frame = 0x7f1200c7;
    public static final int anchor_level_priv_create_5_fams = 0x7f1200c8;
    public static final int anchor_level_priv_filters = 0x7f1200c9;
    public static final int anchor_level_priv_gold_sign = 0x7f1200ca;
    public static final int anchor_level_priv_group_broadcast = 0x7f1200cb;
    public static final int anchor_level_priv_home_style = 0x7f1200cc;
    public static final int anchor_level_priv_increase_admins = 0x7f1200cd;
    public static final int anchor_level_priv_join_events = 0x7f1200ce;
    public static final int anchor_level_priv_live_data = 0x7f1200cf;
    public static final int anchor_level_priv_new_filters = 0x7f1200d0;
    public static final int anchor_level_priv_new_stickers = 0x7f1200d1;
    public static final int anchor_level_priv_short_id = 0x7f1200d2;
    public static final int anchor_level_priv_upgrade_fam = 0x7f1200d3;
    public static final int anchor_level_start = 0x7f1200d4;
    /**
     * The three anchor_level_tab fields are blank finals. The static block gives them 0x7f1200d5
     * to 0x7f1200d7, in the order beauty, filter, sticker.
     */
    public static final int anchor_level_tab_beauty;
    public static final int anchor_level_tab_filter;
    public static final int anchor_level_tab_sticker;
    public static final int anchor_level_task_name = 0x7f1200d8;
    public static final int anchor_level_unlock_feature = 0x7f1200d9;
    public static final int anchor_level_update_2 = 0x7f1200da;
    public static final int anchor_level_update_3 = 0x7f1200db;
    public static final int anchor_loading = 0x7f1200dc;
    public static final int anchor_message = 0x7f1200dd;
    public static final int anchor_sns_hint = 0x7f1200de;
    public static final int anchor_visitor_message = 0x7f1200df;
    /**
     * annouce_0 through annouce_6 run from 0x7f1200e0 to 0x7f1200e6, so each digit equals the
     * offset from 0x7f1200e0. For example, annouce_4 is 0x7f1200e4. This works only for single
     * digits, because a two-digit name such as one ending in 10 would sort between _1 and _2.
     */
    public static final int annouce_0 = 0x7f1200e0;
    public static final int annouce_1 = 0x7f1200e1;
    public static final int annouce_2 = 0x7f1200e2;
    public static final int annouce_3 = 0x7f1200e3;
    public static final int annouce_4 = 0x7f1200e4;
    public static final int annouce_5 = 0x7f1200e5;
    public static final int annouce_6 = 0x7f1200e6;
    public static final int app_id = 0x7f1200e7;
    /**
     * app_name is a blank final set to 0x7f1200e8, between app_id (0x7f1200e7) and app_salt
     * (0x7f1200e9). Reading it from another class initialises this class and runs the static
     * block.
     */
    public static final int app_name;
    public static final int app_salt = 0x7f1200e9;
    public static final int app_update = 0x7f1200ea;
    public static final int app_update_content = 0x7f1200eb;
    public static final int app_update_title = 0x7f1200ec;
    public static final int appbar_scrolling_view_behavior = 0x7f1200ed;
    public static final int appeal_dia_button = 0x7f1200ee;
    public static final int appeal_dia_dis = 0x7f1200ef;
    /**
     * Blank final set to 0x7f1200f0, one above appeal_dia_dis (0x7f1200ef).
     */
    public static final int appeal_dia_emailtitle;
    public static final int appeal_dia_legal_term = 0x7f1200f1;
    public static final int appeal_dia_please_inter = 0x7f1200f2;
    public static final int appeal_dia_reasontitle = 0x7f1200f3;
    public static final int appeal_dia_title = 0x7f1200f4;
    public static final int appliction_submitted = 0x7f1200f5;
    public static final int apply_already_in = 0x7f1200f6;
    public static final int apply_failed_friend = 0x7f1200f7;
    public static final int apply_failed_none = 0x7f1200f8;
    public static final int apply_group_hint = 0x7f1200f9;
    public static final int apply_group_title = 0x7f1200fa;
    public static final int apply_submit = 0x7f1200fb;
    public static final int apply_talent = 0x7f1200fc;
    /**
     * apply_vcall (0x7f1200fd) comes before apply_verify (0x7f1200fe) because 'c' precedes 'e'.
     * applycanel_des (0x7f1200ff) comes after both because its 'c' (0x63) sorts after the '_'
     * (0x5F) that follows "apply" in the other names.
     */
    public static final int apply_vcall;
    public static final int apply_verify = 0x7f1200fe;
    public static final int applycanel_des;
    public static final int approve = 0x7f120100;
    public static final int apps_pre_install_value = 0x7f120101;
    public static final int apr = 0x7f120102;
    /**
     * The three ar_h5 game fields are blank finals. They get 0x7f120103 to 0x7f120105 in the order
     * cutcake, fishing, whacamole.
     */
    public static final int ar_h5_cutcake_game;
    public static final int ar_h5_fishing_game;
    public static final int ar_h5_whacamole_game;
    public static final int ar_phone_login_tips = 0x7f120106;
    public static final int ask_for_follow = 0x7f120107;
    public static final int ask_for_follow_new = 0x7f120108;
    public static final int ask_for_permission_storage = 0x7f120109;
    public static final int ask_unfollow_tip = 0x7f12010a;
    public static final int at_all_last = 0x7f12010b;
    public static final int at_friend = 0x7f12010c;
    /**
     * Blank final set to 0x7f12010d, between at_friend (0x7f12010c) and at_you (0x7f12010e).
     */
    public static final int at_least_3s;
    public static final int at_you = 0x7f12010e;
    public static final int attentioned = 0x7f12010f;
    /**
     * The audience_list_dialog titles mix blank finals with constants. apply_title and
     * audience_title are 0x7f120110 and 0x7f120111, invite is the constant 0x7f120112, and
     * vcall_title is 0x7f120113, set in the static block.
     */
    public static final int audience_list_dialog_apply_title;
    public static final int audience_list_dialog_audience_title;
    public static final int audience_list_dialog_invite = 0x7f120112;
    public static final int audience_list_dialog_vcall_title;
    /**
     * These four blank finals, from here through audience_list_invite_des, get 0x7f120114 to
     * 0x7f120116. audience_list_share_guide_tv keeps its own constant 0x7f120117, so the run stays
     * consecutive.
     */
    public static final int audience_list_free_des;
    public static final int audience_list_invite;
    public static final int audience_list_invite_des;
    public static final int audience_list_share_guide_tv = 0x7f120117;
    public static final int audience_net_work_bad_msg = 0x7f120118;
    /**
     * button_off, button_on and hd_status_enabled are set to 0x7f120119 to 0x7f12011b in the
     * static block. sd_net_tip keeps its constant 0x7f12011c, and sd_status_enabled takes
     * 0x7f12011d.
     */
    public static final int audience_quality_button_off;
    public static final int audience_quality_button_on;
    public static final int audience_quality_hd_status_enabled;
    public static final int audience_quality_sd_net_tip = 0x7f12011c;
    public static final int audience_quality_sd_status_enabled;
    public static final int audio = 0x7f12011e;
    public static final int audio_fans_list_title = 0x7f12011f;
    public static final int audio_live_game_list_empty = 0x7f120120;
    public static final int audio_live_interact_title = 0x7f120121;
    public static final int audio_live_mode_collapse_tip = 0x7f120122;
    public static final int audio_live_mode_expand_tip = 0x7f120123;
    public static final int audio_tab_title = 0x7f120124;
    public static final int audio_vcall_vcalling = 0x7f120125;
    public static final int aug = 0x7f120126;
    public static final int authentication_video_hint = 0x7f120127;
    /**
     * auto_renew is set to 0x7f120128, but available_coins is 0x7f12012a. No field in the class
     * holds 0x7f120129, which is one of the seven skipped values.
     */
    public static final int auto_renew;
    public static final int available_coins = 0x7f12012a;
    public static final int avatar_edit_tips1 = 0x7f12012b;
    public static final int avatar_edit_tips2 = 0x7f12012c;
    public static final int avatar_tips_desc = 0x7f12012d;
    public static final int back = 0x7f12012e;
    public static final int back_broadcast = 0x7f12012f;
    /**
     * Blank final set to 0x7f120130, one above back_broadcast (0x7f12012f).
     */
    public static final int bad_comment_liveroom;
    public static final int badge_access = 0x7f120131;
    public static final int badge_activity = 0x7f120132;
    public static final int badge_anchor_to_me = 0x7f120133;
    public static final int badge_day = 0x7f120134;
    public static final int badge_honor = 0x7f120135;
    public static final int badge_not_get = 0x7f120136;
    public static final int badge_wear = 0x7f120137;
    public static final int bag_countdown_permanent = 0x7f120138;
    public static final int bag_countdown_valid = 0x7f120139;
    public static final int bag_empty = 0x7f12013a;
    /**
     * Blank final set to 0x7f12013b, between bag_empty (0x7f12013a) and bag_levelsys_info
     * (0x7f12013c).
     */
    public static final int bag_gift_send_not_enough;
    public static final int bag_levelsys_info = 0x7f12013c;
    public static final int bag_renew_confirm_tips = 0x7f12013d;
    public static final int bag_thanks_giving_chat = 0x7f12013e;
    public static final int bag_title = 0x7f12013f;
    public static final int bagproduct_btn_delay = 0x7f120140;
    public static final int bagproduct_btn_goto = 0x7f120141;
    public static final int bagproduct_btn_loading = 0x7f120142;
    public static final int bagproduct_btn_nouse = 0x7f120143;
    public static final int bagproduct_btn_overtiem = 0x7f120144;
    public static final int bagproduct_btn_unuse = 0x7f120145;
    public static final int bagproduct_btn_use = 0x7f120146;
    public static final int bagproduct_btn_useing = 0x7f120147;
    public static final int bagproduct_button_apply = 0x7f120148;
    public static final int bagproduct_button_readme = 0x7f120149;
    public static final int bagproduct_button_receive = 0x7f12014a;
    public static final int bagproduct_click_tip = 0x7f12014b;
    public static final int bagproduct_expcard_succ = 0x7f12014c;
    public static final int bagproduct_fragment_tip = 0x7f12014d;
    public static final int bagproduct_item_cards = 0x7f12014e;
    public static final int bagproduct_item_chatpop = 0x7f12014f;
    public static final int bagproduct_item_danmakustyle = 0x7f120150;
    public static final int bagproduct_item_dialogborder = 0x7f120151;
    public static final int bagproduct_item_fragment = 0x7f120152;
    /**
     * Blank final set to 0x7f120153, between bagproduct_item_fragment (0x7f120152) and
     * bagproduct_item_gift (0x7f120154). This is the last blank final in declaration order.
     */
    public static final int bagproduct_item_freedanmaku;
    public static final int bagproduct_item_gift = 0x7f120154;
    public static final int bagproduct_item_headborder = 0x7f120155;
    public static final int bagproduct_item_joinstyle = 0x7f120156;
    public static final int bagproduct_item_other = 0x7f120157;
    public static final int bagproduct_typeinfo_danmukcolor_lv = 0x7f120158;
    public static final int bagproduct_typeinfo_danmukcolor_vip = 0x7f120159;
    public static final int bagproduct_typeinfo_dayrank = 0x7f12015a;
    public static final int bagproduct_typeinfo_dialogborder_gift_reward = 0x7f12015b;
    public static final int bagproduct_typeinfo_dialogborder_lv = 0x7f12015c;
    public static final int bagproduct_typeinfo_dialogborder_sitting = 0x7f12015d;
    /**
     * The sequence skips four values here: bagproduct_typeinfo_dialogborder_sitting is 0x7f12015d
     * and this field is 0x7f120162. No field holds 0x7f12015e to 0x7f120161, so the
     * bagproduct_typeinfo group cannot be indexed from one base value across this point.
     */
    public static final int bagproduct_typeinfo_exp_normal = 0x7f120162;
    public static final int bagproduct_typeinfo_guard_normal = 0x7f120163;
    public static final int bagproduct_typeinfo_guard_super = 0x7f120164;
    public static final int bagproduct_typeinfo_guardin = 0x7f120165;
    public static final int bagproduct_typeinfo_guardin_height = 0x7f120166;
    public static final int bagproduct_typeinfo_guardin_knight = 0x7f120167;
    public static final int bagproduct_typeinfo_headborder_act_break = 0x7f120168;
    public static final int bagproduct_typeinfo_headborder_act_halloween = 0x7f120169;
    public static final int bagproduct_typeinfo_headborder_act_halloween3 = 0x7f12016a;
    public static final int bagproduct_typeinfo_headborder_act_jin = 0x7f12016b;
    public static final int bagproduct_typeinfo_headborder_act_knight1 = 0x7f12016c;
    public static final int bagproduct_typeinfo_headborder_act_knight2 = 0x7f12016d;
    public static final int bagproduct_typeinfo_headborder_act_knight3 = 0x7f12016e;
    public static final int bagproduct_typeinfo_headborder_act_shopping = 0x7f12016f;
    public static final int bagproduct_typeinfo_headborder_act_sitting = 0x7f120170;
    public static final int bagproduct_typeinfo_headborder_act_sultans_revenge = 0x7f120171;
    public static final int bagproduct_typeinfo_headborder_act_thanks = 0x7f120172;
    public static final int bagproduct_typeinfo_headborder_act_tong = 0x7f120173;
    public static final int bagproduct_typeinfo_headborder_act_tw_star = 0x7f120174;
    public static final int bagproduct_typeinfo_headborder_act_tw_yearend = 0x7f120175;
    public static final int bagproduct_typeinfo_headborder_act_twking = 0x7f120176;
    public static final int bagproduct_typeinfo_headborder_act_valentine = 0x7f120177;
    public static final int bagproduct_typeinfo_headborder_act_winter = 0x7f120178;
    public static final int bagproduct_typeinfo_headborder_act_yin = 0x7f120179;
    public static final int bagproduct_typeinfo_headborder_act_zuan = 0x7f12017a;
    public static final int bagproduct_typeinfo_headborder_christmas1 = 0x7f12017b;
    public static final int bagproduct_typeinfo_headborder_christmas2 = 0x7f12017c;
    public static final int bagproduct_typeinfo_headborder_fam_pk_1 = 0x7f12017d;
    public static final int bagproduct_typeinfo_headborder_fam_pk_2 = 0x7f12017e;
    public static final int bagproduct_typeinfo_headborder_fam_pk_3 = 0x7f12017f;
    public static final int bagproduct_typeinfo_headborder_gift_reward = 0x7f120180;
    public static final int bagproduct_typeinfo_headborder_lv = 0x7f120181;
    public static final int bagproduct_typeinfo_headborder_mideast_eagle_copper = 0x7f120182;
    public static final int bagproduct_typeinfo_headborder_mideast_eagle_gold = 0x7f120183;
    public static final int bagproduct_typeinfo_headborder_mideast_eagle_silver = 0x7f120184;
    public static final int bagproduct_typeinfo_headborder_shop_normal = 0x7f120185;
    public static final int bagproduct_typeinfo_headborder_spring_star = 0x7f120186;
    public static final int bagproduct_typeinfo_headborder_tuhao_reward = 0x7f120187;
    public static final int bagproduct_typeinfo_hide = 0x7f120188;
    public static final int bagproduct_typeinfo_join_active_jin = 0x7f120189;
    public static final int bagproduct_typeinfo_join_active_tong = 0x7f12018a;
    public static final int bagproduct_typeinfo_join_active_yin = 0x7f12018b;
    public static final int bagproduct_typeinfo_join_active_yunying1 = 0x7f12018c;
    public static final int bagproduct_typeinfo_join_active_yunying2 = 0x7f12018d;
    public static final int bagproduct_typeinfo_join_big_rich = 0x7f12018e;
    /**
     * This is the highest value in the class, 0x7f12018f. The 393 fields use 393 of the 400 values
     * from 0x7f120000 up to here.
     */
    public static final int bagproduct_typeinfo_join_big_rich_jp = 0x7f12018f;

    static {
        // The static block runs once, when the class is initialised. It must assign each of the 49
        // blank finals exactly once, or the class does not compile. The assignments are
        // independent of each other, so their order inside the block does not change any value. A
        // read of a blank final from another class starts this initialisation, but a read of a
        // constant field does not.
        account_password_layout_error_account = 0x7f120035;
        added_block = 0x7f120066;
        added_block_failed = 0x7f120067;
        admin_confirm_dialog_remove = 0x7f12006d;
        admin_empty = 0x7f120073;
        admin_forbid_user = 0x7f12007c;
        admin_guide_admin = 0x7f12007d;
        admin_guide_admin_des = 0x7f12007e;
        admin_guide_super_admin = 0x7f12007f;
        admin_guide_super_admin_des = 0x7f120080;
        admin_list = 0x7f120082;
        admin_manage_dialog_block_new = 0x7f120086;
        admin_manage_dialog_broadcast_block_new = 0x7f120088;
        admin_manage_dialog_broadcast_unblock = 0x7f120089;
        admin_manage_dialog_un_block_new = 0x7f12008d;
        admin_no_have_pre_block = 0x7f120091;
        admin_no_have_pre_mute = 0x7f120092;
        admin_uplive_forbid_day = 0x7f1200a0;
        admin_uplive_forbid_forever = 0x7f1200a1;
        adming_guide_change_color_four = 0x7f1200a3;
        adming_guide_change_color_one = 0x7f1200a4;
        adming_guide_change_color_three = 0x7f1200a5;
        adming_guide_change_color_two = 0x7f1200a6;
        already_guardian = 0x7f1200b0;
        anchor_level_tab_beauty = 0x7f1200d5;
        anchor_level_tab_filter = 0x7f1200d6;
        anchor_level_tab_sticker = 0x7f1200d7;
        // app_name's value appears only here, so a search for 0x7f1200e8 in the declarations above
        // will not find it.
        app_name = 0x7f1200e8;
        appeal_dia_emailtitle = 0x7f1200f0;
        apply_vcall = 0x7f1200fd;
        applycanel_des = 0x7f1200ff;
        ar_h5_cutcake_game = 0x7f120103;
        ar_h5_fishing_game = 0x7f120104;
        ar_h5_whacamole_game = 0x7f120105;
        at_least_3s = 0x7f12010d;
        audience_list_dialog_apply_title = 0x7f120110;
        audience_list_dialog_audience_title = 0x7f120111;
        audience_list_dialog_vcall_title = 0x7f120113;
        audience_list_free_des = 0x7f120114;
        audience_list_invite = 0x7f120115;
        audience_list_invite_des = 0x7f120116;
        audience_quality_button_off = 0x7f120119;
        audience_quality_button_on = 0x7f12011a;
        audience_quality_hd_status_enabled = 0x7f12011b;
        audience_quality_sd_status_enabled = 0x7f12011d;
        auto_renew = 0x7f120128;
        bad_comment_liveroom = 0x7f120130;
        bag_gift_send_not_enough = 0x7f12013b;
        // The last assignment gives 0x7f120153 to bagproduct_item_freedanmaku. After the block
        // finishes, every field in the class holds a distinct value.
        bagproduct_item_freedanmaku = 0x7f120153;
    }
}
