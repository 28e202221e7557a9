/*
 * Holds one int constant per view id name, so that a view declared in a layout can be found or
 * compared by a fixed number. All 447 values share the upper half 0x7f0a and rise by one per entry
 * from 0x7f0a14d0 to 0x7f0a168e, in the same order as the names, which run sorted by character
 * code. Under Android's resource id layout, 0x7f is the app's own package byte, 0x0a is the
 * resource type byte and the low sixteen bits are the entry index. Nothing is computed at run
 * time, and there is no state beyond these constants.
 */
package com.app.live;

/**
 * Generated integer ids for the views declared in the layout resources.
 */
public final class R$id {
  /**
   * tv_point opens the list at 0x7f0a14d0, whose low half 0x14d0 is 5328 in decimal. Each later
   * entry's low half is 5328 plus its distance in entries from this one, so the id of any name can
   * be checked by counting.
   */
  public static final int tv_point=0x7f0a14d0;
  /**
   * The item1 and item2 pairs sit side by side only because of name order:
   * tv_prefer_percentage_item1 and item2 get 0x14d1 and 0x14d2, and the select pair follows at
   * 0x14d3 and 0x14d4.
   */
  public static final int tv_prefer_percentage_item1=0x7f0a14d1;
  public static final int tv_prefer_percentage_item2=0x7f0a14d2;
  public static final int tv_prefer_select_item1=0x7f0a14d3;
  public static final int tv_prefer_select_item2=0x7f0a14d4;
  /**
   * As a static final int with a constant initializer, this value, 0x7f0a14d5, is copied into each
   * class that reads it when that class is built. A changed value therefore reaches only code that
   * is built again.
   */
  public static final int tv_progress_num=0x7f0a14d5;
  public static final int tv_purchase_hint_head=0x7f0a14d6;
  public static final int tv_push_talk_set=0x7f0a14d7;
  public static final int tv_push_url=0x7f0a14d8;
  public static final int tv_quick_msg=0x7f0a14d9;
  /**
   * tv_rank, tv_top_rank and txt_rank are different names and so get different ids: 0x14da, 0x150c
   * and 0x15ff. A lookup must use the exact name, because a near match yields another view's
   * number.
   */
  public static final int tv_rank=0x7f0a14da;
  public static final int tv_receive=0x7f0a14db;
  public static final int tv_receive_msg_switch=0x7f0a14dc;
  public static final int tv_recharge=0x7f0a14dd;
  public static final int tv_record=0x7f0a14de;
  public static final int tv_record_send_bonus=0x7f0a14df;
  /**
   * The low byte steps from 0xdf to 0xe0 with no gap. tv_red_dot is 0x14e0, or 5344, sixteen
   * entries after tv_point, which matches its place in the list.
   */
  public static final int tv_red_dot=0x7f0a14e0;
  public static final int tv_renew_hint_bottom=0x7f0a14e1;
  public static final int tv_role_name=0x7f0a14e2;
  public static final int tv_sample=0x7f0a14e3;
  public static final int tv_say_hi=0x7f0a14e4;
  public static final int tv_score=0x7f0a14e5;
  public static final int tv_select=0x7f0a14e6;
  public static final int tv_select_from_photo=0x7f0a14e7;
  public static final int tv_select_speaking=0x7f0a14e8;
  public static final int tv_select_v=0x7f0a14e9;
  public static final int tv_send_bonus=0x7f0a14ea;
  public static final int tv_send_button=0x7f0a14eb;
  public static final int tv_send_preview=0x7f0a14ec;
  public static final int tv_set_mem=0x7f0a14ed;
  public static final int tv_share=0x7f0a14ee;
  public static final int tv_share_achieve=0x7f0a14ef;
  public static final int tv_share_btn=0x7f0a14f0;
  public static final int tv_share_desc=0x7f0a14f1;
  public static final int tv_share_num=0x7f0a14f2;
  public static final int tv_share_title=0x7f0a14f3;
  public static final int tv_short_video=0x7f0a14f4;
  public static final int tv_skip=0x7f0a14f5;
  public static final int tv_sns_hint=0x7f0a14f6;
  /**
   * The sobot names are used as they stand. Their ids, 0x14f7 to 0x14f9, follow the same one-step
   * rule, so the shared prefix gives them no separate range.
   */
  public static final int tv_sobot_help_center_no_data=0x7f0a14f7;
  public static final int tv_sobot_help_center_no_data_describe=0x7f0a14f8;
  public static final int tv_sobot_layout_online_service=0x7f0a14f9;
  public static final int tv_speak_time=0x7f0a14fa;
  public static final int tv_star1_btn=0x7f0a14fb;
  public static final int tv_star_add_count=0x7f0a14fc;
  public static final int tv_star_num=0x7f0a14fd;
  public static final int tv_star_up_count=0x7f0a14fe;
  /**
   * Between these two names the low half crosses from 0x14ff to 0x1500. Only the low sixteen bits
   * change, and the 0x7f0a upper half stays fixed through the whole list, since the last low half,
   * 0x168e, is still far below 0xffff.
   */
  public static final int tv_stranger_gift_guide=0x7f0a14ff;
  public static final int tv_stranger_gift_guide_coin_count=0x7f0a1500;
  public static final int tv_stranger_gift_guide_send=0x7f0a1501;
  public static final int tv_sys_notice=0x7f0a1502;
  public static final int tv_take_photo=0x7f0a1503;
  public static final int tv_task_name=0x7f0a1504;
  public static final int tv_thanks=0x7f0a1505;
  public static final int tv_time=0x7f0a1506;
  public static final int tv_time_during=0x7f0a1507;
  public static final int tv_tips=0x7f0a1508;
  /**
   * Because tv_title (0x7f0a1509) is a compile-time constant int, it can serve as a case label in
   * a switch on a view id. Case labels in one switch must differ, and that holds for every pair
   * here because no two constants share a value.
   */
  public static final int tv_title=0x7f0a1509;
  public static final int tv_title_preview=0x7f0a150a;
  public static final int tv_title_tab_type=0x7f0a150b;
  public static final int tv_top_rank=0x7f0a150c;
  public static final int tv_topic_name=0x7f0a150d;
  public static final int tv_tops_type=0x7f0a150e;
  public static final int tv_total_praise=0x7f0a150f;
  public static final int tv_trans_off_tip=0x7f0a1510;
  public static final int tv_under_title=0x7f0a1511;
  public static final int tv_underline_email=0x7f0a1512;
  public static final int tv_underline_password=0x7f0a1513;
  /**
   * The mixed-case tv_unreadCount still sorts by character code. After the shared tv_u, 'n' comes
   * before 'p', so it lands at 0x1514, just ahead of tv_uplive_tips_ar at 0x1515.
   */
  public static final int tv_unreadCount=0x7f0a1514;
  public static final int tv_uplive_tips_ar=0x7f0a1515;
  public static final int tv_upload=0x7f0a1516;
  public static final int tv_upload_capture=0x7f0a1517;
  public static final int tv_use_album=0x7f0a1518;
  public static final int tv_use_screenshot=0x7f0a1519;
  public static final int tv_user_name=0x7f0a151a;
  public static final int tv_user_num=0x7f0a151b;
  public static final int tv_vcall_level=0x7f0a151c;
  public static final int tv_vcall_tip=0x7f0a151d;
  public static final int tv_verify=0x7f0a151e;
  public static final int tv_video_anchor_name=0x7f0a151f;
  public static final int tv_video_name=0x7f0a1520;
  public static final int tv_video_title=0x7f0a1521;
  public static final int tv_viewer=0x7f0a1522;
  public static final int tv_vote_generate=0x7f0a1523;
  public static final int tv_vote_option=0x7f0a1524;
  public static final int tv_vote_preview=0x7f0a1525;
  public static final int tv_vote_time=0x7f0a1526;
  public static final int tv_watch_live_desc=0x7f0a1527;
  public static final int tv_watch_live_title=0x7f0a1528;
  public static final int tv_watch_num=0x7f0a1529;
  public static final int tv_watch_share_title=0x7f0a152a;
  public static final int tv_watch_star1=0x7f0a152b;
  /**
   * The tw__ names, with their double underscore, follow every tv_ name because 'w' sorts after
   * 'v'. tw__author_avatar is 0x152c, which is 0x14d0 plus 92, its distance in entries from
   * tv_point.
   */
  public static final int tw__author_avatar=0x7f0a152c;
  public static final int tw__char_count=0x7f0a152d;
  public static final int tw__composer_close=0x7f0a152e;
  public static final int tw__composer_header=0x7f0a152f;
  public static final int tw__composer_profile_divider=0x7f0a1530;
  public static final int tw__composer_scroll_view=0x7f0a1531;
  public static final int tw__composer_toolbar=0x7f0a1532;
  public static final int tw__composer_toolbar_divider=0x7f0a1533;
  public static final int tw__composer_view=0x7f0a1534;
  public static final int tw__edit_tweet=0x7f0a1535;
  public static final int tw__image_view=0x7f0a1536;
  public static final int tw__post_tweet=0x7f0a1537;
  public static final int tw__spinner=0x7f0a1538;
  public static final int tw__twitter_logo=0x7f0a1539;
  public static final int tw__web_view=0x7f0a153a;
  /**
   * The bare name txt comes before all txt_ names, since a prefix sorts first. Its id is 0x153b,
   * 107 entries after tv_point, and the fifteen tw__ entries before it run from 0x152c to 0x153a.
   */
  public static final int txt=0x7f0a153b;
  /**
   * Digits sort before letters, so txt_1 and txt_2 (0x153c and 0x153d) come ahead of txt_abme_desc
   * at 0x153e.
   */
  public static final int txt_1=0x7f0a153c;
  public static final int txt_2=0x7f0a153d;
  public static final int txt_abme_desc=0x7f0a153e;
  /**
   * txt_about_me and txt_aboutme differ by one underscore yet hold separate ids, 0x153f and
   * 0x1540. The underscore, code 95, sorts before 'm', code 109, and that fixes their order.
   */
  public static final int txt_about_me=0x7f0a153f;
  public static final int txt_aboutme=0x7f0a1540;
  public static final int txt_accept=0x7f0a1541;
  public static final int txt_account_id=0x7f0a1542;
  public static final int txt_activity_content=0x7f0a1543;
  public static final int txt_activity_name=0x7f0a1544;
  public static final int txt_activity_number=0x7f0a1545;
  /**
   * The four txt_activity_time entries hold consecutive ids 0x1546 through 0x1549, in the order of
   * their numeric suffixes, because the digits 1 to 4 sort in that order.
   */
  public static final int txt_activity_time1=0x7f0a1546;
  public static final int txt_activity_time2=0x7f0a1547;
  public static final int txt_activity_time3=0x7f0a1548;
  public static final int txt_activity_time4=0x7f0a1549;
  public static final int txt_address=0x7f0a154a;
  public static final int txt_admin=0x7f0a154b;
  public static final int txt_admin_agreed=0x7f0a154c;
  public static final int txt_admin_refused=0x7f0a154d;
  public static final int txt_age=0x7f0a154e;
  public static final int txt_alert_info=0x7f0a154f;
  public static final int txt_anchor_level=0x7f0a1550;
  /**
   * txt_anchorlevel (0x1551) and txt_anchor_level (0x1550) are a second near-duplicate pair. The
   * underscore form sorts first, and the two views can be told apart only by these distinct
   * numbers.
   */
  public static final int txt_anchorlevel=0x7f0a1551;
  public static final int txt_appeal=0x7f0a1552;
  public static final int txt_apply=0x7f0a1553;
  public static final int txt_apply_remind=0x7f0a1554;
  public static final int txt_at_user=0x7f0a1555;
  public static final int txt_audience_first_guide=0x7f0a1556;
  public static final int txt_badge=0x7f0a1557;
  public static final int txt_be_first_comment=0x7f0a1558;
  public static final int txt_be_first_like=0x7f0a1559;
  public static final int txt_birthday=0x7f0a155a;
  public static final int txt_birthday_key=0x7f0a155b;
  public static final int txt_birthday_value=0x7f0a155c;
  public static final int txt_black=0x7f0a155d;
  public static final int txt_bottom_level=0x7f0a155e;
  public static final int txt_box_content=0x7f0a155f;
  public static final int txt_browse_count=0x7f0a1560;
  public static final int txt_cancel=0x7f0a1561;
  public static final int txt_chat=0x7f0a1562;
  public static final int txt_code_hint=0x7f0a1563;
  public static final int txt_coin_num=0x7f0a1564;
  public static final int txt_coins=0x7f0a1565;
  /**
   * The txt_coins_1 to txt_coins_3 entries follow the bare txt_coins at 0x1565. This gives 0x1566,
   * 0x1567 and 0x1568, so suffix n maps to 0x1565 plus n.
   */
  public static final int txt_coins_1=0x7f0a1566;
  public static final int txt_coins_2=0x7f0a1567;
  public static final int txt_coins_3=0x7f0a1568;
  public static final int txt_comment_content=0x7f0a1569;
  public static final int txt_comments=0x7f0a156a;
  public static final int txt_connect=0x7f0a156b;
  public static final int txt_contact_name=0x7f0a156c;
  public static final int txt_content=0x7f0a156d;
  public static final int txt_content_translate=0x7f0a156e;
  public static final int txt_copy=0x7f0a156f;
  public static final int txt_count_down=0x7f0a1570;
  public static final int txt_country_code=0x7f0a1571;
  public static final int txt_country_name=0x7f0a1572;
  /**
   * As a Java int, 0x7f0a1573 is 2131367283. Its top byte, 0x7f, is below 0x80, so the sign bit is
   * clear, and this value and every other one here is positive and never zero.
   */
  public static final int txt_create_kingdom=0x7f0a1573;
  public static final int txt_cur_val=0x7f0a1574;
  public static final int txt_day=0x7f0a1575;
  public static final int txt_declaration=0x7f0a1576;
  public static final int txt_deep_val=0x7f0a1577;
  public static final int txt_delete=0x7f0a1578;
  public static final int txt_desc=0x7f0a1579;
  public static final int txt_diamond=0x7f0a157a;
  public static final int txt_diamond_left=0x7f0a157b;
  public static final int txt_diamond_num=0x7f0a157c;
  public static final int txt_diamond_right=0x7f0a157d;
  public static final int txt_disable=0x7f0a157e;
  public static final int txt_discount_price=0x7f0a157f;
  public static final int txt_divider=0x7f0a1580;
  public static final int txt_divider_delete=0x7f0a1581;
  public static final int txt_divider_line=0x7f0a1582;
  public static final int txt_divider_space=0x7f0a1583;
  public static final int txt_divider_spacing=0x7f0a1584;
  public static final int txt_do=0x7f0a1585;
  public static final int txt_email_jump_hint=0x7f0a1586;
  public static final int txt_email_reset_password_hint=0x7f0a1587;
  public static final int txt_emoji=0x7f0a1588;
  public static final int txt_empty=0x7f0a1589;
  public static final int txt_end_watch_desc=0x7f0a158a;
  public static final int txt_end_watch_desc2=0x7f0a158b;
  public static final int txt_error=0x7f0a158c;
  public static final int txt_error_desc=0x7f0a158d;
  public static final int txt_exp=0x7f0a158e;
  public static final int txt_expand=0x7f0a158f;
  public static final int txt_fam_desc=0x7f0a1590;
  public static final int txt_fam_level=0x7f0a1591;
  public static final int txt_fam_name=0x7f0a1592;
  public static final int txt_fam_tag=0x7f0a1593;
  public static final int txt_family=0x7f0a1594;
  public static final int txt_family_end_name=0x7f0a1595;
  public static final int txt_fans=0x7f0a1596;
  public static final int txt_fans_num=0x7f0a1597;
  public static final int txt_fans_red=0x7f0a1598;
  public static final int txt_fb_name=0x7f0a1599;
  public static final int txt_feature=0x7f0a159a;
  public static final int txt_feedback=0x7f0a159b;
  public static final int txt_female=0x7f0a159c;
  public static final int txt_finish=0x7f0a159d;
  public static final int txt_folder=0x7f0a159e;
  public static final int txt_follow_status=0x7f0a159f;
  public static final int txt_follow_status_hint=0x7f0a15a0;
  public static final int txt_following=0x7f0a15a1;
  public static final int txt_following_num=0x7f0a15a2;
  public static final int txt_forget_password=0x7f0a15a3;
  public static final int txt_friend=0x7f0a15a4;
  public static final int txt_friend_num=0x7f0a15a5;
  public static final int txt_gender=0x7f0a15a6;
  public static final int txt_get_code=0x7f0a15a7;
  public static final int txt_gift_1=0x7f0a15a8;
  public static final int txt_gift_2=0x7f0a15a9;
  public static final int txt_gift_3=0x7f0a15aa;
  public static final int txt_give=0x7f0a15ab;
  public static final int txt_go=0x7f0a15ac;
  public static final int txt_greet=0x7f0a15ad;
  public static final int txt_group_name=0x7f0a15ae;
  public static final int txt_group_num=0x7f0a15af;
  public static final int txt_guard=0x7f0a15b0;
  public static final int txt_hint=0x7f0a15b1;
  public static final int txt_id_visitor=0x7f0a15b2;
  public static final int txt_indicator_first=0x7f0a15b3;
  public static final int txt_indicator_second=0x7f0a15b4;
  public static final int txt_info_member_list=0x7f0a15b5;
  public static final int txt_info_member_num=0x7f0a15b6;
  public static final int txt_info_member_title=0x7f0a15b7;
  public static final int txt_info_setmain=0x7f0a15b8;
  public static final int txt_ins_desc=0x7f0a15b9;
  public static final int txt_interest_title=0x7f0a15ba;
  public static final int txt_interest_type=0x7f0a15bb;
  public static final int txt_interests_desc=0x7f0a15bc;
  public static final int txt_invite=0x7f0a15bd;
  public static final int txt_invite_agree=0x7f0a15be;
  public static final int txt_invite_count=0x7f0a15bf;
  public static final int txt_invite_refuse=0x7f0a15c0;
  public static final int txt_left=0x7f0a15c1;
  public static final int txt_level=0x7f0a15c2;
  public static final int txt_levelup=0x7f0a15c3;
  public static final int txt_likes=0x7f0a15c4;
  /**
   * The six txt_live_end names share a prefix and so sit together at 0x15c5 to 0x15ca.
   * txt_live_end_watch_num_des follows txt_live_end_watch_num because a name that is a prefix of a
   * longer one sorts first.
   */
  public static final int txt_live_end_fans_num=0x7f0a15c5;
  public static final int txt_live_end_hot_num=0x7f0a15c6;
  public static final int txt_live_end_kcoin_num=0x7f0a15c7;
  public static final int txt_live_end_watch_coin=0x7f0a15c8;
  public static final int txt_live_end_watch_num=0x7f0a15c9;
  public static final int txt_live_end_watch_num_des=0x7f0a15ca;
  public static final int txt_load_more=0x7f0a15cb;
  public static final int txt_load_more_divider=0x7f0a15cc;
  public static final int txt_loading_state=0x7f0a15cd;
  public static final int txt_location=0x7f0a15ce;
  public static final int txt_male=0x7f0a15cf;
  public static final int txt_mbr_count=0x7f0a15d0;
  public static final int txt_me=0x7f0a15d1;
  public static final int txt_meet_more=0x7f0a15d2;
  public static final int txt_member_main_name=0x7f0a15d3;
  public static final int txt_message_hint=0x7f0a15d4;
  public static final int txt_moment_hint=0x7f0a15d5;
  public static final int txt_moments_num=0x7f0a15d6;
  public static final int txt_msg=0x7f0a15d7;
  public static final int txt_msg_content=0x7f0a15d8;
  public static final int txt_myself_agreed=0x7f0a15d9;
  public static final int txt_myself_refused=0x7f0a15da;
  public static final int txt_name=0x7f0a15db;
  public static final int txt_name_left=0x7f0a15dc;
  public static final int txt_name_num=0x7f0a15dd;
  public static final int txt_name_right=0x7f0a15de;
  public static final int txt_name_visitor=0x7f0a15df;
  public static final int txt_name_warning=0x7f0a15e0;
  public static final int txt_new_apply=0x7f0a15e1;
  public static final int txt_next=0x7f0a15e2;
  public static final int txt_nickname=0x7f0a15e3;
  public static final int txt_no_disturb_hint=0x7f0a15e4;
  public static final int txt_no_result=0x7f0a15e5;
  public static final int txt_num=0x7f0a15e6;
  public static final int txt_ok=0x7f0a15e7;
  public static final int txt_other_accounts=0x7f0a15e8;
  public static final int txt_other_app=0x7f0a15e9;
  public static final int txt_other_ways_login=0x7f0a15ea;
  public static final int txt_password=0x7f0a15eb;
  public static final int txt_pc_video_start_live=0x7f0a15ec;
  public static final int txt_peer_name=0x7f0a15ed;
  public static final int txt_phone=0x7f0a15ee;
  public static final int txt_phone_password_tips=0x7f0a15ef;
  public static final int txt_pin=0x7f0a15f0;
  /**
   * The txt_pk entries form a run of six ids, 0x15f1 through 0x15f6, ordered end, my_name,
   * other_name, restart, result, thanks by their letters after the shared prefix.
   */
  public static final int txt_pk_end=0x7f0a15f1;
  public static final int txt_pk_my_name=0x7f0a15f2;
  public static final int txt_pk_other_name=0x7f0a15f3;
  public static final int txt_pk_restart=0x7f0a15f4;
  public static final int txt_pk_result=0x7f0a15f5;
  public static final int txt_pk_thanks=0x7f0a15f6;
  public static final int txt_plus=0x7f0a15f7;
  public static final int txt_prg=0x7f0a15f8;
  public static final int txt_price=0x7f0a15f9;
  public static final int txt_private=0x7f0a15fa;
  public static final int txt_progress=0x7f0a15fb;
  public static final int txt_publish=0x7f0a15fc;
  public static final int txt_publish_time=0x7f0a15fd;
  public static final int txt_purchase=0x7f0a15fe;
  public static final int txt_rank=0x7f0a15ff;
  /**
   * txt_reason at 0x1600 is 304 entries past tv_point. 0x1600 minus 0x14d0 is 0x130, which is 304
   * in decimal, and that confirms the list has no gap up to here.
   */
  public static final int txt_reason=0x7f0a1600;
  public static final int txt_recent=0x7f0a1601;
  public static final int txt_recharge_hint=0x7f0a1602;
  public static final int txt_recharge_tip=0x7f0a1603;
  public static final int txt_release=0x7f0a1604;
  public static final int txt_replay_address=0x7f0a1605;
  public static final int txt_replay_desc=0x7f0a1606;
  public static final int txt_replay_num=0x7f0a1607;
  public static final int txt_reply=0x7f0a1608;
  public static final int txt_request_agree=0x7f0a1609;
  public static final int txt_request_refuse=0x7f0a160a;
  public static final int txt_resend=0x7f0a160b;
  public static final int txt_resend_email=0x7f0a160c;
  public static final int txt_resend_email_click=0x7f0a160d;
  public static final int txt_review_num=0x7f0a160e;
  public static final int txt_right=0x7f0a160f;
  public static final int txt_roominfo=0x7f0a1610;
  public static final int txt_save=0x7f0a1611;
  public static final int txt_school_key=0x7f0a1612;
  public static final int txt_school_value=0x7f0a1613;
  public static final int txt_secret=0x7f0a1614;
  public static final int txt_send=0x7f0a1615;
  public static final int txt_send_desc=0x7f0a1616;
  public static final int txt_send_num=0x7f0a1617;
  public static final int txt_sharp_val=0x7f0a1618;
  public static final int txt_short_id=0x7f0a1619;
  public static final int txt_short_vid_desc=0x7f0a161a;
  public static final int txt_sns=0x7f0a161b;
  public static final int txt_social=0x7f0a161c;
  public static final int txt_sound=0x7f0a161d;
  public static final int txt_status=0x7f0a161e;
  public static final int txt_status_hint=0x7f0a161f;
  public static final int txt_support=0x7f0a1620;
  public static final int txt_tab_1=0x7f0a1621;
  public static final int txt_tab_2=0x7f0a1622;
  public static final int txt_tag=0x7f0a1623;
  public static final int txt_ticket=0x7f0a1624;
  public static final int txt_time=0x7f0a1625;
  public static final int txt_time_hint=0x7f0a1626;
  public static final int txt_tips=0x7f0a1627;
  public static final int txt_title=0x7f0a1628;
  public static final int txt_top=0x7f0a1629;
  public static final int txt_top_tip=0x7f0a162a;
  public static final int txt_topic_tip=0x7f0a162b;
  public static final int txt_trans=0x7f0a162c;
  public static final int txt_user=0x7f0a162d;
  public static final int txt_user_id=0x7f0a162e;
  /**
   * txt_user_name (0x162f), tv_user_name (0x151a), user_name (0x168a), user_name_tv (0x168b) and
   * userName (0x1676) are five distinct ids. Code that reads one view must name the exact constant
   * matching the layout's id.
   */
  public static final int txt_user_name=0x7f0a162f;
  public static final int txt_verified_desc=0x7f0a1630;
  public static final int txt_vid_service=0x7f0a1631;
  public static final int txt_video_desc=0x7f0a1632;
  public static final int txt_video_start_live=0x7f0a1633;
  public static final int txt_video_time=0x7f0a1634;
  public static final int txt_video_username=0x7f0a1635;
  public static final int txt_view=0x7f0a1636;
  public static final int txt_visitor_coins=0x7f0a1637;
  public static final int txt_visitor_login=0x7f0a1638;
  public static final int txt_visitor_password=0x7f0a1639;
  public static final int txt_voice_num=0x7f0a163a;
  public static final int txt_watch_end_follow=0x7f0a163b;
  public static final int txt_whisper_title=0x7f0a163c;
  public static final int txt_work_key=0x7f0a163d;
  public static final int txt_work_value=0x7f0a163e;
  public static final int txt_wrong_email=0x7f0a163f;
  public static final int txt_wrong_email_click=0x7f0a1640;
  /**
   * ui_area (0x1641) sorts before uidTv (0x1642) because the underscore, code 95, comes before
   * lowercase 'd', code 100.
   */
  public static final int ui_area=0x7f0a1641;
  public static final int uidTv=0x7f0a1642;
  public static final int unchecked=0x7f0a1643;
  public static final int unfollowMsgContainer=0x7f0a1644;
  public static final int unfollowMsgContainer1=0x7f0a1645;
  public static final int unfollowUserNum=0x7f0a1646;
  public static final int unfollowUserfollowNum=0x7f0a1647;
  /**
   * unfollw_tabs_layout is used as it stands. It follows unfollowUserfollowNum because, after the
   * shared unfoll, 'w' sorts after 'o', giving it 0x1648.
   */
  public static final int unfollw_tabs_layout=0x7f0a1648;
  public static final int uniform=0x7f0a1649;
  public static final int union_foloow_bt=0x7f0a164a;
  public static final int union_gift_top=0x7f0a164b;
  public static final int union_recive_ico=0x7f0a164c;
  public static final int union_recive_name=0x7f0a164d;
  public static final int union_recive_name_btn=0x7f0a164e;
  public static final int union_recive_root=0x7f0a164f;
  public static final int unknown=0x7f0a1650;
  public static final int unlabeled=0x7f0a1651;
  public static final int unrenew=0x7f0a1652;
  public static final int up=0x7f0a1653;
  public static final int update_tv=0x7f0a1654;
  /**
   * uplive sits at 0x1655 ahead of every uplive_ name, since a prefix sorts first. The two
   * uplivew_layout names come after uplive_tag_text at 0x1661 and 0x1662, because '_' (95) sorts
   * before 'w' (119).
   */
  public static final int uplive=0x7f0a1655;
  public static final int uplive_anchor_tags=0x7f0a1656;
  public static final int uplive_details_traffic_source=0x7f0a1657;
  public static final int uplive_end_to_withdrawal=0x7f0a1658;
  public static final int uplive_guide_arrow=0x7f0a1659;
  public static final int uplive_guide_close=0x7f0a165a;
  public static final int uplive_guide_img1=0x7f0a165b;
  public static final int uplive_guide_img2=0x7f0a165c;
  public static final int uplive_guide_warning_text=0x7f0a165d;
  public static final int uplive_hot_tag=0x7f0a165e;
  public static final int uplive_status_obtained_reason=0x7f0a165f;
  public static final int uplive_tag_text=0x7f0a1660;
  public static final int uplivew_layout_first=0x7f0a1661;
  public static final int uplivew_layout_second=0x7f0a1662;
  public static final int upload_close=0x7f0a1663;
  public static final int upload_confirm=0x7f0a1664;
  public static final int upload_countdown=0x7f0a1665;
  public static final int upload_cover=0x7f0a1666;
  public static final int upload_desc=0x7f0a1667;
  public static final int upload_divide=0x7f0a1668;
  public static final int upload_image_root=0x7f0a1669;
  public static final int upload_progress=0x7f0a166a;
  public static final int upload_root=0x7f0a166b;
  public static final int upload_rule=0x7f0a166c;
  public static final int upload_rule_layout=0x7f0a166d;
  /**
   * upload_time_min and upload_time_sec take 0x166e and 0x166f, because 'm' precedes 's'. Minutes
   * and seconds are two separate views with their own ids.
   */
  public static final int upload_time_min=0x7f0a166e;
  public static final int upload_time_sec=0x7f0a166f;
  public static final int upload_tip=0x7f0a1670;
  public static final int upload_title=0x7f0a1671;
  public static final int upload_web=0x7f0a1672;
  public static final int uploading_layout=0x7f0a1673;
  /**
   * Uppercase letters sort before the underscore. 'L' (76) puts useLogo at 0x1674, ahead of use_tv
   * at 0x1675, and 'N' (78) places userName and userNum before user_community_stub.
   */
  public static final int useLogo=0x7f0a1674;
  public static final int use_tv=0x7f0a1675;
  public static final int userName=0x7f0a1676;
  public static final int userNum=0x7f0a1677;
  public static final int user_community_stub=0x7f0a1678;
  public static final int user_face=0x7f0a1679;
  public static final int user_face_img=0x7f0a167a;
  public static final int user_followers=0x7f0a167b;
  public static final int user_following=0x7f0a167c;
  public static final int user_head_type=0x7f0a167d;
  public static final int user_icon=0x7f0a167e;
  public static final int user_id=0x7f0a167f;
  public static final int user_image=0x7f0a1680;
  public static final int user_info=0x7f0a1681;
  public static final int user_info_layout=0x7f0a1682;
  /**
   * The four user_level names run from 0x1683 to 0x1686, with the bare user_level first and the
   * _bg, _number and _vf suffixes after it in letter order.
   */
  public static final int user_level=0x7f0a1683;
  public static final int user_level_bg=0x7f0a1684;
  public static final int user_level_number=0x7f0a1685;
  public static final int user_level_vf=0x7f0a1686;
  public static final int user_list=0x7f0a1687;
  public static final int user_location=0x7f0a1688;
  public static final int user_more_icon=0x7f0a1689;
  public static final int user_name=0x7f0a168a;
  public static final int user_name_tv=0x7f0a168b;
  public static final int user_one_head=0x7f0a168c;
  public static final int user_online=0x7f0a168d;
  /**
   * user_praise closes the list at 0x7f0a168e, or 2131367566 as an int. Its low half, 0x168e, is
   * 446 more than tv_point's 0x14d0, which matches 447 constants in all.
   */
  public static final int user_praise=0x7f0a168e;
}
