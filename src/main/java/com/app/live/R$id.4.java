/*
 * Declares a final class of public static int constants that give each name a fixed positive
 * 32-bit identifier. The values rise by one per declaration, from 0x7f0a130d (tabMode) to
 * 0x7f0a14cf (tv_plus). That makes 451 constants in one unbroken block, so no two share a value.
 * Names are laid out in character-code order: digits sort before capitals, capitals before the
 * underscore, and the underscore before lower-case letters. The class holds no state and no
 * methods; callers only read these constants. Because each one is a compile-time constant, Java
 * copies its value into every class that uses it, so a changed value reaches a caller only when
 * that caller is compiled again.
 */
package com.app.live;

/**
 * Final, so it cannot be subclassed. No constructor is declared, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every member is static.
 */
public final class R$id {
  /**
   * Lowest value in the block. 0x7f0a130d is 2131366669 in decimal, which is below
   * Integer.MAX_VALUE (2147483647). The highest value, 2131367119, is below it too, so every
   * constant here is a positive int and no sign handling is needed when printing or comparing
   * them.
   */
  public static final int tabMode = 0x7f0a130d;
  /**
   * Follows tabMode because 'M' (0x4D) sorts before '_' (0x5F). Its value is tabMode + 1, which is
   * 0x7f0a130e.
   */
  public static final int tab_divider = 0x7f0a130e;
  public static final int tab_icon = 0x7f0a130f;
  public static final int tab_layout = 0x7f0a1310;
  public static final int tab_red_dot = 0x7f0a1311;
  public static final int tab_split_line = 0x7f0a1312;
  public static final int tab_title = 0x7f0a1313;
  public static final int tab_underline = 0x7f0a1314;
  /**
   * tabs is tabMode + 8 (0x130d + 8 = 0x1315). tabs, tab_layout and tabs_layout are three
   * different constants (0x7f0a1315, 0x7f0a1310, 0x7f0a1316), so using one in place of another
   * compiles without error but selects a different identifier.
   */
  public static final int tabs = 0x7f0a1315;
  public static final int tabs_layout = 0x7f0a1316;
  /**
   * The camel-case tag names, tagActivity to tagText, come before every tag_ name because capitals
   * sort below the underscore. tagText (0x7f0a131c) and tag_text (0x7f0a1335) are separate
   * constants, 25 apart.
   */
  public static final int tagActivity = 0x7f0a1317;
  public static final int tagCheck = 0x7f0a1318;
  public static final int tagContainerLayout = 0x7f0a1319;
  public static final int tagGuarded = 0x7f0a131a;
  public static final int tagGuardian = 0x7f0a131b;
  public static final int tagText = 0x7f0a131c;
  /**
   * Each of these is a constant variable, so any of them can serve as a case label in a switch.
   * The unbroken sequence means two labels taken from this class never collide, which would
   * otherwise be a compile error.
   */
  public static final int tag_accessibility_actions = 0x7f0a131d;
  public static final int tag_accessibility_clickable_spans = 0x7f0a131e;
  public static final int tag_accessibility_heading = 0x7f0a131f;
  public static final int tag_accessibility_pane_title = 0x7f0a1320;
  public static final int tag_content = 0x7f0a1321;
  public static final int tag_content_layout = 0x7f0a1322;
  public static final int tag_content_wrapper = 0x7f0a1323;
  public static final int tag_desc = 0x7f0a1324;
  public static final int tag_desc_tv = 0x7f0a1325;
  public static final int tag_edit = 0x7f0a1326;
  public static final int tag_friends_list = 0x7f0a1327;
  /**
   * tag_guard (0x7f0a1328) is unrelated by value to tagGuarded (0x7f0a131a) and tagGuardian
   * (0x7f0a131b). Names that look alike here are independent constants.
   */
  public static final int tag_guard = 0x7f0a1328;
  public static final int tag_img = 0x7f0a1329;
  public static final int tag_index_id = 0x7f0a132a;
  public static final int tag_input_follow = 0x7f0a132b;
  public static final int tag_input_rl = 0x7f0a132c;
  public static final int tag_input_view = 0x7f0a132d;
  public static final int tag_iv = 0x7f0a132e;
  public static final int tag_level = 0x7f0a132f;
  public static final int tag_list = 0x7f0a1330;
  public static final int tag_positive = 0x7f0a1331;
  public static final int tag_screen_reader_focusable = 0x7f0a1332;
  public static final int tag_scroll = 0x7f0a1333;
  public static final int tag_select_confirm_btn = 0x7f0a1334;
  /**
   * tag_text and tag_txt are two constants 2 apart (0x7f0a1335 and 0x7f0a1337), with
   * tag_transition_group between them. They are not aliases.
   */
  public static final int tag_text = 0x7f0a1335;
  public static final int tag_transition_group = 0x7f0a1336;
  public static final int tag_txt = 0x7f0a1337;
  public static final int tag_unhandled_key_event_manager = 0x7f0a1338;
  public static final int tag_unhandled_key_listeners = 0x7f0a1339;
  public static final int tag_video_living_right = 0x7f0a133a;
  public static final int tags_layout = 0x7f0a133b;
  public static final int tags_no_result = 0x7f0a133c;
  public static final int tags_nodata_logo = 0x7f0a133d;
  public static final int tailor_container = 0x7f0a133e;
  /**
   * The sixteen task_bonus_ constants span 0x7f0a133f to 0x7f0a134e. They sit next to each other
   * only because their names sort together; the class itself does not group them.
   */
  public static final int task_bonus_anchor_name = 0x7f0a133f;
  public static final int task_bonus_close = 0x7f0a1340;
  public static final int task_bonus_coin_total = 0x7f0a1341;
  public static final int task_bonus_empty = 0x7f0a1342;
  public static final int task_bonus_flash_view = 0x7f0a1343;
  public static final int task_bonus_gift_count = 0x7f0a1344;
  public static final int task_bonus_gift_img = 0x7f0a1345;
  public static final int task_bonus_gift_layout = 0x7f0a1346;
  public static final int task_bonus_img = 0x7f0a1347;
  public static final int task_bonus_img_head = 0x7f0a1348;
  public static final int task_bonus_name_layout = 0x7f0a1349;
  public static final int task_bonus_open_gift = 0x7f0a134a;
  public static final int task_bonus_send = 0x7f0a134b;
  public static final int task_bonus_tips_layout = 0x7f0a134c;
  public static final int task_bonus_title_img = 0x7f0a134d;
  public static final int task_bonus_value_img = 0x7f0a134e;
  /**
   * task_btn_layout (0x7f0a134f) comes after the task_bonus_ names because 't' of "btn" sorts
   * above 'o' of "bonus". It comes before task_dialog_ because 'b' sorts below 'd'.
   */
  public static final int task_btn_layout = 0x7f0a134f;
  /**
   * Eight task_dialog_ constants, 0x7f0a1350 to 0x7f0a1357. task_dialog_title_close,
   * task_dialog_title_ll and task_dialog_title_tv are three separate values, 0x7f0a1354 to
   * 0x7f0a1356.
   */
  public static final int task_dialog_bottom_confirm = 0x7f0a1350;
  public static final int task_dialog_content = 0x7f0a1351;
  public static final int task_dialog_reward_coin = 0x7f0a1352;
  public static final int task_dialog_reward_tip = 0x7f0a1353;
  public static final int task_dialog_title_close = 0x7f0a1354;
  public static final int task_dialog_title_ll = 0x7f0a1355;
  public static final int task_dialog_title_tv = 0x7f0a1356;
  public static final int task_dialog_top = 0x7f0a1357;
  public static final int task_gold_value = 0x7f0a1358;
  public static final int task_item_button = 0x7f0a1359;
  public static final int task_item_description = 0x7f0a135a;
  public static final int task_item_name = 0x7f0a135b;
  public static final int task_item_user_icon = 0x7f0a135c;
  public static final int teach_diamonds_count = 0x7f0a135d;
  public static final int teach_gift_item = 0x7f0a135e;
  public static final int terms = 0x7f0a135f;
  public static final int terrain = 0x7f0a1360;
  /**
   * test (0x7f0a1361) is its own constant. The five names after it that start with test_ take the
   * next five values, up to 0x7f0a1366.
   */
  public static final int test = 0x7f0a1361;
  public static final int test_checkbox_android_button_tint = 0x7f0a1362;
  public static final int test_checkbox_app_button_tint = 0x7f0a1363;
  public static final int test_radiobutton_android_button_tint = 0x7f0a1364;
  public static final int test_radiobutton_app_button_tint = 0x7f0a1365;
  public static final int test_switch = 0x7f0a1366;
  /**
   * text, text1 and text2 come before textActivity because digits (0x31, 0x32) sort below capitals
   * (0x41 and up). So text1 is 0x7f0a1368 and textActivity is 0x7f0a136a.
   */
  public static final int text = 0x7f0a1367;
  public static final int text1 = 0x7f0a1368;
  public static final int text2 = 0x7f0a1369;
  public static final int textActivity = 0x7f0a136a;
  public static final int textCheck = 0x7f0a136b;
  public static final int textCoin = 0x7f0a136c;
  public static final int textDate = 0x7f0a136d;
  public static final int textEnd = 0x7f0a136e;
  /**
   * textGuarded and textGuardian (0x7f0a136f, 0x7f0a1370) are distinct from tagGuarded and
   * tagGuardian (0x7f0a131a, 0x7f0a131b). Each prefix has its own constants.
   */
  public static final int textGuarded = 0x7f0a136f;
  public static final int textGuardian = 0x7f0a1370;
  public static final int textHint = 0x7f0a1371;
  public static final int textName = 0x7f0a1372;
  public static final int textRenew = 0x7f0a1373;
  public static final int textSpacerNoButtons = 0x7f0a1374;
  public static final int textSpacerNoTitle = 0x7f0a1375;
  public static final int textStart = 0x7f0a1376;
  public static final int textTips = 0x7f0a1377;
  /**
   * textView, textView1, textView3, textView4 and textView7 take the consecutive values 0x7f0a1378
   * to 0x7f0a137c. Their suffixes skip 2, 5 and 6, so a suffix cannot be used to compute a value:
   * textView7 is textView + 4, not textView + 7.
   */
  public static final int textView = 0x7f0a1378;
  public static final int textView1 = 0x7f0a1379;
  public static final int textView3 = 0x7f0a137a;
  public static final int textView4 = 0x7f0a137b;
  public static final int textView7 = 0x7f0a137c;
  public static final int textWatcher = 0x7f0a137d;
  /**
   * The text_ names start here, after every camel-case text name, because '_' (0x5F) sorts above
   * 'W' (0x57) of textWatcher.
   */
  public static final int text_count_tv = 0x7f0a137e;
  public static final int text_input_end_icon = 0x7f0a137f;
  public static final int text_input_start_icon = 0x7f0a1380;
  public static final int text_login = 0x7f0a1381;
  /**
   * text_name (0x7f0a1382) and textName (0x7f0a1372) differ by 16. text_name1, text_name2 and
   * text_name3 follow text_name at +1, +2 and +3.
   */
  public static final int text_name = 0x7f0a1382;
  public static final int text_name1 = 0x7f0a1383;
  public static final int text_name2 = 0x7f0a1384;
  public static final int text_name3 = 0x7f0a1385;
  public static final int text_right = 0x7f0a1386;
  public static final int text_role = 0x7f0a1387;
  public static final int text_title_left = 0x7f0a1388;
  public static final int text_title_right = 0x7f0a1389;
  public static final int text_warning = 0x7f0a138a;
  /**
   * textinput_ names come after every text_ name because 'i' (0x69) sorts above '_' (0x5F). The
   * six textinput_ constants run from 0x7f0a138b to 0x7f0a1390.
   */
  public static final int textinput_counter = 0x7f0a138b;
  public static final int textinput_error = 0x7f0a138c;
  public static final int textinput_helper_text = 0x7f0a138d;
  public static final int textinput_placeholder = 0x7f0a138e;
  public static final int textinput_prefix_text = 0x7f0a138f;
  public static final int textinput_suffix_text = 0x7f0a1390;
  public static final int texture = 0x7f0a1391;
  /**
   * textview (0x7f0a1392) and textView (0x7f0a1378) differ only in case, yet they are 26 apart.
   * Java names are case-sensitive, so each refers to its own value.
   */
  public static final int textview = 0x7f0a1392;
  public static final int thanks_iv = 0x7f0a1393;
  public static final int thanks_name_tv = 0x7f0a1394;
  /**
   * Six think_dialog_ constants, 0x7f0a1395 to 0x7f0a139a. think_dialog_bottom_layout,
   * think_dialog_bottom_ok and think_dialog_bottom_web take the first three.
   */
  public static final int think_dialog_bottom_layout = 0x7f0a1395;
  public static final int think_dialog_bottom_ok = 0x7f0a1396;
  public static final int think_dialog_bottom_web = 0x7f0a1397;
  public static final int think_dialog_content_tv = 0x7f0a1398;
  public static final int think_dialog_title = 0x7f0a1399;
  public static final int think_dialog_user_avatar = 0x7f0a139a;
  /**
   * third_ft and third_ptm (0x7f0a139b, 0x7f0a139f) are kept apart by third_item_image,
   * third_item_title and third_login_layout, which sort between them.
   */
  public static final int third_ft = 0x7f0a139b;
  public static final int third_item_image = 0x7f0a139c;
  public static final int third_item_title = 0x7f0a139d;
  public static final int third_login_layout = 0x7f0a139e;
  public static final int third_ptm = 0x7f0a139f;
  /**
   * time is 0x7f0a13a0. Every later name that starts with time shares that prefix, so they follow
   * it in character order, through timepicker at 0x7f0a13b9.
   */
  public static final int time = 0x7f0a13a0;
  public static final int time_base = 0x7f0a13a1;
  public static final int time_base_line_bottom = 0x7f0a13a2;
  public static final int time_base_line_top = 0x7f0a13a3;
  public static final int time_base_text = 0x7f0a13a4;
  public static final int time_base_zero = 0x7f0a13a5;
  public static final int time_bg = 0x7f0a13a6;
  public static final int time_block_layout = 0x7f0a13a7;
  /**
   * The four countdown constants (day, hour, min, sec) are adjacent, 0x7f0a13a8 to 0x7f0a13ab.
   * This adjacency comes only from sort order; nothing in the class ties the four together, and
   * each is used by its own name.
   */
  public static final int time_count_down_day = 0x7f0a13a8;
  public static final int time_count_down_hour = 0x7f0a13a9;
  public static final int time_count_down_min = 0x7f0a13aa;
  public static final int time_count_down_sec = 0x7f0a13ab;
  public static final int time_interval = 0x7f0a13ac;
  public static final int time_iv = 0x7f0a13ad;
  /**
   * Seven time_limit_ constants, 0x7f0a13ae to 0x7f0a13b4. time_limit_gitf_count and
   * time_limit_gitf_img keep the spelling used elsewhere under these names, so they must be
   * referenced exactly as written.
   */
  public static final int time_limit_buy_btn = 0x7f0a13ae;
  public static final int time_limit_gitf_count = 0x7f0a13af;
  public static final int time_limit_gitf_img = 0x7f0a13b0;
  public static final int time_limit_lock_layout = 0x7f0a13b1;
  public static final int time_limit_recharge_to_unlock = 0x7f0a13b2;
  public static final int time_limit_timer = 0x7f0a13b3;
  public static final int time_limit_top = 0x7f0a13b4;
  /**
   * time_picker (0x7f0a13b5) and timepicker (0x7f0a13b9) are separate constants 4 apart. The
   * underscore alone distinguishes them.
   */
  public static final int time_picker = 0x7f0a13b5;
  public static final int time_wheel_cancel = 0x7f0a13b6;
  public static final int time_wheel_save = 0x7f0a13b7;
  public static final int timeblock_switch = 0x7f0a13b8;
  public static final int timepicker = 0x7f0a13b9;
  public static final int tip_content = 0x7f0a13ba;
  public static final int tip_tv = 0x7f0a13bb;
  /**
   * title, title1, title2 and title3 take 0x7f0a13bc to 0x7f0a13bf. The camel-case
   * titleDividerNoCustom, titleTopRl and titleTv follow before any title_ name.
   */
  public static final int title = 0x7f0a13bc;
  public static final int title1 = 0x7f0a13bd;
  public static final int title2 = 0x7f0a13be;
  public static final int title3 = 0x7f0a13bf;
  public static final int titleDividerNoCustom = 0x7f0a13c0;
  public static final int titleTopRl = 0x7f0a13c1;
  /**
   * titleTv (0x7f0a13c2) and title_tv (0x7f0a13db) are 25 apart even though the names read alike.
   */
  public static final int titleTv = 0x7f0a13c2;
  public static final int title_back_iv = 0x7f0a13c3;
  public static final int title_bg = 0x7f0a13c4;
  public static final int title_birthday = 0x7f0a13c5;
  public static final int title_cancel = 0x7f0a13c6;
  public static final int title_content = 0x7f0a13c7;
  public static final int title_des = 0x7f0a13c8;
  public static final int title_divider = 0x7f0a13c9;
  public static final int title_edit = 0x7f0a13ca;
  public static final int title_gender = 0x7f0a13cb;
  public static final int title_img = 0x7f0a13cc;
  public static final int title_layout = 0x7f0a13cd;
  public static final int title_left = 0x7f0a13ce;
  public static final int title_left_dialog = 0x7f0a13cf;
  /**
   * title_left_group and title_left_group_num are adjacent, 0x7f0a13d0 and 0x7f0a13d1. A name that
   * is a prefix of another always sorts just before the longer names that extend it.
   */
  public static final int title_left_group = 0x7f0a13d0;
  public static final int title_left_group_num = 0x7f0a13d1;
  public static final int title_left_root = 0x7f0a13d2;
  public static final int title_nickname = 0x7f0a13d3;
  public static final int title_photo = 0x7f0a13d4;
  public static final int title_right = 0x7f0a13d5;
  public static final int title_right_img = 0x7f0a13d6;
  public static final int title_root = 0x7f0a13d7;
  public static final int title_short_id = 0x7f0a13d8;
  public static final int title_template = 0x7f0a13d9;
  public static final int title_text = 0x7f0a13da;
  public static final int title_tv = 0x7f0a13db;
  public static final int title_view = 0x7f0a13dc;
  public static final int title_wallet = 0x7f0a13dd;
  public static final int toastText = 0x7f0a13de;
  /**
   * toolbar (0x7f0a13df) comes before the three toolbox_ constants because the name ends where
   * they continue, and a shorter prefix sorts first.
   */
  public static final int toolbar = 0x7f0a13df;
  public static final int toolbox_audio = 0x7f0a13e0;
  public static final int toolbox_btn_send = 0x7f0a13e1;
  public static final int toolbox_et_message = 0x7f0a13e2;
  /**
   * top is 0x7f0a13e3. topBarLayout, topBg and topPanel come next because capitals sort below '_'.
   * top_1 follows them, since '_' is compared before the '1'.
   */
  public static final int top = 0x7f0a13e3;
  public static final int topBarLayout = 0x7f0a13e4;
  public static final int topBg = 0x7f0a13e5;
  public static final int topPanel = 0x7f0a13e6;
  public static final int top_1 = 0x7f0a13e7;
  public static final int top_back = 0x7f0a13e8;
  public static final int top_content = 0x7f0a13e9;
  public static final int top_divider = 0x7f0a13ea;
  public static final int top_divider_line = 0x7f0a13eb;
  /**
   * Fifteen top_fan_ constants span 0x7f0a13ec to 0x7f0a13fa. top_fan_item_no1_contri_num
   * (0x7f0a13f1) and top_fan_no1_contri_num (0x7f0a13f5) are different constants 4 apart.
   */
  public static final int top_fan_01 = 0x7f0a13ec;
  public static final int top_fan_diamond = 0x7f0a13ed;
  public static final int top_fan_item_image = 0x7f0a13ee;
  public static final int top_fan_item_level_image = 0x7f0a13ef;
  public static final int top_fan_item_name = 0x7f0a13f0;
  public static final int top_fan_item_no1_contri_num = 0x7f0a13f1;
  public static final int top_fan_item_num_img = 0x7f0a13f2;
  public static final int top_fan_item_num_text = 0x7f0a13f3;
  public static final int top_fan_list = 0x7f0a13f4;
  public static final int top_fan_no1_contri_num = 0x7f0a13f5;
  public static final int top_fan_no1_diamond = 0x7f0a13f6;
  public static final int top_fan_no1_info = 0x7f0a13f7;
  public static final int top_fan_no1_level_image = 0x7f0a13f8;
  public static final int top_fan_no1_mark_wrapper = 0x7f0a13f9;
  public static final int top_fan_no1_name = 0x7f0a13fa;
  public static final int top_fra = 0x7f0a13fb;
  public static final int top_icon = 0x7f0a13fc;
  public static final int top_icon_layout = 0x7f0a13fd;
  public static final int top_image = 0x7f0a13fe;
  public static final int top_layout = 0x7f0a13ff;
  public static final int top_left_icon = 0x7f0a1400;
  public static final int top_left_label_layout_bg = 0x7f0a1401;
  public static final int top_login_layout = 0x7f0a1402;
  public static final int top_more_iv = 0x7f0a1403;
  public static final int top_pay_history_arrow = 0x7f0a1404;
  public static final int top_pay_history_country = 0x7f0a1405;
  public static final int top_pay_history_desc = 0x7f0a1406;
  public static final int top_progress_bg = 0x7f0a1407;
  public static final int top_share = 0x7f0a1408;
  public static final int top_tabs = 0x7f0a1409;
  public static final int top_title = 0x7f0a140a;
  public static final int top_view = 0x7f0a140b;
  public static final int top_view_pager = 0x7f0a140c;
  /**
   * The topic_ constants run from 0x7f0a140d to 0x7f0a1424, which is 24 values.
   */
  public static final int topic_back = 0x7f0a140d;
  public static final int topic_check_status_iv = 0x7f0a140e;
  public static final int topic_content = 0x7f0a140f;
  public static final int topic_content_tv = 0x7f0a1410;
  public static final int topic_desc = 0x7f0a1411;
  public static final int topic_desc_tv = 0x7f0a1412;
  public static final int topic_empty = 0x7f0a1413;
  public static final int topic_flow_layout = 0x7f0a1414;
  public static final int topic_header_img = 0x7f0a1415;
  public static final int topic_img = 0x7f0a1416;
  public static final int topic_living_num = 0x7f0a1417;
  public static final int topic_living_user_layout = 0x7f0a1418;
  public static final int topic_name = 0x7f0a1419;
  public static final int topic_name_tv = 0x7f0a141a;
  /**
   * topic_recyclerview, topic_recyler_view and topic_recylerview are three distinct constants with
   * the consecutive values 0x7f0a141b, 0x7f0a141c and 0x7f0a141d.
   */
  public static final int topic_recyclerview = 0x7f0a141b;
  public static final int topic_recyler_view = 0x7f0a141c;
  public static final int topic_recylerview = 0x7f0a141d;
  public static final int topic_root = 0x7f0a141e;
  public static final int topic_select = 0x7f0a141f;
  public static final int topic_share_iv = 0x7f0a1420;
  public static final int topic_subscribe_status_iv = 0x7f0a1421;
  public static final int topic_tabs = 0x7f0a1422;
  public static final int topic_title = 0x7f0a1423;
  public static final int topic_view_pager = 0x7f0a1424;
  public static final int toplist_pk = 0x7f0a1425;
  public static final int total_count = 0x7f0a1426;
  public static final int touch_mask = 0x7f0a1427;
  public static final int touch_outside = 0x7f0a1428;
  /**
   * tounch_view keeps this spelling as its name and takes 0x7f0a1429, right after touch_outside.
   */
  public static final int tounch_view = 0x7f0a1429;
  /**
   * Five transition_ constants, 0x7f0a142a to 0x7f0a142e. They come before transparent_area
   * because 'i' sorts below 'p'.
   */
  public static final int transition_current_scene = 0x7f0a142a;
  public static final int transition_layout_save = 0x7f0a142b;
  public static final int transition_position = 0x7f0a142c;
  public static final int transition_scene_layoutid_cache = 0x7f0a142d;
  public static final int transition_transform = 0x7f0a142e;
  public static final int transparent_area = 0x7f0a142f;
  /**
   * Nine trapezoid_ constants, 0x7f0a1430 to 0x7f0a1438. trapezoid_view_left and
   * trapezoid_view_left_tv are adjacent because one name extends the other.
   */
  public static final int trapezoid_eye_icon = 0x7f0a1430;
  public static final int trapezoid_icon = 0x7f0a1431;
  public static final int trapezoid_layout = 0x7f0a1432;
  public static final int trapezoid_video_num_tv = 0x7f0a1433;
  public static final int trapezoid_video_tv = 0x7f0a1434;
  public static final int trapezoid_view = 0x7f0a1435;
  public static final int trapezoid_view_left = 0x7f0a1436;
  public static final int trapezoid_view_left_tv = 0x7f0a1437;
  public static final int trapezoid_view_right = 0x7f0a1438;
  public static final int truthordare_icon = 0x7f0a1439;
  public static final int truthordare_recyclerview = 0x7f0a143a;
  /**
   * tv, tvTitle and tvWinCount come first. tv_CW follows tv_about's predecessor tvWinCount and
   * precedes tv_about, because capital 'C' (0x43) sorts below lower-case 'a' (0x61).
   */
  public static final int tv = 0x7f0a143b;
  public static final int tvTitle = 0x7f0a143c;
  public static final int tvWinCount = 0x7f0a143d;
  public static final int tv_CW = 0x7f0a143e;
  public static final int tv_about = 0x7f0a143f;
  /**
   * tv_addVideo0, tv_addVideo1 and tv_addVideo2 are consecutive (0x7f0a1440 to 0x7f0a1442). Here
   * each suffix happens to equal the offset from tv_addVideo0, but that is a result of sort order,
   * not a rule of the class.
   */
  public static final int tv_addVideo0 = 0x7f0a1440;
  public static final int tv_addVideo1 = 0x7f0a1441;
  public static final int tv_addVideo2 = 0x7f0a1442;
  public static final int tv_anchor_name = 0x7f0a1443;
  public static final int tv_audio = 0x7f0a1444;
  public static final int tv_audio_red_dot = 0x7f0a1445;
  public static final int tv_audio_time = 0x7f0a1446;
  public static final int tv_bio_desc = 0x7f0a1447;
  public static final int tv_bio_name = 0x7f0a1448;
  public static final int tv_bonus_desc = 0x7f0a1449;
  public static final int tv_bonus_title = 0x7f0a144a;
  public static final int tv_bottom = 0x7f0a144b;
  public static final int tv_bottom_bcg = 0x7f0a144c;
  public static final int tv_camera = 0x7f0a144d;
  public static final int tv_check = 0x7f0a144e;
  public static final int tv_check_card = 0x7f0a144f;
  public static final int tv_checkin_btn = 0x7f0a1450;
  public static final int tv_checkin_content1 = 0x7f0a1451;
  public static final int tv_checkin_content2 = 0x7f0a1452;
  public static final int tv_checkin_ok = 0x7f0a1453;
  public static final int tv_checkin_title = 0x7f0a1454;
  public static final int tv_child_content = 0x7f0a1455;
  public static final int tv_close = 0x7f0a1456;
  public static final int tv_coin_num = 0x7f0a1457;
  public static final int tv_comments_num = 0x7f0a1458;
  public static final int tv_content = 0x7f0a1459;
  public static final int tv_content_buy = 0x7f0a145a;
  public static final int tv_content_share = 0x7f0a145b;
  public static final int tv_countdown = 0x7f0a145c;
  public static final int tv_country_code = 0x7f0a145d;
  public static final int tv_country_mobile_code = 0x7f0a145e;
  public static final int tv_country_name = 0x7f0a145f;
  public static final int tv_country_name_local = 0x7f0a1460;
  public static final int tv_current_level = 0x7f0a1461;
  public static final int tv_current_rank = 0x7f0a1462;
  public static final int tv_daily_star_task = 0x7f0a1463;
  /**
   * Six tv_daily_task_result_ constants span 0x7f0a1464 to 0x7f0a1469. tv_daily_task_result_title
   * (0x7f0a1468) precedes tv_daily_task_result_title_img (0x7f0a1469) because it is a prefix of
   * that name.
   */
  public static final int tv_daily_task_result_bg_img = 0x7f0a1464;
  public static final int tv_daily_task_result_content_title_tip = 0x7f0a1465;
  public static final int tv_daily_task_result_gift_img = 0x7f0a1466;
  public static final int tv_daily_task_result_gift_number = 0x7f0a1467;
  public static final int tv_daily_task_result_title = 0x7f0a1468;
  public static final int tv_daily_task_result_title_img = 0x7f0a1469;
  public static final int tv_des = 0x7f0a146a;
  public static final int tv_desc = 0x7f0a146b;
  public static final int tv_detail_url = 0x7f0a146c;
  public static final int tv_diamond = 0x7f0a146d;
  public static final int tv_edit = 0x7f0a146e;
  public static final int tv_emoji_empty = 0x7f0a146f;
  public static final int tv_empty_show = 0x7f0a1470;
  public static final int tv_exp_progress = 0x7f0a1471;
  public static final int tv_fan_contribute = 0x7f0a1472;
  public static final int tv_fan_name = 0x7f0a1473;
  public static final int tv_fans_desc = 0x7f0a1474;
  public static final int tv_fans_num = 0x7f0a1475;
  public static final int tv_feature = 0x7f0a1476;
  /**
   * tv_feature_0 to tv_feature_2 are tv_feature + 1 to + 3 (0x7f0a1477 to 0x7f0a1479), so the
   * suffix is one less than the offset.
   */
  public static final int tv_feature_0 = 0x7f0a1477;
  public static final int tv_feature_1 = 0x7f0a1478;
  public static final int tv_feature_2 = 0x7f0a1479;
  public static final int tv_feedBack = 0x7f0a147a;
  public static final int tv_file_name = 0x7f0a147b;
  public static final int tv_final_text = 0x7f0a147c;
  public static final int tv_free_talk_set = 0x7f0a147d;
  public static final int tv_game = 0x7f0a147e;
  public static final int tv_game_pc_live_inst = 0x7f0a147f;
  public static final int tv_gap = 0x7f0a1480;
  public static final int tv_gap_only = 0x7f0a1481;
  public static final int tv_gender_all = 0x7f0a1482;
  public static final int tv_gender_female = 0x7f0a1483;
  public static final int tv_gender_male = 0x7f0a1484;
  /**
   * The tv_gift names start at 0x7f0a1485 and end with tv_gift_wall at 0x7f0a1490.
   */
  public static final int tv_gift = 0x7f0a1485;
  public static final int tv_gift_count_down = 0x7f0a1486;
  public static final int tv_gift_count_down_icon = 0x7f0a1487;
  public static final int tv_gift_desc = 0x7f0a1488;
  public static final int tv_gift_exp = 0x7f0a1489;
  public static final int tv_gift_icon = 0x7f0a148a;
  public static final int tv_gift_name = 0x7f0a148b;
  public static final int tv_gift_num = 0x7f0a148c;
  /**
   * tv_gift_num_1 and tv_gift_num_2 are tv_gift_num + 1 and + 2 (0x7f0a148d, 0x7f0a148e).
   * tv_gift_title, at 0x7f0a148f, sorts after them.
   */
  public static final int tv_gift_num_1 = 0x7f0a148d;
  public static final int tv_gift_num_2 = 0x7f0a148e;
  public static final int tv_gift_title = 0x7f0a148f;
  public static final int tv_gift_wall = 0x7f0a1490;
  public static final int tv_gold_add_count = 0x7f0a1491;
  public static final int tv_gold_num = 0x7f0a1492;
  public static final int tv_gold_up_count = 0x7f0a1493;
  public static final int tv_got_it = 0x7f0a1494;
  public static final int tv_greet_word = 0x7f0a1495;
  public static final int tv_hd_status = 0x7f0a1496;
  public static final int tv_hint = 0x7f0a1497;
  public static final int tv_horizontal_interest = 0x7f0a1498;
  public static final int tv_host_rank = 0x7f0a1499;
  public static final int tv_index = 0x7f0a149a;
  public static final int tv_info_dismiss = 0x7f0a149b;
  public static final int tv_info_edit = 0x7f0a149c;
  public static final int tv_info_interest = 0x7f0a149d;
  public static final int tv_info_qua = 0x7f0a149e;
  public static final int tv_input = 0x7f0a149f;
  public static final int tv_interest_desc = 0x7f0a14a0;
  public static final int tv_interest_line = 0x7f0a14a1;
  public static final int tv_introduce = 0x7f0a14a2;
  public static final int tv_label_name = 0x7f0a14a3;
  public static final int tv_left_time = 0x7f0a14a4;
  public static final int tv_letter_chat_tip = 0x7f0a14a5;
  public static final int tv_level = 0x7f0a14a6;
  public static final int tv_level_limit = 0x7f0a14a7;
  public static final int tv_level_perfect = 0x7f0a14a8;
  public static final int tv_level_up_ok = 0x7f0a14a9;
  public static final int tv_level_up_tip = 0x7f0a14aa;
  public static final int tv_like = 0x7f0a14ab;
  public static final int tv_like_tip = 0x7f0a14ac;
  public static final int tv_likes_num = 0x7f0a14ad;
  public static final int tv_line_cut_up = 0x7f0a14ae;
  public static final int tv_live = 0x7f0a14af;
  public static final int tv_live_data = 0x7f0a14b0;
  public static final int tv_live_home_nickname_item = 0x7f0a14b1;
  public static final int tv_live_status = 0x7f0a14b2;
  public static final int tv_live_time = 0x7f0a14b3;
  public static final int tv_loading = 0x7f0a14b4;
  public static final int tv_match_desc = 0x7f0a14b5;
  public static final int tv_match_random_buy = 0x7f0a14b6;
  public static final int tv_match_status = 0x7f0a14b7;
  public static final int tv_max_mem = 0x7f0a14b8;
  /**
   * tv_message_kindom keeps this spelling and takes 0x7f0a14b9. It is referenced only by that
   * exact name.
   */
  public static final int tv_message_kindom = 0x7f0a14b9;
  public static final int tv_message_top = 0x7f0a14ba;
  public static final int tv_my_coins = 0x7f0a14bb;
  public static final int tv_name = 0x7f0a14bc;
  public static final int tv_new_label = 0x7f0a14bd;
  public static final int tv_next_level = 0x7f0a14be;
  public static final int tv_no_emotion = 0x7f0a14bf;
  public static final int tv_no_play_service = 0x7f0a14c0;
  public static final int tv_no_record = 0x7f0a14c1;
  public static final int tv_ok = 0x7f0a14c2;
  public static final int tv_ok_btn = 0x7f0a14c3;
  public static final int tv_order_talk_set = 0x7f0a14c4;
  public static final int tv_order_tip = 0x7f0a14c5;
  public static final int tv_pay_num = 0x7f0a14c6;
  public static final int tv_perfect_info = 0x7f0a14c7;
  /**
   * tv_photo is 0x7f0a14c8. The five names that extend it, tv_photo_hint to tv_photo_send, take
   * the next five values, ending at 0x7f0a14cc.
   */
  public static final int tv_photo = 0x7f0a14c8;
  public static final int tv_photo_hint = 0x7f0a14c9;
  public static final int tv_photo_ok = 0x7f0a14ca;
  public static final int tv_photo_scan = 0x7f0a14cb;
  public static final int tv_photo_send = 0x7f0a14cc;
  public static final int tv_pic_nums = 0x7f0a14cd;
  public static final int tv_pk_rank = 0x7f0a14ce;
  /**
   * Highest value in the block. 0x7f0a14cf is tabMode + 450 (0x14cf − 0x130d = 0x1c2 = 450), or
   * 2131367119 in decimal. With 451 declarations and no repeated or skipped value, the block is
   * full.
   */
  public static final int tv_plus = 0x7f0a14cf;
}
