/*
 * Gives each color resource an integer id. The value is a handle that the platform's resource
 * lookup turns into the color itself, so a field like colorBlack must be resolved before drawing
 * and is never painted directly as an ARGB int.
 */
package com.drasabex.lens.large;

/**
 * Every field is a static final int set from a literal, so Java copies the value into each class
 * that reads it; a changed value only reaches callers that are rebuilt.
 */
public final class R$color {
    public static final int colorBlack = 0x7f050037;
    public static final int colorPrimary = 0x7f050038;
    public static final int colorPrimaryVariant = 0x7f050039;
    public static final int colorTransl = 0x7f05003a;
    /**
     * Values are not contiguous: colorTransl is 0x7f05003a and this one is 0x7f05003c, so no id
     * may be derived by adding to a neighbour.
     */
    public static final int colorTransparent = 0x7f05003c;
    public static final int colorWhite = 0x7f05003d;
    public static final int color_1D242F = 0x7f05003e;
    public static final int color_212121 = 0x7f05003f;
    public static final int color_23c68d = 0x7f050040;
    public static final int color_31a1f2 = 0x7f050041;
    public static final int color_32c5ff = 0x7f050042;
    public static final int color_333333 = 0x7f050043;
    public static final int color_33ffc31a = 0x7f050044;
    public static final int color_5A5A5A = 0x7f050045;
    public static final int color_5fc291 = 0x7f050046;
    public static final int color_71ff3d = 0x7f050047;
    public static final int color_7eba95 = 0x7f050048;
    public static final int color_888 = 0x7f050049;
    public static final int color_919191 = 0x7f05004a;
    public static final int color_979797 = 0x7f05004b;
    public static final int color_99000000 = 0x7f05004c;
    public static final int color_FA2323 = 0x7f05004d;
    public static final int color_FF564B = 0x7f050050;
    public static final int color_FFBD23 = 0x7f050052;
    public static final int color_ab6bff = 0x7f050055;
    public static final int color_bfbfbf = 0x7f050056;
    public static final int color_ccd3ff = 0x7f050057;
    public static final int color_e36300 = 0x7f050059;
    public static final int color_ededed = 0x7f05005a;
    public static final int color_eff1f0 = 0x7f05005b;
    public static final int color_ff534b = 0x7f05005c;
    public static final int color_ff723d = 0x7f05005d;
    public static final int color_ffa032 = 0x7f05005e;
    public static final int color_ffa640 = 0x7f05005f;
    public static final int color_ffc31a = 0x7f050060;
    public static final int color_ffeb70 = 0x7f050061;
    public static final int dialog_desc_text = 0x7f05008a;
}
