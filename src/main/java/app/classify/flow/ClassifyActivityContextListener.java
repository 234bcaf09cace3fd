/*
 * Runs member injection for the activity on the first context-available callback. The activity's
 * injected flag turns later callbacks into no-ops.
 */
package app.classify.flow;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.telvotor.identify.main.module.classify.ClassifyActivity;

public final class ClassifyActivityContextListener implements OnContextAvailableListener {
    public final ClassifyActivityBase activity;

    public ClassifyActivityContextListener(ClassifyActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // The flag is set before injecting, so a throw during injection is not retried on a
            // later callback.
            activity.injected = true;
            ClassifyActivityEntryPoint component = (ClassifyActivityEntryPoint) activity.generatedComponent();
            ClassifyActivity classifyActivity = (ClassifyActivity) activity;
            component.injectClassifyActivity();
        }
    }
}
