/*
 * Holds integer identifiers for string resources as public static final constants, one per name,
 * for other code to pass wherever a string resource ID is expected. There are no methods and no
 * mutable state. Each field is a compile-time constant, so Java copies its value into every class
 * that reads it. Changing a value here therefore reaches those classes only after they are
 * recompiled.
 */
package com.eltator.library.video.utils;

/**
 * Declared final and holding only static fields, the class works as a namespace, and nothing here
 * needs an instance.
 */
public final class R$string {
  /**
   * Values in this class are distinct and rise strictly in the order the fields are declared, so
   * each name maps to exactly one ID.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * Values are not contiguous: this one jumps well past the previous field's 0x7f11001a, so code
   * must not derive an ID by adding an offset to a neighbour's value.
   */
  public static final int appbar_scrolling_view_behavior = 0x7f110047;

  public static final int bottom_sheet_behavior = 0x7f1100b2;

  /**
   * The three character_counter fields hold consecutive values 0x7f1100e5 to 0x7f1100e7, but
   * callers should still refer to each by name rather than by position.
   */
  public static final int character_counter_content_description = 0x7f1100e5;

  public static final int character_counter_overflowed_content_description = 0x7f1100e6;

  public static final int character_counter_pattern = 0x7f1100e7;

  public static final int chip_text = 0x7f1100ea;

  public static final int clear_text_end_icon_content_description = 0x7f1100f7;

  public static final int error_icon_content_description = 0x7f11015d;

  public static final int exposed_dropdown_menu_content_description = 0x7f11016b;

  public static final int fab_transformation_scrim_behavior = 0x7f110171;

  public static final int fab_transformation_sheet_behavior = 0x7f110172;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1101a5;

  public static final int icon_content_description = 0x7f1101b1;

  public static final int mtrl_badge_numberless_content_description = 0x7f110248;

  public static final int mtrl_chip_close_icon_content_description = 0x7f110249;

  /**
   * Value 0x7f11024a is skipped between this field and the one before it, so the mtrl fields here
   * do not form one unbroken run.
   */
  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11024b;

  /**
   * The 31 fields from here through mtrl_picker_toggle_to_year_selection hold one unbroken run of
   * values, from 0x7f11024c to 0x7f11026a.
   */
  public static final int mtrl_picker_a11y_next_month = 0x7f11024c;

  public static final int mtrl_picker_a11y_prev_month = 0x7f11024d;

  public static final int mtrl_picker_announce_current_selection = 0x7f11024e;

  public static final int mtrl_picker_cancel = 0x7f11024f;

  public static final int mtrl_picker_confirm = 0x7f110250;

  public static final int mtrl_picker_date_header_selected = 0x7f110251;

  public static final int mtrl_picker_date_header_title = 0x7f110252;

  public static final int mtrl_picker_date_header_unselected = 0x7f110253;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110254;

  public static final int mtrl_picker_invalid_format = 0x7f110255;

  public static final int mtrl_picker_invalid_format_example = 0x7f110256;

  public static final int mtrl_picker_invalid_format_use = 0x7f110257;

  public static final int mtrl_picker_invalid_range = 0x7f110258;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f110259;

  public static final int mtrl_picker_out_of_range = 0x7f11025a;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f11025b;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f11025c;

  public static final int mtrl_picker_range_header_selected = 0x7f11025d;

  public static final int mtrl_picker_range_header_title = 0x7f11025e;

  public static final int mtrl_picker_range_header_unselected = 0x7f11025f;

  public static final int mtrl_picker_save = 0x7f110260;

  public static final int mtrl_picker_text_input_date_hint = 0x7f110261;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110262;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110263;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f110264;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110265;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110266;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110267;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f110268;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110269;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f11026a;

  /**
   * The values jump from 0x7f11026a to 0x7f1102b1 here, so the picker run above does not continue
   * into the next fields.
   */
  public static final int password_toggle_content_description = 0x7f1102b1;

  /**
   * The four path_password fields hold consecutive values 0x7f1102b4 to 0x7f1102b7, while
   * 0x7f1102b2 and 0x7f1102b3 belong to no field in this class.
   */
  public static final int path_password_eye = 0x7f1102b4;

  public static final int path_password_eye_mask_strike_through = 0x7f1102b5;

  public static final int path_password_eye_mask_visible = 0x7f1102b6;

  public static final int path_password_strike_through = 0x7f1102b7;

  public static final int search_menu_title = 0x7f110335;

  /**
   * Holds the largest value in the class. Any new field must keep its value distinct from all
   * those above, since one ID per name is what lets a value stand for a single string.
   */
  public static final int status_bar_notification_info_overflow = 0x7f110373;
}
