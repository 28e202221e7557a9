/*
 * Maps each text entry name to a fixed int key, as a flat table of compile-time constants with no
 * methods and no state beyond these values. The keys run upward from 2131886804 to 2131887199 in
 * the same order as the names sorted by character code, so neighbours in the list have
 * neighbouring numbers. The sequence has a few skipped values, so a key's position cannot be
 * worked out by counting lines. Callers read a field by name and never change it, since every
 * field is static and final.
 */
package com.app.homepage;

/**
 * Declared final and holding only public static final int fields, so there is nothing to create or
 * subclass. Each field has a constant initializer, which makes it a compile-time constant that the
 * Java compiler copies into every class that reads it. A changed value therefore only takes effect
 * where referencing classes are compiled again. The fields can also serve as case labels in a
 * switch.
 */
public final class R$string {
	/**
	 * Lowest key in the table; every key after it is larger. The last field, connect_secure_phone,
	 * holds 2131887199. Across that span of 396 values there are 388 fields, which leaves 8 values
	 * unused.
	 */
	public static final int broadcaster_class_fans = 2131886804;
	/**
	 * The numbered level entries are ordered as text, not as numbers. After level_1 (2131886805)
	 * comes level_10 (2131886806), then level_11 through level_16. Adding a step of one to
	 * level_1's key does not give level_2.
	 */
	public static final int broadcaster_class_level_1 = 2131886805;
	public static final int broadcaster_class_level_10 = 2131886806;
	public static final int broadcaster_class_level_11 = 2131886807;
	public static final int broadcaster_class_level_12 = 2131886808;
	public static final int broadcaster_class_level_13 = 2131886809;
	public static final int broadcaster_class_level_14 = 2131886810;
	public static final int broadcaster_class_level_15 = 2131886811;
	public static final int broadcaster_class_level_16 = 2131886812;
	/**
	 * level_2 is 2131886813, right after level_16 (2131886812), because the character 1 sorts
	 * before 2. level_2 through level_9 are then consecutive up to 2131886820. Code that picks a
	 * level's key by its number has to go through the names, not through offsets.
	 */
	public static final int broadcaster_class_level_2 = 2131886813;
	public static final int broadcaster_class_level_3 = 2131886814;
	public static final int broadcaster_class_level_4 = 2131886815;
	public static final int broadcaster_class_level_5 = 2131886816;
	public static final int broadcaster_class_level_6 = 2131886817;
	public static final int broadcaster_class_level_7 = 2131886818;
	public static final int broadcaster_class_level_8 = 2131886819;
	public static final int broadcaster_class_level_9 = 2131886820;
	/**
	 * Names that share the broadcaster_class_ prefix sort after the level block because m comes
	 * after l. The more_data and more_detail entries, 2131886821 and 2131886822, therefore
	 * directly follow level_9 at 2131886820.
	 */
	public static final int broadcaster_class_more_data = 2131886821;
	public static final int broadcaster_class_more_detail = 2131886822;
	public static final int broadcaster_class_net_error = 2131886823;
	public static final int broadcaster_class_next_level_tip = 2131886824;
	public static final int broadcaster_class_next_level_tip_limit = 2131886825;
	public static final int broadcaster_class_personal_charge = 2131886826;
	public static final int broadcaster_class_personal_entry = 2131886827;
	public static final int broadcaster_class_personal_income = 2131886828;
	public static final int broadcaster_class_personal_my_wallet = 2131886829;
	public static final int broadcaster_class_progress_point = 2131886830;
	public static final int broadcaster_class_progress_point_exchange_1 = 2131886831;
	public static final int broadcaster_class_progress_point_exchange_2 = 2131886832;
	public static final int broadcaster_class_rate_c_desc = 2131886833;
	public static final int broadcaster_class_shares = 2131886834;
	public static final int broadcaster_class_title = 2131886835;
	public static final int broadcaster_class_viewers = 2131886836;
	/**
	 * broadcaster_leave (2131886837) comes after every broadcaster_class_ name. Comparing the two
	 * names character by character, the first difference is c against l, and c is smaller.
	 */
	public static final int broadcaster_leave = 2131886837;
	public static final int broadcaster_violation_policy = 2131886838;
	public static final int btn_accept = 2131886839;
	public static final int btn_daily_task_result_content_confirm_content = 2131886840;
	public static final int btn_family_expend = 2131886841;
	public static final int btn_reject = 2131886842;
	/**
	 * The number is this entry's key, not a length or a limit. 2131886843 sits between btn_reject
	 * (2131886842) and button_confirm (2131886844), so it cannot serve as a character count.
	 */
	public static final int bulletin_input_max_len = 2131886843;
	public static final int button_confirm = 2131886844;
	public static final int button_purchase = 2131886845;
	public static final int button_top_up = 2131886846;
	/**
	 * A name that is a prefix of others sorts first, so buy (2131886847) comes before
	 * buy_fansgourp_required (2131886848). It also comes after button_top_up (2131886846), because
	 * t sorts before y.
	 */
	public static final int buy = 2131886847;
	public static final int buy_fansgourp_required = 2131886848;
	public static final int buy_grp_quota = 2131886849;
	public static final int buy_guardian_required = 2131886850;
	public static final int buy_mbr_quota = 2131886851;
	public static final int buy_now = 2131886852;
	public static final int buy_success = 2131886853;
	/**
	 * call_up_audiences and the camera entries continue the sequence without a break: 2131886854,
	 * 2131886855 and 2131886856.
	 */
	public static final int call_up_audiences = 2131886854;
	public static final int camera_error = 2131886855;
	public static final int camera_permission = 2131886856;
	/**
	 * cancel (2131886857) comes before cancel_button (2131886858) and cancel_recording
	 * (2131886859). The two cancel names are separate fields with separate keys, so each can be
	 * assigned its own text.
	 */
	public static final int cancel = 2131886857;
	public static final int cancel_button = 2131886858;
	public static final int cancel_recording = 2131886859;
	public static final int cannot_uplive_on_simulator = 2131886860;
	/**
	 * The table skips a value here. canot_follow holds 2131886861 and the next field,
	 * capture_saved, holds 2131886863, so no field in this class holds 2131886862.
	 */
	public static final int canot_follow = 2131886861;
	public static final int capture_saved = 2131886863;
	/**
	 * The cardgame_ block runs from 2131886864 to 2131886896, one field per value, in name order.
	 * For example, anchorchest_tip (2131886870) comes just before anchorchest_tip_null
	 * (2131886871).
	 */
	public static final int cardgame_anchorchest_coin = 2131886864;
	public static final int cardgame_anchorchest_exp = 2131886865;
	public static final int cardgame_anchorchest_gift = 2131886866;
	public static final int cardgame_anchorchest_head = 2131886867;
	public static final int cardgame_anchorchest_send = 2131886868;
	public static final int cardgame_anchorchest_star = 2131886869;
	public static final int cardgame_anchorchest_tip = 2131886870;
	public static final int cardgame_anchorchest_tip_null = 2131886871;
	public static final int cardgame_audience_cancel = 2131886872;
	public static final int cardgame_audience_gotchest = 2131886873;
	public static final int cardgame_audience_guide_stage2 = 2131886874;
	public static final int cardgame_audience_guide_stage3 = 2131886875;
	public static final int cardgame_audience_ok = 2131886876;
	public static final int cardgame_chest_tip = 2131886877;
	public static final int cardgame_chestrob_fail = 2131886878;
	public static final int cardgame_chestrob_succ = 2131886879;
	public static final int cardgame_gotchest_audienceok = 2131886880;
	public static final int cardgame_gotchest_hostok = 2131886881;
	public static final int cardgame_host_gotchest = 2131886882;
	public static final int cardgame_host_gotit = 2131886883;
	public static final int cardgame_host_guide_stage2 = 2131886884;
	public static final int cardgame_host_guide_stage3 = 2131886885;
	/**
	 * receive1 and receive2 are distinct keys, 2131886886 and 2131886887. Their numeric suffixes
	 * give order only because each is a single digit.
	 */
	public static final int cardgame_host_receive1 = 2131886886;
	public static final int cardgame_host_receive2 = 2131886887;
	public static final int cardgame_info = 2131886888;
	public static final int cardgame_info_detail = 2131886889;
	public static final int cardgame_info_rank = 2131886890;
	public static final int cardgame_info_title = 2131886891;
	public static final int cardgame_rechage_content = 2131886892;
	public static final int cardgame_rechage_title = 2131886893;
	/**
	 * The three reward_content entries are consecutive, 2131886894 through 2131886896. The
	 * following cash_ block starts at 2131886897 with no gap.
	 */
	public static final int cardgame_reward_content1 = 2131886894;
	public static final int cardgame_reward_content2 = 2131886895;
	public static final int cardgame_reward_content3 = 2131886896;
	public static final int cash_cancel_text = 2131886897;
	public static final int cash_dialog_bottom_confirm_str = 2131886898;
	public static final int cash_enough_content = 2131886899;
	public static final int cash_enough_title = 2131886900;
	public static final int cash_failure = 2131886901;
	public static final int cash_notice_not_enough = 2131886902;
	public static final int cash_notice_str = 2131886903;
	public static final int cash_success = 2131886904;
	/**
	 * castle_ entries follow cash_success (2131886904) because the fifth character t sorts after
	 * h. They occupy 2131886905 to 2131886907.
	 */
	public static final int castle_banner_btn_lottery = 2131886905;
	public static final int castle_banner_text = 2131886906;
	public static final int castle_toast = 2131886907;
	/**
	 * categories (2131886908) sorts before category_desp (2131886909). After the shared text
	 * "categor", i is smaller than y.
	 */
	public static final int categories = 2131886908;
	public static final int category_desp = 2131886909;
	public static final int category_desp_new = 2131886910;
	public static final int category_tip = 2131886911;
	/**
	 * The center_anchor_ group holds eight keys, from 2131886912 to 2131886919. get, get_failed
	 * and get_success are adjacent because the shorter name sorts first.
	 */
	public static final int center_anchor_diamond_title = 2131886912;
	public static final int center_anchor_get = 2131886913;
	public static final int center_anchor_get_failed = 2131886914;
	public static final int center_anchor_get_success = 2131886915;
	public static final int center_anchor_got = 2131886916;
	public static final int center_anchor_live_tip = 2131886917;
	public static final int center_anchor_live_title = 2131886918;
	public static final int center_anchor_mycoupon_title = 2131886919;
	/**
	 * chance and chances are two separate fields with adjacent keys, 2131886920 and 2131886921.
	 * Each maps to its own entry.
	 */
	public static final int chance = 2131886920;
	public static final int chances = 2131886921;
	public static final int change_grp_info = 2131886922;
	public static final int change_grp_name = 2131886923;
	public static final int change_image_failed = 2131886924;
	public static final int change_image_success = 2131886925;
	public static final int change_kingdom_by_dismiss = 2131886926;
	public static final int change_kingdom_by_left = 2131886927;
	public static final int change_kingdom_by_remove = 2131886928;
	public static final int change_name = 2131886929;
	public static final int change_user_name = 2131886930;
	/**
	 * Two skipped values fall close together here. character_counter_content_description is
	 * 2131886931 and character_counter_pattern is 2131886933, so 2131886932 is unused.
	 */
	public static final int character_counter_content_description = 2131886931;
	public static final int character_counter_pattern = 2131886933;
	public static final int charge = 2131886934;
	public static final int charge_player = 2131886935;
	/**
	 * charge (2131886934) and charge_player (2131886935) are consecutive, but charge_txt jumps to
	 * 2131886937. No field here holds 2131886936.
	 */
	public static final int charge_txt = 2131886937;
	public static final int chat = 2131886938;
	public static final int chat_cheez_search = 2131886939;
	/**
	 * chat_follows_Other (2131886940) and chat_follows_other (2131886945) are different fields
	 * because Java names are case-sensitive. The uppercase O sorts before every lowercase letter,
	 * which is why Other comes first in the chat_follows_ group and other comes last.
	 */
	public static final int chat_follows_Other = 2131886940;
	public static final int chat_follows_audience_overroom = 2131886941;
	public static final int chat_follows_bozhu = 2131886942;
	public static final int chat_follows_host = 2131886943;
	public static final int chat_follows_host_overroom = 2131886944;
	public static final int chat_follows_other = 2131886945;
	public static final int chat_forbid_me_talk = 2131886946;
	public static final int chat_forbid_talk = 2131886947;
	public static final int chat_gift_send_failure = 2131886948;
	public static final int chat_gift_send_no_money = 2131886949;
	public static final int chat_gift_send_no_star = 2131886950;
	public static final int chat_gift_send_success = 2131886951;
	public static final int chat_gift_send_talk = 2131886952;
	public static final int chat_gift_send_unlock = 2131886953;
	public static final int chat_greet = 2131886954;
	public static final int chat_guest_user = 2131886955;
	public static final int chat_guide_content = 2131886956;
	public static final int chat_hint = 2131886957;
	public static final int chat_hint_join_group = 2131886958;
	public static final int chat_hint_new = 2131886959;
	public static final int chat_me = 2131886960;
	/**
	 * As with bulletin_input_max_len, 2131886961 is an entry key, not a message length. It follows
	 * chat_me (2131886960) in the sequence.
	 */
	public static final int chat_msg_max_len = 2131886961;
	public static final int chat_received_praises = 2131886962;
	public static final int chat_select_pic_tip = 2131886963;
	public static final int chat_send_praises = 2131886964;
	public static final int chat_short_video_gift_thanks = 2131886965;
	public static final int chat_someone_coming = 2131886966;
	public static final int chat_sys_msg = 2131886967;
	/**
	 * The five chat_top_tip_msg_ keys, 2131886968 through 2131886972, are ordered by their last
	 * word: audio, game, picture, sticker, video.
	 */
	public static final int chat_top_tip_msg_audio = 2131886968;
	public static final int chat_top_tip_msg_game = 2131886969;
	public static final int chat_top_tip_msg_picture = 2131886970;
	public static final int chat_top_tip_msg_sticker = 2131886971;
	public static final int chat_top_tip_msg_video = 2131886972;
	public static final int chat_total_guest = 2131886973;
	/**
	 * The chat_translate_ group runs from 2131886974 to 2131886987. text_limit_tip (2131886986)
	 * comes right before text_limit_tip_1 (2131886987) because the shorter name sorts first.
	 */
	public static final int chat_translate_audio_off = 2131886974;
	public static final int chat_translate_audio_on = 2131886975;
	public static final int chat_translate_audio_on_tip = 2131886976;
	public static final int chat_translate_audio_starting = 2131886977;
	public static final int chat_translate_chat_msg_loading = 2131886978;
	public static final int chat_translate_chat_msg_trans = 2131886979;
	public static final int chat_translate_failed = 2131886980;
	public static final int chat_translate_keyboard_hide_hint = 2131886981;
	public static final int chat_translate_keyboard_show_hint = 2131886982;
	public static final int chat_translate_more_supported = 2131886983;
	public static final int chat_translate_select_lang = 2131886984;
	public static final int chat_translate_text_hint = 2131886985;
	public static final int chat_translate_text_limit_tip = 2131886986;
	public static final int chat_translate_text_limit_tip_1 = 2131886987;
	public static final int chat_unforbid_talk = 2131886988;
	public static final int chat_you = 2131886989;
	public static final int chat_you_forbided = 2131886990;
	/**
	 * Another skipped value: check_get_gift holds 2131886992 and check_in holds 2131886994, so
	 * 2131886993 is unused.
	 */
	public static final int check_all = 2131886991;
	public static final int check_get_gift = 2131886992;
	public static final int check_in = 2131886994;
	public static final int check_in_countdown = 2131886995;
	/**
	 * check_in_day (2131886996) comes before check_in_day_1. Days 1 to 7 then fill 2131886997 to
	 * 2131887003. Because each day is a single digit, day N here equals 2131886996 plus N.
	 */
	public static final int check_in_day = 2131886996;
	public static final int check_in_day_1 = 2131886997;
	public static final int check_in_day_2 = 2131886998;
	public static final int check_in_day_3 = 2131886999;
	public static final int check_in_day_4 = 2131887000;
	public static final int check_in_day_5 = 2131887001;
	public static final int check_in_day_6 = 2131887002;
	public static final int check_in_day_7 = 2131887003;
	/**
	 * check_in_day_key (2131887004) sorts after day_7 because k comes after 7. Any offset rule for
	 * the day keys therefore stops at 7.
	 */
	public static final int check_in_day_key = 2131887004;
	/**
	 * dialog_desc_1 to dialog_desc_7 use 2131887005 to 2131887011, and dialog_desc_miss follows at
	 * 2131887012, since letters sort after digits.
	 */
	public static final int check_in_dialog_desc_1 = 2131887005;
	public static final int check_in_dialog_desc_2 = 2131887006;
	public static final int check_in_dialog_desc_3 = 2131887007;
	public static final int check_in_dialog_desc_4 = 2131887008;
	public static final int check_in_dialog_desc_5 = 2131887009;
	public static final int check_in_dialog_desc_6 = 2131887010;
	public static final int check_in_dialog_desc_7 = 2131887011;
	public static final int check_in_dialog_desc_miss = 2131887012;
	public static final int check_in_dialog_title = 2131887013;
	public static final int check_in_everyday = 2131887014;
	public static final int check_in_fail = 2131887015;
	public static final int check_in_guide_1 = 2131887016;
	public static final int check_in_guide_2 = 2131887017;
	public static final int check_in_guide_3 = 2131887018;
	public static final int check_in_guide_4 = 2131887019;
	public static final int check_in_guide_5 = 2131887020;
	public static final int check_in_guide_6 = 2131887021;
	/**
	 * guide_push (2131887022) sits right after guide_6 (2131887021). The check_in_guide_ run stops
	 * at 6 while the push_content_ run below goes up to 7.
	 */
	public static final int check_in_guide_push = 2131887022;
	public static final int check_in_limit = 2131887023;
	public static final int check_in_newuser_check = 2131887024;
	public static final int check_in_notification = 2131887025;
	public static final int check_in_pop_title = 2131887026;
	/**
	 * push_content_1 to push_content_7 are consecutive, 2131887027 to 2131887033, so their keys
	 * line up one-to-one with their digit suffixes.
	 */
	public static final int check_in_push_content_1 = 2131887027;
	public static final int check_in_push_content_2 = 2131887028;
	public static final int check_in_push_content_3 = 2131887029;
	public static final int check_in_push_content_4 = 2131887030;
	public static final int check_in_push_content_5 = 2131887031;
	public static final int check_in_push_content_6 = 2131887032;
	public static final int check_in_push_content_7 = 2131887033;
	public static final int check_in_remind_msg = 2131887034;
	public static final int check_in_result_ar_title = 2131887035;
	public static final int check_in_result_desc = 2131887036;
	public static final int check_in_result_new_desc = 2131887037;
	public static final int check_in_result_sub_title = 2131887038;
	public static final int check_in_result_title = 2131887039;
	public static final int check_in_small = 2131887040;
	public static final int check_in_success = 2131887041;
	public static final int check_level = 2131887042;
	/**
	 * The check_update_ group holds ten consecutive keys, from 2131887043 to 2131887052. It comes
	 * after check_level (2131887042) because l sorts before u.
	 */
	public static final int check_update_apk_err = 2131887043;
	public static final int check_update_application = 2131887044;
	public static final int check_update_check_cancel = 2131887045;
	public static final int check_update_check_err = 2131887046;
	public static final int check_update_checking = 2131887047;
	public static final int check_update_downloading = 2131887048;
	public static final int check_update_failed = 2131887049;
	public static final int check_update_none = 2131887050;
	public static final int check_update_permission_install = 2131887051;
	public static final int check_update_permission_rw = 2131887052;
	/**
	 * cheez by itself (2131887053) comes before every cheez_ name. cheez_function_0 to
	 * cheez_function_4 then use 2131887056 to 2131887060, counting up from 0.
	 */
	public static final int cheez = 2131887053;
	public static final int cheez_camera_off = 2131887054;
	public static final int cheez_camera_on = 2131887055;
	public static final int cheez_function_0 = 2131887056;
	public static final int cheez_function_1 = 2131887057;
	public static final int cheez_function_2 = 2131887058;
	public static final int cheez_function_3 = 2131887059;
	public static final int cheez_function_4 = 2131887060;
	public static final int cheez_invite_dialog_title = 2131887061;
	public static final int cheez_no_friends = 2131887062;
	public static final int cheez_rules_start = 2131887063;
	public static final int cheez_switch_dialog_faild = 2131887064;
	public static final int cheez_switch_dialog_msg = 2131887065;
	public static final int cheez_switch_dialog_title = 2131887066;
	public static final int cheez_tips = 2131887067;
	public static final int cheez_top_contribution_empty_text = 2131887068;
	public static final int cheez_top_contribution_text = 2131887069;
	public static final int cheez_top_contribution_title = 2131887070;
	public static final int cheez_voice_off = 2131887071;
	public static final int cheez_voice_on = 2131887072;
	public static final int cheez_wrapdrawer_invite = 2131887073;
	public static final int cheez_wrapdrawer_invite_invite_all = 2131887074;
	public static final int cheez_wrapdrawer_invite_refesh = 2131887075;
	public static final int cheez_wrapdrawer_invite_title = 2131887076;
	public static final int cheez_wrapdrawer_roominfo = 2131887077;
	/**
	 * The table skips a value here. chest_horizontal_tip is 2131887078 and choose_birthday is
	 * 2131887080, so 2131887079 is unused.
	 */
	public static final int chest_horizontal_tip = 2131887078;
	public static final int choose_birthday = 2131887080;
	public static final int choose_cover_fail = 2131887081;
	public static final int choose_cover_tips = 2131887082;
	public static final int choose_default_username = 2131887083;
	public static final int choose_guard_time = 2131887084;
	public static final int choose_reason = 2131887085;
	public static final int choose_withdraw_level = 2131887086;
	public static final int clear_cache = 2131887087;
	public static final int clear_data_over = 2131887088;
	/**
	 * Two nearby gaps: clear_history is 2131887089 and click_here is 2131887091, and click_on is
	 * 2131887092 while click_to_view is 2131887094. Neither 2131887090 nor 2131887093 is held by
	 * any field.
	 */
	public static final int clear_history = 2131887089;
	public static final int click_here = 2131887091;
	public static final int click_on = 2131887092;
	public static final int click_to_view = 2131887094;
	public static final int clipped = 2131887095;
	public static final int close_guide_video = 2131887096;
	public static final int close_live_push_swith = 2131887097;
	public static final int close_live_push_swith_success = 2131887098;
	/**
	 * co_broadcast_Live_end_with_no_fans starts the co_broadcast_ group at 2131887099 because
	 * uppercase L sorts before lowercase a. The apply_ entries follow from 2131887100.
	 */
	public static final int co_broadcast_Live_end_with_no_fans = 2131887099;
	public static final int co_broadcast_apply_0_body = 2131887100;
	public static final int co_broadcast_apply_cancel = 2131887101;
	public static final int co_broadcast_apply_cancel_fail = 2131887102;
	public static final int co_broadcast_apply_cancel_success = 2131887103;
	public static final int co_broadcast_apply_connected_no_mouch = 2131887104;
	public static final int co_broadcast_apply_connected_success = 2131887105;
	public static final int co_broadcast_apply_connecting = 2131887106;
	public static final int co_broadcast_apply_connecting_tip = 2131887107;
	public static final int co_broadcast_apply_link = 2131887108;
	public static final int co_broadcast_apply_n_body = 2131887109;
	/**
	 * apply_nobody and apply_nobody2 are separate keys, 2131887110 and 2131887111. The trailing
	 * digit puts the second one directly after the first.
	 */
	public static final int co_broadcast_apply_nobody = 2131887110;
	public static final int co_broadcast_apply_nobody2 = 2131887111;
	public static final int co_broadcast_apply_send = 2131887112;
	public static final int co_broadcast_apply_send_fail = 2131887113;
	public static final int co_broadcast_apply_send_success = 2131887114;
	public static final int co_broadcast_close = 2131887115;
	public static final int co_broadcast_finish_by_broadcaster = 2131887116;
	public static final int co_broadcast_finish_by_broadcaster_new = 2131887117;
	public static final int co_broadcast_finish_by_self = 2131887118;
	public static final int co_broadcast_in_vcalling = 2131887119;
	public static final int co_broadcast_live_end_dialog_desc = 2131887120;
	public static final int co_broadcast_live_end_dialog_desc2 = 2131887121;
	public static final int co_broadcast_personal = 2131887122;
	public static final int co_broadcast_prepare_mode_group = 2131887123;
	public static final int co_broadcast_prepare_mode_standard = 2131887124;
	public static final int co_broadcast_prepare_tip = 2131887125;
	public static final int co_broadcast_time_out = 2131887126;
	public static final int co_broadcast_top_gifter = 2131887127;
	public static final int coc_h5_link_text = 2131887128;
	public static final int code_time = 2131887129;
	public static final int coin_add = 2131887130;
	/**
	 * coins_message (2131887131) is followed by a skipped value. The com_facebook_ group starts at
	 * 2131887133, leaving 2131887132 unused.
	 */
	public static final int coins_message = 2131887131;
	/**
	 * The com_facebook_ prefix covers 23 consecutive keys, from 2131887133 to 2131887155. They are
	 * numbered in the same sequence as every other name in this class.
	 */
	public static final int com_facebook_device_auth_instructions = 2131887133;
	public static final int com_facebook_image_download_unknown_error = 2131887134;
	public static final int com_facebook_internet_permission_error_message = 2131887135;
	public static final int com_facebook_internet_permission_error_title = 2131887136;
	public static final int com_facebook_like_button_liked = 2131887137;
	public static final int com_facebook_like_button_not_liked = 2131887138;
	public static final int com_facebook_loading = 2131887139;
	public static final int com_facebook_loginview_cancel_action = 2131887140;
	public static final int com_facebook_loginview_log_in_button = 2131887141;
	public static final int com_facebook_loginview_log_in_button_continue = 2131887142;
	public static final int com_facebook_loginview_log_in_button_long = 2131887143;
	public static final int com_facebook_loginview_log_out_action = 2131887144;
	public static final int com_facebook_loginview_log_out_button = 2131887145;
	public static final int com_facebook_loginview_logged_in_as = 2131887146;
	public static final int com_facebook_loginview_logged_in_using_facebook = 2131887147;
	public static final int com_facebook_send_button_text = 2131887148;
	public static final int com_facebook_share_button_text = 2131887149;
	public static final int com_facebook_smart_device_instructions = 2131887150;
	public static final int com_facebook_smart_device_instructions_or = 2131887151;
	public static final int com_facebook_smart_login_confirmation_cancel = 2131887152;
	public static final int com_facebook_smart_login_confirmation_continue_as = 2131887153;
	public static final int com_facebook_smart_login_confirmation_title = 2131887154;
	public static final int com_facebook_tooltip_default = 2131887155;
	public static final int coming_soon = 2131887156;
	public static final int comment_block_failed = 2131887157;
	public static final int comment_character_limit = 2131887158;
	public static final int comment_hint = 2131887159;
	public static final int comment_reply_title = 2131887160;
	public static final int comments = 2131887161;
	public static final int comments_all = 2131887162;
	public static final int commodity = 2131887163;
	/**
	 * The common_google_play_services_ prefix covers 15 consecutive keys, from 2131887164 to
	 * 2131887178. The related common_ names, open_on_phone and the signin buttons, follow from
	 * 2131887179 and stay in name order.
	 */
	public static final int common_google_play_services_enable_button = 2131887164;
	public static final int common_google_play_services_enable_text = 2131887165;
	public static final int common_google_play_services_enable_title = 2131887166;
	public static final int common_google_play_services_install_button = 2131887167;
	public static final int common_google_play_services_install_text = 2131887168;
	public static final int common_google_play_services_install_title = 2131887169;
	public static final int common_google_play_services_notification_channel_name = 2131887170;
	public static final int common_google_play_services_notification_ticker = 2131887171;
	public static final int common_google_play_services_unknown_issue = 2131887172;
	public static final int common_google_play_services_unsupported_text = 2131887173;
	public static final int common_google_play_services_update_button = 2131887174;
	public static final int common_google_play_services_update_text = 2131887175;
	public static final int common_google_play_services_update_title = 2131887176;
	public static final int common_google_play_services_updating_text = 2131887177;
	public static final int common_google_play_services_wear_update_text = 2131887178;
	public static final int common_open_on_phone = 2131887179;
	public static final int common_problem = 2131887180;
	public static final int common_signin_button_text = 2131887181;
	public static final int common_signin_button_text_long = 2131887182;
	public static final int community_policy = 2131887183;
	public static final int community_tips_txt = 2131887184;
	public static final int community_tips_update = 2131887185;
	public static final int complete_info = 2131887186;
	/**
	 * confirm (2131887187) comes before confirm_delete_video_text (2131887188) because the shorter
	 * name sorts first.
	 */
	public static final int confirm = 2131887187;
	public static final int confirm_delete_video_text = 2131887188;
	public static final int confirm_logout_text = 2131887189;
	public static final int confirm_new_password = 2131887190;
	public static final int connect = 2131887191;
	public static final int connect_failure = 2131887192;
	/**
	 * connect_p_9_grade_item_dis (2131887193) sorts before connect_p_free_coins_item_dis
	 * (2131887194) because digits come before letters.
	 */
	public static final int connect_p_9_grade_item_dis = 2131887193;
	public static final int connect_p_free_coins_item_dis = 2131887194;
	public static final int connect_phone = 2131887195;
	public static final int connect_phone_number = 2131887196;
	public static final int connect_remind_dialog_button = 2131887197;
	public static final int connect_remind_dialog_content = 2131887198;
	/**
	 * Last and highest key, 2131887199, which is 395 above broadcaster_class_fans. A field added
	 * later would take a key according to where its name sorts.
	 */
	public static final int connect_secure_phone = 2131887199;
}
