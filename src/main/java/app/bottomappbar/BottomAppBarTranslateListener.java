package app.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Moves a floating action button sideways to the position the bar gives for the stored offset,
 * then shows the button again with a listener.
 */
public final class BottomAppBarTranslateListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomAppBar;
    public final int translationOffset;

    @Override
    public final void a(final FloatingActionButton button) {
        // The position is asked of the bar on every call, so the button follows the bar's layout
        // at that moment.
        button.setTranslationX(bottomAppBar.A(translationOffset));
        FloatingActionButton.a_2 listener = new FloatingActionButton.a_2() {

            @Override
            public final void b() {
                BottomAppBar bar = bottomAppBar;
                int barConstant = BottomAppBar.m0;
                bar.getClass();
            }
        };
        boolean shouldAddListener = true;
        button.k(listener, shouldAddListener);
    }

    public BottomAppBarTranslateListener(BottomAppBar bar, int offset) {
        bottomAppBar = bar;
        translationOffset = offset;
    }
}
