/*
 * Holds int IDs for string resources, one constant per string name, so code can fetch a string by
 * ID, for example through Android's Resources.getString, rather than by name. Every value shares
 * the 0x7f12 high half, which places all of these IDs under one resource type.
 */
package com.app.httpscapturepacket;

public final class R$string {
  /**
   * Each abc_ ID from here is exactly one above the previous, running from 0x7f120007 to
   * 0x7f120021, in the same order as the names.
   */
  public static final int abc_action_bar_home_description = 0x7f120007;
  public static final int abc_action_bar_up_description = 0x7f120008;
  public static final int abc_action_menu_overflow_description = 0x7f120009;
  public static final int abc_action_mode_done = 0x7f12000a;
  public static final int abc_activity_chooser_view_see_all = 0x7f12000b;
  public static final int abc_activitychooserview_choose_application = 0x7f12000c;
  public static final int abc_capital_off = 0x7f12000d;
  public static final int abc_capital_on = 0x7f12000e;
  public static final int abc_menu_alt_shortcut_label = 0x7f12000f;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f120010;
  public static final int abc_menu_delete_shortcut_label = 0x7f120011;
  public static final int abc_menu_enter_shortcut_label = 0x7f120012;
  public static final int abc_menu_function_shortcut_label = 0x7f120013;
  public static final int abc_menu_meta_shortcut_label = 0x7f120014;
  public static final int abc_menu_shift_shortcut_label = 0x7f120015;
  public static final int abc_menu_space_shortcut_label = 0x7f120016;
  public static final int abc_menu_sym_shortcut_label = 0x7f120017;
  public static final int abc_prepend_shortcut_label = 0x7f120018;
  public static final int abc_search_hint = 0x7f120019;
  public static final int abc_searchview_description_clear = 0x7f12001a;
  public static final int abc_searchview_description_query = 0x7f12001b;
  public static final int abc_searchview_description_search = 0x7f12001c;
  public static final int abc_searchview_description_submit = 0x7f12001d;
  public static final int abc_searchview_description_voice = 0x7f12001e;
  public static final int abc_shareactionprovider_share_with = 0x7f12001f;
  public static final int abc_shareactionprovider_share_with_application = 0x7f120020;
  public static final int abc_toolbar_collapse_description = 0x7f120021;
  /**
   * The low half jumps from 0x0021 to 0x108c here, so IDs in this class are not contiguous and no
   * ID should be computed from another.
   */
  public static final int search_menu_title = 0x7f12108c;
  public static final int status_bar_notification_info_overflow = 0x7f1212c6;
}
