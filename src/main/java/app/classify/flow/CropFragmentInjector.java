/*
 * Cast target for the crop fragment's component. Its inject has no parameters.
 */
package app.classify.flow;

public interface CropFragmentInjector {
    void inject();
}
