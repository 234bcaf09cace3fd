// Stand-in for Hilt's ActivityComponentManager (Hilt's generated code is not used here): hands an
// activity the component that the Application (app.di.ComponentHolder) holds.
package dagger.hilt.android.internal.managers;

import android.app.Activity;

import app.di.ComponentHolder;

public final class ActivityComponentManager {
    private final Activity activity;

    public ActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    /** The component. */
    public Object generatedComponent() {
        return ((ComponentHolder) activity.getApplication()).generatedComponent();
    }
}
