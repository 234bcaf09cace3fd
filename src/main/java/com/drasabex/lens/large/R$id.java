/*
 * Gives each view, navigation destination and navigation action an integer id. Code finds a view
 * by passing its id to a lookup such as findViewById, and hands an action_ id to a navigation
 * controller to move between destinations; a name here can repeat a name in another R class while
 * holding a different value.
 */
package com.drasabex.lens.large;

/**
 * All values start with 0x7f, so every one is a positive int and none equals 0 or a negative
 * number.
 */
public final class R$id {
    /**
     * Each action_ id reads as source_to_target: action_cropFragment_to_commonClassifyFragment
     * leads from cropFragment (0x7f0800d6) to commonClassifyFragment (0x7f0800c1), and the
     * navigation controller resolves it against the destination that is current when the call is
     * made.
     */
    public static final int action_cropFragment_to_commonClassifyFragment = 0x7f08003d;
    public static final int action_cropFragment_to_multiClassifyFragment = 0x7f08003e;
    public static final int action_cropFragment_to_objectClassifyFragment = 0x7f08003f;
    /**
     * nav_classify as a destination is 0x7f0801c5 here, while the graph resource with that name in
     * R$navigation is 0x7f0f0000; navigating to a destination takes the R$id value.
     */
    public static final int action_mainMenuFragment_to_nav_classify = 0x7f080042;
    public static final int action_mainMenuFragment_to_nav_plant = 0x7f080043;
    public static final int action_mainMenuFragment_to_nav_range = 0x7f080044;
    public static final int action_pictureTakeFragment_to_cropFragment = 0x7f08004a;
    /**
     * action_rangeFragment_to_rangeResultFragment is 0x7f08004b and rangeResultFragment is
     * 0x7f080227; an action id and a destination id are different values even when one points at
     * the other.
     */
    public static final int action_rangeFragment_to_rangeResultFragment = 0x7f08004b;
    public static final int ai_animal_classify = 0x7f080050;
    public static final int ai_camera_permission = 0x7f080051;
    public static final int ai_cancel = 0x7f080052;
    public static final int ai_confirm = 0x7f080053;
    public static final int ai_container = 0x7f080054;
    public static final int ai_crop_completed = 0x7f080055;
    public static final int ai_debug_page = 0x7f080056;
    public static final int ai_desc = 0x7f080057;
    public static final int ai_dishes_classify = 0x7f080058;
    public static final int ai_dishes_text = 0x7f080059;
    public static final int ai_empty_img = 0x7f08005a;
    public static final int ai_empty_txt = 0x7f08005b;
    public static final int ai_fruits = 0x7f08005c;
    public static final int ai_image = 0x7f08005d;
    public static final int ai_menu_about_us = 0x7f08005e;
    public static final int ai_menu_feedback = 0x7f08005f;
    public static final int ai_msg_content = 0x7f080060;
    public static final int ai_msg_time = 0x7f080061;
    public static final int ai_msg_title = 0x7f080062;
    public static final int ai_multi_classify = 0x7f080063;
    public static final int ai_object_classify = 0x7f080064;
    public static final int ai_object_ranging = 0x7f080065;
    public static final int ai_oc_text = 0x7f080066;
    public static final int ai_plant_classify = 0x7f080067;
    public static final int ai_plant_desc = 0x7f080068;
    public static final int ai_plant_help = 0x7f080069;
    public static final int ai_plant_help_desc = 0x7f08006a;
    public static final int ai_plant_help_text = 0x7f08006b;
    public static final int ai_plant_text = 0x7f08006c;
    public static final int ai_preview = 0x7f08006d;
    public static final int ai_result = 0x7f08006e;
    public static final int ai_result_statement = 0x7f08006f;
    public static final int ai_rv = 0x7f080070;
    public static final int ai_select_photo = 0x7f080071;
    public static final int ai_switch_camera = 0x7f080072;
    public static final int ai_switch_flash = 0x7f080073;
    public static final int ai_take_photo = 0x7f080074;
    public static final int ai_title = 0x7f080075;
    public static final int ai_toolbar = 0x7f080076;
    /**
     * animal_classify_ic (0x7f08007d) and ai_animal_classify (0x7f080050) are different ids, so
     * each lookup needs the exact id used in its layout.
     */
    public static final int animal_classify_ic = 0x7f08007d;
    public static final int app_copyright = 0x7f080083;
    public static final int app_link = 0x7f080085;
    /**
     * app_name here (0x7f080086) names a view, while R$string.app_name (0x7f12005b) names text;
     * both are ints, so passing this one to a text lookup compiles and then fails at run time.
     */
    public static final int app_name = 0x7f080086;
    public static final int app_version = 0x7f080087;
    /**
     * Destination ids such as articleDetailFragment are the values a destination reports as its
     * own id, so comparing the current destination's id with one of these tells which screen is
     * shown.
     */
    public static final int articleDetailFragment = 0x7f080089;
    public static final int authorize = 0x7f08008c;
    public static final int bg = 0x7f08009a;
    public static final int cac_privacy_cancel = 0x7f0800a3;
    public static final int cac_privacy_confirm = 0x7f0800a4;
    public static final int cac_privacy_message = 0x7f0800a5;
    public static final int cac_privacy_title = 0x7f0800a6;
    public static final int center = 0x7f0800ad;
    public static final int classifyActivity = 0x7f0800b8;
    public static final int commonClassifyFragment = 0x7f0800c1;
    public static final int count_result_frame = 0x7f0800d2;
    public static final int cover = 0x7f0800d4;
    public static final int cropFragment = 0x7f0800d6;
    public static final int crop_view = 0x7f0800d7;
    public static final int detail = 0x7f0800f8;
    public static final int dialog_cancel_btn = 0x7f0800fa;
    public static final int dialog_desc = 0x7f0800fb;
    public static final int dialog_height_picker = 0x7f0800fc;
    public static final int dialog_ok_btn = 0x7f0800fd;
    public static final int dialog_title = 0x7f0800fe;
    public static final int dirNameTv = 0x7f080100;
    public static final int dishes_classify_iv = 0x7f080106;
    public static final int email_address = 0x7f080118;
    public static final int fail_layout_stub = 0x7f080122;
    public static final int focus = 0x7f080132;
    public static final int folderNameView = 0x7f080133;
    public static final int folderNameViewCard = 0x7f080134;
    public static final int folderPopLocation = 0x7f080135;
    public static final int fruits_ic = 0x7f080139;
    public static final int height = 0x7f080147;
    public static final int help_to_article_detail = 0x7f080148;
    public static final int image_view = 0x7f080154;
    public static final int item_divide = 0x7f080162;
    public static final int item_switch = 0x7f080163;
    public static final int item_title = 0x7f080164;
    public static final int land_thing = 0x7f08016b;
    public static final int left = 0x7f080170;
    public static final int loading_bg = 0x7f080178;
    public static final int loading_pre = 0x7f080179;
    public static final int logo = 0x7f08017b;
    public static final int mainMenuFragment = 0x7f08017f;
    public static final int main_menu = 0x7f080180;
    public static final int media_thumb = 0x7f08019a;
    public static final int message = 0x7f08019d;
    public static final int messageContent = 0x7f08019e;
    public static final int messageDetailFragment2 = 0x7f08019f;
    public static final int messageTitle = 0x7f0801a0;
    public static final int multiClassifyFragment = 0x7f0801c1;
    public static final int multi_classify_ic = 0x7f0801c2;
    public static final int name = 0x7f0801c4;
    public static final int nav_classify = 0x7f0801c5;
    /**
     * nav_graph here (0x7f0801c7) identifies a graph as a destination, while
     * R$navigation.nav_graph (0x7f0f0001) names the file that is inflated; the two are not
     * interchangeable.
     */
    public static final int nav_graph = 0x7f0801c7;
    public static final int nav_host_fragment = 0x7f0801c8;
    public static final int nav_msg_detail = 0x7f0801ca;
    public static final int nav_range = 0x7f0801cb;
    public static final int negativeBtn = 0x7f0801d3;
    public static final int no_data_bg = 0x7f0801e5;
    public static final int no_data_group = 0x7f0801e6;
    public static final int no_data_img = 0x7f0801e7;
    public static final int no_data_tips = 0x7f0801e8;
    public static final int no_permission_bg = 0x7f0801e9;
    public static final int no_permission_group = 0x7f0801ea;
    public static final int no_permission_img = 0x7f0801eb;
    public static final int no_permission_tips = 0x7f0801ec;
    public static final int non_landing = 0x7f0801ed;
    public static final int objectClassifyFragment = 0x7f0801f4;
    public static final int object_classify_ic = 0x7f0801f5;
    public static final int person_height = 0x7f080214;
    public static final int pictureTakeFragment = 0x7f080215;
    public static final int plantActivity = 0x7f080217;
    public static final int plantHelpFragment = 0x7f080218;
    public static final int positiveBtn = 0x7f08021a;
    public static final int rangeActivity = 0x7f080225;
    public static final int rangeFragment = 0x7f080226;
    public static final int rangeResultFragment = 0x7f080227;
    public static final int ranging_classify_ic = 0x7f080228;
    /**
     * Several list views have their own ids: ai_rv 0x7f080070, recyclerView 0x7f08022b,
     * settings_rv 0x7f080270. findViewById returns the first match in the tree it searches, so one
     * id reused in two included layouts makes the result depend on tree order.
     */
    public static final int recyclerView = 0x7f08022b;
    public static final int res_view = 0x7f08022c;
    public static final int result_height_icon = 0x7f08022e;
    public static final int result_height_label = 0x7f08022f;
    public static final int result_object_height = 0x7f080230;
    public static final int result_object_height_unit = 0x7f080231;
    public static final int result_object_ranging = 0x7f080232;
    public static final int result_object_ranging_unit = 0x7f080233;
    public static final int result_ranging_icon = 0x7f080234;
    public static final int result_ranging_label = 0x7f080235;
    public static final int result_ranging_result_tips = 0x7f080236;
    public static final int result_ranging_result_tips_icon = 0x7f080237;
    public static final int result_title = 0x7f080238;
    public static final int right = 0x7f08023b;
    public static final int rubik_medium = 0x7f080244;
    public static final int rubik_regular = 0x7f080245;
    public static final int scan = 0x7f08024b;
    public static final int score = 0x7f08024c;
    public static final int select = 0x7f08026b;
    public static final int selectedIvFlag = 0x7f08026e;
    public static final int settings_rv = 0x7f080270;
    public static final int space_statusbar = 0x7f080283;
    public static final int subtitle_view = 0x7f0802a0;
    public static final int text_view = 0x7f0802bc;
    public static final int time = 0x7f0802c6;
    public static final int tips = 0x7f0802c7;
    public static final int title = 0x7f0802c8;
    /**
     * title_bar and its parts, from title_bar_back to title_bar_title, run from 0x7f0802ca to
     * 0x7f0802cf in name order; neighbouring values carry no meaning beyond that order.
     */
    public static final int title_bar = 0x7f0802ca;
    public static final int title_bar_back = 0x7f0802cb;
    public static final int title_bar_btn = 0x7f0802cc;
    public static final int title_bar_btn_more = 0x7f0802cd;
    public static final int title_bar_btn_msg = 0x7f0802ce;
    public static final int title_bar_title = 0x7f0802cf;
    public static final int title_flag = 0x7f0802d0;
    public static final int title_right_btn_container = 0x7f0802d1;
    public static final int title_view = 0x7f0802d3;
    public static final int toolbar = 0x7f0802d6;
    public static final int unread_flag = 0x7f0802ef;
    public static final int vip_debug_switch = 0x7f080309;
    public static final int webView = 0x7f08030e;
    /**
     * webview_container (0x7f08030f) is the largest value here and differs from webView
     * (0x7f08030e) only by name; Java names are case-sensitive, so each must be written exactly.
     */
    public static final int webview_container = 0x7f08030f;
}
