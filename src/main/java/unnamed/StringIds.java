/*
 * Table of named int constants whose values increase strictly in declaration order, so no two
 * names share a value. Most are compile-time constants fixed in their declarations, while twelve
 * mdtp_ fields are blank finals that get their values in the static initializer.
 */
package unnamed;

public final class StringIds
{
  /**
   * Initialized fields like this are compile-time constants, so other classes that read them have
   * the value copied in when they are compiled and do not load this class. Changing a value here
   * therefore needs those callers rebuilt.
   */
  public static final int abc_action_bar_home_description = 2131820549;
  public static final int abc_action_bar_up_description = 2131820550;
  public static final int abc_action_menu_overflow_description = 2131820551;
  public static final int abc_action_mode_done = 2131820552;
  public static final int abc_activity_chooser_view_see_all = 2131820553;
  public static final int abc_activitychooserview_choose_application = 2131820554;
  public static final int abc_capital_off = 2131820555;
  public static final int abc_capital_on = 2131820556;
  public static final int abc_search_hint = 2131820567;
  public static final int abc_searchview_description_clear = 2131820568;
  public static final int abc_searchview_description_query = 2131820569;
  public static final int abc_searchview_description_search = 2131820570;
  public static final int abc_searchview_description_submit = 2131820571;
  public static final int abc_searchview_description_voice = 2131820572;
  public static final int abc_shareactionprovider_share_with = 2131820573;
  public static final int abc_shareactionprovider_share_with_application = 2131820574;
  public static final int abc_toolbar_collapse_description = 2131820575;
  public static final int appbar_scrolling_view_behavior = 2131820617;
  public static final int bottom_sheet_behavior = 2131820644;
  public static final int character_counter_pattern = 2131820688;
  /**
   * The mdtp_ names form one unbroken run from 2131820988 through 2131821026, thirty-nine values
   * for thirty-nine names. The static-initializer fields fill the gaps between the declared ones.
   */
  public static final int mdtp_am = 2131820988;
  public static final int mdtp_ampm_circle_radius_multiplier = 2131820989;
  /**
   * Blank final with no initializer; its value comes from the static block. That makes it not a
   * constant expression, so it cannot serve as a switch case label, and reading it from another
   * class triggers StringIds initialization.
   */
  public static final int mdtp_button_typeface;
  public static final int mdtp_cancel;
  public static final int mdtp_circle_radius_multiplier = 2131820992;
  public static final int mdtp_circle_radius_multiplier_24HourMode = 2131820993;
  public static final int mdtp_date = 2131820994;
  public static final int mdtp_date_v1_monthyear;
  public static final int mdtp_date_v2_daymonthyear;
  public static final int mdtp_day_of_week_label_typeface;
  public static final int mdtp_day_picker_description;
  public static final int mdtp_deleted_key = 2131820999;
  public static final int mdtp_done_label = 2131821000;
  public static final int mdtp_hour_picker_description = 2131821001;
  public static final int mdtp_item_is_selected;
  public static final int mdtp_minute_picker_description = 2131821003;
  public static final int mdtp_numbers_radius_multiplier_inner = 2131821004;
  public static final int mdtp_numbers_radius_multiplier_normal = 2131821005;
  public static final int mdtp_numbers_radius_multiplier_outer = 2131821006;
  public static final int mdtp_ok;
  public static final int mdtp_pm = 2131821008;
  public static final int mdtp_radial_numbers_typeface = 2131821009;
  public static final int mdtp_sans_serif;
  public static final int mdtp_second_picker_description = 2131821011;
  public static final int mdtp_select_day;
  public static final int mdtp_select_hours = 2131821013;
  public static final int mdtp_select_minutes = 2131821014;
  public static final int mdtp_select_seconds = 2131821015;
  public static final int mdtp_select_year;
  public static final int mdtp_selection_radius_multiplier = 2131821017;
  public static final int mdtp_text_size_multiplier_inner = 2131821018;
  public static final int mdtp_text_size_multiplier_inner_v2 = 2131821019;
  public static final int mdtp_text_size_multiplier_normal = 2131821020;
  public static final int mdtp_text_size_multiplier_outer = 2131821021;
  public static final int mdtp_text_size_multiplier_outer_v2 = 2131821022;
  public static final int mdtp_time = 2131821023;
  public static final int mdtp_time_placeholder = 2131821024;
  public static final int mdtp_time_separator = 2131821025;
  public static final int mdtp_year_picker_description;
  /**
   * The path_ names take the consecutive values 2131821160 through 2131821164.
   */
  public static final int password_toggle_content_description = 2131821160;
  public static final int path_password_eye = 2131821161;
  public static final int path_password_eye_mask_strike_through = 2131821162;
  public static final int path_password_eye_mask_visible = 2131821163;
  public static final int path_password_strike_through = 2131821164;
  public static final int search_menu_title = 2131821291;
  public static final int status_bar_notification_info_overflow = 2131821324;
  
  /**
   * Assigns each of the twelve blank finals exactly once, as Java requires for a static final
   * without an initializer. Leaving one out or assigning it twice fails to compile.
   */
  static
  {
    // Each value sits in the gap between its alphabetical neighbours. For example,
    // mdtp_button_typeface and mdtp_cancel take 2131820990 and 2131820991, between
    // mdtp_ampm_circle_radius_multiplier at 2131820989 and mdtp_circle_radius_multiplier at
    // 2131820992.
    mdtp_button_typeface = 2131820990;
    mdtp_cancel = 2131820991;
    mdtp_date_v1_monthyear = 2131820995;
    mdtp_date_v2_daymonthyear = 2131820996;
    mdtp_day_of_week_label_typeface = 2131820997;
    mdtp_day_picker_description = 2131820998;
    mdtp_item_is_selected = 2131821002;
    mdtp_ok = 2131821007;
    mdtp_sans_serif = 2131821010;
    mdtp_select_day = 2131821012;
    mdtp_select_year = 2131821016;
    mdtp_year_picker_description = 2131821026;
  }
}
