/*
 * Maps drawable resource names to int identifiers, with one public static final field per name, so
 * other code can name a drawable wherever Android expects a drawable resource id. The fields come
 * in two kinds. The first run is initialized in its own declarations, which makes those fields
 * compile-time constants. The long comma-separated declaration leaves its fields blank, and the
 * static block assigns them when the class is initialized. The class has no methods and no
 * instance state and is only ever read.
 */
package com.app.livesdk;

/**
 * Declared final, so no subclass can add or hide ids. No constructor is declared, so Java supplies
 * a public no-argument one, but an instance holds nothing because every field is static.
 */
public final class R$drawable {
    /**
     * This field and those down to chat_edittext_bg_lv9_danmaku are constant variables because
     * each is initialized with a literal here. javac copies the number into any class that reads
     * them, and they may be used as switch case labels. A changed number here reaches such a class
     * only after that class is compiled again.
     */
    public static final int audience_list_dialog_botton_back = 2131230896;
    public static final int audience_list_dialog_invited_bg = 2131230899;
    /**
     * hangup is ...909 and util is ...910, but the util variants that follow skip ...913, between
     * close_camera (...912) and open_audio (...914). The ids are not packed, so subtracting two of
     * them gives no count of the drawables between them.
     */
    public static final int audience_list_vcall_hangup = 2131230909;
    public static final int audience_list_vcall_util = 2131230910;
    public static final int audience_list_vcall_util_close_audio = 2131230911;
    public static final int audience_list_vcall_util_close_camera = 2131230912;
    public static final int audience_list_vcall_util_open_audio = 2131230914;
    public static final int audience_list_vcall_util_open_camera = 2131230915;
    /**
     * The two emotion indicators are neighbours at ...939 and ...940, and audio_emoji_def sits two
     * below them at ...937. A normal/selected pair like this can be told apart by comparing ids,
     * but nothing here fixes which of the pair is larger beyond these two numbers.
     */
    public static final int audio_emoji_def = 2131230937;
    public static final int audio_emotion_indicator_normal = 2131230939;
    public static final int audio_emotion_indicator_selected = 2131230940;
    /**
     * bg_after_guide is ...010 and the next field jumps to ...042. Long gaps between neighbours
     * like this one occur throughout, so the listing cannot be used to guess an id that is not
     * declared.
     */
    public static final int bg_after_guide = 2131231010;
    /**
     * The eight sevenvcall bitmaps take consecutive numbers ...042 to ...049 in the spelling order
     * of their suffixes: eight, five, four, one, seven, six, three, two. So one is ...045 and two
     * is ...049. Picking the nth bitmap by adding n to a base id would land on the wrong drawable,
     * and a lookup needs each field named.
     */
    public static final int bg_bitmap_sevenvcall_eight = 2131231042;
    public static final int bg_bitmap_sevenvcall_five = 2131231043;
    public static final int bg_bitmap_sevenvcall_four = 2131231044;
    public static final int bg_bitmap_sevenvcall_one = 2131231045;
    public static final int bg_bitmap_sevenvcall_seven = 2131231046;
    public static final int bg_bitmap_sevenvcall_six = 2131231047;
    public static final int bg_bitmap_sevenvcall_three = 2131231048;
    public static final int bg_bitmap_sevenvcall_two = 2131231049;
    /**
     * bg_bottom_follow is ...066 and bg_bottom_unfollow is ...069, with bg_bottom_pk_apply at
     * ...068 between them. Code that toggles the follow state needs both fields by name, because
     * their numbers are not adjacent.
     */
    public static final int bg_bottom_follow = 2131231066;
    public static final int bg_bottom_pk_apply = 2131231068;
    public static final int bg_bottom_unfollow = 2131231069;
    public static final int bg_btn_checkin_pink = 2131231079;
    public static final int bg_btn_receive_gray = 2131231111;
    public static final int bg_check_in_result_top = 2131231130;
    public static final int bg_chest_title_indicator = 2131231139;
    public static final int bg_chest_title_trans = 2131231140;
    public static final int bg_danmaku_normal = 2131231159;
    /**
     * bg_dialog (...167) and bg_dialog_alert (...169) are close, but bg_dialog_webview_bottom
     * jumps to ...216. Prefix-sharing names do not promise nearby numbers.
     */
    public static final int bg_dialog = 2131231167;
    public static final int bg_dialog_alert = 2131231169;
    public static final int bg_dialog_webview_bottom = 2131231216;
    public static final int bg_edit_poster_item = 2131231223;
    /**
     * The five bg_fam levels run lv1 ...230 through lv5 ...234 with no gap, so lv1 plus 4 gives
     * lv5 here. Other numbered groups in this class, such as the level_ series, are not spaced
     * this way, so that arithmetic holds only for this run.
     */
    public static final int bg_fam_lv1 = 2131231230;
    public static final int bg_fam_lv2 = 2131231231;
    public static final int bg_fam_lv3 = 2131231232;
    public static final int bg_fam_lv4 = 2131231233;
    public static final int bg_fam_lv5 = 2131231234;
    public static final int bg_follow_guide_new = 2131231253;
    /**
     * female is ...263, male ...264 and secret ...266, with ...265 skipped. A gender value mapped
     * to a background therefore needs an explicit choice of field, not an offset from female.
     */
    public static final int bg_gender_female = 2131231263;
    public static final int bg_gender_male = 2131231264;
    public static final int bg_gender_secret = 2131231266;
    /**
     * The guard backgrounds are not a full set: normal has only a selected id (...293) and super
     * only an unselected one (...295). bg_guard_unselected (...296) has no selected counterpart
     * among these fields.
     */
    public static final int bg_guard_normal_selected = 2131231293;
    public static final int bg_guard_super_unselected = 2131231295;
    public static final int bg_guard_unselected = 2131231296;
    /**
     * The eight sevenvcall layers repeat the bitmap pattern at ...330 to ...337, again in suffix
     * spelling order: eight ...330, one ...333, two ...337. A bitmap and its layer for the same
     * suffix differ by 288, for example one 1333 minus 1045. That spacing is not enforced anywhere
     * and holds only for the numbers as listed.
     */
    public static final int bg_layer_sevenvcall_eight = 2131231330;
    public static final int bg_layer_sevenvcall_five = 2131231331;
    public static final int bg_layer_sevenvcall_four = 2131231332;
    public static final int bg_layer_sevenvcall_one = 2131231333;
    public static final int bg_layer_sevenvcall_seven = 2131231334;
    public static final int bg_layer_sevenvcall_six = 2131231335;
    public static final int bg_layer_sevenvcall_three = 2131231336;
    public static final int bg_layer_sevenvcall_two = 2131231337;
    /**
     * The contribution content backgrounds (popular ...338, rising ...339) are followed by title
     * backgrounds in collapse/expand pairs: popular ...340/...341 and rising ...342/...343. Within
     * each pair, expand is one above collapse.
     */
    public static final int bg_leader_board_contribution_content_popular = 2131231338;
    public static final int bg_leader_board_contribution_content_rising = 2131231339;
    public static final int bg_leader_board_contribution_title_popular_collapse = 2131231340;
    public static final int bg_leader_board_contribution_title_popular_expand = 2131231341;
    public static final int bg_leader_board_contribution_title_rising_collapse = 2131231342;
    public static final int bg_leader_board_contribution_title_rising_expand = 2131231343;
    /**
     * The three rank backgrounds run new_star ...351, popular ...352 and rising ...353 in name
     * order, which differs from the popular/rising order of the contribution ids above.
     */
    public static final int bg_leader_board_rank_new_star = 2131231351;
    public static final int bg_leader_board_rank_popular = 2131231352;
    public static final int bg_leader_board_rank_rising = 2131231353;
    public static final int bg_login_signup = 2131231387;
    public static final int bg_message_guide = 2131231398;
    public static final int bg_negative_button_dialog = 2131231409;
    public static final int bg_photostrim_tag_email_auto_complete = 2131231436;
    public static final int bg_pk_hangup = 2131231442;
    /**
     * left is ...447 and right ...448, so each side of the pk rank has its own id. rematch follows
     * directly at ...449.
     */
    public static final int bg_pk_rank_left = 2131231447;
    public static final int bg_pk_rank_right = 2131231448;
    public static final int bg_pk_rematch = 2131231449;
    /**
     * thank_send (...454) and thank_unsend (...455) are adjacent, and bg_pk_win comes next at
     * ...456.
     */
    public static final int bg_pk_thank_send = 2131231454;
    public static final int bg_pk_thank_unsend = 2131231455;
    public static final int bg_pk_win = 2131231456;
    /**
     * bg_positive_button_dialog (...484) is far from bg_negative_button_dialog (...409). The
     * rating buttons below have negative at ...507 and positive at ...508, so which of a
     * positive/negative pair is larger varies by group.
     */
    public static final int bg_positive_button_dialog = 2131231484;
    public static final int bg_rating_negative_btn = 2131231507;
    public static final int bg_rating_positive_btn = 2131231508;
    /**
     * These are the two red-dot backgrounds, one for no number (...524) and one with a number
     * (...525). Choosing between them depends only on whether a count is shown, and that choice is
     * made wherever these fields are read.
     */
    public static final int bg_red_dot_no_num = 2131231524;
    public static final int bg_red_dot_with_num = 2131231525;
    public static final int bg_select_vcall_table = 2131231549;
    public static final int bg_sticker_item_normal = 2131231591;
    public static final int bg_sticker_item_selected = 2131231592;
    public static final int bg_tab_selected = 2131231600;
    /**
     * The gender text backgrounds have checked ...620, normal ...621 and normal_white ...622. No
     * checked_white variant is declared among these fields.
     */
    public static final int bg_txt_gender_checked = 2131231620;
    public static final int bg_txt_gender_normal = 2131231621;
    public static final int bg_txt_gender_normal_white = 2131231622;
    public static final int bg_unfollow_guide_new = 2131231624;
    public static final int bg_uplive_end_brithday = 2131231625;
    /**
     * The suffix _ltr_sdk is part of the field name and must be spelled exactly as declared, since
     * a reference to a name not declared here does not compile.
     */
    public static final int bg_watch_number_ltr_sdk = 2131231673;
    public static final int bg_world_board_cycle = 2131231687;
    public static final int bg_world_country_selected = 2131231689;
    public static final int bg_world_select_default = 2131231694;
    public static final int broadcast_reward_disable_icon = 2131231711;
    public static final int broadcast_reward_enable_icon = 2131231712;
    /**
     * The bonus and normal daily-task confirm backgrounds are neighbours (...721 and ...722).
     * Their title backgrounds, declared in the blank group below, are ...995 and ...997.
     */
    public static final int btn_daily_task_bonus_result_content_confirm_background = 2131231721;
    public static final int btn_daily_task_normal_result_content_confirm_background = 2131231722;
    public static final int camera_auto_focus = 2131231741;
    /**
     * The chat edit-text backgrounds here run ...786 to ...792 and are compile-time constants. The
     * valentine and vip variants continue at ...794 to ...796 but are declared in the blank group,
     * so they behave differently under compilation even though the names form one family.
     */
    public static final int chat_edittext_bg = 2131231786;
    public static final int chat_edittext_bg_1 = 2131231787;
    public static final int chat_edittext_bg_danmaku = 2131231788;
    public static final int chat_edittext_bg_fans_danmaku = 2131231789;
    public static final int chat_edittext_bg_lv100_danmaku = 2131231790;
    public static final int chat_edittext_bg_lv115_danmaku = 2131231791;
    public static final int chat_edittext_bg_lv9_danmaku = 2131231792;
    /**
     * These fields have no initializers, so each is a blank final. None is a compile-time
     * constant, a read compiles into a field access rather than a copied number, and none may be a
     * switch case label. A name added here needs exactly one assignment in the static block,
     * because the compiler rejects a blank static final left unassigned or assigned twice.
     */
    public static final int chat_edittext_bg_valentine1_danmaku, chat_edittext_bg_valentine2_danmaku,
            chat_edittext_bg_vip_danmaku, chat_gift_selected_bg, chat_gift_unselected_bg,
            chat_msg_head_default, chat_pic_bg, check_off, check_on, checkin_complete, checkin_future,
            close_gray, coin, color_uplive_end_back, com_arrow, com_coin,
            comment_edittext_short_video_bg, comment_edittext_short_video_parent_bg,
            cursor_dynamic_detail, cursor_replay, default_badge, default_bg_new, default_bmp,
            default_icon, default_icon_rect, default_round_img, dot_bg_selector, dot_gray_selector,
            extreme_chat_bubble, extreme_entrance_effect, extreme_gift, extreme_identification,
            fans_gift_bag, fans_msg_icon, syvifen_flag_gray, syvifen_flag_purple, syvifen_select_bg,
            syvifen_unselect_bg, fantag_chosen, fantag_unchosen, feed_like_follow_icon,
            feed_like_personal_icon, feed_liked_personal_icon, feed_share_follow_icon, female,
            flash_light, follow, follow_recommend_live_follow_btn_bg,
            follow_recommend_live_unfollow_btn_bg, following_icon, fra_uplive_game_bg,
            full_screen_on_icon, gamelive_zoomout, gender_default_bg, gender_female_bg,
            gender_male_bg, gift, gift_bag_level_bg, gift_grade_item_bottom,
            gift_grade_item_select_bottom, gift_grade_item_select_top, gift_grade_item_top,
            gift_second_progress_bg, gift_second_progress_bg_orange, gift_second_progress_top,
            gift_second_progress_top_orange, gift_top_audio_off, gift_top_audio_on,
            grade_arrow_close, grade_arrow_open, group_live_apply_gray, group_live_apply_normal_vcall,
            group_pic_unselected, group_select, group_unselect, guard_chat_bubble,
            guard_entrance_effect, guard_gift, guard_identification, guard_nomal_avatar,
            guard_super_avatar, guardian_gift_bag, guardian_height_gift_bag, guardian_msg_height_icon,
            guardian_msg_icon, guide_gift_finger, guide_gift_white_stroke, ic_bonus_gray_recode,
            ic_bonus_little_chest, ic_dialog_female, ic_dialog_male, ic_female_badge, ic_gray_arrow,
            ic_male_badge, ic_new_user, ic_report_add_media, ic_sns_fb_connected,
            ic_sns_instagram_connected, ic_stealth, ic_stealth_disable, ic_unknow_badge,
            icon_adapter_audio_close, icon_adapter_audio_open, icon_adapter_camera_open,
            icon_add_white, icon_apply_done, icon_apply_waiting, icon_arrow_round, icon_closecamera,
            icon_fam_lv1, icon_fam_lv2, icon_fam_lv3, icon_fam_lv4, icon_fam_lv5,
            icon_family_privilege_badge, icon_family_privilege_gift, icon_family_privilege_head,
            icon_family_privilege_member, icon_family_privilege_mission,
            icon_family_privilege_recommend, icon_family_privilege_specialeffects,
            icon_family_privilege_ui, icon_family_privilege_unblock, icon_gift_default,
            icon_guide_apply, icon_list_following, icon_mute, icon_newuser_gift_msg, icon_opencamera,
            icon_pk_emptyseat, icon_pk_hangup, icon_pk_like, icon_pk_like_grey, icon_pk_rematch,
            icon_pk_topfans_1, icon_pk_topfans_2, icon_pk_topfans_3, icon_pkend_msg_unsend,
            icon_rect_white, icon_select_unable, icon_seven_mute, icon_share_line, icon_unmute,
            icon_uplive_count_1, icon_uplive_count_2, icon_uplive_count_3, icon_vcall_apply_button,
            icon_vcall_apply_buttonweb, icon_vcall_unapply_button, icon_voice_vcall_game_mode,
            icon_watermark_ins_share, k_diamond, leader_board_arrow_down_icon,
            leader_board_arrow_up_icon, leader_board_contribution_rising_star_bottom_right_icon,
            leader_board_contribution_super_star_bottom_right_icon, leader_board_new_star_icon,
            leader_board_popular_icon, leader_board_rising_icon, leaderboard_discover_following_ico,
            leaderboard_medal_1, leaderboard_medal_2, leaderboard_medal_3, letter_act_dialog_title_bg,
            level_1, level_10, level_100, level_110, level_120, level_130, level_140, level_150,
            level_160, level_170, level_180, level_190, level_20, level_200, level_30, level_40,
            level_50, level_60, level_70, level_80, level_90, level_item_bg, level_item_negative_bg,
            level_tail, levelup_right_bg, levelup_right_negative_lv100_01,
            levelup_right_negative_lv100_02, levelup_right_negative_lv30_01,
            levelup_right_negative_lv30_02, levelup_right_negative_lv3_01,
            levelup_right_negative_lv4_02, levelup_right_negative_lv5_02,
            levelup_right_negative_lv80_01, levelup_right_negative_lv80_02,
            levelup_right_positive_lv100_01, levelup_right_positive_lv100_02,
            levelup_right_positive_lv1_01, levelup_right_positive_lv30_01,
            levelup_right_positive_lv30_02, levelup_right_positive_lv3_01,
            levelup_right_positive_lv4_02, levelup_right_positive_lv5_02,
            levelup_right_positive_lv80_01, levelup_right_positive_lv80_02, live_audience_gift_new,
            live_banner_default, live_chat_horn_off_1, live_chat_horn_on_colorful,
            live_chat_horn_on_normal, live_fam_share_ico, live_game_pk_new, live_gift_bag_bg_selected,
            live_gift_bag_bg_unselected, live_high_def, live_home_background_icon,
            live_inbox_event_ico, live_inbox_event_ico_rect, live_inbox_live_ico,
            live_inbox_live_ico_rect, live_inbox_store_ico, live_inbox_store_ico_rect,
            live_inbox_system_ico, live_inbox_system_ico_rect, live_message_nearby,
            live_rec_recording_logo, live_shot_post_unsave_icn, live_standard_def,
            live_truthordare_head_icon, live_watermark, liveup_arrow_up, login_icon_big_email,
            login_icon_big_email_new, login_icon_big_line, male, manager_list_normal,
            manager_list_super, mirror_close_ico, mirror_open_ico, nine_vcall_audio,
            notification_logo, pk_blank_blue, pk_blank_pink, pk_button_bg, pk_mute_icon,
            pk_notmuted__icon, pk_suser_info, pk_suser_info_left, pk_winnumber_my_ico,
            pk_winnumber_ohter_ico, pk_winnumber_zero_ico, pk_yuser_info, pk_yuser_info_right,
            pkgame_bg, pkgame_chatbutton_again, pkgame_draw, pkgame_lose, pkgame_out,
            pkgame_rank_score_icon, pkgame_win, prepare_micro_close, prepare_micro_open,
            prepare_video_close, prepare_video_open, profile_follow_ico, profile_follow_yes_ico,
            rating_a, rating_aplus, rating_b, rating_bplus, rating_c, rating_s, recommended_following,
            record_btn_bg, record_progress, record_progress_second, replay_comment_edittext_bg,
            replay_pause, replay_start, shape_daily_task_bonus_dialog_title_background,
            shape_daily_task_normal_dialog_title_background, share_copy_link, share_facebook,
            share_icon_link, share_icon_message, share_icon_vk, share_icon_whatsapp, share_instagram,
            share_kiki, share_messenger, share_pinterest, share_save_local, share_skype,
            share_snapchat, share_twitter_press, share_twitters, share_wechat, share_whatsapp,
            sign_gender_female, sign_gender_female_white, sign_gender_male, sign_gender_male_white,
            sign_gender_secret, sign_gender_secret_white, start_up_live_btn_selector, sticker_icon,
            studio_data_obtained_icon, super_admin_msg_bt_bg, super_admin_msg_no_select,
            super_admin_msg_select, super_not_click_admin_msg_bt_bg, task_regular_img,
            task_star_icon, task_star_unachieve_icon, top_fan_no1_40, top_fan_no2_40, top_fan_no3_40,
            top_marquee_gift1_bg, top_marquee_gift2_bg, top_marquee_gift3_bg, top_marquee_gift4_bg,
            top_marquee_giftworld_icon, top_marquee_msgworld_bg, top_marquee_msgworld_icon,
            top_marquee_normal_bg, top_marquee_normal_icon, top_marquee_pk_bg, top_marquee_pk_icon,
            topfans_top1, topfans_top2, topfans_top3, topic_following, topic_unfollow,
            transparent_drawable, twoo_coin_img, unfollowing_icon, uplive_details_tag_backgroud,
            upload_icon, video_heat_icon, video_heat_shadow_icon, video_heat_viewer_icon,
            video_live_tag_anim, video_live_tag_mask, video_shot_default, vip_live_input_barrage_open,
            watermark, wheel_val_new, worldgift_flash;

    static {
        // The static block runs once, when the class is initialized. The JVM triggers that on the
        // first read of any blank field, while reads of the constant fields above do not trigger
        // it because their values were inlined. No assignment reads another field, so the order of
        // the statements does not affect the results.
        chat_edittext_bg_valentine1_danmaku = 2131231794;
        chat_edittext_bg_valentine2_danmaku = 2131231795;
        chat_edittext_bg_vip_danmaku = 2131231796;
        // chat_gift_selected_bg (...804) and chat_gift_unselected_bg (...808) are four apart, so
        // selected and unselected cannot be derived from each other by adding one.
        chat_gift_selected_bg = 2131231804;
        chat_gift_unselected_bg = 2131231808;
        chat_msg_head_default = 2131231823;
        chat_pic_bg = 2131231834;
        // check_off ...853 and check_on ...854 are adjacent. checkin_complete ...857 and
        // checkin_future ...859 skip one number.
        check_off = 2131231853;
        check_on = 2131231854;
        checkin_complete = 2131231857;
        checkin_future = 2131231859;
        close_gray = 2131231893;
        coin = 2131231898;
        color_uplive_end_back = 2131231902;
        com_arrow = 2131231903;
        com_coin = 2131231907;
        comment_edittext_short_video_bg = 2131231937;
        comment_edittext_short_video_parent_bg = 2131231938;
        cursor_dynamic_detail = 2131231982;
        cursor_replay = 2131231983;
        // The default_ ids spread from ...992 to ...008 with gaps, for example default_bmp ...996
        // and then default_icon ...000. Each must be referenced by its own field.
        default_badge = 2131231992;
        default_bg_new = 2131231993;
        default_bmp = 2131231996;
        default_icon = 2131232000;
        default_icon_rect = 2131232002;
        default_round_img = 2131232008;
        dot_bg_selector = 2131232082;
        dot_gray_selector = 2131232084;
        // The four extreme_ ids run ...218 to ...221 in a row. The guard_ set further down, with
        // chat_bubble ...436, entrance_effect ...440, gift ...441 and identification ...442, does
        // not keep the same spacing, so a guard id cannot be found by offsetting the matching
        // extreme id.
        extreme_chat_bubble = 2131232218;
        extreme_entrance_effect = 2131232219;
        extreme_gift = 2131232220;
        extreme_identification = 2131232221;
        fans_gift_bag = 2131232230;
        fans_msg_icon = 2131232235;
        // The syvifen_ names are used as they stand. Their numbers, ...256 to ...259, sit between
        // fans_msg_icon (...235) and fantag_chosen (...261), so the numbers keep climbing even
        // where the names leave the alphabetical run.
        syvifen_flag_gray = 2131232256;
        syvifen_flag_purple = 2131232257;
        syvifen_select_bg = 2131232258;
        syvifen_unselect_bg = 2131232259;
        fantag_chosen = 2131232261;
        fantag_unchosen = 2131232267;
        feed_like_follow_icon = 2131232278;
        feed_like_personal_icon = 2131232279;
        feed_liked_personal_icon = 2131232280;
        feed_share_follow_icon = 2131232283;
        female = 2131232291;
        flash_light = 2131232300;
        follow = 2131232303;
        follow_recommend_live_follow_btn_bg = 2131232315;
        follow_recommend_live_unfollow_btn_bg = 2131232316;
        following_icon = 2131232324;
        fra_uplive_game_bg = 2131232331;
        full_screen_on_icon = 2131232336;
        gamelive_zoomout = 2131232352;
        // The three gender backgrounds are default ...353, female ...354 and male ...355. The
        // order differs from the bg_gender_ constants above, where female is the lowest.
        gender_default_bg = 2131232353;
        gender_female_bg = 2131232354;
        gender_male_bg = 2131232355;
        gift = 2131232358;
        gift_bag_level_bg = 2131232363;
        // The grade item pieces run bottom ...367, select_bottom ...368, select_top ...369 and top
        // ...370. The selected and unselected forms of one piece are therefore not adjacent: top
        // is ...370 but select_top is ...369.
        gift_grade_item_bottom = 2131232367;
        gift_grade_item_select_bottom = 2131232368;
        gift_grade_item_select_top = 2131232369;
        gift_grade_item_top = 2131232370;
        // The second-progress ids come in a default/orange pair for bg (...395/...396) and for top
        // (...397/...398). The orange id is one above its default in both pairs.
        gift_second_progress_bg = 2131232395;
        gift_second_progress_bg_orange = 2131232396;
        gift_second_progress_top = 2131232397;
        gift_second_progress_top_orange = 2131232398;
        gift_top_audio_off = 2131232399;
        gift_top_audio_on = 2131232400;
        grade_arrow_close = 2131232408;
        grade_arrow_open = 2131232409;
        group_live_apply_gray = 2131232420;
        group_live_apply_normal_vcall = 2131232423;
        group_pic_unselected = 2131232426;
        group_select = 2131232427;
        group_unselect = 2131232434;
        guard_chat_bubble = 2131232436;
        guard_entrance_effect = 2131232440;
        guard_gift = 2131232441;
        guard_identification = 2131232442;
        guard_nomal_avatar = 2131232443;
        guard_super_avatar = 2131232450;
        guardian_gift_bag = 2131232451;
        guardian_height_gift_bag = 2131232452;
        guardian_msg_height_icon = 2131232453;
        guardian_msg_icon = 2131232454;
        guide_gift_finger = 2131232461;
        guide_gift_white_stroke = 2131232463;
        ic_bonus_gray_recode = 2131232510;
        ic_bonus_little_chest = 2131232511;
        // ic_dialog_female and ic_dialog_male are neighbours at ...524/...525, but ic_female_badge
        // (...539) and ic_male_badge (...563) are far apart, with ic_unknow_badge further still at
        // ...629.
        ic_dialog_female = 2131232524;
        ic_dialog_male = 2131232525;
        ic_female_badge = 2131232539;
        ic_gray_arrow = 2131232547;
        ic_male_badge = 2131232563;
        ic_new_user = 2131232580;
        ic_report_add_media = 2131232597;
        ic_sns_fb_connected = 2131232609;
        ic_sns_instagram_connected = 2131232612;
        ic_stealth = 2131232619;
        ic_stealth_disable = 2131232620;
        ic_unknow_badge = 2131232629;
        icon_adapter_audio_close = 2131232643;
        icon_adapter_audio_open = 2131232644;
        icon_adapter_camera_open = 2131232645;
        icon_add_white = 2131232650;
        icon_apply_done = 2131232657;
        icon_apply_waiting = 2131232658;
        icon_arrow_round = 2131232665;
        icon_closecamera = 2131232693;
        // icon_fam_lv1 to lv5 run ...718 to ...722 in a row, which mirrors the bg_fam constants.
        // Both sets are five long, so a level from 1 to 5 can pick the same index in either.
        icon_fam_lv1 = 2131232718;
        icon_fam_lv2 = 2131232719;
        icon_fam_lv3 = 2131232720;
        icon_fam_lv4 = 2131232721;
        icon_fam_lv5 = 2131232722;
        // The nine family-privilege icons are consecutive from ...724 to ...732 in the spelling
        // order of their suffixes, from badge to unblock.
        icon_family_privilege_badge = 2131232724;
        icon_family_privilege_gift = 2131232725;
        icon_family_privilege_head = 2131232726;
        icon_family_privilege_member = 2131232727;
        icon_family_privilege_mission = 2131232728;
        icon_family_privilege_recommend = 2131232729;
        icon_family_privilege_specialeffects = 2131232730;
        icon_family_privilege_ui = 2131232731;
        icon_family_privilege_unblock = 2131232732;
        icon_gift_default = 2131232764;
        icon_guide_apply = 2131232769;
        icon_list_following = 2131232814;
        icon_mute = 2131232852;
        icon_newuser_gift_msg = 2131232854;
        icon_opencamera = 2131232859;
        icon_pk_emptyseat = 2131232865;
        icon_pk_hangup = 2131232866;
        icon_pk_like = 2131232868;
        icon_pk_like_grey = 2131232869;
        icon_pk_rematch = 2131232871;
        // The pk top-fan icons 1 to 3 are consecutive (...873 to ...875). The top_fan_noN_40 ids
        // below step by four instead, and topfans_topN by one, so each rank set must be indexed on
        // its own.
        icon_pk_topfans_1 = 2131232873;
        icon_pk_topfans_2 = 2131232874;
        icon_pk_topfans_3 = 2131232875;
        icon_pkend_msg_unsend = 2131232877;
        icon_rect_white = 2131232896;
        icon_select_unable = 2131232902;
        icon_seven_mute = 2131232912;
        icon_share_line = 2131232915;
        icon_unmute = 2131232933;
        // The uplive count icons 1 to 3 are consecutive, ...934 to ...936.
        icon_uplive_count_1 = 2131232934;
        icon_uplive_count_2 = 2131232935;
        icon_uplive_count_3 = 2131232936;
        // apply_button is ...945, apply_buttonweb ...946 and unapply_button ...958. The unapply id
        // is not next to its apply counterpart.
        icon_vcall_apply_button = 2131232945;
        icon_vcall_apply_buttonweb = 2131232946;
        icon_vcall_unapply_button = 2131232958;
        icon_voice_vcall_game_mode = 2131232965;
        icon_watermark_ins_share = 2131232967;
        k_diamond = 2131233001;
        leader_board_arrow_down_icon = 2131233007;
        leader_board_arrow_up_icon = 2131233008;
        leader_board_contribution_rising_star_bottom_right_icon = 2131233011;
        leader_board_contribution_super_star_bottom_right_icon = 2131233014;
        leader_board_new_star_icon = 2131233021;
        leader_board_popular_icon = 2131233022;
        leader_board_rising_icon = 2131233023;
        leaderboard_discover_following_ico = 2131233026;
        // The leaderboard medals 1 to 3 are consecutive, ...027 to ...029.
        leaderboard_medal_1 = 2131233027;
        leaderboard_medal_2 = 2131233028;
        leaderboard_medal_3 = 2131233029;
        letter_act_dialog_title_bg = 2131233031;
        // The level_ ids follow the spelling order of their suffixes, not their numeric order:
        // level_1 ...049, level_10 ...050, level_100 ...051, and on to level_190 ...060. Then
        // level_20 ...062 skips ...061, followed by level_200 ...063 and level_30 ...064. So
        // level_20 minus level_10 is 12. Mapping a level to its drawable therefore needs each
        // field named.
        level_1 = 2131233049;
        level_10 = 2131233050;
        level_100 = 2131233051;
        level_110 = 2131233052;
        level_120 = 2131233053;
        level_130 = 2131233054;
        level_140 = 2131233055;
        level_150 = 2131233056;
        level_160 = 2131233057;
        level_170 = 2131233058;
        level_180 = 2131233059;
        level_190 = 2131233060;
        level_20 = 2131233062;
        level_200 = 2131233063;
        level_30 = 2131233064;
        level_40 = 2131233065;
        level_50 = 2131233066;
        level_60 = 2131233067;
        level_70 = 2131233068;
        level_80 = 2131233069;
        level_90 = 2131233070;
        level_item_bg = 2131233073;
        level_item_negative_bg = 2131233074;
        level_tail = 2131233079;
        levelup_right_bg = 2131233093;
        // The levelup ids are not a full grid. Among the negative ones, lv3 has only _01 and lv4
        // and lv5 only _02. Among the positive ones, lv1 appears only as _01. Code that builds a
        // field choice from a level and a suffix must handle combinations that do not exist here.
        levelup_right_negative_lv100_01 = 2131233094;
        levelup_right_negative_lv100_02 = 2131233095;
        levelup_right_negative_lv30_01 = 2131233096;
        levelup_right_negative_lv30_02 = 2131233097;
        levelup_right_negative_lv3_01 = 2131233098;
        levelup_right_negative_lv4_02 = 2131233099;
        levelup_right_negative_lv5_02 = 2131233100;
        levelup_right_negative_lv80_01 = 2131233101;
        levelup_right_negative_lv80_02 = 2131233102;
        // The positive levelup ids (...103 to ...112) start right after the last negative one
        // (...102). Within each group they follow suffix spelling, so lv100 comes before lv1 and
        // lv30.
        levelup_right_positive_lv100_01 = 2131233103;
        levelup_right_positive_lv100_02 = 2131233104;
        levelup_right_positive_lv1_01 = 2131233105;
        levelup_right_positive_lv30_01 = 2131233106;
        levelup_right_positive_lv30_02 = 2131233107;
        levelup_right_positive_lv3_01 = 2131233108;
        levelup_right_positive_lv4_02 = 2131233109;
        levelup_right_positive_lv5_02 = 2131233110;
        levelup_right_positive_lv80_01 = 2131233111;
        levelup_right_positive_lv80_02 = 2131233112;
        live_audience_gift_new = 2131233127;
        live_banner_default = 2131233130;
        live_chat_horn_off_1 = 2131233144;
        live_chat_horn_on_colorful = 2131233146;
        live_chat_horn_on_normal = 2131233147;
        live_fam_share_ico = 2131233163;
        live_game_pk_new = 2131233182;
        live_gift_bag_bg_selected = 2131233194;
        live_gift_bag_bg_unselected = 2131233195;
        live_high_def = 2131233203;
        live_home_background_icon = 2131233204;
        // Each inbox icon has a _rect variant one above it: event ...215/...216, live
        // ...217/...218, store ...220/...221, system ...222/...223. The number ...219 between live
        // and store is not declared here.
        live_inbox_event_ico = 2131233215;
        live_inbox_event_ico_rect = 2131233216;
        live_inbox_live_ico = 2131233217;
        live_inbox_live_ico_rect = 2131233218;
        live_inbox_store_ico = 2131233220;
        live_inbox_store_ico_rect = 2131233221;
        live_inbox_system_ico = 2131233222;
        live_inbox_system_ico_rect = 2131233223;
        live_message_nearby = 2131233229;
        live_rec_recording_logo = 2131233268;
        live_shot_post_unsave_icn = 2131233345;
        live_standard_def = 2131233355;
        live_truthordare_head_icon = 2131233367;
        live_watermark = 2131233377;
        liveup_arrow_up = 2131233381;
        login_icon_big_email = 2131233404;
        login_icon_big_email_new = 2131233405;
        login_icon_big_line = 2131233409;
        male = 2131233439;
        manager_list_normal = 2131233446;
        manager_list_super = 2131233447;
        // mirror_close_ico ...497 and mirror_open_ico ...498 are adjacent. prepare_micro and
        // prepare_video below follow the same close-then-open order.
        mirror_close_ico = 2131233497;
        mirror_open_ico = 2131233498;
        nine_vcall_audio = 2131233599;
        notification_logo = 2131233619;
        pk_blank_blue = 2131233659;
        pk_blank_pink = 2131233660;
        pk_button_bg = 2131233663;
        pk_mute_icon = 2131233672;
        // The double underscore is part of the name pk_notmuted__icon, and references must spell
        // it that way.
        pk_notmuted__icon = 2131233680;
        // The pk user-info ids run suser ...685, suser_left ...686, then three win-number icons,
        // then yuser ...692 and yuser_right ...693, so the left and right variants belong to
        // different base names.
        pk_suser_info = 2131233685;
        pk_suser_info_left = 2131233686;
        pk_winnumber_my_ico = 2131233689;
        pk_winnumber_ohter_ico = 2131233690;
        pk_winnumber_zero_ico = 2131233691;
        pk_yuser_info = 2131233692;
        pk_yuser_info_right = 2131233693;
        pkgame_bg = 2131233694;
        pkgame_chatbutton_again = 2131233695;
        // pkgame_draw ...713, lose ...734 and win ...739 are spread apart, so a match result
        // cannot be turned into its drawable by offset.
        pkgame_draw = 2131233713;
        pkgame_lose = 2131233734;
        pkgame_out = 2131233737;
        pkgame_rank_score_icon = 2131233738;
        pkgame_win = 2131233739;
        prepare_micro_close = 2131233760;
        prepare_micro_open = 2131233761;
        prepare_video_close = 2131233764;
        prepare_video_open = 2131233765;
        profile_follow_ico = 2131233770;
        profile_follow_yes_ico = 2131233771;
        // The rating ids follow the spelling of their suffixes, a ...795, aplus ...796, b ...797,
        // bplus ...798, c ...799 and s ...800. Comparing the numbers gives only that spelling
        // order.
        rating_a = 2131233795;
        rating_aplus = 2131233796;
        rating_b = 2131233797;
        rating_bplus = 2131233798;
        rating_c = 2131233799;
        rating_s = 2131233800;
        recommended_following = 2131233831;
        record_btn_bg = 2131233839;
        record_progress = 2131233841;
        record_progress_second = 2131233842;
        replay_comment_edittext_bg = 2131233854;
        replay_pause = 2131233856;
        replay_start = 2131233857;
        // The bonus title background is ...995 and the normal one ...997. That order matches the
        // button backgrounds declared as constants above.
        shape_daily_task_bonus_dialog_title_background = 2131233995;
        shape_daily_task_normal_dialog_title_background = 2131233997;
        // The share ids are mostly consecutive from share_instagram ...035 to share_whatsapp
        // ...045. share_copy_link ...014, share_facebook ...015 and the share_icon_ ids sit
        // earlier with gaps.
        share_copy_link = 2131234014;
        share_facebook = 2131234015;
        share_icon_link = 2131234020;
        share_icon_message = 2131234027;
        share_icon_vk = 2131234033;
        share_icon_whatsapp = 2131234034;
        share_instagram = 2131234035;
        share_kiki = 2131234036;
        share_messenger = 2131234037;
        share_pinterest = 2131234038;
        share_save_local = 2131234039;
        share_skype = 2131234040;
        share_snapchat = 2131234041;
        share_twitter_press = 2131234042;
        share_twitters = 2131234043;
        share_wechat = 2131234044;
        share_whatsapp = 2131234045;
        // The six sign_gender ids are consecutive ...057 to ...062, each plain id followed by its
        // _white variant one above it.
        sign_gender_female = 2131234057;
        sign_gender_female_white = 2131234058;
        sign_gender_male = 2131234059;
        sign_gender_male_white = 2131234060;
        sign_gender_secret = 2131234061;
        sign_gender_secret_white = 2131234062;
        start_up_live_btn_selector = 2131234346;
        sticker_icon = 2131234351;
        studio_data_obtained_icon = 2131234364;
        // The super-admin message ids run bt_bg ...368, no_select ...369 and select ...370.
        // super_not_click_admin_msg_bt_bg is separate at ...373.
        super_admin_msg_bt_bg = 2131234368;
        super_admin_msg_no_select = 2131234369;
        super_admin_msg_select = 2131234370;
        super_not_click_admin_msg_bt_bg = 2131234373;
        task_regular_img = 2131234398;
        task_star_icon = 2131234399;
        task_star_unachieve_icon = 2131234401;
        // top_fan_no1_40, no2_40 and no3_40 are ...428, ...432 and ...436, four apart each.
        top_fan_no1_40 = 2131234428;
        top_fan_no2_40 = 2131234432;
        top_fan_no3_40 = 2131234436;
        // The eleven top_marquee ids are consecutive from ...443 to ...453: four gift backgrounds,
        // then giftworld, msgworld, normal and pk ids, each bg followed by its icon.
        top_marquee_gift1_bg = 2131234443;
        top_marquee_gift2_bg = 2131234444;
        top_marquee_gift3_bg = 2131234445;
        top_marquee_gift4_bg = 2131234446;
        top_marquee_giftworld_icon = 2131234447;
        top_marquee_msgworld_bg = 2131234448;
        top_marquee_msgworld_icon = 2131234449;
        top_marquee_normal_bg = 2131234450;
        top_marquee_normal_icon = 2131234451;
        top_marquee_pk_bg = 2131234452;
        top_marquee_pk_icon = 2131234453;
        // topfans_top1 to top3 are consecutive, ...460 to ...462.
        topfans_top1 = 2131234460;
        topfans_top2 = 2131234461;
        topfans_top3 = 2131234462;
        // topic_following ...465 and topic_unfollow ...481 are far apart, so the follow state
        // cannot be toggled by offset.
        topic_following = 2131234465;
        topic_unfollow = 2131234481;
        transparent_drawable = 2131234482;
        twoo_coin_img = 2131234500;
        unfollowing_icon = 2131234503;
        uplive_details_tag_backgroud = 2131234509;
        upload_icon = 2131234520;
        // The three video_heat ids are consecutive, ...564 to ...566. The live-tag anim and mask
        // ids follow at ...570 and ...571.
        video_heat_icon = 2131234564;
        video_heat_shadow_icon = 2131234565;
        video_heat_viewer_icon = 2131234566;
        video_live_tag_anim = 2131234570;
        video_live_tag_mask = 2131234571;
        video_shot_default = 2131234574;
        vip_live_input_barrage_open = 2131234591;
        watermark = 2131234609;
        wheel_val_new = 2131234618;
        // This is the last assignment in the block. Once the block finishes, every blank field
        // holds its value and the class counts as initialized. A field added to the blank
        // declaration needs its own assignment in this block.
        worldgift_flash = 2131234631;
    }
}
