/*
 * Cast target whose inject receives the RangingResultFragment being attached.
 */
package app.classify.flow;

import com.telvotor.identify.main.module.classify.RangingResultFragment;

public interface RangingResultFragmentInjector {
    void inject(RangingResultFragment fragment);
}
