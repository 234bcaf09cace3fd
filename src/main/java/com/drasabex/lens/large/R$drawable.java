/*
 * Gives each drawable resource an integer id; a view receives one of these ids and the platform
 * loads the image or shape behind it. Ids rise in name order from 0x7f070077, with a jump before
 * icon_empty.
 */
package com.drasabex.lens.large;

public final class R$drawable {
    /**
     * ai_animal and ai_bg_animal are separate resources with ids 0x7f070077 and 0x7f070079;
     * swapping them still compiles because both are plain ints, so only the name guards the
     * choice.
     */
    public static final int ai_animal = 0x7f070077;
    public static final int ai_back = 0x7f070078;
    public static final int ai_bg_animal = 0x7f070079;
    public static final int ai_bg_btn_detail = 0x7f07007a;
    public static final int ai_bg_count = 0x7f07007b;
    public static final int ai_bg_dishes = 0x7f07007c;
    public static final int ai_bg_fruit = 0x7f07007d;
    public static final int ai_bg_height = 0x7f07007e;
    public static final int ai_bg_photo = 0x7f07007f;
    public static final int ai_bg_plant = 0x7f070080;
    public static final int ai_bg_plant_help = 0x7f070081;
    public static final int ai_bg_radio_switch = 0x7f070082;
    public static final int ai_bg_range = 0x7f070083;
    public static final int ai_bg_range_select = 0x7f070084;
    public static final int ai_bg_ranging = 0x7f070085;
    public static final int ai_bg_result = 0x7f070086;
    public static final int ai_bg_tips = 0x7f070087;
    public static final int ai_bg_white_round = 0x7f070088;
    public static final int ai_black_back = 0x7f070089;
    public static final int ai_black_bg_btn = 0x7f07008a;
    public static final int ai_classify = 0x7f07008b;
    public static final int ai_count_result_frame = 0x7f07008c;
    public static final int ai_focus_blue = 0x7f07008d;
    public static final int ai_focus_green = 0x7f07008e;
    public static final int ai_focus_red = 0x7f07008f;
    public static final int ai_fruits = 0x7f070090;
    public static final int ai_gray_color_bg_btn = 0x7f070091;
    public static final int ai_height_tips = 0x7f070092;
    public static final int ai_icon_about_us = 0x7f070093;
    /**
     * The flash icons are two distinct ids, 0x7f070094 for off and 0x7f070095 for on; a caller
     * showing either state must pick between them itself, as nothing here links the pair.
     */
    public static final int ai_icon_flash_off = 0x7f070094;
    public static final int ai_icon_flash_on = 0x7f070095;
    public static final int ai_icon_gallery = 0x7f070096;
    public static final int ai_icon_knowledge = 0x7f070097;
    public static final int ai_icon_left_arraw = 0x7f070098;
    public static final int ai_icon_logo = 0x7f070099;
    public static final int ai_icon_more = 0x7f07009a;
    public static final int ai_icon_msg = 0x7f07009b;
    public static final int ai_icon_photo_count = 0x7f07009c;
    public static final int ai_icon_photo_count_fore_1 = 0x7f07009d;
    public static final int ai_icon_photo_count_fore_2 = 0x7f07009e;
    public static final int ai_icon_ranging_result = 0x7f07009f;
    public static final int ai_icon_right_arraw = 0x7f0700a0;
    public static final int ai_icon_splash_logo = 0x7f0700a1;
    public static final int ai_icon_storage_permission = 0x7f0700a2;
    public static final int ai_icon_sub_me = 0x7f0700a3;
    public static final int ai_icon_sub_vip = 0x7f0700a4;
    public static final int ai_icon_switch_camera = 0x7f0700a5;
    public static final int ai_icon_take_photo = 0x7f0700a6;
    public static final int ai_identify_bg_btn = 0x7f0700a7;
    public static final int ai_loading_bg = 0x7f0700a8;
    public static final int ai_loading_pre = 0x7f0700a9;
    /**
     * The name ai_multi_classify also appears in R$id (0x7f080063) and R$string (0x7f120033); each
     * class holds its own value, so the class prefix decides which resource is meant.
     */
    public static final int ai_multi_classify = 0x7f0700aa;
    public static final int ai_new_function = 0x7f0700ab;
    public static final int ai_no_message_data = 0x7f0700ac;
    public static final int ai_permissionx_default_dialog_bg = 0x7f0700ad;
    public static final int ai_primary_color_bg_btn = 0x7f0700ae;
    public static final int ai_radio_switch_off = 0x7f0700af;
    public static final int ai_radio_switch_on = 0x7f0700b0;
    public static final int ai_range = 0x7f0700b1;
    public static final int ai_red_dot = 0x7f0700b2;
    public static final int ai_splash_bg = 0x7f0700b3;
    public static final int ai_sure = 0x7f0700b4;
    public static final int ai_toolbar_pop_menu_bg = 0x7f0700b5;
    public static final int ai_transparent = 0x7f0700b6;
    public static final int ai_unread_dot = 0x7f0700b7;
    public static final int ai_white_bg_btn = 0x7f0700b8;
    /**
     * icon_empty and link sit outside the ai_ prefix and the ids jump from 0x7f0700b8 to
     * 0x7f0700ed, so ids in this class are not a dense range and cannot be walked by counting.
     */
    public static final int icon_empty = 0x7f0700ed;
    public static final int link = 0x7f0700f5;
}
