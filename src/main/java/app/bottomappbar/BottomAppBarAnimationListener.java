/*
 * Listens to a bar animation. If the animation ends without being cancelled, it swaps in the bar's
 * pending menu resource when one is set. It then asks the bar to move the stored menu view to the
 * stored position. The four constructor arguments are kept only for that one end callback.
 */
package app.bottomappbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarAnimationListener extends AnimatorListenerAdapter {
    public final boolean animateMenu;
    /**
     * Set by onAnimationCancel. Animator still calls onAnimationEnd after a cancel, and this flag
     * makes that call skip everything.
     */
    public boolean cancelled;
    public final BottomAppBar bottomAppBar;
    public final ActionMenuView menuView;
    public final int menuPosition;

    @Override
    public final void onAnimationCancel(Animator animator) {
        cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!cancelled) {
            BottomAppBar bar = bottomAppBar;
            int pendingMenu = bar.pendingMenuResId;
            // Read before pendingMenuResId is reset, so translateActionMenuView still learns whether a menu was swapped in.
            boolean hadPendingMenu = pendingMenu != 0;
            // Swap in the pending menu before the menu view is laid out again
            if (pendingMenu != 0) {
                bar.pendingMenuResId = 0;
                // inflateMenu adds items to the existing menu, so clearing first keeps the old
                // items out.
                bar.getMenu().clear();
                bar.inflateMenu(pendingMenu);
            }
            int pos = menuPosition;
            boolean animate = animateMenu;
            bar.translateActionMenuView(menuView, pos, animate, hadPendingMenu);
        }
    }

    public BottomAppBarAnimationListener(BottomAppBar bar, ActionMenuView view, int position, boolean animate) {
        bottomAppBar = bar;
        menuView = view;
        menuPosition = position;
        animateMenu = animate;
    }
}
