/*
 * Pairs three attribute arrays with index constants: a custom view passes an array when reading
 * its XML attributes, then fetches each value from the result by the matching index.
 */
package com.drasabex.lens.large;

public final class R$styleable {
    public static final int AIToolBar_toolbar_bg = 0x00000000;
    public static final int[] AIToolBarStyleable = {R$attr.toolbar_bg};
    public static final int FontTextView_useFontName = 0x00000000;
    public static final int[] FontTextViewStyleable = {R$attr.useFontName};
    public static final int pickerview_wheelview_dividerColor = 0x00000000;
    public static final int pickerview_wheelview_dividerWidth = 0x00000001;
    public static final int pickerview_wheelview_gravity = 0x00000002;
    public static final int pickerview_wheelview_lineSpacingMultiplier = 0x00000003;
    public static final int pickerview_wheelview_textColorCenter = 0x00000004;
    public static final int pickerview_wheelview_textColorOut = 0x00000005;
    public static final int pickerview_wheelview_textSize = 0x00000006;
    /**
     * Indexes follow this array's order: pickerview_wheelview_textSize is 6, and element 6 is
     * R$attr.wheelview_textSize (0x7f0304ed); reordering the array without renumbering reads the
     * wrong attribute.
     */
    public static final int[] PickerViewWheelViewStyleable = {R$attr.wheelview_dividerColor, R$attr.wheelview_dividerWidth, R$attr.wheelview_gravity, R$attr.wheelview_lineSpacingMultiplier, R$attr.wheelview_textColorCenter, R$attr.wheelview_textColorOut, R$attr.wheelview_textSize};
}
