// Stand-in for Hilt's ActivityComponentManager (Hilt's generated code is not used here): hands an
// activity the component that the Application (app.di.ComponentHolder) holds.
package dagger.hilt.android.internal.managers;

import android.app.Activity;

import app.di.ComponentHolder;

public final class a_2 {
    private final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** The component (generatedComponent()). */
    public Object c() {
        return ((ComponentHolder) activity.getApplication()).generatedComponent();
    }
}
