/*
 * Gives each of 408 names a fixed int value, so other code can refer to an identifier by name
 * instead of by number. The class has no methods and no state beyond these public static final
 * fields, so there is no call order to keep. Each field is a compile-time constant: javac copies
 * its value into any class that reads it, and the field can be used as a case label in a switch.
 * Apart from tabLayout, the fields are listed by name in character-code order, and their values go
 * up by exactly one from each field to the next.
 */
package com.app.live;

/**
 * The class is final, so it cannot be subclassed, and all its members are static, so callers reach
 * them through the class name. Every field is a constant variable, so renaming or renumbering one
 * here does not change classes already compiled against the old value. Those classes keep the
 * inlined number until they are rebuilt as well.
 */
public final class R$id {
    /**
     * tabLayout is listed first, but it continues both orderings of the fields below it. By name
     * it sorts after sys_round_image_and_text_content, and its value 2131366668 is that field's
     * value 2131366667 plus one. Its position at the top therefore gives no two names the same
     * value. The lowest int above this range that no field here uses is 2131366669.
     */
    public static final int tabLayout = 2131366668;
        /**
         * From here down the values form one unbroken run, from 2131366261 to 2131366667 on
         * sys_round_image_and_text_content. That is 407 fields across 666 − 261 + 1 = 407 values,
         * each one more than the field above it. A new field inserted in the middle needs either
         * an unused value outside the run or a shift of every later value. A shift would leave
         * classes compiled against the old numbers reading the wrong ids.
         */
        public static final int sobot_file_type_icon = 2131366261;
        public static final int sobot_frame_layout = 2131366262;
        public static final int sobot_frist_line = 2131366263;
        public static final int sobot_goods_count = 2131366264;
        public static final int sobot_goods_des = 2131366265;
        public static final int sobot_goods_label = 2131366266;
        public static final int sobot_goods_order_split = 2131366267;
        public static final int sobot_goods_pic = 2131366268;
        public static final int sobot_goods_rl = 2131366269;
        public static final int sobot_goods_sendBtn = 2131366270;
        public static final int sobot_goods_title = 2131366271;
        public static final int sobot_goods_total_money = 2131366272;
        /**
         * A bare name sorts before the longer names that start with it. That is why sobot_gv
         * (2131366273) comes before sobot_gv_emotion (2131366274) and sobot_gv_skill (2131366275).
         * All three are separate ids, and a lookup with one will not match an element tagged with
         * another.
         */
        public static final int sobot_gv = 2131366273;
        public static final int sobot_gv_emotion = 2131366274;
        public static final int sobot_gv_skill = 2131366275;
        public static final int sobot_header_center_ll = 2131366276;
        public static final int sobot_hide_layout = 2131366277;
        public static final int sobot_icon_nonet = 2131366278;
        public static final int sobot_image_endVoice = 2131366279;
        public static final int sobot_image_reloading = 2131366280;
        public static final int sobot_image_view = 2131366281;
        /**
         * sobot_imgHead follows sobot_image_view because the names first differ at "ima" against
         * "img", and 'a' sorts before 'g'.
         */
        public static final int sobot_imgHead = 2131366282;
        public static final int sobot_item_thumbnail = 2131366283;
        public static final int sobot_item_title = 2131366284;
        public static final int sobot_iv_content = 2131366285;
        public static final int sobot_iv_emoticon = 2131366286;
        public static final int sobot_iv_face = 2131366287;
        public static final int sobot_iv_icon = 2131366288;
        public static final int sobot_iv_pic = 2131366289;
        /**
         * '_' (code 95) sorts before 't' (code 116). So sobot_iv_pic_add, sobot_iv_pic_add_ll and
         * sobot_iv_pic_delete come before sobot_iv_picture, with values 2131366290 through
         * 2131366293.
         */
        public static final int sobot_iv_pic_add = 2131366290;
        public static final int sobot_iv_pic_add_ll = 2131366291;
        public static final int sobot_iv_pic_delete = 2131366292;
        public static final int sobot_iv_picture = 2131366293;
        public static final int sobot_iv_voice = 2131366294;
        public static final int sobot_keyword_grouplist = 2131366295;
        public static final int sobot_keyword_tips_msg = 2131366296;
        public static final int sobot_layout_attachment_frame = 2131366297;
        public static final int sobot_layout_titlebar = 2131366298;
        public static final int sobot_line = 2131366299;
        public static final int sobot_line_split = 2131366300;
        public static final int sobot_line_view = 2131366301;
        public static final int sobot_linear_layout = 2131366302;
        public static final int sobot_listview = 2131366303;
        /**
         * sobot_ll (2131366304) and sobot_ll_bottom (2131366305) are different ids, even though
         * one name is a prefix of the other. Each sobot_ll_* name below gets its own value.
         */
        public static final int sobot_ll = 2131366304;
        public static final int sobot_ll_bottom = 2131366305;
        public static final int sobot_ll_completed = 2131366306;
        public static final int sobot_ll_container = 2131366307;
        public static final int sobot_ll_content = 2131366308;
        public static final int sobot_ll_content_img = 2131366309;
        public static final int sobot_ll_dislikeBtn = 2131366310;
        public static final int sobot_ll_evaluate_title = 2131366311;
        public static final int sobot_ll_file_container = 2131366312;
        public static final int sobot_ll_file_size = 2131366313;
        public static final int sobot_ll_hollow_container = 2131366314;
        public static final int sobot_ll_icon = 2131366315;
        public static final int sobot_ll_likeBtn = 2131366316;
        public static final int sobot_ll_msg_center = 2131366317;
        public static final int sobot_ll_progress = 2131366318;
        public static final int sobot_ll_remark = 2131366319;
        public static final int sobot_ll_restart_talk = 2131366320;
        public static final int sobot_ll_root = 2131366321;
        public static final int sobot_ll_score = 2131366322;
        public static final int sobot_ll_search = 2131366323;
        public static final int sobot_ll_submit = 2131366324;
        public static final int sobot_ll_switch = 2131366325;
        public static final int sobot_ll_switch_robot = 2131366326;
        public static final int sobot_ll_transferBtn = 2131366327;
        public static final int sobot_ll_voice_layout = 2131366328;
        /**
         * Uppercase letters sort before lowercase ones, since 'P' is 80 and 'i' is 105. So
         * sobot_loadProgress (2131366329) comes before sobot_loading (2131366330).
         */
        public static final int sobot_loadProgress = 2131366329;
        public static final int sobot_loading = 2131366330;
        public static final int sobot_lv_files = 2131366331;
        public static final int sobot_lv_menu = 2131366332;
        public static final int sobot_lv_message = 2131366333;
        public static final int sobot_ly_root = 2131366334;
        /**
         * sobot_mWebView (2131366335) and sobot_webView (2131366528) are unrelated values,
         * although the names differ only in their first letters. Code must use the exact field
         * tied to the element it wants.
         */
        public static final int sobot_mWebView = 2131366335;
        public static final int sobot_message = 2131366336;
        public static final int sobot_mic_image = 2131366337;
        public static final int sobot_mic_image_animate = 2131366338;
        public static final int sobot_msg = 2131366339;
        /**
         * Uppercase letters (codes 65 to 90) sort before '_' (95). That places
         * sobot_msgProgressBar, sobot_msgStatus and sobot_msgStripe, at 2131366340 to 2131366342,
         * ahead of sobot_msg_rl at 2131366343.
         */
        public static final int sobot_msgProgressBar = 2131366340;
        public static final int sobot_msgStatus = 2131366341;
        public static final int sobot_msgStripe = 2131366342;
        public static final int sobot_msg_rl = 2131366343;
        public static final int sobot_my_evaluate_ll = 2131366344;
        public static final int sobot_my_evaluate_tv = 2131366345;
        public static final int sobot_my_msg = 2131366346;
        public static final int sobot_name = 2131366347;
        public static final int sobot_negativeButton = 2131366348;
        public static final int sobot_net_not_connect = 2131366349;
        public static final int sobot_net_status_remide = 2131366350;
        public static final int sobot_order_createtime = 2131366351;
        public static final int sobot_order_number = 2131366352;
        public static final int sobot_order_status = 2131366353;
        public static final int sobot_panel_root = 2131366354;
        public static final int sobot_pb_progress = 2131366355;
        public static final int sobot_phone_line = 2131366356;
        public static final int sobot_pic_isgif = 2131366357;
        public static final int sobot_pic_progress = 2131366358;
        public static final int sobot_pic_progress_rl = 2131366359;
        public static final int sobot_pic_progress_round = 2131366360;
        public static final int sobot_pic_send_status = 2131366361;
        public static final int sobot_plus_menu = 2131366362;
        public static final int sobot_pop_layout = 2131366363;
        public static final int sobot_positiveButton = 2131366364;
        /**
         * The sobot_post_ names run from 2131366365 to 2131366392, 28 fields in all. The email set
         * (2131366368 to 2131366372) and the phone set (2131366376 to 2131366380) each have five
         * names with matching suffixes. The title set has those five plus _line and _sec_line.
         */
        public static final int sobot_post_customer_field = 2131366365;
        public static final int sobot_post_customer_line = 2131366366;
        public static final int sobot_post_customer_sec_line = 2131366367;
        public static final int sobot_post_email = 2131366368;
        public static final int sobot_post_email_lable = 2131366369;
        public static final int sobot_post_email_lable_hint = 2131366370;
        public static final int sobot_post_email_lable_ll = 2131366371;
        public static final int sobot_post_email_rl = 2131366372;
        public static final int sobot_post_et_content = 2131366373;
        public static final int sobot_post_msg_layout = 2131366374;
        public static final int sobot_post_msg_pic = 2131366375;
        public static final int sobot_post_phone = 2131366376;
        public static final int sobot_post_phone_lable = 2131366377;
        public static final int sobot_post_phone_lable_hint = 2131366378;
        public static final int sobot_post_phone_lable_ll = 2131366379;
        public static final int sobot_post_phone_rl = 2131366380;
        public static final int sobot_post_question_lable = 2131366381;
        public static final int sobot_post_question_line = 2131366382;
        public static final int sobot_post_question_ll = 2131366383;
        public static final int sobot_post_question_sec_line = 2131366384;
        public static final int sobot_post_question_type = 2131366385;
        public static final int sobot_post_title = 2131366386;
        public static final int sobot_post_title_lable = 2131366387;
        public static final int sobot_post_title_lable_hint = 2131366388;
        public static final int sobot_post_title_lable_ll = 2131366389;
        public static final int sobot_post_title_line = 2131366390;
        public static final int sobot_post_title_rl = 2131366391;
        public static final int sobot_post_title_sec_line = 2131366392;
        public static final int sobot_progress = 2131366393;
        public static final int sobot_pst_back_iv = 2131366394;
        public static final int sobot_pst_indicator = 2131366395;
        /**
         * sobot_ratingBar is followed by sobot_ratingBar_split_view and sobot_ratingBar_title,
         * because the shorter name sorts first. sobot_readiogroup comes next, since "ra" sorts
         * before "re".
         */
        public static final int sobot_ratingBar = 2131366396;
        public static final int sobot_ratingBar_split_view = 2131366397;
        public static final int sobot_ratingBar_title = 2131366398;
        public static final int sobot_readiogroup = 2131366399;
        public static final int sobot_real_ll_content = 2131366400;
        public static final int sobot_recording_container = 2131366401;
        public static final int sobot_recording_hint = 2131366402;
        public static final int sobot_recording_timeshort = 2131366403;
        public static final int sobot_relative = 2131366404;
        public static final int sobot_relative_img = 2131366405;
        public static final int sobot_reminde_time_Text = 2131366406;
        public static final int sobot_reply_edit = 2131366407;
        public static final int sobot_reply_enclosure_container = 2131366408;
        public static final int sobot_reply_ll = 2131366409;
        public static final int sobot_reply_msg_pic = 2131366410;
        public static final int sobot_reply_tv = 2131366411;
        public static final int sobot_rich_ll = 2131366412;
        public static final int sobot_right_empty_rl = 2131366413;
        public static final int sobot_rl = 2131366414;
        public static final int sobot_rl_content = 2131366415;
        public static final int sobot_rl_gif = 2131366416;
        public static final int sobot_rl_hollow_container = 2131366417;
        public static final int sobot_rl_net_error = 2131366418;
        public static final int sobot_rl_real_pic = 2131366419;
        public static final int sobot_robot_center_title = 2131366420;
        public static final int sobot_robot_relative = 2131366421;
        public static final int sobot_sdk_history_msg = 2131366422;
        public static final int sobot_stripe = 2131366423;
        public static final int sobot_submit = 2131366424;
        public static final int sobot_sv_root = 2131366425;
        /**
         * Digits (codes 48 to 57) sort before '_'. So the numbered sobot_template1 to
         * sobot_template6 names, from 2131366426, all come before sobot_template_item_ll and
         * sobot_template_item_title, which end at 2131366451.
         */
        public static final int sobot_template1_horizontal_scrollview = 2131366426;
        public static final int sobot_template1_horizontal_scrollview_layout = 2131366427;
        public static final int sobot_template1_item = 2131366428;
        /**
         * sobot_template1_item_ differs from sobot_template1_item only by its trailing underscore.
         * Both are valid and distinct Java identifiers, with values 2131366429 and 2131366428.
         */
        public static final int sobot_template1_item_ = 2131366429;
        public static final int sobot_template1_item_lable = 2131366430;
        public static final int sobot_template1_item_other_flag = 2131366431;
        public static final int sobot_template1_item_summary = 2131366432;
        public static final int sobot_template1_item_thumbnail = 2131366433;
        public static final int sobot_template1_item_title = 2131366434;
        public static final int sobot_template1_item_title_ll = 2131366435;
        public static final int sobot_template2_item_last_page = 2131366436;
        public static final int sobot_template2_item_previous_page = 2131366437;
        public static final int sobot_template2_msg = 2131366438;
        public static final int sobot_template3_line = 2131366439;
        public static final int sobot_template3_msg = 2131366440;
        public static final int sobot_template4_anchor = 2131366441;
        public static final int sobot_template4_summary = 2131366442;
        public static final int sobot_template4_temp_title = 2131366443;
        public static final int sobot_template4_thumbnail = 2131366444;
        public static final int sobot_template4_title = 2131366445;
        public static final int sobot_template5_msg = 2131366446;
        public static final int sobot_template5_title = 2131366447;
        public static final int sobot_template6_msg = 2131366448;
        public static final int sobot_template6_title = 2131366449;
        public static final int sobot_template_item_ll = 2131366450;
        public static final int sobot_template_item_title = 2131366451;
        /**
         * sobot_textReConnect comes before sobot_text_other_problem because 'R' (82) sorts before
         * '_' (95).
         */
        public static final int sobot_textReConnect = 2131366452;
        public static final int sobot_text_other_problem = 2131366453;
        public static final int sobot_text_problem_title = 2131366454;
        public static final int sobot_text_title = 2131366455;
        public static final int sobot_ticket_bottom_ll = 2131366456;
        public static final int sobot_title_below_line = 2131366457;
        public static final int sobot_title_conn_status = 2131366458;
        public static final int sobot_title_line = 2131366459;
        public static final int sobot_toast_lineralayout = 2131366460;
        public static final int sobot_top_line_view = 2131366461;
        public static final int sobot_top_line_view_slip = 2131366462;
        /**
         * The sobot_tv group runs from sobot_tv at 2131366463 to sobot_tv_will_end_conversation at
         * 2131366517. That is 55 fields, since 517 − 463 + 1 = 55.
         */
        public static final int sobot_tv = 2131366463;
        public static final int sobot_tv_clear_his_msg_describe = 2131366464;
        public static final int sobot_tv_close = 2131366465;
        public static final int sobot_tv_code = 2131366466;
        public static final int sobot_tv_completed = 2131366467;
        public static final int sobot_tv_content = 2131366468;
        public static final int sobot_tv_content_detail = 2131366469;
        public static final int sobot_tv_content_detail_split = 2131366470;
        public static final int sobot_tv_content_ll = 2131366471;
        public static final int sobot_tv_copy_txt = 2131366472;
        public static final int sobot_tv_date = 2131366473;
        public static final int sobot_tv_decribe = 2131366474;
        public static final int sobot_tv_desc = 2131366475;
        public static final int sobot_tv_descripe = 2131366476;
        public static final int sobot_tv_dislikeBtn = 2131366477;
        public static final int sobot_tv_doc = 2131366478;
        public static final int sobot_tv_emoticon = 2131366479;
        public static final int sobot_tv_empty = 2131366480;
        public static final int sobot_tv_evaluate_title = 2131366481;
        public static final int sobot_tv_evaluate_title_hint = 2131366482;
        public static final int sobot_tv_file_size = 2131366483;
        public static final int sobot_tv_icon = 2131366484;
        /**
         * sobot_tv_icon2 follows sobot_tv_icon because a name sorts after the shorter name it
         * extends. The values are 2131366485 and 2131366484.
         */
        public static final int sobot_tv_icon2 = 2131366485;
        public static final int sobot_tv_leaveMsg_create_success = 2131366486;
        public static final int sobot_tv_leaveMsg_create_success_des = 2131366487;
        public static final int sobot_tv_left = 2131366488;
        public static final int sobot_tv_likeBtn = 2131366489;
        public static final int sobot_tv_message = 2131366490;
        public static final int sobot_tv_my_evaluate_remark = 2131366491;
        public static final int sobot_tv_my_evaluate_score = 2131366492;
        public static final int sobot_tv_name = 2131366493;
        public static final int sobot_tv_new = 2131366494;
        public static final int sobot_tv_post_msg = 2131366495;
        public static final int sobot_tv_problem_description = 2131366496;
        public static final int sobot_tv_progress = 2131366497;
        public static final int sobot_tv_radioBtn = 2131366498;
        public static final int sobot_tv_remark = 2131366499;
        public static final int sobot_tv_right = 2131366500;
        public static final int sobot_tv_right_second = 2131366501;
        public static final int sobot_tv_satisfaction = 2131366502;
        public static final int sobot_tv_secod = 2131366503;
        public static final int sobot_tv_send = 2131366504;
        public static final int sobot_tv_star_title = 2131366505;
        public static final int sobot_tv_status = 2131366506;
        public static final int sobot_tv_switch = 2131366507;
        public static final int sobot_tv_switch_robot = 2131366508;
        public static final int sobot_tv_ticket = 2131366509;
        public static final int sobot_tv_ticket_status = 2131366510;
        public static final int sobot_tv_time = 2131366511;
        public static final int sobot_tv_tip = 2131366512;
        public static final int sobot_tv_title = 2131366513;
        public static final int sobot_tv_total = 2131366514;
        public static final int sobot_tv_transferBtn = 2131366515;
        public static final int sobot_tv_unread_count = 2131366516;
        public static final int sobot_tv_will_end_conversation = 2131366517;
        public static final int sobot_txt_loading = 2131366518;
        public static final int sobot_txt_restart_talk = 2131366519;
        public static final int sobot_txt_speak_content = 2131366520;
        /**
         * sobot_viewPager (2131366522) and sobot_view_pager (2131366524) are two separate ids. The
         * names differ only in case and an underscore, so one cannot stand in for the other.
         */
        public static final int sobot_videoview = 2131366521;
        public static final int sobot_viewPager = 2131366522;
        public static final int sobot_view_model_split = 2131366523;
        public static final int sobot_view_pager = 2131366524;
        public static final int sobot_view_split = 2131366525;
        public static final int sobot_voiceTimeLong = 2131366526;
        public static final int sobot_voice_top_image = 2131366527;
        /**
         * sobot_webView sorts before the sobot_webview_* names because 'V' (86) is lower than 'v'
         * (118).
         */
        public static final int sobot_webView = 2131366528;
        public static final int sobot_webview_copy = 2131366529;
        public static final int sobot_webview_forward = 2131366530;
        public static final int sobot_webview_goback = 2131366531;
        public static final int sobot_webview_reload = 2131366532;
        public static final int sobot_webview_toolsbar = 2131366533;
        /**
         * sobot_welcome, at 2131366534, is the last sobot_ field. The prefix covers 534 − 261 + 1
         * = 274 fields.
         */
        public static final int sobot_welcome = 2131366534;
        /**
         * "soc" sorts after "sob", so the social_ fields follow. They are ten fields, from
         * 2131366535 to 2131366544.
         */
        public static final int social_more_icon = 2131366535;
        public static final int social_more_tv = 2131366536;
        public static final int social_or_follow_container = 2131366537;
        public static final int social_tab_bottom = 2131366538;
        public static final int social_tab_bottom_stub = 2131366539;
        public static final int social_tab_top_stub_new = 2131366540;
        public static final int social_tabs_top = 2131366541;
        public static final int social_tabs_top_layout = 2131366542;
        public static final int social_title_tv = 2131366543;
        public static final int social_view_pager = 2131366544;
        public static final int software = 2131366545;
        /**
         * space2 comes before space_around because '2' (50) sorts before '_' (95). spacer comes
         * after space_view because '_' sorts before 'r'. The nine fields run from 2131366546 to
         * 2131366554.
         */
        public static final int space = 2131366546;
        public static final int space2 = 2131366547;
        public static final int space_around = 2131366548;
        public static final int space_between = 2131366549;
        public static final int space_evenly = 2131366550;
        public static final int space_root = 2131366551;
        public static final int space_standard = 2131366552;
        public static final int space_view = 2131366553;
        public static final int spacer = 2131366554;
        /**
         * spe_space comes before special_user_head because the names first differ at '_' against
         * 'c', and '_' is lower.
         */
        public static final int spe_space = 2131366555;
        public static final int special_user_head = 2131366556;
        public static final int spinner_ll = 2131366557;
        public static final int split_action_bar = 2131366558;
        public static final int spread = 2131366559;
        public static final int spread_inside = 2131366560;
        public static final int src_atop = 2131366561;
        public static final int src_in = 2131366562;
        public static final int src_over = 2131366563;
        /**
         * The st_ names come before standard because '_' (95) sorts before 'a' (97). They are nine
         * fields, from 2131366564 to 2131366572.
         */
        public static final int st_currentTime = 2131366564;
        public static final int st_iv_pic = 2131366565;
        public static final int st_localLabel = 2131366566;
        public static final int st_localName = 2131366567;
        public static final int st_progress_container = 2131366568;
        public static final int st_seekbar = 2131366569;
        public static final int st_snapshot = 2131366570;
        public static final int st_totalTime = 2131366571;
        public static final int st_tv_play = 2131366572;
        public static final int standard = 2131366573;
        /**
         * starView (2131366574) comes before star_bg because 'V' sorts before '_'. starView and
         * star_view (2131366588) are separate ids despite their similar names.
         */
        public static final int starView = 2131366574;
        public static final int star_bg = 2131366575;
        public static final int star_border = 2131366576;
        public static final int star_img = 2131366577;
        public static final int star_info_tv = 2131366578;
        public static final int star_layout = 2131366579;
        public static final int star_logo = 2131366580;
        public static final int star_mission_img = 2131366581;
        public static final int star_mission_layout = 2131366582;
        public static final int star_num = 2131366583;
        public static final int star_progress = 2131366584;
        public static final int star_progress_layout = 2131366585;
        public static final int star_ranking = 2131366586;
        public static final int star_title = 2131366587;
        public static final int star_view = 2131366588;
        /**
         * start and the names that extend it take 2131366589 to 2131366593. The bare name comes
         * first.
         */
        public static final int start = 2131366589;
        public static final int start_hour = 2131366590;
        public static final int start_min = 2131366591;
        public static final int start_time = 2131366592;
        public static final int start_view1 = 2131366593;
        public static final int state_id = 2131366594;
        public static final int status_bar_latest_event_content = 2131366595;
        public static final int statusbarutil_fake_status_bar_view = 2131366596;
        public static final int statusbarutil_translucent_view = 2131366597;
        public static final int stayTuned = 2131366598;
        /**
         * The sticker_ names are ten fields, from 2131366599 to 2131366608.
         */
        public static final int sticker_background = 2131366599;
        public static final int sticker_bolder = 2131366600;
        public static final int sticker_dot_group = 2131366601;
        public static final int sticker_filter_tabs = 2131366602;
        public static final int sticker_grid_view = 2131366603;
        public static final int sticker_img = 2131366604;
        public static final int sticker_progress = 2131366605;
        public static final int sticker_red_point = 2131366606;
        public static final int sticker_status_icon = 2131366607;
        public static final int sticker_view_pager = 2131366608;
        /**
         * stop1_mask, stop2_mask and stop3_mask come before stop_image because '3' (51) sorts
         * before '_'. stop_image comes before stoplist_top1 because '_' sorts before 'l'.
         */
        public static final int stop1_mask = 2131366609;
        public static final int stop2_mask = 2131366610;
        public static final int stop3_mask = 2131366611;
        public static final int stop_image = 2131366612;
        public static final int stoplist_top1 = 2131366613;
        public static final int stoplist_top2 = 2131366614;
        public static final int stoplist_top3 = 2131366615;
        public static final int story_chat_guide_layout = 2131366616;
        public static final int story_chat_guide_tv = 2131366617;
        public static final int story_layout = 2131366618;
        public static final int stranger_letter_switch = 2131366619;
        public static final int streak = 2131366620;
        public static final int stretch = 2131366621;
        public static final int strict_sandbox = 2131366622;
        public static final int strike_content = 2131366623;
        /**
         * strokeRipple comes before stroke_text_lay because 'R' (82) sorts before '_' (95).
         */
        public static final int strokeRipple = 2131366624;
        public static final int stroke_text_lay = 2131366625;
        /**
         * The four stub_ names take 2131366626 to 2131366629.
         */
        public static final int stub_guard_buff = 2131366626;
        public static final int stub_no_message = 2131366627;
        public static final int stub_quick_reply = 2131366628;
        public static final int stub_right_btn_group_land = 2131366629;
        public static final int style_1 = 2131366630;
        public static final int style_2 = 2131366631;
        public static final int submenuarrow = 2131366632;
        public static final int submit_area = 2131366633;
        public static final int submit_tv = 2131366634;
        public static final int subscribe_content_tv = 2131366635;
        public static final int subscribe_success_icon = 2131366636;
        public static final int subscribe_success_tv = 2131366637;
        public static final int subscribe_title_tv = 2131366638;
        public static final int success_game_name = 2131366639;
        public static final int success_match_layout = 2131366640;
        public static final int success_upload_layout = 2131366641;
        public static final int superinvite_host_switch_button = 2131366642;
        public static final int support_tv = 2131366643;
        public static final int surface_cover_view = 2131366644;
        public static final int surface_preview = 2131366645;
        public static final int surface_video = 2131366646;
        /**
         * swipeRefresh (2131366647), swipe_refresh (2131366648) and swipe_refresh_widget
         * (2131366649) are three distinct ids. An element tagged with one of them will not be
         * found by a lookup that uses another.
         */
        public static final int swipeRefresh = 2131366647;
        public static final int swipe_refresh = 2131366648;
        public static final int swipe_refresh_widget = 2131366649;
        /**
         * The switch_ group has 13 fields, from 2131366650 to 2131366662, since 662 − 650 + 1 =
         * 13.
         */
        public static final int switch_big_view = 2131366650;
        public static final int switch_breakpad = 2131366651;
        public static final int switch_challenge = 2131366652;
        public static final int switch_friends = 2131366653;
        public static final int switch_leak_canary = 2131366654;
        public static final int switch_liveim_group = 2131366655;
        public static final int switch_liveim_private = 2131366656;
        public static final int switch_liveim_test_mode = 2131366657;
        public static final int switch_rongyun_report = 2131366658;
        public static final int switch_superinvite_layout = 2131366659;
        public static final int switch_swipe = 2131366660;
        public static final int switch_vcall_layout = 2131366661;
        public static final int switch_websocket_no_ack = 2131366662;
        /**
         * sys_rect_ sorts before sys_round_ because 'e' sorts before 'o'.
         * sys_round_image_and_text_content, at 2131366667, ends the unbroken run, and tabLayout
         * takes the next value.
         */
        public static final int sys_rect_image_and_text_content = 2131366663;
        public static final int sys_rect_image_and_text_img = 2131366664;
        public static final int sys_rect_image_and_text_img_container = 2131366665;
        public static final int sys_rect_image_and_text_img_more_round = 2131366666;
        public static final int sys_round_image_and_text_content = 2131366667;
}
