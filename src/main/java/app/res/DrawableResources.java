/*
 * Maps names to int values, one public static final field per name, with no methods and no state
 * other than these constants. Every value has the high half 0x7f08, and the low half rises
 * strictly in the same order as the names sort, so no two fields share a value. Each field is a
 * constant variable initialized from a literal, so Java inlines its value into every class that
 * reads it at compile time, and a changed number reaches those classes only when they are
 * recompiled. The numbering has gaps, so the values serve as lookup keys rather than as a dense
 * index.
 */
package app.res;

/**
 * Declared final so nothing can extend it; without an explicit constructor it keeps the implicit
 * public one, yet an instance holds nothing beyond the static values.
 */
public final class DrawableResources {

    /**
     * Lowest value in the class: the low half starts at 0x25, not 0, so subtracting 0x7f080000
     * from any value here never yields an index below 0x25.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080025;
    /**
     * From here through abc_vector_test each value is exactly one above the line before, e.g.
     * 0x7f080028 follows 0x7f080027, so a name inserted inside this run cannot keep both the sort
     * order and the step of one without shifting every later value.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080026;
    public static final int abc_btn_borderless_material = 0x7f080027;
    public static final int abc_btn_check_material = 0x7f080028;
    public static final int abc_btn_check_material_anim = 0x7f080029;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002b;
    public static final int abc_btn_colored_material = 0x7f08002c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08002d;
    public static final int abc_btn_radio_material = 0x7f08002e;
    public static final int abc_btn_radio_material_anim = 0x7f08002f;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080030;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080031;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080032;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080033;
    public static final int abc_cab_background_internal_bg = 0x7f080034;
    public static final int abc_cab_background_top_material = 0x7f080035;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080036;
    public static final int abc_control_background_material = 0x7f080037;
    public static final int abc_dialog_material_background = 0x7f080038;
    public static final int abc_edit_text_material = 0x7f080039;
    public static final int abc_ic_ab_back_material = 0x7f08003a;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003b;
    public static final int abc_ic_clear_material = 0x7f08003c;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08003d;
    public static final int abc_ic_go_search_api_material = 0x7f08003e;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08003f;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080040;
    public static final int abc_ic_menu_overflow_material = 0x7f080041;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080042;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080043;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080044;
    public static final int abc_ic_search_api_material = 0x7f080045;
    public static final int abc_ic_voice_search_api_material = 0x7f080046;
    public static final int abc_item_background_holo_dark = 0x7f080047;
    public static final int abc_item_background_holo_light = 0x7f080048;
    public static final int abc_list_divider_material = 0x7f080049;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08004a;
    public static final int abc_list_focused_holo = 0x7f08004b;
    public static final int abc_list_longpressed_holo = 0x7f08004c;
    public static final int abc_list_pressed_holo_dark = 0x7f08004d;
    public static final int abc_list_pressed_holo_light = 0x7f08004e;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08004f;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080050;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080051;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080052;
    public static final int abc_list_selector_holo_dark = 0x7f080053;
    public static final int abc_list_selector_holo_light = 0x7f080054;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080055;
    public static final int abc_popup_background_mtrl_mult = 0x7f080056;
    public static final int abc_ratingbar_indicator_material = 0x7f080057;
    public static final int abc_ratingbar_material = 0x7f080058;
    public static final int abc_ratingbar_small_material = 0x7f080059;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005a;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005b;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08005c;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08005d;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08005e;
    public static final int abc_seekbar_thumb_material = 0x7f08005f;
    public static final int abc_seekbar_tick_mark_material = 0x7f080060;
    public static final int abc_seekbar_track_material = 0x7f080061;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080062;
    public static final int abc_spinner_textfield_background_material = 0x7f080063;
    public static final int abc_star_black_48dp = 0x7f080064;
    public static final int abc_star_half_black_48dp = 0x7f080065;
    public static final int abc_switch_thumb_material = 0x7f080066;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080067;
    public static final int abc_tab_indicator_material = 0x7f080068;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080069;
    public static final int abc_text_cursor_material = 0x7f08006a;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08006b;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08006c;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08006d;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08006e;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08006f;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080070;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080071;
    public static final int abc_textfield_search_material = 0x7f080072;
    /**
     * Last of the unbroken run; 0x7f080073 minus 0x7f080025 is 0x4e, so the run covers 79
     * consecutive values.
     */
    public static final int abc_vector_test = 0x7f080073;
    /**
     * The run breaks here: 0x7f080093 minus 0x7f080073 is 0x20, so the 31 values in between belong
     * to no field in this class and a lookup of one of them by number finds nothing here.
     */
    public static final int avd_hide_password = 0x7f080093;
    public static final int avd_show_password = 0x7f080094;
    /**
     * Jumps again from 0x7f080094 to 0x7f0800b9; this block of four ends at 0x7f0800bc, and
     * 0x7f0800bd and 0x7f0800be are skipped before the next four.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800b9;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ba;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800bb;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800bc;
    public static final int btn_radio_off_mtrl = 0x7f0800bf;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800c0;
    public static final int btn_radio_on_mtrl = 0x7f0800c1;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800c2;
    /**
     * 0x7f080141 minus 0x7f0800c2 is 0x7f, the widest jump so far, so these five consecutive
     * values sit far from the block above them.
     */
    public static final int design_fab_background = 0x7f080141;
    public static final int design_ic_visibility = 0x7f080142;
    public static final int design_ic_visibility_off = 0x7f080143;
    public static final int design_password_eye = 0x7f080144;
    public static final int design_snackbar_background = 0x7f080145;
    /**
     * This value and the next, 0x7f0802c8 and 0x7f080318, stand alone with wide jumps on both
     * sides; only the name order fixes where they sit in the column.
     */
    public static final int ic_clock_black_24dp = 0x7f0802c8;
    public static final int ic_keyboard_black_24dp = 0x7f080318;
    /**
     * Four consecutive values, 0x7f08034e to 0x7f080351.
     */
    public static final int ic_mtrl_checked_circle = 0x7f08034e;
    public static final int ic_mtrl_chip_checked_black = 0x7f08034f;
    public static final int ic_mtrl_chip_checked_circle = 0x7f080350;
    public static final int ic_mtrl_chip_close_circle = 0x7f080351;
    /**
     * Ten consecutive values from 0x7f08040b to 0x7f080414.
     */
    public static final int material_cursor_drawable = 0x7f08040b;
    public static final int material_ic_calendar_black_24dp = 0x7f08040c;
    public static final int material_ic_clear_black_24dp = 0x7f08040d;
    public static final int material_ic_edit_black_24dp = 0x7f08040e;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08040f;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080410;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080411;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080412;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080413;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080414;
    /**
     * 0x7f080436 is skipped between mtrl_ic_error and mtrl_popupmenu_background, so these adjacent
     * names do not form one unbroken block.
     */
    public static final int mtrl_dialog_background = 0x7f080430;
    public static final int mtrl_dropdown_arrow = 0x7f080431;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080432;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080433;
    public static final int mtrl_ic_cancel = 0x7f080434;
    public static final int mtrl_ic_error = 0x7f080435;
    public static final int mtrl_popupmenu_background = 0x7f080437;
    public static final int mtrl_popupmenu_background_dark = 0x7f080438;
    public static final int mtrl_tabs_default_indicator = 0x7f080439;
    /**
     * Two values, 0x7f08043a and 0x7f08043b, are skipped before this one, and four more follow it
     * before the next field.
     */
    public static final int navigation_empty_icon = 0x7f08043c;
    /**
     * Twelve consecutive values start here and end at 0x7f08044c with
     * notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 0x7f080441;
    public static final int notification_bg = 0x7f080442;
    public static final int notification_bg_low = 0x7f080443;
    public static final int notification_bg_low_normal = 0x7f080444;
    public static final int notification_bg_low_pressed = 0x7f080445;
    public static final int notification_bg_normal = 0x7f080446;
    public static final int notification_bg_normal_pressed = 0x7f080447;
    public static final int notification_icon_background = 0x7f080448;
    public static final int notification_template_icon_bg = 0x7f080449;
    public static final int notification_template_icon_low_bg = 0x7f08044a;
    public static final int notification_tile_bg = 0x7f08044b;
    public static final int notify_panel_notification_icon_bg = 0x7f08044c;
    /**
     * These three fields are spread out: 0x7f080520, then 0x7f080530 and 0x7f080531 sixteen values
     * later.
     */
    public static final int test_custom_background = 0x7f080520;
    public static final int tooltip_frame_dark = 0x7f080530;
    public static final int tooltip_frame_light = 0x7f080531;
    /**
     * Final block of seven consecutive values, 0x7f080552 to 0x7f080558; the last is the highest
     * value in the class, so a name appended after these keeps the ascending order only with a
     * value above 0x7f080558.
     */
    public static final int wocr_card_frame_rect_corner_top_left = 0x7f080552;
    public static final int wocr_card_frame_rect_line_top = 0x7f080553;
    public static final int wocr_frame_rect_gradient = 0x7f080554;
    public static final int wocr_ic_flash = 0x7f080555;
    public static final int wocr_ic_launcher_background = 0x7f080556;
    public static final int wocr_ic_launcher_foreground = 0x7f080557;
    public static final int wocr_manual_input_button = 0x7f080558;
}
