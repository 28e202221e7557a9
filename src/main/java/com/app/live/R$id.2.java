/*
 * Holds a flat table of named int constants, one field per line, each set from a hexadecimal
 * literal, and nothing here computes or changes them at run time. Other code reads them by name,
 * as R$id.some_name, and uses the numbers as fixed keys, so data only flows out of these fields
 * into the places that reference them. The initialized values climb by exactly one per line, from
 * 0x7f0a0a9a at the top to 0x7f0a0c6c at the bottom, so no two of them share a value. The names
 * are declared in character-code order, which puts uppercase letters and digits ahead of the
 * underscore and the underscore ahead of lowercase letters. There is no mutable state and no call
 * order to respect, because every field is static, final and an int.
 */
package com.app.live;

/**
 * The class is final and all of its members are static, so callers reach each constant through the
 * class name and need no instance. The $ is an ordinary Java identifier character here, so the
 * name is written exactly as it stands.
 */
public final class R$id {
    /**
     * This is the first and lowest value, 0x7f0a0a9a, which is 2131364506 in decimal, the form a
     * debugger or log usually prints. It is a static final int set from a constant expression, so
     * javac copies the number into every class that reads it. A changed value therefore reaches a
     * caller only after that caller is recompiled.
     */
    public static final int layout_member_user_icon=0x7f0a0a9a;
    /**
     * The two names differ only after "layout_member_user". The underscore (0x5f) sorts below 'n'
     * (0x6e), so layout_member_user_icon comes first and holds the lower value, 0x7f0a0a9a,
     * against 0x7f0a0a9b here.
     */
    public static final int layout_member_username=0x7f0a0a9b;
    public static final int layout_message=0x7f0a0a9c;
    public static final int layout_msg=0x7f0a0a9d;
    public static final int layout_msg_container=0x7f0a0a9e;
    public static final int layout_mute=0x7f0a0a9f;
    public static final int layout_my_attribute_header_child_info=0x7f0a0aa0;
    public static final int layout_my_feed_entry=0x7f0a0aa1;
    public static final int layout_myself_page=0x7f0a0aa2;
    public static final int layout_name=0x7f0a0aa3;
    public static final int layout_network_check=0x7f0a0aa4;
    public static final int layout_new=0x7f0a0aa5;
    public static final int layout_new_user=0x7f0a0aa6;
    public static final int layout_nickname=0x7f0a0aa7;
    public static final int layout_nine_beam_speak=0x7f0a0aa8;
    public static final int layout_no_footprints=0x7f0a0aa9;
    public static final int layout_no_message=0x7f0a0aaa;
    public static final int layout_no_msg_bg=0x7f0a0aab;
    public static final int layout_no_privilege=0x7f0a0aac;
    public static final int layout_no_record=0x7f0a0aad;
    public static final int layout_no_screen_manage=0x7f0a0aae;
    public static final int layout_not_disturb=0x7f0a0aaf;
    public static final int layout_old=0x7f0a0ab0;
    public static final int layout_operate=0x7f0a0ab1;
    public static final int layout_panel=0x7f0a0ab2;
    public static final int layout_password=0x7f0a0ab3;
    public static final int layout_phone=0x7f0a0ab4;
    public static final int layout_phone_account_password=0x7f0a0ab5;
    /**
     * The six layout_pk_ names run without a gap from 0x7f0a0ab6 to 0x7f0a0abb, because no other
     * name sorts between layout_pk_bottom and layout_pk_top.
     */
    public static final int layout_pk_bottom=0x7f0a0ab6;
    public static final int layout_pk_finding=0x7f0a0ab7;
    public static final int layout_pk_me=0x7f0a0ab8;
    public static final int layout_pk_other=0x7f0a0ab9;
    public static final int layout_pk_progress=0x7f0a0aba;
    public static final int layout_pk_top=0x7f0a0abb;
    public static final int layout_player_container=0x7f0a0abc;
    public static final int layout_point=0x7f0a0abd;
    public static final int layout_pre_publish=0x7f0a0abe;
    public static final int layout_prepare_for_live=0x7f0a0abf;
    public static final int layout_privacy=0x7f0a0ac0;
    /**
     * layout_privacy, layout_private and layout_privilege are three separate fields with
     * consecutive values, 0x7f0a0ac0 to 0x7f0a0ac2. They sort by their sixth letter onward:
     * "privac" comes before "privat", which comes before "privil".
     */
    public static final int layout_private=0x7f0a0ac1;
    public static final int layout_privilege=0x7f0a0ac2;
    public static final int layout_profile=0x7f0a0ac3;
    public static final int layout_progress=0x7f0a0ac4;
    public static final int layout_purchase=0x7f0a0ac5;
    public static final int layout_quit=0x7f0a0ac6;
    public static final int layout_rank_pk_item=0x7f0a0ac7;
    public static final int layout_rank_top_item=0x7f0a0ac8;
    public static final int layout_rb=0x7f0a0ac9;
    public static final int layout_recent=0x7f0a0aca;
    public static final int layout_recharge_progress=0x7f0a0acb;
    public static final int layout_record=0x7f0a0acc;
    public static final int layout_refresh=0x7f0a0acd;
    public static final int layout_renew_info=0x7f0a0ace;
    public static final int layout_replay=0x7f0a0acf;
    public static final int layout_resend=0x7f0a0ad0;
    public static final int layout_right=0x7f0a0ad1;
    public static final int layout_right_func=0x7f0a0ad2;
    public static final int layout_rl=0x7f0a0ad3;
    public static final int layout_roominfo=0x7f0a0ad4;
    public static final int layout_root=0x7f0a0ad5;
    public static final int layout_rule=0x7f0a0ad6;
    public static final int layout_scan=0x7f0a0ad7;
    public static final int layout_score=0x7f0a0ad8;
    public static final int layout_search_cancel=0x7f0a0ad9;
    public static final int layout_secret=0x7f0a0ada;
    public static final int layout_select_cancel=0x7f0a0adb;
    public static final int layout_select_gender=0x7f0a0adc;
    public static final int layout_send=0x7f0a0add;
    public static final int layout_share=0x7f0a0ade;
    public static final int layout_share_group_avater=0x7f0a0adf;
    public static final int layout_share_group_name=0x7f0a0ae0;
    public static final int layout_share_select=0x7f0a0ae1;
    public static final int layout_short_id=0x7f0a0ae2;
    public static final int layout_short_vid=0x7f0a0ae3;
    public static final int layout_show_h5=0x7f0a0ae4;
    public static final int layout_sizechange=0x7f0a0ae5;
    public static final int layout_sns_container=0x7f0a0ae6;
    public static final int layout_social=0x7f0a0ae7;
    public static final int layout_splash_ad=0x7f0a0ae8;
    public static final int layout_status_hint=0x7f0a0ae9;
    public static final int layout_sticker=0x7f0a0aea;
    public static final int layout_story=0x7f0a0aeb;
    public static final int layout_switch=0x7f0a0aec;
    public static final int layout_switchcamera=0x7f0a0aed;
    public static final int layout_tab=0x7f0a0aee;
    public static final int layout_tabs=0x7f0a0aef;
    public static final int layout_tag=0x7f0a0af0;
    public static final int layout_tag_num=0x7f0a0af1;
    public static final int layout_task=0x7f0a0af2;
    public static final int layout_title=0x7f0a0af3;
    public static final int layout_title_edit=0x7f0a0af4;
    public static final int layout_title_email_bind=0x7f0a0af5;
    public static final int layout_title_email_verifi=0x7f0a0af6;
    public static final int layout_top=0x7f0a0af7;
    public static final int layout_top_contribution=0x7f0a0af8;
    public static final int layout_total_coin=0x7f0a0af9;
    public static final int layout_trans=0x7f0a0afa;
    public static final int layout_txt=0x7f0a0afb;
    public static final int layout_unbind_success=0x7f0a0afc;
    public static final int layout_unblock=0x7f0a0afd;
    public static final int layout_unrecharge=0x7f0a0afe;
    public static final int layout_uplive_end=0x7f0a0aff;
    public static final int layout_uplive_prepare_b=0x7f0a0b00;
    public static final int layout_uplive_tips_ar=0x7f0a0b01;
    public static final int layout_uplive_warning=0x7f0a0b02;
    public static final int layout_upload=0x7f0a0b03;
    public static final int layout_upload_video_title=0x7f0a0b04;
    /**
     * layout_user1 to layout_user3 hold 0x7f0a0b05 to 0x7f0a0b07 and come before layout_user_info,
     * because the digits 0x31 to 0x33 sort below the underscore. The trailing digit therefore
     * tracks the value, so layout_user2 is layout_user1 plus one.
     */
    public static final int layout_user1=0x7f0a0b05;
    public static final int layout_user2=0x7f0a0b06;
    public static final int layout_user3=0x7f0a0b07;
    public static final int layout_user_info=0x7f0a0b08;
    public static final int layout_verification_code=0x7f0a0b09;
    public static final int layout_video=0x7f0a0b0a;
    public static final int layout_video_item=0x7f0a0b0b;
    public static final int layout_visitor_coins=0x7f0a0b0c;
    public static final int layout_visitor_level=0x7f0a0b0d;
    public static final int layout_visitor_password=0x7f0a0b0e;
    public static final int layout_wallet=0x7f0a0b0f;
    public static final int layout_watcher=0x7f0a0b10;
    /**
     * The layout_ prefix ends at this line, at 0x7f0a0b11, which is 119 above the first value.
     * leader_board_flash_view and leader_board_webview come before leaderboard because '_' (0x5f)
     * is lower than 'b' (0x62).
     */
    public static final int leader_board_flash_view=0x7f0a0b11;
    public static final int leader_board_webview=0x7f0a0b12;
    public static final int leaderboard=0x7f0a0b13;
    public static final int leave_tip_tv=0x7f0a0b14;
    public static final int left=0x7f0a0b15;
    public static final int left_area=0x7f0a0b16;
    public static final int left_btn=0x7f0a0b17;
    public static final int left_drawable=0x7f0a0b18;
    public static final int left_icon=0x7f0a0b19;
    public static final int left_label_img=0x7f0a0b1a;
    public static final int left_label_layout=0x7f0a0b1b;
    public static final int left_label_txt=0x7f0a0b1c;
    /**
     * Java resolves fields by their exact name, so callers must spell left_layou exactly as it is
     * written here. A reference under any other spelling does not compile.
     */
    public static final int left_layou=0x7f0a0b1d;
    public static final int left_num=0x7f0a0b1e;
    public static final int left_time_tv=0x7f0a0b1f;
    public static final int legal_content_tv=0x7f0a0b20;
    public static final int legal_title_tv=0x7f0a0b21;
    public static final int letter_chat_anchor=0x7f0a0b22;
    public static final int letter_chat_group_setup=0x7f0a0b23;
    public static final int letter_chat_setup=0x7f0a0b24;
    public static final int letter_chat_user_name_tv=0x7f0a0b25;
    public static final int letter_remind_close_img_button=0x7f0a0b26;
    public static final int letter_remind_img=0x7f0a0b27;
    public static final int letter_sys_details=0x7f0a0b28;
    public static final int letter_sys_details_text=0x7f0a0b29;
    public static final int letter_sys_img_text_bg=0x7f0a0b2a;
    public static final int letter_sys_img_text_content=0x7f0a0b2b;
    public static final int letter_sys_img_text_time=0x7f0a0b2c;
    public static final int letter_sys_img_text_title=0x7f0a0b2d;
    public static final int letter_sys_level_icon=0x7f0a0b2e;
    public static final int letter_sys_level_tv=0x7f0a0b2f;
    public static final int letter_sys_skip_img=0x7f0a0b30;
    public static final int letter_sys_verified_icon=0x7f0a0b31;
    /**
     * The camelCase names levelContainer through levelView are declared before
     * level_countdown_container, because uppercase letters (0x41 to 0x5a) sort below the
     * underscore.
     */
    public static final int level=0x7f0a0b32;
    public static final int levelContainer=0x7f0a0b33;
    public static final int levelContainer2=0x7f0a0b34;
    public static final int levelEnd=0x7f0a0b35;
    public static final int levelHeaderContainer=0x7f0a0b36;
    /**
     * levelImage (0x7f0a0b37, decimal 2131364663) and level_image (0x7f0a0b48, decimal 2131364680)
     * are distinct fields that lie 17 apart. Java names are case-sensitive, so picking the wrong
     * one silently yields a different key rather than a compile error.
     */
    public static final int levelImage=0x7f0a0b37;
    /**
     * levelIv holds 0x7f0a0b38 and level_iv holds 0x7f0a0b49. These are two separate constants
     * whose names differ only in case and underscore.
     */
    public static final int levelIv=0x7f0a0b38;
    public static final int levelNumTv=0x7f0a0b39;
    public static final int levelPrivileges=0x7f0a0b3a;
    public static final int levelRaise=0x7f0a0b3b;
    public static final int levelRl=0x7f0a0b3c;
    public static final int levelStart=0x7f0a0b3d;
    /**
     * levelView holds 0x7f0a0b3e, while level_view holds 0x7f0a0b54, which is 22 further on. Each
     * has its own value.
     */
    public static final int levelView=0x7f0a0b3e;
    public static final int level_countdown_container=0x7f0a0b3f;
    public static final int level_end_im=0x7f0a0b40;
    public static final int level_head=0x7f0a0b41;
    public static final int level_head_bg=0x7f0a0b42;
    public static final int level_head_front_bg=0x7f0a0b43;
    public static final int level_head_icon=0x7f0a0b44;
    public static final int level_head_ring=0x7f0a0b45;
    public static final int level_head_top=0x7f0a0b46;
    public static final int level_head_ver=0x7f0a0b47;
    public static final int level_image=0x7f0a0b48;
    public static final int level_iv=0x7f0a0b49;
    public static final int level_prerogative_container=0x7f0a0b4a;
    public static final int level_raise_layout=0x7f0a0b4b;
    public static final int level_rating_vs=0x7f0a0b4c;
    public static final int level_right_got=0x7f0a0b4d;
    public static final int level_right_id=0x7f0a0b4e;
    public static final int level_tv=0x7f0a0b4f;
    public static final int level_up_item_lock=0x7f0a0b50;
    public static final int level_up_title_tv=0x7f0a0b51;
    public static final int level_up_to_des=0x7f0a0b52;
    public static final int level_value=0x7f0a0b53;
    /**
     * level_view, level_view_container and level_view_layout are consecutive. A name that is a
     * prefix of another sorts first, so the bare name takes the lowest of the three values,
     * 0x7f0a0b54.
     */
    public static final int level_view=0x7f0a0b54;
    public static final int level_view_container=0x7f0a0b55;
    public static final int level_view_layout=0x7f0a0b56;
    /**
     * The levelup_ names follow every level_ name, because after "level" the '_' (0x5f) is below
     * 'u' (0x75).
     */
    public static final int levelup_close=0x7f0a0b57;
    public static final int levelup_des=0x7f0a0b58;
    public static final int levelup_end=0x7f0a0b59;
    public static final int levelup_flash=0x7f0a0b5a;
    public static final int levelup_gold_num=0x7f0a0b5b;
    public static final int levelup_head=0x7f0a0b5c;
    public static final int levelup_layout=0x7f0a0b5d;
    public static final int levelup_level=0x7f0a0b5e;
    public static final int levelup_list=0x7f0a0b5f;
    public static final int levelup_onlyone_des=0x7f0a0b60;
    public static final int levelup_onlyone_gold_add=0x7f0a0b61;
    public static final int levelup_onlyone_gold_img=0x7f0a0b62;
    public static final int levelup_onlyone_right=0x7f0a0b63;
    public static final int levelup_onlyone_right_des=0x7f0a0b64;
    public static final int levelup_perence=0x7f0a0b65;
    public static final int levelup_question=0x7f0a0b66;
    public static final int levelup_right=0x7f0a0b67;
    public static final int levelup_start=0x7f0a0b68;
    public static final int levelup_title=0x7f0a0b69;
    public static final int levelup_value=0x7f0a0b6a;
    public static final int levelup_view=0x7f0a0b6b;
    public static final int light=0x7f0a0b6c;
    public static final int lighting_img=0x7f0a0b6d;
    public static final int like_animation_id=0x7f0a0b6e;
    public static final int like_btn=0x7f0a0b6f;
    public static final int like_count_tv=0x7f0a0b70;
    public static final int like_layout=0x7f0a0b71;
    public static final int like_list=0x7f0a0b72;
    /**
     * like_num0 to like_num2 are consecutive, so like_numN equals 0x7f0a0b73 + N. For example,
     * like_num2 is 0x7f0a0b75. likes_num follows at 0x7f0a0b76, since '_' sorts below 's'.
     */
    public static final int like_num0=0x7f0a0b73;
    public static final int like_num1=0x7f0a0b74;
    public static final int like_num2=0x7f0a0b75;
    public static final int likes_num=0x7f0a0b76;
    public static final int limited_time_countdown=0x7f0a0b77;
    public static final int line=0x7f0a0b78;
    /**
     * line1, line2 and line3 take 0x7f0a0b79 to 0x7f0a0b7b. line_1 is a different field at
     * 0x7f0a0b7c, placed after them because digits sort below the underscore.
     */
    public static final int line1=0x7f0a0b79;
    public static final int line2=0x7f0a0b7a;
    public static final int line3=0x7f0a0b7b;
    public static final int line_1=0x7f0a0b7c;
    public static final int line_abm=0x7f0a0b7d;
    public static final int line_activity=0x7f0a0b7e;
    public static final int line_bottom=0x7f0a0b7f;
    public static final int line_desc=0x7f0a0b80;
    public static final int line_group=0x7f0a0b81;
    public static final int line_imp=0x7f0a0b82;
    public static final int line_info=0x7f0a0b83;
    public static final int line_info_2=0x7f0a0b84;
    public static final int line_info_member_list=0x7f0a0b85;
    public static final int line_member_user=0x7f0a0b86;
    public static final int line_photo=0x7f0a0b87;
    public static final int line_progressbar=0x7f0a0b88;
    public static final int line_recyclerview=0x7f0a0b89;
    public static final int line_top=0x7f0a0b8a;
    public static final int line_unblock=0x7f0a0b8b;
    /**
     * linear follows line_unblock because, after "line", '_' (0x5f) is lower than 'a' (0x61).
     * linearLayout then follows linear because a name that is a prefix of another sorts first.
     */
    public static final int linear=0x7f0a0b8c;
    public static final int linearLayout=0x7f0a0b8d;
    public static final int link=0x7f0a0b8e;
    public static final int linkHost=0x7f0a0b8f;
    public static final int linkTitle=0x7f0a0b90;
    /**
     * The doubled underscore in link_grab__winner is part of the name as written. It places the
     * field ahead of link_grab_list_tv, because the second '_' sorts below 'l'.
     */
    public static final int link_grab__winner=0x7f0a0b91;
    public static final int link_grab_list_tv=0x7f0a0b92;
    public static final int link_grab_name_list_tv=0x7f0a0b93;
    public static final int listMode=0x7f0a0b94;
    /**
     * listView (0x7f0a0b95, decimal 2131364757) and list_view (0x7f0a0ba8, decimal 2131364776) are
     * two fields that lie 19 apart. They differ only in case and underscore.
     */
    public static final int listView=0x7f0a0b95;
    public static final int list_anchor=0x7f0a0b96;
    public static final int list_bgm=0x7f0a0b97;
    public static final int list_change_voice=0x7f0a0b98;
    public static final int list_charge_stage=0x7f0a0b99;
    public static final int list_comments=0x7f0a0b9a;
    public static final int list_conversation=0x7f0a0b9b;
    public static final int list_group_notice=0x7f0a0b9c;
    public static final int list_item=0x7f0a0b9d;
    public static final int list_item_root=0x7f0a0b9e;
    public static final int list_likes=0x7f0a0b9f;
    public static final int list_live_record=0x7f0a0ba0;
    public static final int list_moments=0x7f0a0ba1;
    public static final int list_msg=0x7f0a0ba2;
    public static final int list_privilege=0x7f0a0ba3;
    public static final int list_recharge_prod=0x7f0a0ba4;
    public static final int list_refresh=0x7f0a0ba5;
    public static final int list_screenshots=0x7f0a0ba6;
    public static final int list_sns=0x7f0a0ba7;
    public static final int list_view=0x7f0a0ba8;
    public static final int live_btn=0x7f0a0ba9;
    public static final int live_close_guide=0x7f0a0baa;
    public static final int live_data_header_layout=0x7f0a0bab;
    public static final int live_detail_red_point=0x7f0a0bac;
    public static final int live_end_user_image=0x7f0a0bad;
    public static final int live_end_user_name_tv=0x7f0a0bae;
    public static final int live_layout=0x7f0a0baf;
    public static final int live_livequailty_img=0x7f0a0bb0;
    public static final int live_livequailty_tv=0x7f0a0bb1;
    public static final int live_progress_bar_layout=0x7f0a0bb2;
    public static final int live_record_layout=0x7f0a0bb3;
    public static final int live_right_group=0x7f0a0bb4;
    public static final int live_share_preview_img=0x7f0a0bb5;
    public static final int live_share_preview_send=0x7f0a0bb6;
    public static final int live_share_preview_text=0x7f0a0bb7;
    public static final int live_silent_img=0x7f0a0bb8;
    public static final int live_silent_tv=0x7f0a0bb9;
    public static final int live_tag=0x7f0a0bba;
    public static final int livevideo_player_pager=0x7f0a0bbb;
    public static final int living_icon=0x7f0a0bbc;
    public static final int living_layout=0x7f0a0bbd;
    /**
     * The ll_ names form one unbroken block of 56 values, from 0x7f0a0bbe to 0x7f0a0bf5, because
     * nothing else sorts inside that range.
     */
    public static final int ll_abme_title=0x7f0a0bbe;
    public static final int ll_about_me=0x7f0a0bbf;
    public static final int ll_add_option=0x7f0a0bc0;
    public static final int ll_address=0x7f0a0bc1;
    public static final int ll_anchor_level=0x7f0a0bc2;
    public static final int ll_basic_title=0x7f0a0bc3;
    public static final int ll_bg=0x7f0a0bc4;
    public static final int ll_bonus_status=0x7f0a0bc5;
    public static final int ll_bottom=0x7f0a0bc6;
    public static final int ll_cancle=0x7f0a0bc7;
    public static final int ll_chat=0x7f0a0bc8;
    public static final int ll_choice_root=0x7f0a0bc9;
    public static final int ll_choose_gift=0x7f0a0bca;
    public static final int ll_chooser_group=0x7f0a0bcb;
    public static final int ll_class_level=0x7f0a0bcc;
    public static final int ll_coin=0x7f0a0bcd;
    public static final int ll_comments_parent=0x7f0a0bce;
    public static final int ll_custom_view=0x7f0a0bcf;
    public static final int ll_desc=0x7f0a0bd0;
    public static final int ll_diamond=0x7f0a0bd1;
    public static final int ll_dot_group=0x7f0a0bd2;
    public static final int ll_empty=0x7f0a0bd3;
    public static final int ll_empty_view=0x7f0a0bd4;
    public static final int ll_fans=0x7f0a0bd5;
    public static final int ll_game=0x7f0a0bd6;
    public static final int ll_game_live_tip=0x7f0a0bd7;
    public static final int ll_game_pc_live=0x7f0a0bd8;
    public static final int ll_gender_age=0x7f0a0bd9;
    public static final int ll_gift=0x7f0a0bda;
    public static final int ll_gift_item_2=0x7f0a0bdb;
    public static final int ll_gift_rank_parent=0x7f0a0bdc;
    public static final int ll_layout=0x7f0a0bdd;
    public static final int ll_letter_bonus=0x7f0a0bde;
    public static final int ll_letter_root=0x7f0a0bdf;
    public static final int ll_letter_update=0x7f0a0be0;
    public static final int ll_list_layout=0x7f0a0be1;
    public static final int ll_member_main_container=0x7f0a0be2;
    public static final int ll_more=0x7f0a0be3;
    public static final int ll_more_data=0x7f0a0be4;
    public static final int ll_no_music=0x7f0a0be5;
    public static final int ll_operate=0x7f0a0be6;
    public static final int ll_photo_operation=0x7f0a0be7;
    public static final int ll_progress=0x7f0a0be8;
    public static final int ll_rootView=0x7f0a0be9;
    public static final int ll_select_after=0x7f0a0bea;
    public static final int ll_select_gift=0x7f0a0beb;
    public static final int ll_share=0x7f0a0bec;
    public static final int ll_sobot_template2_item_page=0x7f0a0bed;
    public static final int ll_tab=0x7f0a0bee;
    public static final int ll_title=0x7f0a0bef;
    public static final int ll_tools_menue=0x7f0a0bf0;
    public static final int ll_translate=0x7f0a0bf1;
    public static final int ll_trumpet_container=0x7f0a0bf2;
    public static final int ll_up_gold_gift=0x7f0a0bf3;
    public static final int ll_up_star_gift=0x7f0a0bf4;
    public static final int ll_watch_num=0x7f0a0bf5;
    /**
     * load_text comes before loading_anim because '_' is below 'i'. The whole load group comes
     * before local_music_list because the third letter 'a' is below 'c'.
     */
    public static final int load_text=0x7f0a0bf6;
    public static final int loading_anim=0x7f0a0bf7;
    public static final int loading_area=0x7f0a0bf8;
    public static final int loading_bg=0x7f0a0bf9;
    public static final int loading_group=0x7f0a0bfa;
    public static final int loading_image=0x7f0a0bfb;
    public static final int loading_img=0x7f0a0bfc;
    public static final int loading_layout=0x7f0a0bfd;
    public static final int loading_short=0x7f0a0bfe;
    public static final int loading_tv=0x7f0a0bff;
    /**
     * The step of one carries into the next hex digit at this line, so 0x7f0a0bff plus one gives
     * 0x7f0a0c00 and the run of values stays contiguous.
     */
    public static final int loading_view=0x7f0a0c00;
    public static final int loading_watch=0x7f0a0c01;
    public static final int local_music_list=0x7f0a0c02;
    public static final int local_music_list_back=0x7f0a0c03;
    public static final int local_music_no_music=0x7f0a0c04;
    public static final int local_music_search_cancel=0x7f0a0c05;
    public static final int local_music_search_container=0x7f0a0c06;
    public static final int local_music_search_list=0x7f0a0c07;
    public static final int local_music_search_view=0x7f0a0c08;
    public static final int location=0x7f0a0c09;
    public static final int location_group=0x7f0a0c0a;
    public static final int login_banner=0x7f0a0c0b;
    public static final int login_email_icon=0x7f0a0c0c;
    public static final int login_facebook_icon=0x7f0a0c0d;
    public static final int login_icon=0x7f0a0c0e;
    public static final int login_ig_icon=0x7f0a0c0f;
    public static final int login_layout=0x7f0a0c10;
    public static final int login_title_tv=0x7f0a0c11;
    public static final int login_tv=0x7f0a0c12;
    public static final int login_twitter_icon=0x7f0a0c13;
    /**
     * logo, logo1, logo2 and logo_only hold 0x7f0a0c14 to 0x7f0a0c17. The bare name comes first as
     * a prefix, the digits come next, and the underscore name comes last.
     */
    public static final int logo=0x7f0a0c14;
    public static final int logo1=0x7f0a0c15;
    public static final int logo2=0x7f0a0c16;
    public static final int logo_only=0x7f0a0c17;
    public static final int lottery_announce=0x7f0a0c18;
    public static final int lottery_content=0x7f0a0c19;
    public static final int lottery_loading=0x7f0a0c1a;
    public static final int lottery_rules=0x7f0a0c1b;
    public static final int lottie_layer_name=0x7f0a0c1c;
    public static final int lov_headimg=0x7f0a0c1d;
    /**
     * lowImageview sorts ahead of low_arrow_top because 'I' (0x49) is below '_' (0x5f). Each of
     * the low_ names that follow adds one to the value.
     */
    public static final int lowImageview=0x7f0a0c1e;
    public static final int low_arrow_top=0x7f0a0c1f;
    public static final int low_back1=0x7f0a0c20;
    public static final int low_back2=0x7f0a0c21;
    public static final int low_bg=0x7f0a0c22;
    public static final int low_exit=0x7f0a0c23;
    public static final int low_gift_kind=0x7f0a0c24;
    public static final int low_host_task=0x7f0a0c25;
    public static final int low_recommend_avatar=0x7f0a0c26;
    public static final int low_select=0x7f0a0c27;
    /**
     * luck1 to luck8 are consecutive, so luckN equals 0x7f0a0c27 + N. For example, luck5 is
     * 0x7f0a0c2c and luck8 is 0x7f0a0c2f. luck_bg follows at 0x7f0a0c30.
     */
    public static final int luck1=0x7f0a0c28;
    public static final int luck2=0x7f0a0c29;
    public static final int luck3=0x7f0a0c2a;
    public static final int luck4=0x7f0a0c2b;
    public static final int luck5=0x7f0a0c2c;
    public static final int luck6=0x7f0a0c2d;
    public static final int luck7=0x7f0a0c2e;
    public static final int luck8=0x7f0a0c2f;
    public static final int luck_bg=0x7f0a0c30;
    public static final int luck_chosen=0x7f0a0c31;
    public static final int luck_icon=0x7f0a0c32;
    public static final int luck_icon_iv=0x7f0a0c33;
    public static final int luck_name=0x7f0a0c34;
    /**
     * The four lv60_enter_ names, 0x7f0a0c35 to 0x7f0a0c38, come before lv_photo_folder because
     * the digit '6' (0x36) sorts below '_'.
     */
    public static final int lv60_enter_bg=0x7f0a0c35;
    public static final int lv60_enter_content=0x7f0a0c36;
    public static final int lv60_enter_head=0x7f0a0c37;
    public static final int lv60_enter_level=0x7f0a0c38;
    public static final int lv_photo_folder=0x7f0a0c39;
    public static final int lv_select_country=0x7f0a0c3a;
    public static final int main_frame_layout=0x7f0a0c3b;
    /**
     * mallCoinViewPager sorts ahead of every mall_ name because 'C' (0x43) is below '_'.
     */
    public static final int mallCoinViewPager=0x7f0a0c3c;
    public static final int mall_balance_coin_iv=0x7f0a0c3d;
    public static final int mall_balance_pre_tv=0x7f0a0c3e;
    public static final int mall_balance_tv;
    public static final int mall_cast_total_tv;
    public static final int mall_gift_package_container=0x7f0a0c41;
    public static final int mall_gift_package_gold=0x7f0a0c42;
    public static final int mall_gift_package_name=0x7f0a0c43;
    public static final int mall_gift_package_oldGold=0x7f0a0c44;
    public static final int mall_product_back;
    public static final int mall_product_gold=0x7f0a0c46;
    public static final int mall_product_img=0x7f0a0c47;
    public static final int mall_product_name=0x7f0a0c48;
    public static final int mall_product_oldGold=0x7f0a0c49;
    public static final int mall_purchase_btn;
    public static final int manage_admin=0x7f0a0c4b;
    public static final int manage_cancel=0x7f0a0c4c;
    public static final int manage_delete=0x7f0a0c4d;
    /**
     * manualOnly follows manage_delete: after "mana", the letter 'g' sorts below 'u'.
     */
    public static final int manualOnly=0x7f0a0c4e;
    public static final int map_layout=0x7f0a0c4f;
    public static final int mark=0x7f0a0c50;
    /**
     * markGuard1 and markGuard2 are consecutive, 0x7f0a0c51 and 0x7f0a0c52. They sort ahead of
     * marketViewPager because 'G' (0x47) is below 'e' (0x65).
     */
    public static final int markGuard1=0x7f0a0c51;
    public static final int markGuard2=0x7f0a0c52;
    public static final int marketViewPager;
    public static final int market_menu_tv=0x7f0a0c54;
    public static final int market_tab_coin_mall;
    public static final int market_tab_lottery;
    public static final int market_tab_selected_coin_mall;
    public static final int market_tab_selected_lottery;
    public static final int market_tab_tv_coin_mall;
    public static final int market_tab_tv_lottery;
    public static final int market_top_back;
    public static final int market_top_package;
    public static final int marquee_icon=0x7f0a0c5d;
    public static final int marquee_item=0x7f0a0c5e;
    public static final int marquee_layout=0x7f0a0c5f;
    /**
     * mask, masked and maskgame_lock sort in prefix order, and after "mask" the 'e' comes before
     * 'g'. Their values are 0x7f0a0c60 to 0x7f0a0c62.
     */
    public static final int mask=0x7f0a0c60;
    public static final int masked=0x7f0a0c61;
    public static final int maskgame_lock=0x7f0a0c62;
    public static final int maskgame_time=0x7f0a0c63;
    public static final int match_again=0x7f0a0c64;
    public static final int match_gift_view=0x7f0a0c65;
    /**
     * match_parent is a field of this class like any other, holding 0x7f0a0c66. Code that reads
     * R$id.match_parent gets this number.
     */
    public static final int match_parent=0x7f0a0c66;
    public static final int match_state=0x7f0a0c67;
    public static final int material=0x7f0a0c68;
    public static final int material_frame=0x7f0a0c69;
    /**
     * me, me_page and me_tv are the last three names, in prefix order.
     */
    public static final int me=0x7f0a0c6a;
    public static final int me_page=0x7f0a0c6b;
    /**
     * This is the last and highest value, 0x7f0a0c6c, which is 2131364972 in decimal. It is 466
     * above 0x7f0a0a9a, so the range from the first value to the last covers 467 consecutive
     * numbers.
     */
    public static final int me_tv=0x7f0a0c6c;
}
