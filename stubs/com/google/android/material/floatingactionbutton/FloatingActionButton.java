package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Stand-in for material's FloatingActionButton (material components are not used here, see README),
 * with the members the app's shrunk code calls, under the names it calls them:
 * a_2 = OnVisibilityChangedListener (a = onHidden, b = onShown), k = show(listener, fromUser).
 */
public class FloatingActionButton extends ImageButton {

    public abstract static class a_2 {
        public void a(FloatingActionButton fab) {
        }

        public void b() {
        }
    }

    public FloatingActionButton(Context context) {
        super(context);
    }

    public void k(a_2 listener, boolean fromUser) {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.b();
        }
    }
}
