// Stand-in for Hilt's FragmentComponentManager (Hilt's generated code is not used here): hands a
// fragment the Application's component and finds the activity behind a wrapped context.
package dagger.hilt.android.internal.managers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import app.di.ComponentHolder;

public final class FragmentComponentManager {
    private final Fragment fragment;

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The component. */
    public Object generatedComponent() {
        return ((ComponentHolder) fragment.requireActivity().getApplication()).generatedComponent();
    }

    /** The activity behind the context, or the innermost context if there is none. */
    public static Object findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == null) break;
            c = base;
        }
        return c;
    }
}
