/*
 * Injects the activity when its context first becomes available. The activity's injected flag
 * makes every later callback do nothing.
 */
package app.classify.flow;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.telvotor.identify.main.module.classify.RangeActivity;

public final class RangeActivityContextListener implements OnContextAvailableListener {
    public final RangeActivityBase activity;

    public RangeActivityContextListener(RangeActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!activity.injected) {
            // Marked before injecting, so an injection that throws is not tried again on a later
            // callback.
            activity.injected = true;
            RangeActivityInjector component = (RangeActivityInjector) activity.generatedComponent();
            RangeActivity rangeActivity = (RangeActivity) activity;
            component.inject();
        }
    }
}
