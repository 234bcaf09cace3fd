package app.bottomappbar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Moves a floating action button sideways to the position the bar gives for the stored offset,
 * then shows the button again with a listener.
 */
public final class BottomAppBarTranslateListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomAppBar;
    public final int translationOffset;

    @Override
    public final void onHidden(final FloatingActionButton button) {
        // The position is asked of the bar on every call, so the button follows the bar's layout
        // at that moment.
        button.setTranslationX(bottomAppBar.getFabTranslationX(translationOffset));
        FloatingActionButton.OnVisibilityChangedListener listener = new FloatingActionButton.OnVisibilityChangedListener() {

            @Override
            public final void onShown() {
                BottomAppBar bar = bottomAppBar;
                bar.getClass();
            }
        };
        button.show(listener, true);
    }

    public BottomAppBarTranslateListener(BottomAppBar bar, int offset) {
        bottomAppBar = bar;
        translationOffset = offset;
    }
}
