package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Stand-in for material's FloatingActionButton (material components are not used here, see README),
 * with the members the app's code calls.
 */
public class FloatingActionButton extends ImageButton {

    public abstract static class OnVisibilityChangedListener {
        public void onHidden(FloatingActionButton fab) {
        }

        public void onShown() {
        }
    }

    public FloatingActionButton(Context context) {
        super(context);
    }

    public void show(OnVisibilityChangedListener listener, boolean fromUser) {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShown();
        }
    }
}
