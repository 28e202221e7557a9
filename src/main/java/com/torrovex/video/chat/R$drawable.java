/*
 * Maps drawable names to int resource IDs that other code hands to Android resource calls, such as
 * getDrawable or setImageResource, to load the matching image; it has no methods and no state
 * other than these values. Most fields are constant variables with inline initializers, so the
 * compiler copies each value into every class that reads it. The nineteen fields declared first
 * are blank finals filled by the static initializer at the end, so readers load them from this
 * class at run time, and reading any of them triggers that initializer once.
 */
package com.torrovex.video.chat;

/**
 * Final, so it cannot be subclassed; with no constructor written, Java gives it a default public
 * one, but every member is static, so an instance holds nothing of its own. Every ID here falls
 * between 2131230726 and 2131234628, which in hex is 0x7F080006 to 0x7F080F44, so all share the
 * same upper two bytes, 0x7F and 0x08.
 */
public final class R$drawable {
	/**
	 * Blank final with no initializer, so unlike the fields from abc_ab_share_pack_mtrl_alpha
	 * onward it is not a constant expression: it cannot serve as a switch case label, and a reader
	 * in another class fetches it at run time, which first runs the static block. Its value,
	 * 2131233438, is one below male (2131233439) rather than next to the fields it is declared
	 * with.
	 */
	public static final int main_home_me_normal;
	/**
	 * The gift panel IDs run consecutively by tier: gift_panel_2 to gift_panel_5 take 2131232386
	 * to 2131232389, gift_panel_end_4 and gift_panel_end_5 follow with 2131232390 and 2131232391,
	 * and gift_panel_super takes 2131232393. For example gift_panel_3 is 2131232386 + 1 =
	 * 2131232387, yet code should still name the field, since nothing here ties any other tier to
	 * that pattern.
	 */
	public static final int gift_panel_end_5;
	public static final int gift_panel_end_4;
	public static final int gift_panel_super;
	public static final int gift_panel_5;
	public static final int gift_panel_4;
	public static final int gift_panel_3;
	public static final int gift_panel_2;
	/**
	 * The gift item backgrounds form their own run: bg_gift_item_2 to bg_gift_item_5 are
	 * 2131231271 to 2131231274, then bg_gift_item_normal is 2131231275 and bg_gift_item_super
	 * 2131231276, so normal and super come after the numbered tiers in ID order even though they
	 * are declared before them.
	 */
	public static final int bg_gift_item_normal;
	public static final int bg_gift_item_super;
	public static final int bg_gift_item_5;
	public static final int bg_gift_item_4;
	public static final int bg_gift_item_3;
	public static final int bg_gift_item_2;
	/**
	 * chat_gift gets 2131231800, two below chat_gift_exp (2131231802) among the inline constants,
	 * so the two names refer to different resources despite the shared prefix.
	 */
	public static final int chat_gift;
	public static final int diamonds_background;
	public static final int icon_round_mask;
	/**
	 * default_icon (2131232000) and default_icon_150 (2131232001) are adjacent IDs, both fixed by
	 * the static block rather than at compile time.
	 */
	public static final int default_icon;
	public static final int default_icon_150;
	/**
	 * First inline constant: 2131230726 is 0x7F080006, which under Android's resource ID layout is
	 * package 0x7F, type 0x08 and entry 6. Because it is a constant variable, a class that reads
	 * it stores 2131230726 in its own bytecode, so a changed value here only reaches that class
	 * once it is recompiled as well.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
	public static final int abc_action_bar_item_background_material = 2131230727;
	public static final int abc_btn_borderless_material = 2131230728;
	public static final int abc_btn_check_material = 2131230729;
	public static final int abc_btn_check_material_anim = 2131230730;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
	public static final int abc_btn_colored_material = 2131230733;
	public static final int abc_btn_default_mtrl_shape = 2131230734;
	public static final int abc_btn_radio_material = 2131230735;
	public static final int abc_btn_radio_material_anim = 2131230736;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230740;
	public static final int abc_cab_background_internal_bg = 2131230741;
	public static final int abc_cab_background_top_material = 2131230742;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230743;
	public static final int abc_control_background_material = 2131230744;

	public static final int abc_dialog_material_background = 2131230746;
	public static final int abc_edit_text_material = 2131230747;
	public static final int abc_ic_ab_back_material = 2131230748;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
	public static final int abc_ic_clear_material = 2131230750;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

	public static final int abc_ic_go_search_api_material = 2131230752;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
	public static final int abc_ic_menu_overflow_material = 2131230755;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
	public static final int abc_ic_search_api_material = 2131230759;
	public static final int abc_ic_star_black_16dp = 2131230760;
	public static final int abc_ic_star_black_36dp = 2131230761;
	public static final int abc_ic_star_black_48dp = 2131230762;
	public static final int abc_ic_star_half_black_16dp = 2131230763;
	public static final int abc_ic_star_half_black_36dp = 2131230764;
	public static final int abc_ic_star_half_black_48dp = 2131230765;
	public static final int abc_ic_voice_search_api_material = 2131230766;
	public static final int abc_item_background_holo_dark = 2131230767;
	public static final int abc_item_background_holo_light = 2131230768;
	public static final int abc_list_divider_material = 2131230769;
	public static final int abc_list_divider_mtrl_alpha = 2131230770;
	public static final int abc_list_focused_holo = 2131230771;
	public static final int abc_list_longpressed_holo = 2131230772;
	public static final int abc_list_pressed_holo_dark = 2131230773;
	public static final int abc_list_pressed_holo_light = 2131230774;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
	public static final int abc_list_selector_background_transition_holo_light = 2131230776;
	public static final int abc_list_selector_disabled_holo_dark = 2131230777;
	public static final int abc_list_selector_disabled_holo_light = 2131230778;
	public static final int abc_list_selector_holo_dark = 2131230779;
	public static final int abc_list_selector_holo_light = 2131230780;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
	public static final int abc_popup_background_mtrl_mult = 2131230782;
	public static final int abc_ratingbar_indicator_material = 2131230783;
	public static final int abc_ratingbar_material = 2131230784;
	public static final int abc_ratingbar_small_material = 2131230785;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
	public static final int abc_seekbar_thumb_material = 2131230791;
	public static final int abc_seekbar_tick_mark_material = 2131230792;
	public static final int abc_seekbar_track_material = 2131230793;
	public static final int abc_spinner_mtrl_am_alpha = 2131230794;
	public static final int abc_spinner_textfield_background_material = 2131230795;
	public static final int abc_switch_thumb_material = 2131230796;
	public static final int abc_switch_track_mtrl_alpha = 2131230797;
	public static final int abc_tab_indicator_material = 2131230798;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
	public static final int abc_text_cursor_material = 2131230800;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
	public static final int abc_textfield_default_mtrl_alpha = 2131230808;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
	public static final int abc_textfield_search_material = 2131230811;
	public static final int abc_vector_test = 2131230812;
	/**
	 * Numbering is not contiguous across fields: abc_vector_test above is 2131230812 while arrow
	 * is 2131230887, so a field's ID cannot be worked out from the one declared before it and each
	 * must be read by name.
	 */
	public static final int arrow = 2131230887;
	public static final int arrow_down = 2131230888;
	public static final int arrow_up = 2131230891;
	public static final int audio_right_play_animlist = 2131230957;
	public static final int avd_hide_password = 2131230965;
	public static final int avd_show_password = 2131230966;
	public static final int bg_anchor_live = 2131231019;
	public static final int bg_arrow_selector = 2131231027;
	public static final int bg_btn_following_anchor_dialog = 2131231091;
	public static final int bg_btn_following_anchor_page = 2131231092;
	public static final int bg_btn_marks = 2131231096;
	public static final int bg_btn_marks_normal = 2131231097;
	public static final int bg_btn_marks_pressed = 2131231098;
	public static final int bg_btn_not_follow_anchor_dialog = 2131231106;
	public static final int bg_btn_not_follow_anchor_page = 2131231107;
	public static final int bg_color_dialog_guide_accept = 2131231143;
	public static final int bg_color_yellow_round = 2131231144;
	public static final int bg_dialog_content_guide = 2131231176;

	public static final int bg_negative_button_dialog = 2131231409;
	public static final int bg_positive_button_dialog = 2131231484;
	/**
	 * The four btn_checkbox_* fields take 2131231717 to 2131231720 in declaration order, and the
	 * four btn_radio_* fields below jump to a separate run, 2131231728 to 2131231731.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131231717;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231718;
	public static final int btn_checkbox_unchecked_mtrl = 2131231719;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231720;
	public static final int btn_radio_off_mtrl = 2131231728;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131231729;
	public static final int btn_radio_on_mtrl = 2131231730;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131231731;
	public static final int charge_arrow = 2131231765;
	public static final int chat_gift_exp = 2131231802;
	public static final int chat_gift_star1 = 2131231805;
	public static final int chat_gift_star2 = 2131231806;
	public static final int chat_gift_star3 = 2131231807;
	public static final int chat_group_avatar_bg = 2131231809;
	public static final int chat_msg_head_default = 2131231823;
	public static final int chest_close = 2131231880;
	public static final int circle_progress = 2131231890;
	public static final int coach_marks_diamonds = 2131231895;
	public static final int coach_marks_right_arrow = 2131231896;
	public static final int coach_marks_right_arrow_pressed_ = 2131231897;

	public static final int color_uplive_end_back = 2131231902;
	public static final int com_arrow = 2131231903;
	public static final int com_arrow_white = 2131231904;
	public static final int com_close_white = 2131231906;
	public static final int com_coin = 2131231907;
	public static final int common_full_open_on_phone = 2131231944;
	/**
	 * The eighteen common_google_signin_btn_* fields take the unbroken run 2131231945 through
	 * 2131231962, one entry per field in declaration order.
	 */
	public static final int common_google_signin_btn_icon_dark = 2131231945;
	public static final int common_google_signin_btn_icon_dark_focused = 2131231946;
	public static final int common_google_signin_btn_icon_dark_normal = 2131231947;
	public static final int common_google_signin_btn_icon_dark_normal_background = 2131231948;
	public static final int common_google_signin_btn_icon_disabled = 2131231949;
	public static final int common_google_signin_btn_icon_light = 2131231950;
	public static final int common_google_signin_btn_icon_light_focused = 2131231951;
	public static final int common_google_signin_btn_icon_light_normal = 2131231952;
	public static final int common_google_signin_btn_icon_light_normal_background = 2131231953;
	public static final int common_google_signin_btn_text_dark = 2131231954;
	public static final int common_google_signin_btn_text_dark_focused = 2131231955;
	public static final int common_google_signin_btn_text_dark_normal = 2131231956;
	public static final int common_google_signin_btn_text_dark_normal_background = 2131231957;
	public static final int common_google_signin_btn_text_disabled = 2131231958;
	public static final int common_google_signin_btn_text_light = 2131231959;
	public static final int common_google_signin_btn_text_light_focused = 2131231960;
	public static final int common_google_signin_btn_text_light_normal = 2131231961;
	public static final int common_google_signin_btn_text_light_normal_background = 2131231962;
	public static final int cover_drawable = 2131231979;
	public static final int default_bmp = 2131231996;
	public static final int defaultpic = 2131232010;
	public static final int design_bottom_navigation_item_background = 2131232011;
	public static final int design_fab_background = 2131232012;
	public static final int design_ic_visibility = 2131232013;
	public static final int design_ic_visibility_off = 2131232014;
	public static final int design_password_eye = 2131232015;
	public static final int design_snackbar_background = 2131232016;
	public static final int dialog_bg = 2131232017;
	public static final int dialog_button_bg = 2131232019;
	public static final int dialog_left_btn_shape_1 = 2131232025;
	public static final int dialog_left_btn_shape_pressed_1 = 2131232026;
	public static final int dialog_left_button_bg = 2131232027;
	public static final int dialog_right_btn_shape_1 = 2131232030;
	public static final int dialog_right_btn_shape_pressed_1 = 2131232031;
	public static final int dialog_right_button_bg = 2131232032;
	public static final int dialog_single_btn_shape_1 = 2131232033;
	public static final int dialog_single_btn_shape_pressed_1 = 2131232034;
	public static final int dialog_single_button_bg = 2131232035;
	public static final int dialog_trans_piece = 2131232036;

	public static final int welvilio_entry_white = 2131232242;
	public static final int female = 2131232291;
	public static final int female_red = 2131232292;
	public static final int follow_new = 2131232311;
	public static final int follow_recommend_live_follow_btn_bg = 2131232315;
	public static final int follow_recommend_live_unfollow_btn_bg = 2131232316;
	public static final int following_icon = 2131232324;
	public static final int game_msg_title_bg = 2131232341;
	public static final int gender_default_bg = 2131232353;
	public static final int gender_female_bg = 2131232354;
	public static final int gender_male_bg = 2131232355;
	public static final int gift_clock_icon = 2131232365;

	public static final int gift_hit_star = 2131232381;
	public static final int gift_off = 2131232385;

	public static final int googleg_disabled_color_18 = 2131232406;
	public static final int googleg_standard_color_18 = 2131232407;
	public static final int grade_arrow_close = 2131232408;
	public static final int grade_arrow_open = 2131232409;
	public static final int group_audio__top_dot = 2131232415;
	public static final int group_audio_apply = 2131232416;
	public static final int group_pic_unselected = 2131232426;
	public static final int group_select = 2131232427;
	public static final int group_vcall_audio_role_bg = 2131232435;
	public static final int ic_dialog_female = 2131232524;
	public static final int ic_dialog_male = 2131232525;
	public static final int ic_female_black = 2131232540;
	public static final int ic_male_black = 2131232564;
	public static final int ic_mtrl_chip_checked_black = 2131232567;
	public static final int ic_mtrl_chip_checked_circle = 2131232568;
	public static final int ic_mtrl_chip_close_circle = 2131232569;
	public static final int ic_tab_user = 2131232623;
	public static final int icon_anchor_white = 2131232656;
	public static final int icon_arrow_down_grey = 2131232662;
	public static final int icon_arrow_left = 2131232663;
	public static final int icon_close_black96 = 2131232690;
	public static final int icon_following = 2131232746;
	public static final int icon_gender_female_colorback = 2131232751;
	public static final int icon_gender_male_colorback = 2131232756;
	public static final int icon_gender_secret = 2131232763;
	public static final int icon_heart_white = 2131232772;
	public static final int icon_menu_more_new = 2131232841;
	public static final int icon_vcall_mirco_close = 2131232951;
	public static final int live_replay_ico = 2131233275;
	public static final int live_voice_vote_offical_gift = 2131233369;
	public static final int lm_skin_icon_menu_more = 2131233389;
	public static final int male = 2131233439;
	public static final int male_red = 2131233440;
	public static final int man = 2131233442;
	public static final int mine_list_diamond = 2131233495;
	public static final int msg_follow_icon = 2131233524;
	public static final int mtrl_tabs_default_indicator = 2131233536;
	public static final int my_alert_dialog_button_text_select = 2131233544;
	public static final int navigation_empty_icon = 2131233565;
	public static final int new_anchor_back_black = 2131233567;
	public static final int new_anchor_back_white = 2131233568;
	public static final int nine_gift_name_bg = 2131233595;
	/**
	 * The eight notification_* fields from here take 2131233611 to 2131233618 in order;
	 * notification_template_icon_bg then jumps to 2131233620.
	 */
	public static final int notification_action_background = 2131233611;
	public static final int notification_bg = 2131233612;
	public static final int notification_bg_low = 2131233613;
	public static final int notification_bg_low_normal = 2131233614;
	public static final int notification_bg_low_pressed = 2131233615;
	public static final int notification_bg_normal = 2131233616;
	public static final int notification_bg_normal_pressed = 2131233617;
	public static final int notification_icon_background = 2131233618;
	public static final int notification_template_icon_bg = 2131233620;
	public static final int notification_template_icon_low_bg = 2131233621;
	public static final int notification_tile_bg = 2131233622;
	public static final int notify_panel_notification_icon_bg = 2131233623;
	/**
	 * The eight photostrim_tag_* fields take the consecutive IDs 2131233647 to 2131233654 in
	 * declaration order.
	 */
	public static final int photostrim_tag_loading_icon_cycle = 2131233647;
	public static final int photostrim_tag_loading_icon_error = 2131233648;
	public static final int photostrim_tag_loading_icon_ok = 2131233649;
	public static final int photostrim_tag_loading_progress_bg = 2131233650;
	public static final int photostrim_tag_loading_progress_fg = 2131233651;
	public static final int photostrim_tag_progress_green = 2131233652;
	public static final int photostrim_tag_progress_white = 2131233653;
	public static final int photostrim_tag_trimphoto_loading_bg = 2131233654;
	public static final int progress_bg = 2131233782;
	public static final int recommended_following = 2131233831;
	public static final int record_save_check = 2131233843;
	public static final int red_point = 2131233850;
	public static final int replay_pause = 2131233856;
	public static final int replay_start = 2131233857;
	public static final int save_uncheck = 2131233867;
	public static final int search_delete_icon = 2131233897;
	public static final int start_up_live_btn_selector = 2131234346;
	public static final int start_up_live_selector = 2131234347;
	public static final int task_coins = 2131234389;
	public static final int tooltip_frame_dark = 2131234420;
	public static final int tooltip_frame_light = 2131234421;
	public static final int transparent_drawable = 2131234482;
	public static final int txt_gift_teach_selector = 2131234501;
	public static final int unfollowing_icon = 2131234503;
	public static final int video_border = 2131234539;
	/**
	 * At 2131234628 this is the highest drawable ID in the class; the blank finals assigned below
	 * all fall under it, the largest being main_home_me_normal at 2131233438.
	 */
	public static final int woman = 2131234628;

	static {
		// Runs once when the class is initialized; Java requires each blank final to be definitely
		// assigned exactly once here, so removing or repeating an assignment fails to compile.
		// Reading only an inline constant does not run this block, because such reads are compiled
		// to the literal value.
		main_home_me_normal = 2131233438;
		gift_panel_end_5 = 2131232391;
		gift_panel_end_4 = 2131232390;
		gift_panel_super = 2131232393;
		gift_panel_5 = 2131232389;
		gift_panel_4 = 2131232388;
		gift_panel_3 = 2131232387;
		gift_panel_2 = 2131232386;
		// The backgrounds are assigned normal first and then super, 5, 4, 3, 2, but assignment
		// order here has no effect on the values, which match the run 2131231271 to 2131231276
		// described above.
		bg_gift_item_normal = 2131231275;
		bg_gift_item_super = 2131231276;
		bg_gift_item_5 = 2131231274;
		bg_gift_item_4 = 2131231273;
		bg_gift_item_3 = 2131231272;
		bg_gift_item_2 = 2131231271;
		chat_gift = 2131231800;
		diamonds_background = 2131232069;
		icon_round_mask = 2131232901;
		default_icon = 2131232000;
		// Last of the nineteen assignments; once the block returns every blank final holds its ID,
		// and since the fields are final each later read sees that same value.
		default_icon_150 = 2131232001;
	}
}
