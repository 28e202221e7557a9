/*
 * Holds a flat table of named int identifiers, one public static final field per name, with no
 * methods, state or behaviour of its own. Other code reads a field to get the number that stands
 * for a name and compares numbers to tell names apart, so the whole contract is the mapping from
 * name to value. Every field is a compile-time constant, so referencing code copies the value in
 * when it is compiled rather than reading it at run time, and the fields may serve as switch case
 * labels. Values mostly rise down the list but have gaps and a few out-of-order entries, so no
 * field's value may be worked out from another's.
 */
package com.app.chatview;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would carry nothing because every member is static; callers read
 * fields through the class name. Each field has a literal initializer, which makes it a constant
 * expression, so classes that reference it embed the number itself when they are compiled. A
 * changed value therefore reaches them only after they are compiled again. The $ is an ordinary
 * identifier character, so R$id is the class's full simple name.
 */
public final class R$id {

    /**
     * ANTICLOCK carries the smallest value in the table, 2131361794, and wrap_content at the end
     * carries the largest, 2131367907. That is a spread of 6113 for far fewer names, so the values
     * have gaps. The next field, BOLD, is 2131361796, so adding 1 to ANTICLOCK gives 2131361795,
     * which no field here holds. Any lookup must go by field name, never by stepping from a
     * neighbour's number.
     */
    public final static int ANTICLOCK = 2131361794;
    /**
     * BOLD (2131361796) and BOLD_ITALIC (2131361797) sit next to each other, while ITALIC is
     * 2131361806. The combined name is its own key and is not built from the other two, so a check
     * for it must compare against BOLD_ITALIC directly.
     */
    public final static int BOLD = 2131361796;
    public final static int BOLD_ITALIC = 2131361797;
    /**
     * Java names are case-sensitive, so BOTTOM here and bottom further down are separate fields
     * with different numbers, 2131361798 and 2131362263. The same holds for CENTER/center,
     * FILL/fill, ITALIC/italic, NORMAL/normal and TOP/top. Swapping one spelling for the other in
     * calling code compiles without complaint but selects a different value.
     */
    public final static int BOTTOM = 2131361798;
    /**
     * CENTER at 2131361801 lies 625 below lowercase center at 2131362426. The fields written right
     * after center, centerCrop and centerInside, sit one and two above it at 2131362427 and
     * 2131362428. Closeness in spelling predicts closeness in value only within the lowercase run,
     * not across case.
     */
    public final static int CENTER = 2131361801;
    public final static int FILL = 2131361803;
    public final static int HIGH = 2131361805;
    public final static int ITALIC = 2131361806;
    /**
     * The listing is not strictly in value order. Loading_progress_bar is written before LOW yet
     * holds 2131361809, one above LOW's 2131361808. Anything that walks these fields assuming
     * values ascend in source order, such as a binary search over that order, would miss entries.
     */
    public final static int Loading_progress_bar = 2131361809;
    public final static int LOW = 2131361808;
    public final static int MEDIUM = 2131361810;
    public final static int NORMAL = 2131361812;
    public final static int STROKE = 2131361815;
    public final static int TOP = 2131361817;
    /**
     * This value, 2131361826, sits directly below the custom action run that follows, whose first
     * member is one higher at 2131361827.
     */
    public final static int accessibility_action_clickable_span = 2131361826;
    /**
     * The 32 custom action fields, suffixes 0 through 31, are numbered in the text order of their
     * names, not by their numeric suffix. _0 is 2131361827 and _1 is 2131361828, but the next
     * value, 2131361829, belongs to _10. So _0 + N lands on suffix N only for N of 0 or 1; for
     * example, _0 + 12 gives 2131361839, which is _2. Code that maps an index to one of these must
     * hold an explicit array of the fields in suffix order.
     */
    public final static int accessibility_custom_action_0 = 2131361827;
    public final static int accessibility_custom_action_1 = 2131361828;
    public final static int accessibility_custom_action_10 = 2131361829;
    public final static int accessibility_custom_action_11 = 2131361830;
    public final static int accessibility_custom_action_12 = 2131361831;
    public final static int accessibility_custom_action_13 = 2131361832;
    public final static int accessibility_custom_action_14 = 2131361833;
    public final static int accessibility_custom_action_15 = 2131361834;
    public final static int accessibility_custom_action_16 = 2131361835;
    public final static int accessibility_custom_action_17 = 2131361836;
    public final static int accessibility_custom_action_18 = 2131361837;
    public final static int accessibility_custom_action_19 = 2131361838;
    /**
     * _2 lands at 2131361839, right after _19 at 2131361838 and twelve above _0. The ten values
     * from _10 to _19 fill every slot between _1 and _2.
     */
    public final static int accessibility_custom_action_2 = 2131361839;
    public final static int accessibility_custom_action_20 = 2131361840;
    public final static int accessibility_custom_action_21 = 2131361841;
    public final static int accessibility_custom_action_22 = 2131361842;
    public final static int accessibility_custom_action_23 = 2131361843;
    public final static int accessibility_custom_action_24 = 2131361844;
    public final static int accessibility_custom_action_25 = 2131361845;
    public final static int accessibility_custom_action_26 = 2131361846;
    public final static int accessibility_custom_action_27 = 2131361847;
    public final static int accessibility_custom_action_28 = 2131361848;
    public final static int accessibility_custom_action_29 = 2131361849;
    public final static int accessibility_custom_action_3 = 2131361850;
    public final static int accessibility_custom_action_30 = 2131361851;
    public final static int accessibility_custom_action_31 = 2131361852;
    /**
     * _4 comes after the thirties. _3 is 2131361850, _30 and _31 take 2131361851 and 2131361852,
     * and _4 gets 2131361853. From there _5 to _9 rise by one each, up to 2131361858.
     */
    public final static int accessibility_custom_action_4 = 2131361853;
    public final static int accessibility_custom_action_5 = 2131361854;
    public final static int accessibility_custom_action_6 = 2131361855;
    public final static int accessibility_custom_action_7 = 2131361856;
    public final static int accessibility_custom_action_8 = 2131361857;
    public final static int accessibility_custom_action_9 = 2131361858;
    public final static int accountLayout = 2131361859;
    /**
     * accountLayout at 2131361859 is followed by action0 at 2131361884, a jump of 25 with no field
     * between them. This is another gap that rules out deriving one identifier from its neighbour.
     */
    public final static int action0 = 2131361884;
    public final static int action_bar = 2131361885;
    public final static int action_bar_activity_content = 2131361886;
    public final static int action_bar_container = 2131361887;
    public final static int action_bar_root = 2131361888;
    public final static int action_bar_spinner = 2131361889;
    public final static int action_bar_subtitle = 2131361890;
    public final static int action_bar_title = 2131361891;
    public final static int action_container = 2131361892;
    public final static int action_context_bar = 2131361893;
    public final static int action_divider = 2131361894;
    public final static int action_image = 2131361895;
    public final static int action_menu_divider = 2131361896;
    public final static int action_menu_presenter = 2131361897;
    public final static int action_mode_bar = 2131361898;
    public final static int action_mode_bar_stub = 2131361899;
    public final static int action_mode_close_button = 2131361900;
    public final static int action_text = 2131361902;
    public final static int actions = 2131361903;
    public final static int activity_chooser_view_content = 2131361908;
    public final static int add = 2131361926;
    public final static int adjust_height = 2131361933;
    public final static int adjust_width = 2131361934;
    public final static int alertTitle = 2131361951;
    public final static int alertTitle2 = 2131361952;
    public final static int anim_layout = 2131361973;
    public final static int anim_view = 2131361976;
    public final static int arrow_up_iv = 2131362035;
    public final static int async = 2131362036;
    public final static int auto = 2131362065;
    public final static int barrier_bottom = 2131362151;
    public final static int base_adapter_position = 2131362152;
    public final static int baseline = 2131362153;
    public final static int bgImage = 2131362162;
    /**
     * bg_gift_1 to bg_gift_3 are consecutive, 2131362167 to 2131362169, and so are button1 to
     * button3 below (2131362380 to 2131362382). Adding 1 works inside these runs, but the custom
     * action run above shows that a numbered suffix does not by itself keep values in step, so
     * refer to each field by name.
     */
    public final static int bg_gift_1 = 2131362167;
    public final static int bg_gift_2 = 2131362168;
    public final static int bg_gift_3 = 2131362169;
    public final static int blocking = 2131362216;
    public final static int bottom = 2131362263;
    public final static int btn_next = 2131362355;
    public final static int button1 = 2131362380;
    public final static int button2 = 2131362381;
    public final static int button3 = 2131362382;
    public final static int buttonPanel = 2131362383;
    public final static int cancel_action = 2131362402;
    public final static int card_view = 2131362414;
    public final static int center = 2131362426;
    public final static int centerCrop = 2131362427;
    public final static int centerInside = 2131362428;
    public final static int centerPanel_dotted_split_line_color = 2131362429;
    public final static int chat_group_avatar = 2131362451;
    public final static int chat_group_title_layout = 2131362452;
    /**
     * The 22 chat_item_ fields fill 2131362457 through 2131362478 without a hole, in the text
     * order of their names. chat_listview then jumps to 2131362481, so 2131362479 and 2131362480
     * belong to no field in this table.
     */
    public final static int chat_item_avatar = 2131362457;
    public final static int chat_item_bottom = 2131362458;
    public final static int chat_item_cancel = 2131362459;
    public final static int chat_item_content_audio = 2131362460;
    public final static int chat_item_content_other = 2131362461;
    public final static int chat_item_content_picture = 2131362462;
    public final static int chat_item_content_round_picture = 2131362463;
    public final static int chat_item_content_text = 2131362464;
    public final static int chat_item_content_text_translate = 2131362465;
    public final static int chat_item_content_title = 2131362466;
    public final static int chat_item_date = 2131362467;
    public final static int chat_item_date_rl = 2131362468;
    public final static int chat_item_error = 2131362469;
    public final static int chat_item_fail = 2131362470;
    public final static int chat_item_inbubble_ico = 2131362471;
    public final static int chat_item_layout_content = 2131362472;
    public final static int chat_item_layout_content_ll = 2131362473;
    public final static int chat_item_layout_txt_content = 2131362474;
    public final static int chat_item_nick = 2131362475;
    public final static int chat_item_nicname = 2131362476;
    public final static int chat_item_progress = 2131362477;
    public final static int chat_item_skip = 2131362478;
    public final static int chat_listview = 2131362481;
    public final static int chat_msg_muted = 2131362487;
    public final static int chat_private_title_layout = 2131362493;
    /**
     * checkbox (2131362580) and checked (2131362581) are adjacent values but separate keys.
     * unchecked is far down the list at 2131367491, so code comparing against these three must
     * name each one.
     */
    public final static int checkbox = 2131362580;
    public final static int checked = 2131362581;
    public final static int chronometer = 2131362603;
    public final static int circle_progressbar = 2131362606;
    public final static int close_icon = 2131362618;
    public final static int container = 2131362705;
    public final static int container_gift_pager = 2131362709;
    public final static int content = 2131362719;
    public final static int contentPanel = 2131362720;
    public final static int content_bg = 2131362723;
    public final static int content_layout = 2131362725;
    public final static int coordinator = 2131362745;
    public final static int counter_tv = 2131362755;
    public final static int ctv_check = 2131362782;
    public final static int custom = 2131362792;
    public final static int customPanel = 2131362793;
    public final static int custom_view = 2131362802;
    public final static int dark = 2131362839;
    public final static int decor_content_parent = 2131362853;
    public final static int default_activity_button = 2131362856;
    public final static int design_bottom_sheet = 2131362872;
    public final static int design_menu_item_action_area = 2131362873;
    public final static int design_menu_item_action_area_stub = 2131362874;
    public final static int design_menu_item_text = 2131362875;
    public final static int design_navigation_view = 2131362876;
    public final static int dialog_button = 2131362908;
    public final static int diamond_tv = 2131362942;
    public final static int diamonds_comm_layout = 2131362943;
    public final static int diamonds_image_layout = 2131362944;
    public final static int edit_input = 2131363058;
    public final static int edit_query = 2131363064;
    /**
     * end (2131363115) and start (2131366589) are independent numbers more than three thousand
     * apart. Neither can be computed from the other, and the same goes for left and right or top
     * and bottom.
     */
    public final static int end = 2131363115;
    public final static int end_padder = 2131363118;
    public final static int expand_activities_button = 2131363162;
    public final static int expanded_menu = 2131363171;
    public final static int fans_tv = 2131363220;
    /**
     * fill at 2131363282 is followed by fillRipple at 2131363283 and filled at 2131363286. The gap
     * of three between the last two shows again that adjacent names do not imply consecutive
     * values.
     */
    public final static int fill = 2131363282;
    public final static int fillRipple = 2131363283;
    public final static int filled = 2131363286;
    public final static int fitBottomStart = 2131363305;
    public final static int fitCenter = 2131363306;
    public final static int fitEnd = 2131363307;
    public final static int fitStart = 2131363308;
    public final static int fitXY = 2131363310;
    public final static int fixed = 2131363311;
    public final static int fl_choose_gift = 2131363315;
    public final static int fl_emoji_container = 2131363317;
    public final static int fl_live_pic = 2131363322;
    public final static int focusCrop = 2131363344;
    public final static int follow_tv = 2131363370;
    public final static int forever = 2131363415;
    public final static int framelayout_contain = 2131363430;
    public final static int fullGiftView = 2131363452;
    public final static int game_cover = 2131363465;
    public final static int game_state = 2131363475;
    public final static int ghost_view = 2131363496;
    public final static int giftImage = 2131363499;
    public final static int giftImage3 = 2131363500;
    public final static int giftLayout = 2131363501;
    public final static int giftName = 2131363502;
    public final static int gift_grid_view = 2131363515;
    public final static int gift_item = 2131363519;
    public final static int gift_item_icon = 2131363520;
    public final static int gift_item_text = 2131363522;
    public final static int gift_off = 2131363531;
    public final static int gone = 2131363574;
    public final static int group_audio = 2131363593;
    public final static int group_divider = 2131363595;
    public final static int group_other = 2131363623;
    public final static int group_right = 2131363625;
    public final static int headBg = 2131363709;
    public final static int headView = 2131363711;
    public final static int head_layout = 2131363714;
    public final static int head_title_layout = 2131363717;
    public final static int hitView = 2131363731;
    public final static int hit_star_view = 2131363732;
    public final static int home = 2131363735;
    public final static int horizontalScrollView = 2131363753;
    public final static int icon = 2131363775;
    public final static int icon_group = 2131363782;
    public final static int icon_only = 2131363788;
    public final static int image = 2131363830;
    public final static int img_1 = 2131363857;
    public final static int img_2 = 2131363858;
    public final static int img_act_end_pos = 2131363859;
    public final static int img_album = 2131363862;
    public final static int img_arrow = 2131363867;
    public final static int img_badge = 2131363875;
    public final static int img_camera = 2131363886;
    public final static int img_close = 2131363888;
    public final static int img_coins = 2131363892;
    public final static int img_coins_1 = 2131363893;
    public final static int img_coins_2 = 2131363894;
    public final static int img_coins_3 = 2131363895;
    public final static int img_cover = 2131363898;
    public final static int img_emoji = 2131363911;
    public final static int img_follow = 2131363921;
    public final static int img_gender = 2131363925;
    public final static int img_gift = 2131363926;
    public final static int img_gift_1 = 2131363927;
    public final static int img_gift_2 = 2131363928;
    public final static int img_gift_3 = 2131363929;
    public final static int img_gift_item = 2131363930;
    public final static int img_head1 = 2131363935;
    public final static int img_head2 = 2131363936;
    public final static int img_head3 = 2131363937;
    public final static int img_host_head = 2131363940;
    public final static int img_icon1 = 2131363942;
    public final static int img_icon2 = 2131363943;
    public final static int img_item_avatar = 2131363965;
    public final static int img_left = 2131363968;
    public final static int img_left_group = 2131363969;
    public final static int img_letter_icon = 2131363970;
    public final static int img_level = 2131363971;
    public final static int img_living = 2131363980;
    public final static int img_location_icon = 2131363982;
    public final static int img_receiver = 2131364019;
    public final static int img_record = 2131364021;
    public final static int img_send = 2131364037;
    public final static int img_sender = 2131364038;
    public final static int img_status = 2131364047;
    public final static int img_sticker_tip = 2131364051;
    public final static int img_topic = 2131364056;
    public final static int img_user_act1 = 2131364063;
    public final static int img_user_act2 = 2131364064;
    public final static int img_user_act3 = 2131364065;
    public final static int img_video = 2131364069;
    public final static int indicator = 2131364088;
    public final static int info = 2131364089;
    public final static int info_layout = 2131364092;
    public final static int invisible = 2131364122;
    /**
     * italic, 2131364142, is the lowercase twin of ITALIC at 2131361806. The two are unrelated
     * numbers, and code matching on one will not match the other.
     */
    public final static int italic = 2131364142;
    public final static int item_touch_helper_previous_elevation = 2131364191;
    public final static int iv_audio = 2131364197;
    public final static int iv_audio_anim = 2131364198;
    public final static int iv_bottom_delete = 2131364203;
    public final static int iv_bottom_emoji = 2131364204;
    public final static int iv_bottom_emoji_send = 2131364205;
    public final static int iv_bottom_emoji_sticker = 2131364206;
    public final static int iv_close_preview = 2131364218;
    public final static int iv_emoji_icon = 2131364227;
    public final static int iv_forgound = 2131364231;
    public final static int iv_game = 2131364233;
    public final static int iv_gift = 2131364238;
    public final static int iv_gift_more = 2131364244;
    public final static int iv_group_view_operate = 2131364246;
    public final static int iv_icon = 2131364251;
    public final static int iv_image_item = 2131364252;
    public final static int iv_kingdom_task = 2131364255;
    public final static int iv_kingdom_task_red = 2131364256;
    public final static int iv_letter_arrow = 2131364258;
    public final static int iv_mute_icon = 2131364270;
    public final static int iv_photo = 2131364276;
    public final static int iv_pic = 2131364277;
    public final static int iv_pic_layout = 2131364278;
    public final static int iv_topic_close = 2131364296;
    public final static int iv_topic_icon = 2131364297;
    public final static int iv_video = 2131364301;
    public final static int iv_video_capture = 2131364302;
    public final static int iv_video_resume = 2131364304;
    public final static int labeled = 2131364319;
    public final static int largeLabel = 2131364325;
    public final static int layout_2 = 2131364347;
    public final static int layout_act_back = 2131364352;
    public final static int layout_content = 2131364404;
    public final static int layout_gift = 2131364459;
    public final static int layout_head = 2131364463;
    public final static int layout_info = 2131364468;
    public final static int layout_input = 2131364474;
    public final static int layout_left = 2131364484;
    public final static int layout_right = 2131364561;
    public final static int layout_root = 2131364565;
    public final static int layout_title = 2131364595;
    public final static int layout_user1 = 2131364613;
    public final static int layout_user2 = 2131364614;
    public final static int layout_user3 = 2131364615;
    public final static int left = 2131364629;
    public final static int left_area = 2131364630;
    public final static int letter_chat_anchor = 2131364642;
    public final static int letter_chat_group_setup = 2131364643;
    public final static int letter_chat_setup = 2131364644;
    public final static int letter_chat_user_name_tv = 2131364645;
    public final static int letter_sys_details = 2131364648;
    public final static int letter_sys_details_text = 2131364649;
    public final static int letter_sys_img_text_bg = 2131364650;
    public final static int letter_sys_img_text_content = 2131364651;
    public final static int letter_sys_img_text_time = 2131364652;
    public final static int letter_sys_img_text_title = 2131364653;
    public final static int letter_sys_level_icon = 2131364654;
    public final static int letter_sys_level_tv = 2131364655;
    public final static int letter_sys_skip_img = 2131364656;
    public final static int letter_sys_verified_icon = 2131364657;
    public final static int light = 2131364716;
    public final static int line = 2131364728;
    public final static int line1 = 2131364729;
    public final static int line3 = 2131364731;
    public final static int line_bottom = 2131364735;
    public final static int listMode = 2131364756;
    public final static int list_item = 2131364765;
    public final static int live_progress_bar_layout = 2131364786;
    public final static int ll_about_me = 2131364799;
    public final static int ll_address = 2131364801;
    public final static int ll_choose_gift = 2131364810;
    public final static int ll_chooser_group = 2131364811;
    public final static int ll_dot_group = 2131364818;
    public final static int ll_game = 2131364822;
    public final static int ll_gender_age = 2131364825;
    public final static int ll_gift = 2131364826;
    public final static int ll_letter_bonus = 2131364830;
    public final static int ll_letter_root = 2131364831;
    public final static int ll_letter_update = 2131364832;
    public final static int ll_photo_operation = 2131364839;
    public final static int ll_progress = 2131364840;
    public final static int ll_tools_menue = 2131364848;
    public final static int ll_translate = 2131364849;
    public final static int logo1 = 2131364885;
    public final static int logo2 = 2131364886;
    public final static int lv_photo_folder = 2131364921;
    public final static int main_frame_layout = 2131364923;
    public final static int mask = 2131364960;
    public final static int masked = 2131364961;
    public final static int media_actions = 2131364973;
    public final static int message = 2131364980;
    public final static int message2 = 2131364981;
    public final static int message_ok = 2131364986;
    public final static int mini = 2131364990;
    public final static int mtrl_child_content_container = 2131365070;
    public final static int mtrl_internal_children_alpha_tag = 2131365071;
    public final static int multiply = 2131365082;
    public final static int nameText = 2131365161;
    public final static int name_level_ll = 2131365165;
    public final static int navigation_header_container = 2131365172;
    public final static int none = 2131365249;
    /**
     * NORMAL (2131361812) and normal (2131365254) may both appear as case labels in one switch,
     * because the fields are constant expressions and their values differ. If two fields ever
     * shared a value, a switch listing both would fail to compile with a duplicate case label.
     */
    public final static int normal = 2131365254;
    public final static int notification_background = 2131365285;
    public final static int notification_main_column = 2131365286;
    public final static int notification_main_column_container = 2131365287;
    public final static int of_gl_surface = 2131365295;
    public final static int off = 2131365296;
    public final static int on = 2131365306;
    public final static int outline = 2131365323;
    public final static int packed = 2131365330;
    public final static int panel_anim_view = 2131365333;
    public final static int panel_end = 2131365334;
    public final static int parallax = 2131365335;
    public final static int parent = 2131365336;
    public final static int parentPanel = 2131365337;
    public final static int parent_matrix = 2131365339;
    public final static int percent = 2131365347;
    public final static int pin = 2131365392;
    public final static int portrait = 2131365537;
    public final static int portrait_area = 2131365538;
    /**
     * progress_bar_1 and progress_bar_2 take 2131365586 and 2131365587, and progress_circular
     * follows at 2131365588. progress_horizontal then skips to 2131365590, leaving 2131365589
     * unassigned here.
     */
    public final static int progress_bar_1 = 2131365586;
    public final static int progress_bar_2 = 2131365587;
    public final static int progress_circular = 2131365588;
    public final static int progress_horizontal = 2131365590;
    public final static int progress_loading = 2131365593;
    public final static int radio = 2131365631;
    public final static int recycler_quick_msg = 2131365748;
    public final static int recycler_view = 2131365754;
    public final static int recycler_view_folder = 2131365755;
    public final static int recyclerview_emoji = 2131365758;
    public final static int right = 2131365830;
    public final static int right_icon = 2131365834;
    public final static int right_side = 2131365840;
    public final static int rl_audio_box = 2131365853;
    public final static int rl_check = 2131365858;
    public final static int rl_group_title_root = 2131365871;
    public final static int rl_head = 2131365873;
    public final static int rl_offical_gift = 2131365885;
    public final static int round = 2131365909;
    public final static int save_non_transition_alpha = 2131365932;
    public final static int sayhi_chat_fra_guide_layout = 2131365937;
    public final static int screen = 2131365943;
    public final static int scrollIndicatorDown = 2131365947;
    public final static int scrollIndicatorUp = 2131365948;
    public final static int scrollView = 2131365949;
    public final static int scrollView2 = 2131365950;
    public final static int scrollable = 2131365955;
    public final static int search_badge = 2131365965;
    public final static int search_bar = 2131365966;
    public final static int search_button = 2131365968;
    public final static int search_close_btn = 2131365970;
    public final static int search_edit_frame = 2131365977;
    public final static int search_go_btn = 2131365983;
    public final static int search_mag_icon = 2131365994;
    public final static int search_plate = 2131365999;
    public final static int search_src_text = 2131366003;
    public final static int search_voice_btn = 2131366005;
    public final static int select_dialog_listview = 2131366020;
    public final static int selected = 2131366035;
    public final static int send_gift_1 = 2131366051;
    public final static int send_gift_2 = 2131366052;
    public final static int send_gift_3 = 2131366053;
    public final static int send_myself = 2131366054;
    public final static int send_other = 2131366055;
    /**
     * The eight sensors_analytics_tag_view_ fields run without a hole from 2131366065 to
     * 2131366072, in the text order of their names. fragment_name and fragment_name2 are therefore
     * adjacent at 2131366066 and 2131366067.
     */
    public final static int sensors_analytics_tag_view_activity = 2131366065;
    public final static int sensors_analytics_tag_view_fragment_name = 2131366066;
    public final static int sensors_analytics_tag_view_fragment_name2 = 2131366067;
    public final static int sensors_analytics_tag_view_id = 2131366068;
    public final static int sensors_analytics_tag_view_ignored = 2131366069;
    public final static int sensors_analytics_tag_view_onclick_timestamp = 2131366070;
    public final static int sensors_analytics_tag_view_properties = 2131366071;
    public final static int sensors_analytics_tag_view_value = 2131366072;
    public final static int sfi_stranger_gift_guide_img = 2131366081;
    /**
     * This is the second spot where the listing departs from value order. shortcut is written
     * before short_video_gift_skip_text but holds 2131366150, three above that field's 2131366147.
     * Value order follows character order of the names, in which the underscore sorts before the
     * letter c.
     */
    public final static int shortcut = 2131366150;
    public final static int short_video_gift_skip_text = 2131366147;
    public final static int skip_text = 2131366157;
    public final static int smallLabel = 2131366161;
    public final static int snackbar_action = 2131366166;
    public final static int snackbar_text = 2131366167;
    /**
     * space, at 2131366546, sits 379 above snackbar_text's 2131366167, with no field between them.
     * The identifiers are spread unevenly, so no fixed stride separates neighbours.
     */
    public final static int space = 2131366546;
    public final static int spacer = 2131366554;
    public final static int split_action_bar = 2131366558;
    public final static int spread = 2131366559;
    public final static int spread_inside = 2131366560;
    public final static int src_atop = 2131366561;
    public final static int src_in = 2131366562;
    public final static int src_over = 2131366563;
    public final static int standard = 2131366573;
    public final static int start = 2131366589;
    public final static int status_bar_latest_event_content = 2131366595;
    public final static int stretch = 2131366621;
    public final static int strokeRipple = 2131366624;
    public final static int stub_quick_reply = 2131366628;
    public final static int submenuarrow = 2131366632;
    public final static int submit_area = 2131366633;
    public final static int swipe_refresh_widget = 2131366649;
    public final static int sys_rect_image_and_text_content = 2131366663;
    public final static int sys_rect_image_and_text_img = 2131366664;
    public final static int sys_rect_image_and_text_img_container = 2131366665;
    public final static int sys_rect_image_and_text_img_more_round = 2131366666;
    public final static int sys_round_image_and_text_content = 2131366667;
    public final static int tabMode = 2131366669;
    public final static int tag_accessibility_actions = 2131366685;
    public final static int tag_accessibility_clickable_spans = 2131366686;
    public final static int tag_accessibility_heading = 2131366687;
    public final static int tag_accessibility_pane_title = 2131366688;
    public final static int tag_screen_reader_focusable = 2131366706;
    public final static int tag_transition_group = 2131366710;
    public final static int tag_unhandled_key_event_manager = 2131366712;
    public final static int tag_unhandled_key_listeners = 2131366713;
    public final static int teach_diamonds_count = 2131366749;
    public final static int teach_gift_item = 2131366750;
    /**
     * text, text1 and text2 are consecutive at 2131366759 to 2131366761. text_name1 to text_name3
     * below form a separate run from 2131366787 to 2131366789, so the two families share no
     * arithmetic link.
     */
    public final static int text = 2131366759;
    public final static int text1 = 2131366760;
    public final static int text2 = 2131366761;
    public final static int textSpacerNoButtons = 2131366772;
    public final static int textSpacerNoTitle = 2131366773;
    public final static int text_name1 = 2131366787;
    public final static int text_name2 = 2131366788;
    public final static int text_name3 = 2131366789;
    public final static int textinput_counter = 2131366795;
    public final static int textinput_error = 2131366796;
    public final static int textinput_helper_text = 2131366797;
    public final static int time = 2131366816;
    public final static int title = 2131366844;
    public final static int titleDividerNoCustom = 2131366848;
    public final static int title_cancel = 2131366854;
    public final static int title_layout = 2131366861;
    public final static int title_left = 2131366862;
    public final static int title_left_dialog = 2131366863;
    public final static int title_left_group = 2131366864;
    public final static int title_left_group_num = 2131366865;
    public final static int title_template = 2131366873;
    public final static int toolbox_audio = 2131366880;
    public final static int toolbox_btn_send = 2131366881;
    public final static int toolbox_et_message = 2131366882;
    /**
     * top, 2131366883, lies 5066 above uppercase TOP at 2131361817. As with the other case pairs,
     * these are two distinct keys.
     */
    public final static int top = 2131366883;
    public final static int topPanel = 2131366886;
    public final static int topic_recyclerview = 2131366939;
    public final static int touch_outside = 2131366952;
    public final static int transition_current_scene = 2131366954;
    public final static int transition_layout_save = 2131366955;
    public final static int transition_position = 2131366956;
    public final static int transition_scene_layoutid_cache = 2131366957;
    public final static int transition_transform = 2131366958;
    public final static int tv = 2131366971;
    public final static int tv_audio_red_dot = 2131366981;
    public final static int tv_audio_time = 2131366982;
    public final static int tv_camera = 2131366989;
    public final static int tv_check_card = 2131366991;
    public final static int tv_content = 2131367001;
    public final static int tv_file_name = 2131367035;
    public final static int tv_gift_exp = 2131367049;
    public final static int tv_gift_title = 2131367055;
    public final static int tv_greet_word = 2131367061;
    public final static int tv_letter_chat_tip = 2131367077;
    public final static int tv_live_status = 2131367090;
    public final static int tv_live_time = 2131367091;
    public final static int tv_my_coins = 2131367099;
    public final static int tv_name = 2131367100;
    public final static int tv_ok = 2131367106;
    public final static int tv_perfect_info = 2131367111;
    public final static int tv_photo = 2131367112;
    public final static int tv_photo_ok = 2131367114;
    public final static int tv_photo_scan = 2131367115;
    public final static int tv_photo_send = 2131367116;
    public final static int tv_pic_nums = 2131367117;
    public final static int tv_progress_num = 2131367125;
    public final static int tv_quick_msg = 2131367129;
    public final static int tv_recharge = 2131367133;
    public final static int tv_role_name = 2131367138;
    public final static int tv_select = 2131367142;
    public final static int tv_select_v = 2131367145;
    public final static int tv_send_preview = 2131367148;
    public final static int tv_stranger_gift_guide = 2131367167;
    public final static int tv_stranger_gift_guide_coin_count = 2131367168;
    public final static int tv_stranger_gift_guide_send = 2131367169;
    public final static int tv_sys_notice = 2131367170;
    public final static int tv_time_during = 2131367175;
    public final static int tv_title = 2131367177;
    public final static int tv_title_preview = 2131367178;
    public final static int tv_topic_name = 2131367181;
    public final static int tv_trans_off_tip = 2131367184;
    public final static int tv_under_title = 2131367185;
    public final static int tv_watch_num = 2131367209;
    /**
     * txt_1 and txt_2 are adjacent at 2131367228 and 2131367229. The four txt_activity_time fields
     * below are also consecutive, 2131367238 to 2131367241, in suffix order because single-digit
     * suffixes sort the same way as numbers.
     */
    public final static int txt_1 = 2131367228;
    public final static int txt_2 = 2131367229;
    public final static int txt_about_me = 2131367231;
    public final static int txt_activity_content = 2131367235;
    public final static int txt_activity_name = 2131367236;
    public final static int txt_activity_number = 2131367237;
    public final static int txt_activity_time1 = 2131367238;
    public final static int txt_activity_time2 = 2131367239;
    public final static int txt_activity_time3 = 2131367240;
    public final static int txt_activity_time4 = 2131367241;
    public final static int txt_address = 2131367242;
    public final static int txt_age = 2131367246;
    public final static int txt_at_user = 2131367253;
    public final static int txt_cancel = 2131367265;
    public final static int txt_coins = 2131367269;
    public final static int txt_coins_1 = 2131367270;
    public final static int txt_coins_2 = 2131367271;
    public final static int txt_coins_3 = 2131367272;
    public final static int txt_create_kingdom = 2131367283;
    public final static int txt_desc = 2131367289;
    public final static int txt_fam_level = 2131367313;
    public final static int txt_family_end_name = 2131367317;
    public final static int txt_folder = 2131367326;
    public final static int txt_follow_status = 2131367327;
    public final static int txt_gift_1 = 2131367336;
    public final static int txt_gift_2 = 2131367337;
    public final static int txt_gift_3 = 2131367338;
    public final static int txt_give = 2131367339;
    public final static int txt_hint = 2131367345;
    public final static int txt_level = 2131367362;
    public final static int txt_location = 2131367374;
    public final static int txt_ok = 2131367399;
    public final static int txt_send = 2131367445;
    public final static int txt_status_hint = 2131367455;
    public final static int txt_time = 2131367461;
    public final static int txt_title = 2131367464;
    public final static int txt_topic_tip = 2131367467;
    public final static int txt_view = 2131367478;
    /**
     * unchecked, 2131367491, lies nearly five thousand above checked at 2131362581. Code treating
     * the two as a pair must name both fields rather than offset from one.
     */
    public final static int unchecked = 2131367491;
    public final static int uniform = 2131367497;
    public final static int unlabeled = 2131367505;
    public final static int up = 2131367507;
    public final static int userName = 2131367542;
    public final static int user_level_bg = 2131367556;
    public final static int user_level_number = 2131367557;
    /**
     * v_light_0 to v_light_5 are six consecutive values from 2131367581 to 2131367586. Their
     * single-digit suffixes happen to sort in numeric order, so here suffix N equals v_light_0 +
     * N, unlike the custom action run near the top.
     */
    public final static int v_light_0 = 2131367581;
    public final static int v_light_1 = 2131367582;
    public final static int v_light_2 = 2131367583;
    public final static int v_light_3 = 2131367584;
    public final static int v_light_4 = 2131367585;
    public final static int v_light_5 = 2131367586;
    public final static int vcall_small_mask_head_icon = 2131367628;
    public final static int view_audio_record = 2131367720;
    public final static int view_bg = 2131367723;
    public final static int view_input = 2131367746;
    public final static int view_line = 2131367751;
    public final static int view_offset_helper = 2131367756;
    public final static int view_quick_reply = 2131367766;
    public final static int view_red_dot = 2131367769;
    public final static int view_split = 2131367776;
    public final static int view_volume = 2131367784;
    public final static int viewpager_emoji = 2131367792;
    public final static int visible = 2131367830;
    public final static int vp_gift_pager = 2131367839;
    public final static int vp_preview = 2131367840;
    public final static int wide = 2131367867;
    public final static int wrap = 2131367906;
    /**
     * wrap_content closes the table with its largest value, 2131367907, one above wrap at
     * 2131367906. It still sits 16115740 below Integer.MAX_VALUE (2147483647), so every constant
     * fits a signed int and is positive. Code that stores these in an int, or uses zero or a
     * negative number to mean no identifier, never collides with any of them.
     */
    public final static int wrap_content = 2131367907;
}
