/*
 * Holds int constants that identify drawable resources, which other code reads by name and passes
 * to Android calls that take a drawable resource id. There are no methods, no instances and no
 * mutable state, so nothing here depends on call order or shared data. Each field with a hex
 * initializer is a compile-time constant, so javac copies its value into every class that reads
 * it. A changed value reaches those readers only after they are recompiled. Because they are
 * constants, these fields may also serve as case labels in a switch over a resource id.
 */
package com.app.homepage;

// Drawable resource id constants.
public final class R$drawable {
            /**
             * Each value follows the Android resource id layout 0xPPTTEEEE: a package byte of
             * 0x7f, a type byte of 0x08 shared by every valued field here, and a 16-bit entry
             * index. For 0x7f080742 the entry is 0x0742, which is 1858 in decimal.
             */
            public static final int ic_new_social_normal_1555933812 = 0x7f080742;
            /**
             * The normal and select forms differ by one, 0x7f080742 and 0x7f080743. Code that
             * switches on selection state should pick between the two named constants rather than
             * compute one from the other, so a change to either value stays within its own field.
             */
            public static final int ic_new_social_select_1555933825 = 0x7f080743;
            public static final int ic_new_user = 0x7f080744;
            /**
             * Connected and disconnected form a two-state pair, 0x7f080745 and 0x7f080746. A
             * choice by state needs both constants, and swapping the two references inverts the
             * cue without any compile error.
             */
            public static final int ic_phone_connected = 0x7f080745;
            public static final int ic_phone_disconnected = 0x7f080746;
            public static final int ic_phone_small_white = 0x7f080747;
            public static final int ic_pink_close = 0x7f080748;
            public static final int ic_pk_followed = 0x7f080749;
            /**
             * The four plusone variants take the consecutive entries 0x074a to 0x074d in the order
             * medium, small, standard, tall. That is alphabetical order of the size word, not
             * order of size, so code that lists them by size must order them itself.
             */
            public static final int ic_plusone_medium_off_client = 0x7f08074a;
            public static final int ic_plusone_small_off_client = 0x7f08074b;
            public static final int ic_plusone_standard_off_client = 0x7f08074c;
            public static final int ic_plusone_tall_off_client = 0x7f08074d;
            /**
             * A toggle between invisible 0x7f08074e and visible 0x7f08074f needs both constants.
             * Because both are plain ints, the compiler cannot catch a swap of the two, which
             * would show each icon in the other's state.
             */
            public static final int ic_pwd_invisible = 0x7f08074e;
            public static final int ic_pwd_visible = 0x7f08074f;
            /**
             * Like every field here, both rating constants are plain ints. Passing the wrong one,
             * or a number from another resource type, compiles without error; only the name tells
             * negative 0x7f080750 from positive 0x7f080751.
             */
            public static final int ic_rating_negative = 0x7f080750;
            public static final int ic_rating_positive = 0x7f080751;
            public static final int ic_recharge_timer = 0x7f080752;
            public static final int ic_recommend_close = 0x7f080753;
            public static final int ic_recommend_people = 0x7f080754;
            public static final int ic_report_add_media = 0x7f080755;
            public static final int ic_report_retry = 0x7f080756;
            /**
             * The right-arrow variants differ by colour and size: gray and white, each in a
             * default and a small form, at 0x0757 to 0x075a. The small forms fall between the two
             * default ones because the entries follow the full text of the names.
             */
            public static final int ic_right_arrow_gray = 0x7f080757;
            public static final int ic_right_arrow_small_gray = 0x7f080758;
            public static final int ic_right_arrow_small_white = 0x7f080759;
            public static final int ic_right_arrow_white = 0x7f08075a;
            /**
             * Only a big white rtl arrow is declared with this prefix, so code that picks an arrow
             * by layout direction must pair it explicitly with one of the right-arrow constants
             * above.
             */
            public static final int ic_rtl_right_arrow_big_white = 0x7f08075b;
            public static final int ic_search_gray = 0x7f08075c;
            /**
             * The black and white settings icons differ only in their colour suffix, at 0x075d and
             * 0x075e. The values carry no colour information, so choosing by background means
             * picking one of them by name.
             */
            public static final int ic_settings_black = 0x7f08075d;
            public static final int ic_settings_white = 0x7f08075e;
            public static final int ic_snapchat_login_big = 0x7f08075f;
            public static final int ic_snapchat_login_small = 0x7f080760;
            /**
             * Most sns entries come in connected and disconnected pairs one entry apart, for
             * example 0x7f080761 and 0x7f080762. A lookup keyed on account and link state has to
             * check that each name exists, because not every account here has both forms.
             */
            public static final int ic_sns_fb_connected = 0x7f080761;
            public static final int ic_sns_fb_disconnected = 0x7f080762;
            /**
             * This account has only a connected form, so a state-based lookup for it needs a
             * fallback for the disconnected case.
             */
            public static final int ic_sns_google_connected = 0x7f080763;
            public static final int ic_sns_instagram_connected = 0x7f080764;
            public static final int ic_sns_instagram_disconnected = 0x7f080765;
            public static final int ic_sns_twitter_connected = 0x7f080766;
            public static final int ic_sns_twitter_disconnected = 0x7f080767;
            /**
             * The plain name stands where a connected form would be, next to its disconnected form
             * at 0x0769. Code that builds names by adding a _connected suffix would find no entry
             * for this one.
             */
            public static final int ic_sns_youtube = 0x7f080768;
            public static final int ic_sns_youtube_disconnected = 0x7f080769;
            public static final int ic_speak_white = 0x7f08076a;
            /**
             * Stealth has a normal form at 0x076b and a separate disable form at 0x076c. Showing
             * the disabled look with these assets means switching to the second id.
             */
            public static final int ic_stealth = 0x7f08076b;
            public static final int ic_stealth_disable = 0x7f08076c;
            public static final int ic_story_ring = 0x7f08076d;
            public static final int ic_success_send_email = 0x7f08076e;
            public static final int ic_tab_user = 0x7f08076f;
            /**
             * This entry spells task_bonus with an underscore, while the two corner entries below
             * spell it taskbonus. A name search for one spelling misses the other.
             */
            public static final int ic_task_bonus_close_wood = 0x7f080770;
            public static final int ic_task_ride = 0x7f080771;
            public static final int ic_taskbonus_right_bottom = 0x7f080772;
            public static final int ic_taskbonus_top_right = 0x7f080773;
            public static final int ic_unfollow_white = 0x7f080774;
            public static final int ic_unknow_badge = 0x7f080775;
            /**
             * The uplive entries take five consecutive entries, 0x0776 to 0x077a. The two guide
             * ids differ only by bottom and right, so code that places the guide by side picks one
             * of those two.
             */
            public static final int ic_uplive_host_audience = 0x7f080776;
            public static final int ic_uplive_host_welcome = 0x7f080777;
            public static final int ic_uplive_ready_guide_bottom = 0x7f080778;
            public static final int ic_uplive_ready_guide_right = 0x7f080779;
            public static final int ic_uplive_tag_bg = 0x7f08077a;
            public static final int ic_upload_delete = 0x7f08077b;
            public static final int ic_video_tag_hot = 0x7f08077c;
            public static final int ic_world_board_default = 0x7f08077d;
            public static final int ic_world_country_hot = 0x7f08077e;
            /**
             * These three use the ico_ prefix rather than ic_ or icon_. No single prefix gathers
             * every icon in this class, which matters to any search or name-based lookup.
             */
            public static final int ico_anchor_message = 0x7f08077f;
            public static final int ico_fam_notice_entry = 0x7f080780;
            public static final int ico_live_msg = 0x7f080781;
            /**
             * The adapter set declares audio close and open, but a camera open form only. A camera
             * toggle built on these has an id for the open state alone.
             */
            public static final int icon_adapter_audio_close = 0x7f080783;
            public static final int icon_adapter_audio_open = 0x7f080784;
            public static final int icon_adapter_camera_open = 0x7f080785;
            public static final int icon_add_cheez = 0x7f080787;
            public static final int icon_add_white = 0x7f08078a;
            public static final int icon_add_yellow = 0x7f08078b;
            /**
             * The agree pair marks its second state with _off. Other pairs here use
             * select/unselect, open/close, nor/selected or connected/disconnected, so name-derived
             * lookups must know how each pair is spelled.
             */
            public static final int icon_agree = 0x7f08078c;
            public static final int icon_agree_off = 0x7f08078d;
            public static final int icon_all_members = 0x7f08078e;
            public static final int icon_anchor_video_player = 0x7f08078f;
            public static final int icon_anchor_white = 0x7f080790;
            /**
             * Done and waiting are separate ids, 0x0791 and 0x0792, for the two apply states; each
             * state needs its own constant.
             */
            public static final int icon_apply_done = 0x7f080791;
            public static final int icon_apply_waiting = 0x7f080792;
            public static final int icon_arrow_black = 0x7f080793;
            /**
             * Arrow icons span several prefixes and colours. This group spells grey with an e,
             * while the ic_right_arrow entries above spell gray with an a, so a text search for
             * one spelling misses the other set.
             */
            public static final int icon_arrow_down_black = 0x7f080795;
            public static final int icon_arrow_down_grey = 0x7f080796;
            public static final int icon_arrow_left = 0x7f080797;
            public static final int icon_arrow_right_grey = 0x7f080798;
            public static final int icon_arrow_round = 0x7f080799;
            public static final int icon_avatar_add = 0x7f08079a;
            public static final int icon_back_black = 0x7f08079b;
            public static final int icon_back_new = 0x7f08079c;
            /**
             * The beauty icons sit at 0x079d to 0x07a1 in name order, with close falling between
             * buffing and face. A panel that lists them in display order must set that order
             * itself.
             */
            public static final int icon_beauty_bigeye = 0x7f08079d;
            public static final int icon_beauty_buffing = 0x7f08079e;
            public static final int icon_beauty_close = 0x7f08079f;
            public static final int icon_beauty_face = 0x7f0807a0;
            public static final int icon_beauty_white = 0x7f0807a1;
            public static final int icon_camera_white = 0x7f0807a2;
            public static final int icon_chat_clear = 0x7f0807a6;
            public static final int icon_chat_more = 0x7f0807a8;
            /**
             * The login decorations are numbered per side: left 1 to 3 at 0x07a9 to 0x07ab, and
             * right 1 to 2 at 0x07ac and 0x07ad. Arrays indexed by position would hold three and
             * two ids, with index 0 for number 1.
             */
            public static final int icon_cheez_login_left_1 = 0x7f0807a9;
            public static final int icon_cheez_login_left_2 = 0x7f0807aa;
            public static final int icon_cheez_login_left_3 = 0x7f0807ab;
            public static final int icon_cheez_login_right_1 = 0x7f0807ac;
            public static final int icon_cheez_login_right_2 = 0x7f0807ad;
            public static final int icon_cheez_rect = 0x7f0807ae;
            public static final int icon_cheez_search = 0x7f0807af;
            public static final int icon_close_black96 = 0x7f0807b2;
            public static final int icon_close_dark = 0x7f0807b3;
            public static final int icon_closecamera = 0x7f0807b5;
            public static final int icon_contact_search = 0x7f0807b6;
            public static final int icon_danmaku_orange = 0x7f0807b7;
            public static final int icon_default_activity_watch = 0x7f0807b8;
            public static final int icon_detail_title_bar_menu2 = 0x7f0807ba;
            public static final int icon_detail_title_bg2 = 0x7f0807bb;
            public static final int icon_dynamic_indicator = 0x7f0807bd;
            /**
             * Like and liked are two separate ids, 0x07be and 0x07bf. Only the names tell the two
             * toggle states apart; nothing in the values marks which is which.
             */
            public static final int icon_dynamic_like = 0x7f0807be;
            public static final int icon_dynamic_liked = 0x7f0807bf;
            public static final int icon_edit_poster_item = 0x7f0807c1;
            /**
             * The emoji controls use two state schemes. Delete and send each have a plain form and
             * an _enable form, while the emoji tab and the sticker tab have selected and
             * unselected forms. A caller must match the scheme of the control it draws.
             */
            public static final int icon_emoji = 0x7f0807c4;
            public static final int icon_emoji_delete = 0x7f0807c5;
            public static final int icon_emoji_delete_enable = 0x7f0807c6;
            public static final int icon_emoji_selected = 0x7f0807c7;
            public static final int icon_emoji_send = 0x7f0807c8;
            public static final int icon_emoji_send_enable = 0x7f0807c9;
            /**
             * The sticker tab pair is selected 0x7f0807ca and unselected 0x7f0807cb, separate from
             * the emoji tab pair at 0x07c7 and 0x07cc.
             */
            public static final int icon_emoji_sticker_selected = 0x7f0807ca;
            public static final int icon_emoji_sticker_unselected = 0x7f0807cb;
            public static final int icon_emoji_unselected = 0x7f0807cc;
            public static final int icon_error_red = 0x7f0807cd;
            /**
             * The five family levels are consecutive, from 0x7f0807ce to 0x7f0807d2. An array of
             * these constants indexed by level minus one maps level 3 to index 2, which is
             * icon_fam_lv3 at 0x7f0807d0. Levels outside 1 to 5 have no entry.
             */
            public static final int icon_fam_lv1 = 0x7f0807ce;
            public static final int icon_fam_lv2 = 0x7f0807cf;
            public static final int icon_fam_lv3 = 0x7f0807d0;
            public static final int icon_fam_lv4 = 0x7f0807d1;
            public static final int icon_fam_lv5 = 0x7f0807d2;
            /**
             * icon_family_card at 0x07d3 is followed by the nine family privilege icons at 0x07d4
             * to 0x07dc, which run in name order from badge through unblock.
             */
            public static final int icon_family_card = 0x7f0807d3;
            public static final int icon_family_privilege_badge = 0x7f0807d4;
            public static final int icon_family_privilege_gift = 0x7f0807d5;
            public static final int icon_family_privilege_head = 0x7f0807d6;
            public static final int icon_family_privilege_member = 0x7f0807d7;
            public static final int icon_family_privilege_mission = 0x7f0807d8;
            public static final int icon_family_privilege_recommend = 0x7f0807d9;
            public static final int icon_family_privilege_specialeffects = 0x7f0807da;
            public static final int icon_family_privilege_ui = 0x7f0807db;
            public static final int icon_family_privilege_unblock = 0x7f0807dc;
            /**
             * This entry sits at 0x07dd, right after the family privilege range and before 0x07e1,
             * out of name order with its neighbours. Its position says nothing about the names
             * around it.
             */
            public static final int icon_welvilio_card = 0x7f0807dd;
            public static final int icon_firstcharge_rule_pos = 0x7f0807e1;
            /**
             * The follow bubbles come as feed and live pairs, each with a bottom and a top form,
             * at 0x07e2 to 0x07e5. Picking one needs both the context, feed or live, and the side.
             */
            public static final int icon_follow_bubble_feed_bottom = 0x7f0807e2;
            public static final int icon_follow_bubble_feed_top = 0x7f0807e3;
            public static final int icon_follow_bubble_live_bottom = 0x7f0807e4;
            public static final int icon_follow_bubble_live_top = 0x7f0807e5;
            public static final int icon_follow_dynamic_notice = 0x7f0807e6;
            public static final int icon_follow_eachother = 0x7f0807e7;
            public static final int icon_followed_purple = 0x7f0807e8;
            public static final int icon_follower_dark = 0x7f0807e9;
            public static final int icon_following = 0x7f0807ea;
            public static final int icon_friend_search = 0x7f0807eb;
            public static final int icon_ganme = 0x7f0807ec;
            /**
             * Female and male each have both select/unselect and selected/unselected forms as
             * distinct ids, for example female select 0x7f0807f0 and female selected 0x7f0807f1.
             * These near-identical names point to different drawables, so swapping one for the
             * other changes the image shown.
             */
            public static final int icon_gender_all_select = 0x7f0807ed;
            public static final int icon_gender_all_unselect = 0x7f0807ee;
            /**
             * The colorback forms, female 0x07ef and male 0x07f4, are a third style beside the
             * select and selected sets.
             */
            public static final int icon_gender_female_colorback = 0x7f0807ef;
            public static final int icon_gender_female_select = 0x7f0807f0;
            public static final int icon_gender_female_selected = 0x7f0807f1;
            public static final int icon_gender_female_unselect = 0x7f0807f2;
            public static final int icon_gender_female_unselected = 0x7f0807f3;
            public static final int icon_gender_male_colorback = 0x7f0807f4;
            public static final int icon_gender_male_select = 0x7f0807f5;
            public static final int icon_gender_male_selected = 0x7f0807f6;
            public static final int icon_gender_male_unselect = 0x7f0807f7;
            public static final int icon_gender_male_unselected = 0x7f0807f8;
            public static final int icon_gender_secret;
            public static final int icon_gift_default = 0x7f0807fc;
            public static final int icon_gift_free_plate = 0x7f0807fd;
            public static final int icon_group_activity = 0x7f0807ff;
            public static final int icon_guard = 0x7f080800;
            public static final int icon_guide_apply = 0x7f080801;
            public static final int icon_guide_close = 0x7f080802;
            public static final int icon_guide_tips = 0x7f080803;
            public static final int icon_heart_white = 0x7f080804;
            /**
             * There are two home live entries: one with a long numeric suffix at 0x0806, and one
             * ending in _on at 0x0807. The suffix is part of the name, so references must use it
             * exactly as written.
             */
            public static final int icon_home_live_1556183531 = 0x7f080806;
            public static final int icon_home_live_on = 0x7f080807;
            public static final int icon_home_ranking = 0x7f080808;
            public static final int icon_impress_edit_add = 0x7f08080d;
            public static final int icon_inbox_fam_ico = 0x7f08080e;
            public static final int icon_indicator = 0x7f08080f;
            public static final int icon_interest_select_back = 0x7f080818;
            public static final int icon_invite_search = 0x7f080819;
            public static final int icon_keyboard = 0x7f08081a;
            public static final int icon_kindom_info_hint = 0x7f08081d;
            public static final int icon_list_following = 0x7f08082e;
            /**
             * Live location has close 0x0830 and open 0x0831 as a two-state pair, separate from
             * the plain icon_location entries below.
             */
            public static final int icon_live_close = 0x7f08082f;
            public static final int icon_live_location_close = 0x7f080830;
            public static final int icon_live_location_open = 0x7f080831;
            public static final int icon_live_tag_more = 0x7f080832;
            public static final int icon_loading_light = 0x7f080833;
            public static final int icon_location = 0x7f080834;
            public static final int icon_location_dark = 0x7f080836;
            /**
             * The three login decorations are named by position, right-center, top-center and
             * top-left, at 0x0838 to 0x083a. Each placement needs its own constant.
             */
            public static final int icon_login_rightcenter = 0x7f080838;
            public static final int icon_login_topcenter = 0x7f080839;
            public static final int icon_login_topleft = 0x7f08083a;
            public static final int icon_match_gender = 0x7f08083b;
            public static final int icon_me_del = 0x7f080843;
            public static final int icon_me_level = 0x7f080844;
            public static final int icon_me_review = 0x7f080845;
            public static final int icon_menu_more_new = 0x7f080849;
            public static final int icon_msg_contact_new = 0x7f080851;
            /**
             * The multi guest pair marks its states with nor and selected, yet another suffix
             * spelling. A lookup that appends a fixed state word to a base name would miss this
             * pair.
             */
            public static final int icon_multi_guest_nor = 0x7f080852;
            public static final int icon_multi_guest_selected = 0x7f080853;
            /**
             * Mute and mute_open are two ids, and icon_unmute at 0x7f0808a5 is a third. A mute
             * toggle must choose which two it draws, because the names alone do not settle which
             * goes with which state.
             */
            public static final int icon_mute = 0x7f080854;
            public static final int icon_mute_open = 0x7f080855;
            public static final int icon_newuser_gift_msg = 0x7f080856;
            public static final int icon_no_data = 0x7f080857;
            public static final int icon_office_loading_left = 0x7f080858;
            public static final int icon_office_loading_right = 0x7f080859;
            public static final int icon_ok_green = 0x7f08085a;
            public static final int icon_opencamera = 0x7f08085b;
            /**
             * The pk icons fill 0x0861 to 0x086c. like and like_grey are two forms of one like
             * icon at 0x0864 and 0x0865.
             */
            public static final int icon_pk_emptyseat = 0x7f080861;
            public static final int icon_pk_hangup = 0x7f080862;
            public static final int icon_pk_host_thank = 0x7f080863;
            public static final int icon_pk_like = 0x7f080864;
            public static final int icon_pk_like_grey = 0x7f080865;
            public static final int icon_pk_no_screen = 0x7f080866;
            public static final int icon_pk_rematch = 0x7f080867;
            public static final int icon_pk_ticket = 0x7f080868;
            /**
             * Top fan ranks 1 to 3 map to 0x7f080869, 0x7f08086a and 0x7f08086b. An array of these
             * constants indexed by rank minus one gives index 1 for rank 2, which is
             * icon_pk_topfans_2.
             */
            public static final int icon_pk_topfans_1 = 0x7f080869;
            public static final int icon_pk_topfans_2 = 0x7f08086a;
            public static final int icon_pk_topfans_3 = 0x7f08086b;
            public static final int icon_pk_vs = 0x7f08086c;
            public static final int icon_pkend_msg_unsend = 0x7f08086d;
            public static final int icon_prepare_close = 0x7f080870;
            public static final int icon_preparelive_location = 0x7f080871;
            public static final int icon_profile_edit = 0x7f080872;
            public static final int icon_profile_edit_add = 0x7f080873;
            public static final int icon_profile_other = 0x7f080874;
            /**
             * The QR and setting icons each come in black and white pairs, at 0x0875 and 0x0876,
             * and 0x0878 and 0x0879. The choice by colour is made by name.
             */
            public static final int icon_profile_qr_black = 0x7f080875;
            public static final int icon_profile_qr_white = 0x7f080876;
            public static final int icon_profile_recharge = 0x7f080877;
            public static final int icon_profile_setting_black = 0x7f080878;
            public static final int icon_profile_setting_white = 0x7f080879;
            public static final int icon_profile_topfans = 0x7f08087a;
            public static final int icon_profile_wallet = 0x7f08087b;
            public static final int icon_qiyu_service = 0x7f08087c;
            public static final int icon_question_mark_dark = 0x7f08087d;
            public static final int icon_recharge_tip = 0x7f08087e;
            public static final int icon_record_time = 0x7f08087f;
            public static final int icon_rect_white = 0x7f080880;
            public static final int icon_return_dark = 0x7f080884;
            public static final int icon_round_mask = 0x7f080885;
            public static final int icon_select_unable = 0x7f080886;
            public static final int icon_seven_mute = 0x7f080890;
            public static final int icon_share_black = 0x7f080891;
            public static final int icon_share_cheez = 0x7f080892;
            public static final int icon_share_line = 0x7f080893;
            public static final int icon_snatch_chest = 0x7f080894;
            /**
             * Check and uncheck are the two states of one mark, at 0x0895 and 0x0896. Each state
             * needs its own constant.
             */
            public static final int icon_start_check = 0x7f080895;
            public static final int icon_start_uncheck = 0x7f080896;
            public static final int icon_stick_bottom = 0x7f080897;
            public static final int icon_topfans = 0x7f08089c;
            public static final int icon_topic_tolive = 0x7f08089d;
            public static final int icon_triangle = 0x7f0808a0;
            public static final int icon_unmute = 0x7f0808a5;
            /**
             * The count icons 1 to 3 are consecutive, 0x08a6 to 0x08a8. An array of them indexed
             * by digit minus one maps digit 3 to index 2, which is icon_uplive_count_3 at
             * 0x7f0808a8.
             */
            public static final int icon_uplive_count_1 = 0x7f0808a6;
            public static final int icon_uplive_count_2 = 0x7f0808a7;
            public static final int icon_uplive_count_3 = 0x7f0808a8;
            public static final int icon_uplive_game_inst = 0x7f0808a9;
            /**
             * Game, paid and single each have selected and unselected forms one entry apart, for
             * example game selected 0x08aa and unselected 0x08ab. icon_uplive_game_inst, just
             * before them, has no state pair.
             */
            public static final int icon_uplive_game_selected = 0x7f0808aa;
            public static final int icon_uplive_game_unselected = 0x7f0808ab;
            public static final int icon_uplive_paid_selected = 0x7f0808ac;
            public static final int icon_uplive_paid_unselected = 0x7f0808ad;
            public static final int icon_uplive_single_selected = 0x7f0808ae;
            public static final int icon_uplive_single_unselected = 0x7f0808af;
            public static final int icon_user_banned = 0x7f0808b0;
            /**
             * The vcall group holds several two-state sets with mixed spellings: apply button
             * versus unapply button, camera and mirco close/open, and music, single and union
             * normal/select. Each state is its own id.
             */
            public static final int icon_vcall_apply_button = 0x7f0808b1;
            public static final int icon_vcall_apply_buttonweb = 0x7f0808b2;
            public static final int icon_vcall_camera_close = 0x7f0808b3;
            public static final int icon_vcall_camera_open = 0x7f0808b4;
            /**
             * Camera switch, invite and quit each have only one form in this group, so they carry
             * no selected or disabled variant.
             */
            public static final int icon_vcall_camera_switch = 0x7f0808b5;
            public static final int icon_vcall_invite = 0x7f0808b6;
            public static final int icon_vcall_mirco_close = 0x7f0808b7;
            public static final int icon_vcall_mirco_open = 0x7f0808b8;
            public static final int icon_vcall_music_normal = 0x7f0808b9;
            public static final int icon_vcall_music_select = 0x7f0808ba;
            public static final int icon_vcall_quit = 0x7f0808bb;
            public static final int icon_vcall_single_normal = 0x7f0808bc;
            public static final int icon_vcall_single_select = 0x7f0808bd;
            public static final int icon_vcall_unapply_button = 0x7f0808be;
            public static final int icon_vcall_union_normal = 0x7f0808bf;
            public static final int icon_vcall_union_select = 0x7f0808c0;
            public static final int icon_video_profile_arrow = 0x7f0808c1;
            public static final int icon_visiter_mode = 0x7f0808c2;
            public static final int icon_visitor_password = 0x7f0808c3;
            public static final int icon_visitor_warning = 0x7f0808c4;
            public static final int icon_voice_vcall_game_mode = 0x7f0808c5;
            public static final int icon_watch_num = 0x7f0808c6;
            public static final int icon_watermark_ins_share = 0x7f0808c7;
            /**
             * The im icons run from 0x08cc to 0x08d2. The gender entries here are separate ids
             * from the icon_gender set above, so the two sets can change independently.
             */
            public static final int im_close = 0x7f0808cc;
            public static final int im_gender_female = 0x7f0808cd;
            public static final int im_gender_male = 0x7f0808ce;
            public static final int im_online = 0x7f0808cf;
            /**
             * The two system guide icons are numbered 1 and 2, at 0x08d0 and 0x08d1. An array
             * indexed from 0 holds them in that order.
             */
            public static final int im_system_guide_icon1 = 0x7f0808d0;
            public static final int im_system_guide_icon2 = 0x7f0808d1;
            public static final int im_system_open = 0x7f0808d2;
            public static final int image_uplivedetails_blue = 0x7f0808d4;
            public static final int img_banner_default = 0x7f0808d5;
            public static final int img_sayhi_cheez = 0x7f0808d6;
            public static final int img_video_new_progress_bg = 0x7f0808d7;
            public static final int indicator_arrow = 0x7f0808d8;
            /**
             * The indicator backgrounds have bottom and top forms at 0x08d9 and 0x08da, plus a
             * separate arrow at 0x08d8.
             */
            public static final int indicator_bg_bottom = 0x7f0808d9;
            public static final int indicator_bg_top = 0x7f0808da;
            public static final int ins_alpha = 0x7f0808db;
            /**
             * The watermark has a default and a big form, 0x08dc and 0x08dd. The size choice is
             * made by name, since the values say nothing about size.
             */
            public static final int ins_watermark = 0x7f0808dc;
            public static final int ins_watermark_big = 0x7f0808dd;
            public static final int inset_new_uplive_end_dialog_background = 0x7f0808de;
            public static final int insimg_like_heart = 0x7f0808df;
            public static final int invite_btn_bg = 0x7f0808e2;
            public static final int invite_btn_detail = 0x7f0808e3;
            public static final int invite_edit_bg = 0x7f0808e4;
            public static final int invite_rol_back = 0x7f0808e5;
            public static final int item_common_chat = 0x7f0808e6;
            public static final int item_common_chat_bg = 0x7f0808e7;
            public static final int k_diamond = 0x7f0808e9;
            public static final int keyboard = 0x7f0808ea;
            public static final int kiki_alpha = 0x7f0808eb;
            public static final int kingdom_icon = 0x7f0808ed;
            /**
             * Leaderboard drawables use three spellings: leadboard_ here, leader_board_ from
             * 0x08ef to 0x08ff, and leaderboard_ from 0x0900 to 0x0906. A search by any one prefix
             * finds only part of the group.
             */
            public static final int leadboard_cover_default = 0x7f0808ee;
            public static final int leader_board_arrow_down_icon = 0x7f0808ef;
            public static final int leader_board_arrow_up_icon = 0x7f0808f0;
            public static final int leader_board_big_coin = 0x7f0808f1;
            public static final int leader_board_contribution_count_down_icon = 0x7f0808f2;
            /**
             * Rising star and super star each have bottom-right, line and top-left parts: three
             * ids per style, at 0x08f3 to 0x08f5 and 0x08f6 to 0x08f8.
             */
            public static final int leader_board_contribution_rising_star_bottom_right_icon = 0x7f0808f3;
            public static final int leader_board_contribution_rising_star_line_icon = 0x7f0808f4;
            public static final int leader_board_contribution_rising_star_top_left_icon = 0x7f0808f5;
            public static final int leader_board_contribution_super_star_bottom_right_icon = 0x7f0808f6;
            public static final int leader_board_contribution_super_star_line_icon = 0x7f0808f7;
            public static final int leader_board_contribution_super_star_top_left_icon = 0x7f0808f8;
            /**
             * The half round pieces are named bottom, left and right at 0x08f9 to 0x08fb. There is
             * no top form among these fields.
             */
            public static final int leader_board_half_round_bottom = 0x7f0808f9;
            public static final int leader_board_half_round_left = 0x7f0808fa;
            public static final int leader_board_half_round_right = 0x7f0808fb;
            public static final int leader_board_marquee_text_btn_bg = 0x7f0808fc;
            public static final int leader_board_new_star_icon = 0x7f0808fd;
            public static final int leader_board_popular_icon = 0x7f0808fe;
            public static final int leader_board_rising_icon = 0x7f0808ff;
            public static final int leaderboard_cbackground_left = 0x7f080900;
            public static final int leaderboard_cbackground_right = 0x7f080901;
            public static final int leaderboard_discover_following_ico = 0x7f080902;
            /**
             * Medals 1 to 3 are consecutive, 0x7f080903 to 0x7f080905. An array of them indexed by
             * rank minus one maps rank 1 to icon 0x7f080903.
             */
            public static final int leaderboard_medal_1 = 0x7f080903;
            public static final int leaderboard_medal_2 = 0x7f080904;
            public static final int leaderboard_medal_3 = 0x7f080905;
            public static final int leaderboard_top1_verify = 0x7f080906;
            public static final int letter_act_dialog_title_bg = 0x7f080907;
            public static final int letter_chat_color_cursor = 0x7f08090a;
            /**
             * The level ids follow the text order of the names, not numeric order: level_1 is
             * 0x7f080919, level_10 is 0x7f08091a, level_100 is 0x7f08091b, and level_20 is
             * 0x7f080926. Code that maps a level number to an icon must go through the named
             * constants, not add the level to a base value.
             */
            public static final int level_1 = 0x7f080919;
            public static final int level_10 = 0x7f08091a;
            public static final int level_100 = 0x7f08091b;
            public static final int level_110 = 0x7f08091c;
            public static final int level_120 = 0x7f08091d;
            public static final int level_130 = 0x7f08091e;
            public static final int level_140 = 0x7f08091f;
            public static final int level_150 = 0x7f080920;
            public static final int level_160 = 0x7f080921;
            public static final int level_170 = 0x7f080922;
            public static final int level_180 = 0x7f080923;
            public static final int level_190 = 0x7f080924;
            /**
             * Because the entries follow the names as text, level_1_icon lands at 0x7f080925,
             * between level_190 at 0x7f080924 and level_20 at 0x7f080926, even though it belongs
             * with level_1.
             */
            public static final int level_1_icon = 0x7f080925;
            public static final int level_20 = 0x7f080926;
            public static final int level_200 = 0x7f080927;
            public static final int level_30 = 0x7f080928;
            public static final int level_40 = 0x7f080929;
            public static final int level_50 = 0x7f08092a;
            public static final int level_60 = 0x7f08092b;
            public static final int level_70 = 0x7f08092c;
            public static final int level_80 = 0x7f08092d;
            public static final int level_90 = 0x7f08092e;
            public static final int level_bg_shine = 0x7f08092f;
            public static final int level_bg_top = 0x7f080930;
            public static final int level_item_bg = 0x7f080931;
            public static final int level_item_negative_bg = 0x7f080932;
            /**
             * The lock appears in three ids: level_lock, level_right_lock_bg and
             * level_up_right_lock, at 0x0933, 0x0935 and 0x093b. Each is a separate drawable.
             */
            public static final int level_lock = 0x7f080933;
            public static final int level_privilege_message_enable = 0x7f080934;
            public static final int level_right_lock_bg = 0x7f080935;
            public static final int level_super_admin_icon = 0x7f080936;
            public static final int level_tail = 0x7f080937;
            public static final int level_tray = 0x7f080938;
            public static final int level_up_close = 0x7f080939;
            public static final int level_up_content = 0x7f08093a;
            public static final int level_up_right_lock = 0x7f08093b;
            public static final int level_up_top_bg = 0x7f08093c;
            public static final int leveltemplet_countdown_bg = 0x7f08093d;
            public static final int leveltemplet_default_head = 0x7f08093e;
            public static final int leveltemplet_lv_bg = 0x7f08093f;
            /**
             * The progress and the two reward kinds, diamond and exp, are consecutive at 0x0940 to
             * 0x0942. A reward-type switch picks one of the two reward constants.
             */
            public static final int leveltemplet_progress = 0x7f080940;
            public static final int leveltemplet_reward_diamond = 0x7f080941;
            public static final int leveltemplet_reward_exp = 0x7f080942;
            public static final int levelup_dialog_bg = 0x7f080943;
            public static final int levelup_dialog_top_bg = 0x7f080944;
            public static final int levelup_right_bg = 0x7f080945;
            /**
             * The negative and positive levelup sets are not symmetric. Both have lv100, lv30 and
             * lv80 in _01 and _02 forms, plus lv3 in _01 and lv4 and lv5 in _02. Only the positive
             * set has an lv1 entry, so a lookup by sign and level needs a case for that.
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
            public static final int levelup_right_positive_lv100_01 = 0x7f08094f;
            public static final int levelup_right_positive_lv100_02 = 0x7f080950;
            /**
             * This is the only lv1 entry, at 0x7f080951, with no negative counterpart among these
             * fields.
             */
            public static final int levelup_right_positive_lv1_01 = 0x7f080951;
            public static final int levelup_right_positive_lv30_01 = 0x7f080952;
            public static final int levelup_right_positive_lv30_02 = 0x7f080953;
            public static final int levelup_right_positive_lv3_01 = 0x7f080954;
            public static final int levelup_right_positive_lv4_02 = 0x7f080955;
            public static final int levelup_right_positive_lv5_02 = 0x7f080956;
            public static final int levelup_right_positive_lv80_01 = 0x7f080957;
            public static final int levelup_right_positive_lv80_02 = 0x7f080958;
            /**
             * The likes_empty id at 0x0959 has no filled counterpart declared in this class.
             */
            public static final int likes_empty = 0x7f080959;
            /**
             * The line entries name the states alpha, apply, loading, off, on and on_new, at
             * 0x095a to 0x095f. A state-to-icon mapping has to read each name, and on and on_new
             * are distinct ids, 0x7f08095e and 0x7f08095f.
             */
            public static final int line_alpha = 0x7f08095a;
            public static final int line_apply = 0x7f08095b;
            public static final int line_loading = 0x7f08095c;
            public static final int line_off = 0x7f08095d;
            public static final int line_on = 0x7f08095e;
            public static final int line_on_new = 0x7f08095f;
            /**
             * The live audience icons start at 0x0962 and include chat and chat_new as separate
             * ids. The class ends with live_audience_down at 0x7f080965, the highest value
             * declared here.
             */
            public static final int live_app_coins = 0x7f080961;
            public static final int live_audience_card_like_ico = 0x7f080962;
            public static final int live_audience_chat = 0x7f080963;
            public static final int live_audience_chat_new = 0x7f080964;
            public static final int live_audience_down = 0x7f080965;
}
