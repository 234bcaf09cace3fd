/*
 * Gives each layout resource an integer id. A screen, dialog, fragment or list row gets its view
 * tree by passing one of these ids to the platform inflater, which builds the views whose ids are
 * listed in R$id.
 */
package com.drasabex.lens.large;

/**
 * The 46 ids run without gaps from 0x7f0b0020 (ai_acitivity_splash) to 0x7f0b004d
 * (ai_webview_activity), one per field in name order.
 */
public final class R$layout {
    public static final int ai_acitivity_splash = 0x7f0b0020;
    public static final int ai_activity_about = 0x7f0b0021;
    public static final int ai_activity_classify = 0x7f0b0022;
    public static final int ai_activity_debug = 0x7f0b0023;
    public static final int ai_activity_main = 0x7f0b0024;
    public static final int ai_activity_message_detail = 0x7f0b0025;
    public static final int ai_activity_noti_permission = 0x7f0b0026;
    public static final int ai_activity_plant = 0x7f0b0027;
    public static final int ai_activity_range = 0x7f0b0028;
    public static final int ai_activity_settings = 0x7f0b0029;
    public static final int ai_dialog = 0x7f0b002a;
    public static final int ai_dialog_camera_permission = 0x7f0b002b;
    public static final int ai_dialog_camera_permission_confirm = 0x7f0b002c;
    public static final int ai_dialog_feedback = 0x7f0b002d;
    public static final int ai_dialog_ua_privacy = 0x7f0b002e;
    public static final int ai_fragment_crop = 0x7f0b002f;
    public static final int ai_fragment_loading = 0x7f0b0030;
    public static final int ai_fragment_main_menu = 0x7f0b0031;
    public static final int ai_fragment_msg_detail = 0x7f0b0032;
    public static final int ai_fragment_msg_list = 0x7f0b0033;
    public static final int ai_fragment_palnt_help = 0x7f0b0034;
    public static final int ai_fragment_picture_range = 0x7f0b0035;
    public static final int ai_fragment_picture_take = 0x7f0b0036;
    public static final int ai_fragment_plant_detail = 0x7f0b0037;
    public static final int ai_fragment_ranging_result = 0x7f0b0038;
    public static final int ai_fragment_result = 0x7f0b0039;
    /**
     * ai_item_message_top and ai_item_message_tx are separate row layouts (0x7f0b003a and
     * 0x7f0b003b), so each row that is built picks exactly one of the two ids to inflate.
     */
    public static final int ai_item_message_top = 0x7f0b003a;
    public static final int ai_item_message_tx = 0x7f0b003b;
    public static final int ai_item_plant_detail_image = 0x7f0b003c;
    public static final int ai_item_plant_detail_subtitle = 0x7f0b003d;
    public static final int ai_item_plant_detail_text = 0x7f0b003e;
    public static final int ai_item_plant_detail_title = 0x7f0b003f;
    public static final int ai_item_plant_help = 0x7f0b0040;
    public static final int ai_item_result = 0x7f0b0041;
    public static final int ai_layout_empty = 0x7f0b0042;
    /**
     * Inflating a layout uses an id from this class; finding a view inside the result uses an R$id
     * value such as dialog_height_picker (0x7f0800fc), and the two kinds are not interchangeable.
     */
    public static final int ai_layout_height_set_dialog = 0x7f0b0043;
    public static final int ai_main_menu = 0x7f0b0044;
    public static final int ai_main_toolbar_right_buttons = 0x7f0b0045;
    public static final int ai_media_picker_activity = 0x7f0b0046;
    public static final int ai_media_picker_item = 0x7f0b0047;
    public static final int ai_media_picker_item_directory = 0x7f0b0048;
    public static final int ai_permissionx_default_dialog_layout = 0x7f0b0049;
    public static final int ai_settings_item_radio = 0x7f0b004a;
    public static final int ai_settings_item_txt = 0x7f0b004b;
    public static final int ai_toolbar_layout = 0x7f0b004c;
    public static final int ai_webview_activity = 0x7f0b004d;
}
