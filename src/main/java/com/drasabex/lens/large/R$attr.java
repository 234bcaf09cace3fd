/*
 * Gives each custom view attribute an integer id; R$styleable copies these values into its arrays,
 * in the order its index constants expect, which is how a view reads each attribute from XML.
 */
package com.drasabex.lens.large;

public final class R$attr {
    public static final int toolbar_bg = 0x7f0304a1;
    public static final int useFontName = 0x7f0304d4;
    public static final int wheelview_dividerColor = 0x7f0304e7;
    public static final int wheelview_dividerWidth = 0x7f0304e8;
    public static final int wheelview_gravity = 0x7f0304e9;
    public static final int wheelview_lineSpacingMultiplier = 0x7f0304ea;
    public static final int wheelview_textColorCenter = 0x7f0304eb;
    public static final int wheelview_textColorOut = 0x7f0304ec;
    public static final int wheelview_textSize = 0x7f0304ed;
}
