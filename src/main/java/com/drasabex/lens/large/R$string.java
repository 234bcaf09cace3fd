/*
 * Gives each text resource an integer id. Code turns an id into text through the platform's
 * lookup, which picks the entry for the device's current locale, so the same field can yield
 * different text on different devices.
 */
package com.drasabex.lens.large;

/**
 * ai_about_us (0x7f12001b) and the other fields are handles, not text: concatenating one into a
 * String prints the number, so every use must go through a lookup first.
 */
public final class R$string {
    public static final int ai_about_us = 0x7f12001b;
    public static final int ai_agree = 0x7f12001c;
    public static final int ai_animal_classify = 0x7f12001d;
    public static final int ai_animal_classify_desc = 0x7f12001e;
    public static final int ai_article_text = 0x7f12001f;
    /**
     * ai_cancel here is text (0x7f120020), while R$id.ai_cancel (0x7f080052) names a view; both
     * are plain ints, so the compiler cannot catch one used in place of the other.
     */
    public static final int ai_cancel = 0x7f120020;
    public static final int ai_checkout = 0x7f120021;
    public static final int ai_classify_failure = 0x7f120022;
    public static final int ai_confirm = 0x7f120023;
    public static final int ai_contact_customer_service = 0x7f120024;
    public static final int ai_current_language = 0x7f120025;
    public static final int ai_disagree = 0x7f120026;
    public static final int ai_dishes_classify = 0x7f120027;
    public static final int ai_dishes_classify_desc = 0x7f120028;
    public static final int ai_falling_object = 0x7f120029;
    public static final int ai_feedback = 0x7f12002a;
    public static final int ai_fruits_classify = 0x7f12002b;
    public static final int ai_fruits_classify_desc = 0x7f12002c;
    public static final int ai_height = 0x7f12002d;
    public static final int ai_height_dialog_desc = 0x7f12002e;
    public static final int ai_height_dialog_title = 0x7f12002f;
    public static final int ai_img_identify = 0x7f120030;
    public static final int ai_message_center = 0x7f120031;
    public static final int ai_msg_title = 0x7f120032;
    public static final int ai_multi_classify = 0x7f120033;
    public static final int ai_multi_classify_desc = 0x7f120034;
    public static final int ai_network_exception = 0x7f120035;
    public static final int ai_no_data = 0x7f120036;
    public static final int ai_non_landing_objects = 0x7f120037;
    public static final int ai_notification_permission_desc = 0x7f120038;
    public static final int ai_notification_switch = 0x7f120039;
    public static final int ai_object_classify = 0x7f12003a;
    public static final int ai_object_classify_desc = 0x7f12003b;
    public static final int ai_object_ranging = 0x7f12003c;
    public static final int ai_object_ranging_desc = 0x7f12003d;
    public static final int ai_open = 0x7f12003e;
    public static final int ai_pay = 0x7f12003f;
    public static final int ai_pay_desc = 0x7f120040;
    public static final int ai_permission_camera_desc = 0x7f120041;
    public static final int ai_permission_camera_title = 0x7f120042;
    public static final int ai_piece_unit = 0x7f120043;
    public static final int ai_plant_classify = 0x7f120044;
    public static final int ai_plant_classify_desc = 0x7f120045;
    public static final int ai_plant_help = 0x7f120046;
    public static final int ai_plant_help_desc = 0x7f120047;
    public static final int ai_privacy_message = 0x7f120048;
    public static final int ai_privacy_policy_uac = 0x7f120049;
    /**
     * ai_range_tips_1 to ai_range_tips_3 are three separate strings with ids 0x7f12004a,
     * 0x7f12004b and 0x7f12004c, so showing every tip takes a lookup of each field by name.
     */
    public static final int ai_range_tips_1 = 0x7f12004a;
    public static final int ai_range_tips_2 = 0x7f12004b;
    public static final int ai_range_tips_3 = 0x7f12004c;
    public static final int ai_ranging_object_height = 0x7f12004d;
    public static final int ai_ranging_object_ranging_h = 0x7f12004e;
    public static final int ai_ranging_result_tips = 0x7f12004f;
    public static final int ai_ranging_result_title = 0x7f120050;
    public static final int ai_request_permission = 0x7f120051;
    public static final int ai_result_statement = 0x7f120052;
    public static final int ai_settings = 0x7f120053;
    public static final int ai_start_identify = 0x7f120054;
    public static final int ai_user_agreement_privacy_policy = 0x7f120055;
    public static final int ai_user_agreement_uac = 0x7f120056;
    public static final int ai_user_feedback = 0x7f120057;
    public static final int ai_user_feedback_desc = 0x7f120058;
    public static final int all_picture = 0x7f120059;
    /**
     * After all_picture (0x7f120059) the next value is 0x7f12005b for app_name, and new_function
     * later jumps to 0x7f1200e4; ids follow name order but are not dense, so none is computed from
     * another.
     */
    public static final int app_name = 0x7f12005b;
    public static final int authorize = 0x7f120064;
    public static final int cancel = 0x7f12006d;
    public static final int contact_phone = 0x7f120073;
    public static final int copyright = 0x7f120074;
    public static final int customer_service_applet_id = 0x7f120075;
    public static final int email_address = 0x7f120076;
    public static final int local_pic = 0x7f120082;
    public static final int new_function = 0x7f1200e4;
    public static final int not_have_conent = 0x7f1200e6;
    public static final int open_applet_error = 0x7f1200e8;
    public static final int picture_permission = 0x7f12010f;
    public static final int pm_to_detail = 0x7f120110;
    /**
     * privacy_policy_url and user_agreement_url keep their addresses in resources, so the address
     * used at run time comes from the lookup, including any locale-specific override, rather than
     * from code.
     */
    public static final int privacy_policy_url = 0x7f120111;
    public static final int sure = 0x7f120119;
    public static final int user_agreement_url = 0x7f120122;
}
