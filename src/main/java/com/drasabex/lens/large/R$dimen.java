/*
 * Gives each dimension resource an integer id; a caller passes one to the platform's resource
 * lookup to get a size in pixels or as a float, so the field value is never itself a length.
 */
package com.drasabex.lens.large;

public final class R$dimen {
    public static final int ai_dimen_0 = 0x7f060051;
    public static final int ai_dimen_0_33 = 0x7f060052;
    public static final int ai_dimen_10 = 0x7f060053;
    public static final int ai_dimen_11 = 0x7f060054;
    public static final int ai_dimen_12 = 0x7f060055;
    public static final int ai_dimen_13_3 = 0x7f060056;
    public static final int ai_dimen_14 = 0x7f060057;
    public static final int ai_dimen_15 = 0x7f060058;
    /**
     * Ids follow the text order of the names, not numeric order: ai_dimen_150 is 0x7f060059 and
     * ai_dimen_16 follows at 0x7f06005a, so comparing two ids says nothing about which size is
     * larger.
     */
    public static final int ai_dimen_150 = 0x7f060059;
    public static final int ai_dimen_16 = 0x7f06005a;
    public static final int ai_dimen_18 = 0x7f06005b;
    public static final int ai_dimen_194 = 0x7f06005c;
    public static final int ai_dimen_2 = 0x7f06005d;
    public static final int ai_dimen_20 = 0x7f06005e;
    public static final int ai_dimen_21 = 0x7f06005f;
    public static final int ai_dimen_23 = 0x7f060060;
    public static final int ai_dimen_24 = 0x7f060061;
    public static final int ai_dimen_26 = 0x7f060062;
    public static final int ai_dimen_266_7 = 0x7f060063;
    public static final int ai_dimen_27 = 0x7f060064;
    public static final int ai_dimen_29 = 0x7f060065;
    public static final int ai_dimen_30 = 0x7f060066;
    public static final int ai_dimen_32 = 0x7f060067;
    public static final int ai_dimen_33_3 = 0x7f060068;
    public static final int ai_dimen_34 = 0x7f060069;
    public static final int ai_dimen_4 = 0x7f06006a;
    public static final int ai_dimen_40 = 0x7f06006b;
    public static final int ai_dimen_42 = 0x7f06006c;
    public static final int ai_dimen_46 = 0x7f06006d;
    public static final int ai_dimen_48 = 0x7f06006e;
    public static final int ai_dimen_49 = 0x7f06006f;
    public static final int ai_dimen_4_67 = 0x7f060070;
    public static final int ai_dimen_5 = 0x7f060071;
    public static final int ai_dimen_50 = 0x7f060072;
    public static final int ai_dimen_52 = 0x7f060073;
    public static final int ai_dimen_55 = 0x7f060074;
    public static final int ai_dimen_64 = 0x7f060075;
    public static final int ai_dimen_7 = 0x7f060076;
    /**
     * All ids here share the upper half 0x7f06, while colors use 0x7f05 and drawables 0x7f07, so a
     * dimen id handed to a color lookup fails instead of returning a color.
     */
    public static final int ai_dimen_8 = 0x7f060077;
}
