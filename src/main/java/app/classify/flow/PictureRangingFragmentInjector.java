/*
 * Cast target whose inject receives the PictureRangingFragment being attached.
 */
package app.classify.flow;

import com.telvotor.identify.main.module.classify.PictureRangingFragment;

public interface PictureRangingFragmentInjector {

    void inject(PictureRangingFragment fragment);
}
