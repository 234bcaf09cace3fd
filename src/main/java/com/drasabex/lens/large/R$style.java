/*
 * Gives each theme and text style an integer id; an activity, dialog or text view takes one of
 * these ids and the platform applies the attributes stored under it.
 */
package com.drasabex.lens.large;

public final class R$style {
    public static final int AppTheme = 0x7f130009;
    /**
     * CommonDialogAnim is a style id (0x7f13011d), not an R$anim id such as ai_dialog_zoom_in
     * (0x7f01000c), so it belongs wherever a style resource is expected.
     */
    public static final int CommonDialogAnim = 0x7f13011d;
    public static final int CustomDialog = 0x7f13011e;
    public static final int PermissionXDefaultDialog = 0x7f130136;
    public static final int Theme_AppCompat_Translucent = 0x7f130219;
    public static final int Theme_AppCompat_Translucent_Splash = 0x7f13021a;
    public static final int Theme_CustomDialog = 0x7f13021b;
    public static final int dialog_cancel_button_bold_txt = 0x7f130453;
    public static final int dialog_cancel_button_txt = 0x7f130454;
    public static final int dialog_confirm_button_bold_txt = 0x7f130455;
    public static final int dialog_confirm_button_txt = 0x7f130456;
    public static final int dialog_desc_txt = 0x7f130457;
    public static final int dialog_title_txt = 0x7f130458;
    public static final int main_top_title = 0x7f130459;
    public static final int main_tx_desc = 0x7f13045a;
    public static final int ranging_result_distance_text = 0x7f13045b;
    public static final int ranging_result_sub_title_text = 0x7f13045c;
    public static final int ranging_result_title_txt = 0x7f13045d;
    public static final int ranging_result_unit_text = 0x7f13045e;
}
