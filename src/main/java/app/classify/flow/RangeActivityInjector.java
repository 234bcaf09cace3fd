/*
 * Cast target for the range activity's component. Its inject has no parameters.
 */
package app.classify.flow;

public interface RangeActivityInjector {
    void inject();
}
