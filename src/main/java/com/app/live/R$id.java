/*
 * Maps a sorted run of identifier names to int constants, one public static final field per name,
 * with no methods, no instance state and no logic. A caller reads a value as R$id.got_it and gets
 * the number paired with that name, so the pairing of each name with its value is the whole
 * contract. Down the file the names rise in character-code order while the values rise by exactly
 * one per line, from 0x7f0a06fb to 0x7f0a08d1. Each field is a compile-time constant, so javac
 * copies its number into every class that reads it, and a changed value reaches only callers that
 * are recompiled.
 */
package com.app.live;

/**
 * Declared final, so no subclass can add or shadow entries. With only static constants and no
 * instance members, an object of this class gives access to nothing that a static reference does
 * not. The $ is an ordinary Java identifier character, so source spells the class name as R$id
 * exactly, and R$id.grayscale is a plain static field read.
 */
public final class R$id {
	 /**
	  * In the standard Android resource id layout, 0x7f0a06fb splits into a package byte 0x7f, a
	  * type byte 0x0a and an entry index 0x06fb, which is 1787 in decimal. Every constant below
	  * keeps the same 0x7f0a prefix, so only the low 16 bits tell the entries apart. As a signed
	  * int this value is 2131363579, positive because the top byte 0x7f is below 0x80.
	  */
	 public final static int google_wallet_monochrome = 0x7f0a06fb;
     /**
      * Each value is the one above plus one. got_it is 0x7f0a06fc, one past
      * google_wallet_monochrome, and the step holds through img_status_online at 0x7f0a08d1, a
      * span of 0x1d6, that is 470 steps for 471 names. No two names share a value, so an equality
      * test on an int from this class picks out exactly one name.
      */
     public final static int got_it = 0x7f0a06fc;
     /**
      * These fields are constant expressions, so they are legal case labels in a Java switch.
      * Since all values are distinct, a switch over any set of them compiles without
      * duplicate-label errors. A switch written against goto_button still compares against the
      * number copied in when that switch was compiled.
      */
     public final static int goto_button = 0x7f0a06fd;
     public final static int grab_coin_tv = 0x7f0a06fe;
     public final static int grade_container = 0x7f0a06ff;
     public final static int grade_tag_view_left = 0x7f0a0700;
     public final static int grade_tag_view_right = 0x7f0a0701;
     public final static int grayscale = 0x7f0a0702;
     /**
      * gridView, grid_view and gridview are three separate constants, 0x7f0a0703, 0x7f0a0704 and
      * 0x7f0a0705, so a lookup by one will not match an element given another. Their order follows
      * character codes: uppercase V is 0x56, underscore is 0x5f and lowercase v is 0x76, which
      * puts the camel-case form first.
      */
     public final static int gridView = 0x7f0a0703;
     public final static int grid_view = 0x7f0a0704;
     public final static int gridview = 0x7f0a0705;
     public final static int grouo_at_list = 0x7f0a0706;
     public final static int groupNameText = 0x7f0a0707;
     public final static int group_activity_time = 0x7f0a0708;
     public final static int group_audio = 0x7f0a0709;
     public final static int group_change_cover_layout = 0x7f0a070a;
     public final static int group_divider = 0x7f0a070b;
     public final static int group_edit_save = 0x7f0a070c;
     public final static int group_expansion_tv = 0x7f0a070d;
     public final static int group_follow = 0x7f0a070e;
     public final static int group_friend_listview = 0x7f0a070f;
     public final static int group_img = 0x7f0a0710;
     public final static int group_img_list = 0x7f0a0711;
     public final static int group_info_dismiss = 0x7f0a0712;
     public final static int group_info_edit = 0x7f0a0713;
     public final static int group_info_img = 0x7f0a0714;
     public final static int group_info_list = 0x7f0a0715;
     public final static int group_info_member_icon = 0x7f0a0716;
     public final static int group_info_member_img = 0x7f0a0717;
     public final static int group_info_title_layout = 0x7f0a0718;
     public final static int group_invite_avater = 0x7f0a0719;
     public final static int group_invite_btn = 0x7f0a071a;
     public final static int group_invite_follower = 0x7f0a071b;
     public final static int group_invite_following = 0x7f0a071c;
     public final static int group_invite_gender = 0x7f0a071d;
     public final static int group_invite_level = 0x7f0a071e;
     public final static int group_invite_nickname = 0x7f0a071f;
     public final static int group_invite_viewpager = 0x7f0a0720;
     public final static int group_join_in = 0x7f0a0721;
     public final static int group_left_layout = 0x7f0a0722;
     public final static int group_meet = 0x7f0a0723;
     public final static int group_momber_listview = 0x7f0a0724;
     public final static int group_name = 0x7f0a0725;
     public final static int group_num = 0x7f0a0726;
     public final static int group_other = 0x7f0a0727;
     public final static int group_recommend = 0x7f0a0728;
     public final static int group_right = 0x7f0a0729;
     public final static int group_right_layout = 0x7f0a072a;
     public final static int group_tabs = 0x7f0a072b;
     public final static int group_tag = 0x7f0a072c;
     public final static int group_tag_child_divider = 0x7f0a072d;
     public final static int group_tag_child_icon = 0x7f0a072e;
     public final static int group_tag_child_name = 0x7f0a072f;
     public final static int group_tag_child_root = 0x7f0a0730;
     public final static int group_tag_list = 0x7f0a0731;
     public final static int group_tag_parent_icon = 0x7f0a0732;
     public final static int group_tag_parent_name = 0x7f0a0733;
     /**
      * group_user1 to group_user4 take 0x7f0a0734 to 0x7f0a0737 only because nothing sorts between
      * them. A new name such as group_user1a would land between group_user1 and group_user2 and
      * push every later value up by one under this sorted, gap-free numbering. Arithmetic like
      * group_user1 + 2 therefore does not stay tied to group_user3.
      */
     public final static int group_user1 = 0x7f0a0734;
     public final static int group_user2 = 0x7f0a0735;
     public final static int group_user3 = 0x7f0a0736;
     public final static int group_user4 = 0x7f0a0737;
     public final static int group_user_count = 0x7f0a0738;
     /**
      * The four group_user_img entries run from 0x7f0a0739 to 0x7f0a073c. group_user_count sorts
      * just ahead of them because lowercase c comes before i.
      */
     public final static int group_user_img_01 = 0x7f0a0739;
     public final static int group_user_img_02 = 0x7f0a073a;
     public final static int group_user_img_03 = 0x7f0a073b;
     public final static int group_user_img_04 = 0x7f0a073c;
     /**
      * group_users follows group_user_img_04, and groups follows group_users, because at the first
      * differing character underscore (0x5f) is lower than lowercase s (0x73).
      */
     public final static int group_users = 0x7f0a073d;
     public final static int groups = 0x7f0a073e;
     /**
      * The guard names show uppercase-first ordering. guardLayout, guardLayout1 and guardLayout2
      * precede guardStarLayout (L before S), which precedes guard_select_arrow (S before
      * underscore), which precedes guardian (underscore before i). A name that is a prefix of
      * another, like guardLayout, comes before it.
      */
     public final static int guardLayout = 0x7f0a073f;
     public final static int guardLayout1 = 0x7f0a0740;
     public final static int guardLayout2 = 0x7f0a0741;
     public final static int guardStarLayout = 0x7f0a0742;
     public final static int guard_select_arrow = 0x7f0a0743;
     public final static int guard_select_layout = 0x7f0a0744;
     public final static int guard_select_time = 0x7f0a0745;
     public final static int guardian = 0x7f0a0746;
     public final static int guardian_add = 0x7f0a0747;
     public final static int guardian_back = 0x7f0a0748;
     public final static int guardian_close = 0x7f0a0749;
     public final static int guardian_head_iv = 0x7f0a074a;
     public final static int guardian_head_layout = 0x7f0a074b;
     public final static int guardian_history_one = 0x7f0a074c;
     public final static int guardian_history_three = 0x7f0a074d;
     public final static int guardian_history_two = 0x7f0a074e;
     public final static int guardian_iv = 0x7f0a074f;
     public final static int guardian_layout = 0x7f0a0750;
     public final static int guardian_learnmore = 0x7f0a0751;
     public final static int guardian_minus = 0x7f0a0752;
     public final static int guardian_money = 0x7f0a0753;
     public final static int guardian_more = 0x7f0a0754;
     public final static int guardian_name = 0x7f0a0755;
     public final static int guardian_ok = 0x7f0a0756;
     public final static int guardian_prerogative_three = 0x7f0a0757;
     public final static int guardian_prerogative_two = 0x7f0a0758;
     public final static int guardian_sex = 0x7f0a0759;
     public final static int guardian_time = 0x7f0a075a;
     public final static int guardian_timeicon = 0x7f0a075b;
     /**
      * Digits (0x30 to 0x39) sort below letters and underscore, so guide_1_* and guide_2_* sit
      * ahead of guide_container. The three guide_1 names take 0x7f0a075c to 0x7f0a075e.
      */
     public final static int guide_1_arrow = 0x7f0a075c;
     public final static int guide_1_gift = 0x7f0a075d;
     public final static int guide_1_tv = 0x7f0a075e;
     public final static int guide_2_arrow = 0x7f0a075f;
     public final static int guide_2_grade_btn = 0x7f0a0760;
     public final static int guide_2_grade_popup = 0x7f0a0761;
     public final static int guide_2_tv = 0x7f0a0762;
     public final static int guide_container = 0x7f0a0763;
     public final static int guide_content = 0x7f0a0764;
     public final static int guide_desc = 0x7f0a0765;
     public final static int guide_follow_avatar = 0x7f0a0766;
     public final static int guide_follow_desc = 0x7f0a0767;
     public final static int guide_follow_divider = 0x7f0a0768;
     public final static int guide_follow_fans = 0x7f0a0769;
     public final static int guide_follow_name = 0x7f0a076a;
     public final static int guide_hand = 0x7f0a076b;
     public final static int guide_line = 0x7f0a076c;
     public final static int guide_msg_layout = 0x7f0a076d;
     public final static int guide_positive = 0x7f0a076e;
     public final static int guide_title = 0x7f0a076f;
     public final static int guide_tv = 0x7f0a0770;
     public final static int guide_user_img = 0x7f0a0771;
     public final static int guide_user_level = 0x7f0a0772;
     public final static int guide_user_name = 0x7f0a0773;
     /**
      * guideline comes after guide_user_name because underscore is lower than lowercase l.
      * guideline2 follows guideline because the shorter prefix sorts first.
      */
     public final static int guideline = 0x7f0a0774;
     public final static int guideline2 = 0x7f0a0775;
     /**
      * hScrollView leads the h names because uppercase S (0x53) is lower than lowercase a (0x61).
      * An ordering that ignored case would put it after half_hour_header_countdown, so its value
      * 0x7f0a0776 depends on case-sensitive comparison.
      */
     public final static int hScrollView = 0x7f0a0776;
     public final static int half_hour_header_countdown = 0x7f0a0777;
     public final static int hangup_btn = 0x7f0a0778;
     public final static int hangup_desc_tv = 0x7f0a0779;
     public final static int hardware = 0x7f0a077a;
     public final static int have_user_apply_layout = 0x7f0a077b;
     /**
      * The head entries run head, headBg, headIcon, headView, then head_icon, because uppercase
      * continuations come before the underscore ones. head_icon and headIcon remain two distinct
      * constants, 0x7f0a0780 and 0x7f0a077e.
      */
     public final static int head = 0x7f0a077c;
     public final static int headBg = 0x7f0a077d;
     public final static int headIcon = 0x7f0a077e;
     public final static int headView = 0x7f0a077f;
     public final static int head_icon = 0x7f0a0780;
     public final static int head_iv = 0x7f0a0781;
     public final static int head_layout = 0x7f0a0782;
     public final static int head_one = 0x7f0a0783;
     public final static int head_three = 0x7f0a0784;
     public final static int head_title_layout = 0x7f0a0785;
     public final static int head_title_tv = 0x7f0a0786;
     public final static int head_top = 0x7f0a0787;
     public final static int head_tv = 0x7f0a0788;
     public final static int head_two = 0x7f0a0789;
     /**
      * header_image_area falls after head_two because, at the fifth character, underscore sorts
      * below e. headimage waits until after header_ins_detail_time because e sorts below i.
      */
     public final static int header_image_area = 0x7f0a078a;
     public final static int header_ins_detail_img = 0x7f0a078b;
     public final static int header_ins_detail_num = 0x7f0a078c;
     public final static int header_ins_detail_time = 0x7f0a078d;
     public final static int headimage = 0x7f0a078e;
     public final static int hidden = 0x7f0a078f;
     public final static int hideable = 0x7f0a0790;
     public final static int history_icon = 0x7f0a0791;
     public final static int history_name = 0x7f0a0792;
     public final static int hitView = 0x7f0a0793;
     public final static int hit_star_view = 0x7f0a0794;
     public final static int holo_dark = 0x7f0a0795;
     public final static int holo_light = 0x7f0a0796;
     /**
      * home (0x7f0a0797) comes before homeAsUp and home_live_icon because it is their prefix.
      * homeAsUp comes before home_live_icon because A sorts below underscore.
      */
     public final static int home = 0x7f0a0797;
     public final static int homeAsUp = 0x7f0a0798;
     public final static int home_live_icon = 0x7f0a0799;
     public final static int home_me_img = 0x7f0a079a;
     public final static int home_message_point = 0x7f0a079b;
     public final static int home_page = 0x7f0a079c;
     public final static int home_page_view_pager = 0x7f0a079d;
     public final static int home_tab_follow = 0x7f0a079e;
     public final static int home_tab_message = 0x7f0a079f;
     public final static int home_tab_red_point = 0x7f0a07a0;
     public final static int home_tab_space = 0x7f0a07a1;
     public final static int home_tab_title = 0x7f0a07a2;
     public final static int home_tabs = 0x7f0a07a3;
     public final static int home_topic_text_view = 0x7f0a07a4;
     public final static int home_tv = 0x7f0a07a5;
     public final static int home_world_arrow = 0x7f0a07a6;
     public final static int honor_badge_wall_container = 0x7f0a07a7;
     public final static int horizontal = 0x7f0a07a8;
     public final static int horizontalScrollView = 0x7f0a07a9;
     public final static int horizontal_linearlayout = 0x7f0a07aa;
     public final static int horizontal_progressbar = 0x7f0a07ab;
     /**
      * hostName (0x7f0a07ac) precedes host_bit_img because N is 0x4e and underscore is 0x5f.
      * host_face, host_level and the rest then follow in lowercase order up to host_vtag at
      * 0x7f0a07b5, and hot_layout comes next because t is higher than s.
      */
     public final static int hostName = 0x7f0a07ac;
     public final static int host_bit_img = 0x7f0a07ad;
     public final static int host_bit_tv = 0x7f0a07ae;
     public final static int host_face = 0x7f0a07af;
     public final static int host_level = 0x7f0a07b0;
     public final static int host_net_layout = 0x7f0a07b1;
     public final static int host_nick = 0x7f0a07b2;
     public final static int host_over_game = 0x7f0a07b3;
     public final static int host_vcall_view = 0x7f0a07b4;
     public final static int host_vtag = 0x7f0a07b5;
     public final static int hot_layout = 0x7f0a07b6;
     public final static int hot_rank_container = 0x7f0a07b7;
     public final static int hot_rank_flash = 0x7f0a07b8;
     public final static int hot_tag = 0x7f0a07b9;
     public final static int hour = 0x7f0a07ba;
     public final static int huawei_iap = 0x7f0a07bb;
     public final static int human_sv = 0x7f0a07bc;
     public final static int hybrid = 0x7f0a07bd;
     public final static int ib_playBtn = 0x7f0a07be;
     /**
      * icon at 0x7f0a07bf is followed by its icon_ variants up to icon_only at 0x7f0a07cc,
      * fourteen consecutive values. The id_ block starts right after because d is higher than c.
      */
     public final static int icon = 0x7f0a07bf;
     public final static int icon_active = 0x7f0a07c0;
     public final static int icon_arrow_live = 0x7f0a07c1;
     public final static int icon_arrow_profile = 0x7f0a07c2;
     public final static int icon_back = 0x7f0a07c3;
     public final static int icon_gender_female = 0x7f0a07c4;
     public final static int icon_gender_male = 0x7f0a07c5;
     public final static int icon_group = 0x7f0a07c6;
     public final static int icon_heart_view = 0x7f0a07c7;
     public final static int icon_login = 0x7f0a07c8;
     public final static int icon_mute_img = 0x7f0a07c9;
     public final static int icon_mute_tv = 0x7f0a07ca;
     public final static int icon_ninckname = 0x7f0a07cb;
     public final static int icon_only = 0x7f0a07cc;
     /**
      * The 38 names carrying the id_ prefix occupy 0x7f0a07cd through 0x7f0a07f2 (0x25 + 1 = 38).
      * The prefix is part of each field name, so code reads them as R$id.id_cancel and so on.
      */
     public final static int id_anchor_block_tv = 0x7f0a07cd;
     public final static int id_anchor_chose_block = 0x7f0a07ce;
     public final static int id_anchor_chose_cancel = 0x7f0a07cf;
     public final static int id_anchor_chose_report = 0x7f0a07d0;
     public final static int id_anchor_push = 0x7f0a07d1;
     public final static int id_anchor_push_text = 0x7f0a07d2;
     public final static int id_apply_info = 0x7f0a07d3;
     public final static int id_black_cancel = 0x7f0a07d4;
     public final static int id_cancel = 0x7f0a07d5;
     public final static int id_chat_fra_watch_live_top = 0x7f0a07d6;
     public final static int id_clear_cancel = 0x7f0a07d7;
     public final static int id_debug = 0x7f0a07d8;
     public final static int id_google_plus = 0x7f0a07d9;
     public final static int id_ins_log_in = 0x7f0a07da;
     public final static int id_line_sign_up = 0x7f0a07db;
     public final static int id_local_photo = 0x7f0a07dc;
     public final static int id_record_video = 0x7f0a07dd;
     public final static int id_report_cancel = 0x7f0a07de;
     public final static int id_select_black = 0x7f0a07df;
     public final static int id_select_black_tv = 0x7f0a07e0;
     public final static int id_select_cancel = 0x7f0a07e1;
     public final static int id_select_child_bullying = 0x7f0a07e2;
     public final static int id_select_clear = 0x7f0a07e3;
     public final static int id_select_firearms = 0x7f0a07e4;
     public final static int id_select_infringement = 0x7f0a07e5;
     public final static int id_select_language = 0x7f0a07e6;
     public final static int id_select_log_in = 0x7f0a07e7;
     public final static int id_select_others = 0x7f0a07e8;
     public final static int id_select_severe_violence = 0x7f0a07e9;
     public final static int id_select_sex = 0x7f0a07ea;
     public final static int id_select_sign_up = 0x7f0a07eb;
     public final static int id_select_spam = 0x7f0a07ec;
     public final static int id_select_suicide = 0x7f0a07ed;
     public final static int id_select_title = 0x7f0a07ee;
     public final static int id_take_photo = 0x7f0a07ef;
     public final static int id_text = 0x7f0a07f0;
     public final static int id_version = 0x7f0a07f1;
     public final static int id_withdraw_reason = 0x7f0a07f2;
     public final static int ifRoom = 0x7f0a07f3;
     public final static int ignore = 0x7f0a07f4;
     /**
      * im_recharge precedes image because underscore is lower than a. imagesContainer and
      * imagesScrollView come after image_trumpet because underscore also sorts below s.
      */
     public final static int im_recharge = 0x7f0a07f5;
     public final static int image = 0x7f0a07f6;
     public final static int imageView = 0x7f0a07f7;
     /**
      * Numeric suffixes compare character by character, not as numbers. imageView10, 11 and 12
      * (0x7f0a07f8 to 0x7f0a07fa) come before imageView2 at 0x7f0a07fb, because after the shared
      * prefix 1 is lower than 2.
      */
     public final static int imageView10 = 0x7f0a07f8;
     public final static int imageView11 = 0x7f0a07f9;
     public final static int imageView12 = 0x7f0a07fa;
     public final static int imageView2 = 0x7f0a07fb;
     public final static int imageView3 = 0x7f0a07fc;
     public final static int imageView5 = 0x7f0a07fd;
     public final static int imageView6 = 0x7f0a07fe;
     public final static int imageView7 = 0x7f0a07ff;
     public final static int imageView8 = 0x7f0a0800;
     public final static int image_big = 0x7f0a0801;
     public final static int image_collapse = 0x7f0a0802;
     public final static int image_cover_view = 0x7f0a0803;
     public final static int image_expand = 0x7f0a0804;
     public final static int image_layout = 0x7f0a0805;
     public final static int image_photo = 0x7f0a0806;
     public final static int image_root = 0x7f0a0807;
     public final static int image_switch = 0x7f0a0808;
     public final static int image_trumpet = 0x7f0a0809;
     public final static int imagesContainer = 0x7f0a080a;
     public final static int imagesScrollView = 0x7f0a080b;
     /**
      * img follows imagesScrollView because its third character g is higher than a. The imgGuard,
      * imgMark and imgStealth names then precede img_1 because uppercase letters sort below
      * underscore.
      */
     public final static int img = 0x7f0a080c;
     public final static int imgGuard1 = 0x7f0a080d;
     public final static int imgGuard2 = 0x7f0a080e;
     public final static int imgMark = 0x7f0a080f;
     public final static int imgStealth = 0x7f0a0810;
     public final static int img_1 = 0x7f0a0811;
     public final static int img_2 = 0x7f0a0812;
     public final static int img_act_end_pos = 0x7f0a0813;
     public final static int img_ad = 0x7f0a0814;
     public final static int img_add = 0x7f0a0815;
     public final static int img_album = 0x7f0a0816;
     public final static int img_all = 0x7f0a0817;
     public final static int img_anchor_level = 0x7f0a0818;
     public final static int img_anchorlevel = 0x7f0a0819;
     public final static int img_animation = 0x7f0a081a;
     public final static int img_arrow = 0x7f0a081b;
     public final static int img_audio = 0x7f0a081c;
     public final static int img_auto_sync = 0x7f0a081d;
     public final static int img_avatar = 0x7f0a081e;
     public final static int img_avatar_rect = 0x7f0a081f;
     public final static int img_avatar_rect_bg = 0x7f0a0820;
     public final static int img_back = 0x7f0a0821;
     public final static int img_background_gauss = 0x7f0a0822;
     public final static int img_badge = 0x7f0a0823;
     /**
      * img_badge_01 to img_badge_04 sit at 0x7f0a0824 to 0x7f0a0827, between img_badge and
      * img_badge_select, because digits sort below lowercase s.
      */
     public final static int img_badge_01 = 0x7f0a0824;
     public final static int img_badge_02 = 0x7f0a0825;
     public final static int img_badge_03 = 0x7f0a0826;
     public final static int img_badge_04 = 0x7f0a0827;
     public final static int img_badge_select = 0x7f0a0828;
     public final static int img_bg = 0x7f0a0829;
     public final static int img_bg_anchor_title = 0x7f0a082a;
     public final static int img_big_face = 0x7f0a082b;
     public final static int img_birthday = 0x7f0a082c;
     public final static int img_birthday_status = 0x7f0a082d;
     public final static int img_camera = 0x7f0a082e;
     public final static int img_camera_close = 0x7f0a082f;
     public final static int img_close = 0x7f0a0830;
     public final static int img_close_hint = 0x7f0a0831;
     public final static int img_close_visitor = 0x7f0a0832;
     public final static int img_coin = 0x7f0a0833;
     public final static int img_coins = 0x7f0a0834;
     public final static int img_coins_1 = 0x7f0a0835;
     public final static int img_coins_2 = 0x7f0a0836;
     public final static int img_coins_3 = 0x7f0a0837;
     public final static int img_control_size = 0x7f0a0838;
     public final static int img_country = 0x7f0a0839;
     public final static int img_cover = 0x7f0a083a;
     /**
      * img_cover0 to img_cover2 take 0x7f0a083b to 0x7f0a083d, directly after img_cover at
      * 0x7f0a083a, because a name that is a prefix of another sorts ahead of it.
      */
     public final static int img_cover0 = 0x7f0a083b;
     public final static int img_cover1 = 0x7f0a083c;
     public final static int img_cover2 = 0x7f0a083d;
     public final static int img_cup_left = 0x7f0a083e;
     public final static int img_cup_right = 0x7f0a083f;
     public final static int img_cursor = 0x7f0a0840;
     public final static int img_del = 0x7f0a0841;
     public final static int img_delele = 0x7f0a0842;
     public final static int img_delete = 0x7f0a0843;
     public final static int img_diamond = 0x7f0a0844;
     public final static int img_dismiss = 0x7f0a0845;
     public final static int img_download = 0x7f0a0846;
     public final static int img_emoji = 0x7f0a0847;
     public final static int img_end = 0x7f0a0848;
     public final static int img_end_avatar = 0x7f0a0849;
     public final static int img_family = 0x7f0a084a;
     public final static int img_fans_group_01 = 0x7f0a084b;
     public final static int img_fans_group_02 = 0x7f0a084c;
     public final static int img_fans_group_03 = 0x7f0a084d;
     public final static int img_feedback = 0x7f0a084e;
     public final static int img_female = 0x7f0a084f;
     public final static int img_finish = 0x7f0a0850;
     public final static int img_follow = 0x7f0a0851;
     public final static int img_follow_cheez = 0x7f0a0852;
     public final static int img_follow_status = 0x7f0a0853;
     public final static int img_friend = 0x7f0a0854;
     public final static int img_gender = 0x7f0a0855;
     public final static int img_gift = 0x7f0a0856;
     public final static int img_gift_1 = 0x7f0a0857;
     public final static int img_gift_2 = 0x7f0a0858;
     public final static int img_gift_3 = 0x7f0a0859;
     public final static int img_gift_item = 0x7f0a085a;
     public final static int img_group_arrow = 0x7f0a085b;
     public final static int img_guard_detail = 0x7f0a085c;
     public final static int img_guard_star = 0x7f0a085d;
     public final static int img_head = 0x7f0a085e;
     public final static int img_head1 = 0x7f0a085f;
     public final static int img_head2 = 0x7f0a0860;
     public final static int img_head3 = 0x7f0a0861;
     public final static int img_head_visitor = 0x7f0a0862;
     public final static int img_header_gift = 0x7f0a0863;
     public final static int img_host_head = 0x7f0a0864;
     public final static int img_icon = 0x7f0a0865;
     public final static int img_icon1 = 0x7f0a0866;
     public final static int img_icon2 = 0x7f0a0867;
     public final static int img_icon_birthday = 0x7f0a0868;
     public final static int img_info_notifi = 0x7f0a0869;
     public final static int img_info_setmain = 0x7f0a086a;
     public final static int img_info_top = 0x7f0a086b;
     public final static int img_ins = 0x7f0a086c;
     /**
      * img_ins_00 through img_ins_05 are six consecutive values, 0x7f0a086d to 0x7f0a0872,
      * followed by img_ins_video and its numbered forms. img_ins_video (0x7f0a0873) precedes
      * img_ins_video0 because it is the shorter prefix.
      */
     public final static int img_ins_00 = 0x7f0a086d;
     public final static int img_ins_01 = 0x7f0a086e;
     public final static int img_ins_02 = 0x7f0a086f;
     public final static int img_ins_03 = 0x7f0a0870;
     public final static int img_ins_04 = 0x7f0a0871;
     public final static int img_ins_05 = 0x7f0a0872;
     public final static int img_ins_video = 0x7f0a0873;
     public final static int img_ins_video0 = 0x7f0a0874;
     public final static int img_ins_video1 = 0x7f0a0875;
     public final static int img_ins_video2 = 0x7f0a0876;
     public final static int img_ins_video_cover = 0x7f0a0877;
     public final static int img_ins_watermark = 0x7f0a0878;
     public final static int img_ins_watermark0 = 0x7f0a0879;
     public final static int img_ins_watermark1 = 0x7f0a087a;
     public final static int img_ins_watermark2 = 0x7f0a087b;
     public final static int img_instagram_title_back = 0x7f0a087c;
     public final static int img_item_avatar = 0x7f0a087d;
     public final static int img_join_voice = 0x7f0a087e;
     public final static int img_kingdom_icon = 0x7f0a087f;
     public final static int img_left = 0x7f0a0880;
     public final static int img_left_group = 0x7f0a0881;
     public final static int img_letter_icon = 0x7f0a0882;
     public final static int img_level = 0x7f0a0883;
     public final static int img_level_enable = 0x7f0a0884;
     /**
      * img_like0 to img_like2 are 0x7f0a0885 to 0x7f0a0887. As with the other numbered runs, the
      * digit suffix fixes position only among names sharing the prefix, and the whole run moves if
      * a new name sorts ahead of it.
      */
     public final static int img_like0 = 0x7f0a0885;
     public final static int img_like1 = 0x7f0a0886;
     public final static int img_like2 = 0x7f0a0887;
     public final static int img_live_audience = 0x7f0a0888;
     public final static int img_live_beam_button = 0x7f0a0889;
     public final static int img_live_beam_hand = 0x7f0a088a;
     public final static int img_live_user_info = 0x7f0a088b;
     public final static int img_living = 0x7f0a088c;
     public final static int img_load_more = 0x7f0a088d;
     public final static int img_location_icon = 0x7f0a088e;
     public final static int img_login_channel_logo = 0x7f0a088f;
     public final static int img_lottite = 0x7f0a0890;
     public final static int img_lottite_five = 0x7f0a0891;
     public final static int img_lottite_four = 0x7f0a0892;
     public final static int img_lottite_one = 0x7f0a0893;
     public final static int img_lottite_three = 0x7f0a0894;
     public final static int img_lottite_two = 0x7f0a0895;
     public final static int img_male = 0x7f0a0896;
     public final static int img_member_main_icon = 0x7f0a0897;
     public final static int img_member_user_follow = 0x7f0a0898;
     public final static int img_member_user_set = 0x7f0a0899;
     public final static int img_menu = 0x7f0a089a;
     public final static int img_message = 0x7f0a089b;
     public final static int img_msg_type = 0x7f0a089c;
     public final static int img_music_user_head = 0x7f0a089d;
     public final static int img_mute = 0x7f0a089e;
     public final static int img_name_status = 0x7f0a089f;
     public final static int img_none = 0x7f0a08a0;
     public final static int img_official_bg = 0x7f0a08a1;
     public final static int img_phone_account = 0x7f0a08a2;
     public final static int img_phone_account_clear = 0x7f0a08a3;
     public final static int img_phone_password = 0x7f0a08a4;
     public final static int img_pk_result = 0x7f0a08a5;
     /**
      * img_pk_support1 to img_pk_support6 cover 0x7f0a08a6 to 0x7f0a08ab, six values one apart.
      * Read each by its own name, because the run stays contiguous only while no new name sorts
      * inside it.
      */
     public final static int img_pk_support1 = 0x7f0a08a6;
     public final static int img_pk_support2 = 0x7f0a08a7;
     public final static int img_pk_support3 = 0x7f0a08a8;
     public final static int img_pk_support4 = 0x7f0a08a9;
     public final static int img_pk_support5 = 0x7f0a08aa;
     public final static int img_pk_support6 = 0x7f0a08ab;
     public final static int img_pk_thanks = 0x7f0a08ac;
     public final static int img_pk_thanks_host = 0x7f0a08ad;
     public final static int img_play = 0x7f0a08ae;
     public final static int img_poster = 0x7f0a08af;
     public final static int img_progress = 0x7f0a08b0;
     public final static int img_publish = 0x7f0a08b1;
     public final static int img_rank = 0x7f0a08b2;
     public final static int img_receiver = 0x7f0a08b3;
     public final static int img_recharge_status = 0x7f0a08b4;
     public final static int img_record = 0x7f0a08b5;
     public final static int img_red_dot = 0x7f0a08b6;
     public final static int img_red_point = 0x7f0a08b7;
     public final static int img_refresh_moments = 0x7f0a08b8;
     public final static int img_replay_cover = 0x7f0a08b9;
     public final static int img_report = 0x7f0a08ba;
     public final static int img_revoke = 0x7f0a08bb;
     /**
      * img_right (0x7f0a08bc) and img_left (0x7f0a0880) are 60 entries apart, since 0x08bc minus
      * 0x0880 is 0x3c. Names that belong together in meaning can sit far apart in value, because
      * only name order decides placement.
      */
     public final static int img_right = 0x7f0a08bc;
     public final static int img_say_hi = 0x7f0a08bd;
     public final static int img_screenshot = 0x7f0a08be;
     public final static int img_secret = 0x7f0a08bf;
     public final static int img_select = 0x7f0a08c0;
     public final static int img_select_delete = 0x7f0a08c1;
     public final static int img_select_dismiss = 0x7f0a08c2;
     public final static int img_select_poster = 0x7f0a08c3;
     public final static int img_select_view = 0x7f0a08c4;
     public final static int img_send = 0x7f0a08c5;
     public final static int img_sender = 0x7f0a08c6;
     public final static int img_setting = 0x7f0a08c7;
     public final static int img_share = 0x7f0a08c8;
     public final static int img_share_first = 0x7f0a08c9;
     public final static int img_share_second = 0x7f0a08ca;
     public final static int img_share_third = 0x7f0a08cb;
     public final static int img_short_vid_cover = 0x7f0a08cc;
     public final static int img_sns_logo = 0x7f0a08cd;
     public final static int img_start = 0x7f0a08ce;
     public final static int img_status = 0x7f0a08cf;
     public final static int img_status_left = 0x7f0a08d0;
     /**
      * The last entry, 0x7f0a08d1, has entry index 0x08d1, which is 2257, and is 2131364049 as a
      * signed int. That is still well below Integer.MAX_VALUE of 2147483647, so every constant
      * here fits a positive int with no overflow or sign flip.
      */
     public final static int img_status_online = 0x7f0a08d1;
}
