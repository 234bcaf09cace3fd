/*
 * Component type cast from the classify fragment. Its inject takes no arguments.
 */
package app.classify.flow;

public interface ClassifyFragmentInjector {
    void inject();
}
