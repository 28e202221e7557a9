/*
 * Gives each drawable name a fixed int that other code passes wherever a drawable resource
 * identifier is expected, for example R$drawable.login_logo. The class holds no state or behaviour
 * beyond these values, and no method reads or changes them. The 383 public static final int fields
 * take values that rise by exactly one per declaration, from 0x7f080940 to 0x7f080abe. Their names
 * run in character-code order. Because every field is a compile-time constant, Java copies its
 * value into each class that reads it, so a changed value reaches callers only after those callers
 * are recompiled.
 */
package com.app.live;

// Drawable resource identifiers, one constant per drawable.
public final class R$drawable {
    /**
     * This is the lowest value in the listing, 0x7f080940, which is 2131233088 in decimal. Each
     * later declaration adds one, so a constant's value is this base plus its position after this
     * field. For example, levelup_dialog_bg, three declarations down, is 0x7f080940 + 3 =
     * 0x7f080943. Every value stays below Integer.MAX_VALUE, 2147483647, so signed comparison and
     * sorting of these ints match their hex order.
     */
    public static final int leveltemplet_progress = 0x7f080940;
    public static final int leveltemplet_reward_diamond = 0x7f080941;
    public static final int leveltemplet_reward_exp = 0x7f080942;
    /**
     * Since these are compile-time constants, they may serve as case labels in a switch over a
     * drawable id. The compiler rejects two labels with the same value, and the values here never
     * repeat, so any two distinct names can share one switch.
     */
    public static final int levelup_dialog_bg = 0x7f080943;
    public static final int levelup_dialog_top_bg = 0x7f080944;
    public static final int levelup_right_bg = 0x7f080945;
    /**
     * Names sort by character code, not by the number inside them. lv100_01 comes before lv30_01
     * because '1' is below '3', and lv30_02 comes before lv3_01 because '0' is below '_'. As a
     * result, the values do not rise with the level in the name, and a level number cannot be
     * turned into one of these ids by arithmetic.
     */
    public static final int levelup_right_negative_lv100_01 = 0x7f080946;
    public static final int levelup_right_negative_lv100_02 = 0x7f080947;
    public static final int levelup_right_negative_lv30_01 = 0x7f080948;
    public static final int levelup_right_negative_lv30_02 = 0x7f080949;
    public static final int levelup_right_negative_lv3_01 = 0x7f08094a;
    public static final int levelup_right_negative_lv4_02 = 0x7f08094b;
    public static final int levelup_right_negative_lv5_02 = 0x7f08094c;
    public static final int levelup_right_negative_lv80_01 = 0x7f08094d;
    public static final int levelup_right_negative_lv80_02 = 0x7f08094e;
    /**
     * The positive names repeat the same character-code order as the negative names above them,
     * starting again at lv100. Names with the same suffix therefore sit a fixed distance apart:
     * levelup_right_negative_lv100_01 is 0x7f080946 and levelup_right_positive_lv100_01 is
     * 0x7f08094f, nine higher.
     */
    public static final int levelup_right_positive_lv100_01 = 0x7f08094f;
    public static final int levelup_right_positive_lv100_02 = 0x7f080950;
    public static final int levelup_right_positive_lv1_01 = 0x7f080951;
    public static final int levelup_right_positive_lv30_01 = 0x7f080952;
    public static final int levelup_right_positive_lv30_02 = 0x7f080953;
    public static final int levelup_right_positive_lv3_01 = 0x7f080954;
    public static final int levelup_right_positive_lv4_02 = 0x7f080955;
    public static final int levelup_right_positive_lv5_02 = 0x7f080956;
    public static final int levelup_right_positive_lv80_01 = 0x7f080957;
    public static final int levelup_right_positive_lv80_02 = 0x7f080958;
    public static final int likes_empty = 0x7f080959;
    public static final int line_alpha = 0x7f08095a;
    public static final int line_apply = 0x7f08095b;
    public static final int line_loading = 0x7f08095c;
    public static final int line_off = 0x7f08095d;
    public static final int line_on = 0x7f08095e;
    public static final int line_on_new = 0x7f08095f;
    public static final int line_vertical_dotted = 0x7f080960;
    /**
     * The names beginning live_ run from here to live_watermark, 0x7f080961 through 0x7f080a61,
     * which gives 257 consecutive values. Any new name placed inside this run in character order
     * would sit between existing values, so it cannot fit without moving every later value up by
     * one.
     */
    public static final int live_app_coins = 0x7f080961;
    public static final int live_audience_card_like_ico = 0x7f080962;
    public static final int live_audience_chat = 0x7f080963;
    public static final int live_audience_chat_new = 0x7f080964;
    public static final int live_audience_down = 0x7f080965;
    public static final int live_audience_gift = 0x7f080966;
    public static final int live_audience_gift_new = 0x7f080967;
    public static final int live_audience_up = 0x7f080968;
    public static final int live_auto_scroll_progress_image = 0x7f080969;
    public static final int live_banner_default = 0x7f08096a;
    public static final int live_beam_downcamera = 0x7f08096b;
    public static final int live_beam_flip = 0x7f08096c;
    public static final int live_beam_opencamera = 0x7f08096d;
    public static final int live_bg_flash_ltr = 0x7f08096e;
    public static final int live_bg_flash_rtl = 0x7f08096f;
    public static final int live_bottom_watch_apply = 0x7f080970;
    public static final int live_card_block = 0x7f080971;
    public static final int live_card_homepage = 0x7f080972;
    public static final int live_card_message = 0x7f080973;
    public static final int live_card_message_un = 0x7f080974;
    public static final int live_card_unblock = 0x7f080975;
    public static final int live_charge_timer = 0x7f080976;
    public static final int live_chat_horn_off = 0x7f080977;
    /**
     * A name that extends another name sorts directly after it. So live_chat_horn_off_1 takes
     * 0x7f080978, exactly one above live_chat_horn_off, and it is still a separate id that loads a
     * different drawable.
     */
    public static final int live_chat_horn_off_1 = 0x7f080978;
    public static final int live_chat_horn_on = 0x7f080979;
    public static final int live_chat_horn_on_colorful = 0x7f08097a;
    public static final int live_chat_horn_on_normal = 0x7f08097b;
    public static final int live_chat_thanksgiving_horn = 0x7f08097c;
    public static final int live_choic_game = 0x7f08097d;
    public static final int live_choic_live = 0x7f08097e;
    public static final int live_close_ico = 0x7f08097f;
    public static final int live_code_logo_img = 0x7f080980;
    public static final int live_code_save_icn = 0x7f080981;
    public static final int live_coin_ico = 0x7f080982;
    public static final int live_countdown = 0x7f080983;
    /**
     * live_data_ico and live_data_icon differ only by a trailing letter, yet they are distinct
     * constants with the values 0x7f080984 and 0x7f080985. Using one in place of the other selects
     * a different drawable, and the compiler cannot notice, because both are plain ints.
     */
    public static final int live_data_ico = 0x7f080984;
    public static final int live_data_icon = 0x7f080985;
    public static final int live_data_icon_high_broadcaster = 0x7f080986;
    public static final int live_date_ico = 0x7f080987;
    public static final int live_delete_ico = 0x7f080988;
    public static final int live_fam_assistant_approved = 0x7f080989;
    public static final int live_fam_assistant_denied = 0x7f08098a;
    public static final int live_fam_share_ico = 0x7f08098b;
    public static final int live_first_close = 0x7f08098c;
    public static final int live_flash_lv4 = 0x7f08098d;
    public static final int live_follow_shorts_img = 0x7f08098e;
    public static final int live_follow_shorts_over_img = 0x7f08098f;
    public static final int live_follow_shot_icn = 0x7f080990;
    public static final int live_follow_shotnumber_icn = 0x7f080991;
    public static final int live_free_coins_gift_background_slice = 0x7f080992;
    public static final int live_free_coins_video_ico = 0x7f080993;
    public static final int live_game_close = 0x7f080994;
    public static final int live_game_cover_flag = 0x7f080995;
    public static final int live_game_eat_new_icon = 0x7f080996;
    public static final int live_game_end_dialog_close_icon = 0x7f080997;
    public static final int live_game_entrance_icon = 0x7f080998;
    public static final int live_game_like_tip = 0x7f080999;
    public static final int live_game_liveing_pc_loading = 0x7f08099a;
    public static final int live_game_pc = 0x7f08099b;
    public static final int live_game_phone = 0x7f08099c;
    public static final int live_game_phone_land = 0x7f08099d;
    public static final int live_game_pk_new = 0x7f08099e;
    public static final int live_game_share = 0x7f08099f;
    public static final int live_game_top_bg = 0x7f0809a0;
    public static final int live_game_vote = 0x7f0809a1;
    public static final int live_game_vote_add_option = 0x7f0809a2;
    public static final int live_game_vote_message_finish = 0x7f0809a3;
    public static final int live_game_vote_message_right = 0x7f0809a4;
    public static final int live_game_vote_round = 0x7f0809a5;
    public static final int live_game_vote_top_bg = 0x7f0809a6;
    public static final int live_game_vote_top_round_bg1 = 0x7f0809a7;
    public static final int live_game_vote_top_round_bg2 = 0x7f0809a8;
    public static final int live_gift_bag_bg = 0x7f0809a9;
    public static final int live_gift_bag_bg_selected = 0x7f0809aa;
    public static final int live_gift_bag_bg_unselected = 0x7f0809ab;
    public static final int live_gift_level_label = 0x7f0809ac;
    public static final int live_group_master_ico = 0x7f0809ad;
    public static final int live_guardian_photo = 0x7f0809ae;
    public static final int live_h2h_ico = 0x7f0809af;
    public static final int live_head_topfans_top1_ring = 0x7f0809b0;
    public static final int live_head_topfans_top2_ring = 0x7f0809b1;
    public static final int live_head_topfans_top3_ring = 0x7f0809b2;
    /**
     * live_high_def here and live_standard_def further down are unrelated in value, 0x7f0809b3 and
     * 0x7f080a4b. Code that switches between the two must name both constants rather than derive
     * one from the other.
     */
    public static final int live_high_def = 0x7f0809b3;
    public static final int live_home_background_icon = 0x7f0809b4;
    public static final int live_host_beam = 0x7f0809b5;
    public static final int live_host_beam_speak = 0x7f0809b6;
    public static final int live_host_camera = 0x7f0809b7;
    public static final int live_host_chat = 0x7f0809b8;
    public static final int live_host_chat_game = 0x7f0809b9;
    public static final int live_host_coindrop = 0x7f0809ba;
    public static final int live_host_rec = 0x7f0809bb;
    public static final int live_host_rec_new = 0x7f0809bc;
    public static final int live_host_silent = 0x7f0809bd;
    public static final int live_host_unsilent = 0x7f0809be;
    public static final int live_inbox_event_ico = 0x7f0809bf;
    public static final int live_inbox_event_ico_rect = 0x7f0809c0;
    public static final int live_inbox_live_ico = 0x7f0809c1;
    public static final int live_inbox_live_ico_rect = 0x7f0809c2;
    public static final int live_inbox_message_red_ico = 0x7f0809c3;
    public static final int live_inbox_store_ico = 0x7f0809c4;
    public static final int live_inbox_store_ico_rect = 0x7f0809c5;
    public static final int live_inbox_system_ico = 0x7f0809c6;
    public static final int live_inbox_system_ico_rect = 0x7f0809c7;
    public static final int live_ins_vedio_icn = 0x7f0809c8;
    public static final int live_invite_pop_light = 0x7f0809c9;
    public static final int live_light_img = 0x7f0809ca;
    public static final int live_line_camera = 0x7f0809cb;
    public static final int live_logo = 0x7f0809cc;
    public static final int live_message_nearby = 0x7f0809cd;
    public static final int live_music_vote_star = 0x7f0809ce;
    public static final int live_mypage_accounts_ico = 0x7f0809cf;
    public static final int live_mypage_achievement_ico = 0x7f0809d0;
    public static final int live_mypage_change_cover_ico = 0x7f0809d1;
    public static final int live_mypage_charge_ico = 0x7f0809d2;
    public static final int live_mypage_footprint_ico = 0x7f0809d3;
    public static final int live_mypage_goldrush_ico = 0x7f0809d4;
    public static final int live_mypage_income_ico = 0x7f0809d5;
    public static final int live_mypage_invite_ico = 0x7f0809d6;
    public static final int live_mypage_playground_ico = 0x7f0809d7;
    public static final int live_mypage_shot_icn = 0x7f0809d8;
    public static final int live_mypage_store_ico = 0x7f0809d9;
    /**
     * live_mypage_store_ico1 follows live_mypage_store_ico, because a longer name that extends a
     * shorter one sorts after it. The two hold the adjacent values 0x7f0809d9 and 0x7f0809da.
     */
    public static final int live_mypage_store_ico1 = 0x7f0809da;
    public static final int live_one_icn = 0x7f0809db;
    public static final int live_people_ico = 0x7f0809dc;
    public static final int live_personal_activity_center = 0x7f0809dd;
    public static final int live_personal_trading_bill = 0x7f0809de;
    public static final int live_play_tag_icn = 0x7f0809df;
    public static final int live_popup_guardian_add = 0x7f0809e0;
    public static final int live_popup_guardian_learnmore = 0x7f0809e1;
    public static final int live_popup_guardian_photo2 = 0x7f0809e2;
    public static final int live_popup_guardian_reduction = 0x7f0809e3;
    public static final int live_popup_guardian_return = 0x7f0809e4;
    public static final int live_popup_tag_add = 0x7f0809e5;
    public static final int live_praise = 0x7f0809e6;
    /**
     * The prepare_nine_mode entries pair a plain name with a _select name. Each _select value is
     * one above its partner, since _select extends the plain name; for example, four is 0x7f0809e7
     * and four_select is 0x7f0809e8. The four pairs are ordered four, nine, six, two by character
     * code, not by count.
     */
    public static final int live_prepare_nine_mode_four = 0x7f0809e7;
    public static final int live_prepare_nine_mode_four_select = 0x7f0809e8;
    public static final int live_prepare_nine_mode_nine = 0x7f0809e9;
    public static final int live_prepare_nine_mode_nine_select = 0x7f0809ea;
    public static final int live_prepare_nine_mode_six = 0x7f0809eb;
    public static final int live_prepare_nine_mode_six_select = 0x7f0809ec;
    public static final int live_prepare_nine_mode_two = 0x7f0809ed;
    public static final int live_prepare_nine_mode_two_select = 0x7f0809ee;
    public static final int live_private_ico = 0x7f0809ef;
    public static final int live_profile_connect_ins_logo = 0x7f0809f0;
    public static final int live_profile_ins_more_ico = 0x7f0809f1;
    public static final int live_profire_short_icn = 0x7f0809f2;
    public static final int live_rec_guide = 0x7f0809f3;
    public static final int live_rec_recording_logo = 0x7f0809f4;
    public static final int live_record_empty_ico = 0x7f0809f5;
    public static final int live_records_ico = 0x7f0809f6;
    /**
     * live_remind_coingift2_icn comes before live_remind_coingift_icn because '2' is below '_'. So
     * the name with the digit takes the lower value, 0x7f0809f7, and the same holds for the two
     * stargift names that follow.
     */
    public static final int live_remind_coingift2_icn = 0x7f0809f7;
    public static final int live_remind_coingift_icn = 0x7f0809f8;
    public static final int live_remind_stargift2_icn = 0x7f0809f9;
    public static final int live_remind_stargift_icn = 0x7f0809fa;
    public static final int live_replay_ico = 0x7f0809fb;
    public static final int live_retry_icon = 0x7f0809fc;
    public static final int live_room_person_top1 = 0x7f0809fd;
    public static final int live_room_person_top2 = 0x7f0809fe;
    public static final int live_room_person_top3 = 0x7f0809ff;
    /**
     * The increment carries across a hex digit here. live_room_person_top3 is 0x7f0809ff and
     * live_room_top1_ribbon_1 is 0x7f080a00, still one apart. Throughout the listing only the low
     * 16 bits change, so every value shares the upper half 0x7f08.
     */
    public static final int live_room_top1_ribbon_1 = 0x7f080a00;
    public static final int live_room_top1_ribbon_2 = 0x7f080a01;
    public static final int live_room_top1_ribbon_3 = 0x7f080a02;
    public static final int live_room_top1_ribbon_4 = 0x7f080a03;
    public static final int live_share = 0x7f080a04;
    public static final int live_share_title_bg = 0x7f080a05;
    public static final int live_share_title_icon = 0x7f080a06;
    public static final int live_share_toast_bg_right = 0x7f080a07;
    public static final int live_shootvideo_detail_comment_ico = 0x7f080a08;
    public static final int live_shootvideo_detail_gift_ico = 0x7f080a09;
    public static final int live_shootvideo_detail_like_ico = 0x7f080a0a;
    public static final int live_shootvideo_detail_like_selected_ico = 0x7f080a0b;
    public static final int live_shootvideo_detail_share_ico = 0x7f080a0c;
    public static final int live_shootvideo_edit_delete_ico = 0x7f080a0d;
    public static final int live_shootvideo_edit_deleteon_ico = 0x7f080a0e;
    public static final int live_shootvideo_edit_down_arrow_ico = 0x7f080a0f;
    public static final int live_shootvideo_edit_down_balkground_ico = 0x7f080a10;
    public static final int live_shootvideo_edit_downloading_ico = 0x7f080a11;
    public static final int live_shootvideo_edit_no = 0x7f080a12;
    public static final int live_shootvideo_edit_ok_ico = 0x7f080a13;
    public static final int live_shootvideo_edit_revoke_ico = 0x7f080a14;
    public static final int live_shootvideo_edit_send_ico = 0x7f080a15;
    public static final int live_shootvideo_edit_sound_ico = 0x7f080a16;
    public static final int live_shootvideo_edit_txt_ico = 0x7f080a17;
    /**
     * The six numbered voicechange names take consecutive values, 0x7f080a18 to 0x7f080a1d. They
     * are followed by the unnumbered live_shootvideo_edit_voicechange_ico at 0x7f080a1e, because
     * '1' through '6' all sort below 'i'.
     */
    public static final int live_shootvideo_edit_voicechange_1_ico = 0x7f080a18;
    public static final int live_shootvideo_edit_voicechange_2_ico = 0x7f080a19;
    public static final int live_shootvideo_edit_voicechange_3_ico = 0x7f080a1a;
    public static final int live_shootvideo_edit_voicechange_4_ico = 0x7f080a1b;
    public static final int live_shootvideo_edit_voicechange_5_ico = 0x7f080a1c;
    public static final int live_shootvideo_edit_voicechange_6_ico = 0x7f080a1d;
    public static final int live_shootvideo_edit_voicechange_ico = 0x7f080a1e;
    public static final int live_shootvideo_effect_se_motion_bg = 0x7f080a1f;
    public static final int live_shootvideo_effect_se_nomal_bg = 0x7f080a20;
    public static final int live_shootvideo_effect_se_repeat_bg = 0x7f080a21;
    public static final int live_shootvideo_effect_se_reverse_bg = 0x7f080a22;
    public static final int live_shootvideo_music_default_ico = 0x7f080a23;
    public static final int live_shootvideo_music_select_ico = 0x7f080a24;
    public static final int live_shootvideo_music_use_bg = 0x7f080a25;
    public static final int live_shootvideo_recording_camera_ico = 0x7f080a26;
    public static final int live_shootvideo_recording_countdown_ico = 0x7f080a27;
    public static final int live_shootvideo_recording_delete_ico = 0x7f080a28;
    public static final int live_shootvideo_recording_music_alpha_ico = 0x7f080a29;
    public static final int live_shootvideo_recording_music_circle_ico = 0x7f080a2a;
    public static final int live_shootvideo_recording_music_cover_default = 0x7f080a2b;
    public static final int live_shootvideo_recording_music_ico = 0x7f080a2c;
    public static final int live_shootvideo_recording_paster_ico = 0x7f080a2d;
    public static final int live_shootvideo_recording_specialeffects_ico = 0x7f080a2e;
    public static final int live_shootvideo_recording_sticker_bg = 0x7f080a2f;
    public static final int live_shootvideo_recording_sticker_ico = 0x7f080a30;
    public static final int live_shootvideo_recording_upload = 0x7f080a31;
    public static final int live_shootvideo_recording_voicechange_no_ico = 0x7f080a32;
    public static final int live_shootvideo_selectvideo_duration_ico = 0x7f080a33;
    public static final int live_short_icn = 0x7f080a34;
    public static final int live_short_video_comment_hot_bg = 0x7f080a35;
    public static final int live_short_video_comment_like_ico_new = 0x7f080a36;
    public static final int live_short_video_comment_like_selected_ico_new = 0x7f080a37;
    public static final int live_short_video_comment_new_bg = 0x7f080a38;
    public static final int live_short_video_comment_no_1_ico = 0x7f080a39;
    public static final int live_short_video_detail_more_ico = 0x7f080a3a;
    public static final int live_shorts_icn = 0x7f080a3b;
    public static final int live_shot_nopatron1_icn = 0x7f080a3c;
    public static final int live_shot_nopatron2_icn = 0x7f080a3d;
    public static final int live_shot_nopatron3_icn = 0x7f080a3e;
    public static final int live_shot_post_follow_tag_icn = 0x7f080a3f;
    public static final int live_shot_post_tag_icn = 0x7f080a40;
    public static final int live_shot_post_unsave_icn = 0x7f080a41;
    public static final int live_shot_save_tag_icn = 0x7f080a42;
    public static final int live_shotvideo_reupload_icon = 0x7f080a43;
    public static final int live_specialeffects_choice_img = 0x7f080a44;
    public static final int live_specialeffects_normal_img = 0x7f080a45;
    /**
     * live_specialeffects_repeat and live_specialeffects_repeat_img are separate ids, 0x7f080a46
     * and 0x7f080a47. The shorter name sorts first because it is a prefix of the longer one.
     */
    public static final int live_specialeffects_repeat = 0x7f080a46;
    public static final int live_specialeffects_repeat_img = 0x7f080a47;
    public static final int live_specialeffects_reverse_img = 0x7f080a48;
    public static final int live_specialeffects_slow_img = 0x7f080a49;
    public static final int live_specialeffects_slowmotion_img = 0x7f080a4a;
    public static final int live_standard_def = 0x7f080a4b;
    public static final int live_sticker_bg = 0x7f080a4c;
    public static final int live_store = 0x7f080a4d;
    public static final int live_task_1_img = 0x7f080a4e;
    public static final int live_task_2_img = 0x7f080a4f;
    public static final int live_task_3_img = 0x7f080a50;
    public static final int live_task_bonus_progress_bg = 0x7f080a51;
    public static final int live_task_coin_icn = 0x7f080a52;
    public static final int live_task_ico = 0x7f080a53;
    public static final int live_toast_bg_right = 0x7f080a54;
    public static final int live_topfans_privilege_ico = 0x7f080a55;
    public static final int live_truthordare_game_icon = 0x7f080a56;
    public static final int live_truthordare_head_icon = 0x7f080a57;
    public static final int live_visitor_icon = 0x7f080a58;
    public static final int live_voice_vote_offical_gift = 0x7f080a59;
    public static final int live_vote_option_pressed_bg = 0x7f080a5a;
    public static final int live_vote_preview_bg = 0x7f080a5b;
    public static final int live_vote_progress_bg = 0x7f080a5c;
    public static final int live_vote_start_bg1 = 0x7f080a5d;
    public static final int live_vote_start_bg2 = 0x7f080a5e;
    public static final int live_vote_start_vote_end_bg = 0x7f080a5f;
    public static final int live_watch_ico = 0x7f080a60;
    public static final int live_watermark = 0x7f080a61;
    /**
     * The livegame_ names follow every live_ name because '_' (95) is below 'g' (103).
     * live_watermark at 0x7f080a61 is therefore the last live_ constant, and
     * livegame_truthordare_game_icon takes the next value, 0x7f080a62.
     */
    public static final int livegame_truthordare_game_icon = 0x7f080a62;
    public static final int livegame_viewgroup_bg = 0x7f080a63;
    public static final int livestar_draw_top = 0x7f080a64;
    public static final int liveup_arrow_up = 0x7f080a65;
    public static final int liveup_more_button_bg = 0x7f080a66;
    public static final int liveup_more_pop_bg = 0x7f080a67;
    public static final int livewrap_title_cursor = 0x7f080a68;
    public static final int lm_skin_home_bottom_follow_normal = 0x7f080a69;
    public static final int lm_skin_home_bottom_follow_select = 0x7f080a6a;
    public static final int lm_skin_home_bottom_search_normal = 0x7f080a6b;
    public static final int lm_skin_home_bottom_search_select = 0x7f080a6c;
    public static final int lm_skin_icon_menu_more = 0x7f080a6d;
    /**
     * The trailing digits in these two names are compared as characters. _1556191163 comes before
     * _20190403 because '1' is below '2', whatever the size of the numbers, so the two take the
     * consecutive values 0x7f080a6e and 0x7f080a6f.
     */
    public static final int lm_skin_top_bar_bg_1556191163 = 0x7f080a6e;
    public static final int lm_skin_top_bar_bg_20190403 = 0x7f080a6f;
    public static final int lm_skin_top_bar_bg_small = 0x7f080a70;
    public static final int loading = 0x7f080a71;
    public static final int location_alpha = 0x7f080a72;
    public static final int lock_icon = 0x7f080a73;
    public static final int lock_icon_dark = 0x7f080a74;
    public static final int login_arrow_icon_other = 0x7f080a75;
    /**
     * The login_ names keep character order through the big and small icon sets. Each
     * login_icon_big_ name comes before every login_icon_small_ name because 'b' is below 's', so
     * the two sets fill 0x7f080a7c to 0x7f080a84 and 0x7f080a85 to 0x7f080a8a.
     */
    public static final int login_bg = 0x7f080a76;
    public static final int login_declaration_icon_for_phone = 0x7f080a77;
    public static final int login_fun_lock_icon = 0x7f080a78;
    public static final int login_fun_lock_key_icon = 0x7f080a79;
    public static final int login_fun_phone_email_icon = 0x7f080a7a;
    public static final int login_fun_verify_icon = 0x7f080a7b;
    public static final int login_icon_big_email = 0x7f080a7c;
    public static final int login_icon_big_email_new = 0x7f080a7d;
    public static final int login_icon_big_facebook = 0x7f080a7e;
    public static final int login_icon_big_google = 0x7f080a7f;
    public static final int login_icon_big_instagram = 0x7f080a80;
    public static final int login_icon_big_line = 0x7f080a81;
    public static final int login_icon_big_more = 0x7f080a82;
    public static final int login_icon_big_phone = 0x7f080a83;
    public static final int login_icon_big_twitter = 0x7f080a84;
    public static final int login_icon_small_email = 0x7f080a85;
    public static final int login_icon_small_facebook = 0x7f080a86;
    public static final int login_icon_small_instagram = 0x7f080a87;
    public static final int login_icon_small_line = 0x7f080a88;
    public static final int login_icon_small_phone = 0x7f080a89;
    public static final int login_icon_small_twitter = 0x7f080a8a;
    public static final int login_input_enable_bg = 0x7f080a8b;
    public static final int login_logo = 0x7f080a8c;
    /**
     * login_logo_black comes before login_logoblack because '_' (95) is below 'b' (98). The three
     * logo names here are three distinct ids, 0x7f080a8c to 0x7f080a8e, though two of them differ
     * only by an underscore.
     */
    public static final int login_logo_black = 0x7f080a8d;
    public static final int login_logoblack = 0x7f080a8e;
    public static final int login_register_input_bg = 0x7f080a8f;
    /**
     * logintip_view_bg follows every login_ name because '_' is below 't'. logo then follows it
     * because 'i' is below 'o' at the fourth character.
     */
    public static final int logintip_view_bg = 0x7f080a90;
    public static final int logo = 0x7f080a91;
    public static final int logo_splash = 0x7f080a92;
    public static final int lottery_icon = 0x7f080a93;
    public static final int lottery_light_bg = 0x7f080a94;
    /**
     * The six numbered lottery_plate_diamond names hold 0x7f080a95 to 0x7f080a9a in order. The _bg
     * name comes after them because digits sort below letters, so index n maps to 0x7f080a94 + n
     * for n from 1 to 6.
     */
    public static final int lottery_plate_diamond_1 = 0x7f080a95;
    public static final int lottery_plate_diamond_2 = 0x7f080a96;
    public static final int lottery_plate_diamond_3 = 0x7f080a97;
    public static final int lottery_plate_diamond_4 = 0x7f080a98;
    public static final int lottery_plate_diamond_5 = 0x7f080a99;
    public static final int lottery_plate_diamond_6 = 0x7f080a9a;
    public static final int lottery_plate_diamond_bg = 0x7f080a9b;
    public static final int lucky_winner = 0x7f080a9c;
    public static final int lv_recommend_close = 0x7f080a9d;
    public static final int main_home_me_normal = 0x7f080a9e;
    public static final int male = 0x7f080a9f;
    public static final int male_red = 0x7f080aa0;
    public static final int mall_icon = 0x7f080aa1;
    /**
     * man follows mall because 'n' is above 'l' at the third character. male and male_red come
     * first as the shorter prefix forms, which gives the run 0x7f080a9f to 0x7f080aa2.
     */
    public static final int man = 0x7f080aa2;
    public static final int manager_dialog_audience_cancel_hint_bg = 0x7f080aa3;
    public static final int manager_dialog_audience_hint_bg = 0x7f080aa4;
    public static final int manager_dialog_guide = 0x7f080aa5;
    public static final int manager_list_normal = 0x7f080aa6;
    public static final int manager_list_super = 0x7f080aa7;
    public static final int map_marker_arrow = 0x7f080aa8;
    public static final int market_buy_fail = 0x7f080aa9;
    public static final int market_joine_car_bg = 0x7f080aaa;
    public static final int market_joine_yacht_bg = 0x7f080aab;
    public static final int market_lottery_announce_icon = 0x7f080aac;
    public static final int market_lottery_bg_01 = 0x7f080aad;
    public static final int market_lottery_bg_02 = 0x7f080aae;
    public static final int market_lottery_chosen = 0x7f080aaf;
    public static final int market_lottery_draw = 0x7f080ab0;
    public static final int market_lottery_draw_na = 0x7f080ab1;
    public static final int market_lottery_prize_bg = 0x7f080ab2;
    public static final int market_luck_view_bg = 0x7f080ab3;
    public static final int market_luck_view_btn1_selector = 0x7f080ab4;
    public static final int mask_item_search_topic = 0x7f080ab5;
    public static final int maskgame_big_reward = 0x7f080ab6;
    public static final int match_random_background = 0x7f080ab7;
    public static final int match_random_bg = 0x7f080ab8;
    /**
     * match_share_facebook_bg comes before matcher_address because '_' (95) is below 'e' (101) at
     * the sixth character. material_ names then follow because 'c' is below 'e' at the fourth.
     */
    public static final int match_share_facebook_bg = 0x7f080ab9;
    public static final int matcher_address = 0x7f080aba;
    public static final int material_ic_calendar_black_24dp = 0x7f080abb;
    public static final int material_ic_clear_black_24dp = 0x7f080abc;
    public static final int material_ic_edit_black_24dp = 0x7f080abd;
    /**
     * This is the highest value in the listing. 0x7f080abe minus 0x7f080940 is 0x17e, or 382, so
     * together with the first constant there are 383 consecutive values with no gap and no repeat,
     * one per field.
     */
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080abe;
}
