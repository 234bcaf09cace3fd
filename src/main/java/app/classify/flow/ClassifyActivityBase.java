/*
 * Activity base that registers an injection listener in its constructor. It builds its Hilt
 * activity component manager lazily on first request, under a lock. Its default ViewModel factory
 * is the one ViewModelFactoryProvider derives from the superclass factory.
 */
package app.classify.flow;

import app.base.BaseActivity;
import app.di.ComponentHolder;
import app.di.ViewModelFactoryProvider;

public abstract class ClassifyActivityBase extends BaseActivity implements ComponentHolder {
    /**
     * volatile lets double-checked locking publish only a fully built manager to other threads.
     */
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Read and set by the context listener so that injection runs at most once.
     */
    public boolean injected = false;

    public ClassifyActivityBase() {
        addOnContextAvailableListener(new ClassifyActivityContextListener(this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked lazy creation of the component manager
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.forActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
