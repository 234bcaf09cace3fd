/*
 * Cast target whose inject receives the PictureTakeFragment being attached.
 */
package app.classify.flow;

import com.telvotor.identify.main.module.classify.PictureTakeFragment;

public interface PictureTakeFragmentInjector {
    void inject(PictureTakeFragment fragment);
}
