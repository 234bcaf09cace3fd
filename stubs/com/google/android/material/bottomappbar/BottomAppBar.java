package com.google.android.material.bottomappbar;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for material's BottomAppBar (material components are not used here, see README), with the
 * members the app's code calls.
 */
public class BottomAppBar extends Toolbar {
    public static final int FAB_ALIGNMENT_MODE_END = 1;
    public int pendingMenuResId;

    public BottomAppBar(Context context) {
        super(context);
    }

    // With the button attached at the end the menu moves to the start side, else it goes back
    public void translateActionMenuView(ActionMenuView menu, int fabAlignmentMode, boolean fabAttached, boolean waitForMenu) {
        Runnable translate = () -> {
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            boolean toStart = fabAlignmentMode == FAB_ALIGNMENT_MODE_END && fabAttached;
            menu.setTranslationX(!toStart ? 0 : rtl ? getWidth() - menu.getRight() : -menu.getLeft());
        };
        if (waitForMenu) {
            menu.post(translate);
        } else {
            translate.run();
        }
    }

    // The button's offset from the centre: half the bar's width towards the end, or 0 in the centre
    public float getFabTranslationX(int fabAlignmentMode) {
        if (fabAlignmentMode != FAB_ALIGNMENT_MODE_END) {
            return 0;
        }
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        return getMeasuredWidth() / 2f * (rtl ? -1 : 1);
    }
}
