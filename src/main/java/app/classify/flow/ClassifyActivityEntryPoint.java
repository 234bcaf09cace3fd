package app.classify.flow;

/**
 * Injection entry point for the classify activity. It takes no target argument.
 */
public interface ClassifyActivityEntryPoint {
    void injectClassifyActivity();
}
