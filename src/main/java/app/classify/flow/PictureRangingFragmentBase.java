/*
 * Base for the picture-ranging dialog fragment that gives Hilt a fragment component. Either
 * onAttach overload wraps the host context in a FragmentContextWrapper on first use. It then
 * passes this fragment to the component's inject at most once. The Activity overload first rejects
 * a re-attach to a different activity. The context and inflater getters return wrapped contexts.
 */
package app.classify.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseDialogFragment;
import app.di.ComponentHolder;
import app.di.ContextFlags;
import app.di.ViewModelFactoryProvider;

import com.telvotor.identify.main.module.classify.PictureRangingFragment;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class PictureRangingFragmentBase extends BaseDialogFragment implements ComponentHolder {
        /**
         * Made once by initContextWrapper. The Activity overload resolves the earlier activity
         * from it.
         */
        public ViewComponentManager.FragmentContextWrapper contextWrapper;
        /**
         * Taken from ContextFlags when the wrapper is made. It keeps getContext returning the
         * wrapper once the superclass context is gone.
         */
        public boolean hasHostContext;
        public final Object componentLock = new Object();
        /**
         * volatile so that the double-checked creation hands other threads only a finished
         * manager.
         */
        public volatile dagger.hilt.android.internal.managers.FragmentComponentManager generatedComponentManager;
        public boolean injected = false;

        @Override
        public final void onAttach(Activity activity) {
            // Only marks the call as made; this overload does nothing else in super.
            super.onAttach(activity);
            // The fragment must not be re-attached to a different activity
            ViewComponentManager.FragmentContextWrapper wrapper = this.contextWrapper;
            boolean sameActivity = true;
            if (wrapper != null) {
                Object attachedActivity = dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(wrapper);
                if (attachedActivity != activity) {
                    sameActivity = false;
                }
            }
            String message = "onAttach called multiple times with different Context! Hilt Fragments should not be retained.";
            // Throws IllegalStateException with this message if the activities are not the same
            // instance.
            androidx.core.util.Preconditions.checkState(sameActivity, message);
            initContextWrapper();
            if (!this.injected) {
                // Set before inject, so a failed injection is not retried. The fragment itself is
                // passed as the argument.
                this.injected = true;
                ((PictureRangingFragmentInjector) generatedComponent()).inject((PictureRangingFragment) this);
            }
        }

        @Override
        public final void onAttach(Context context) {
            super.onAttach(context);
            initContextWrapper();
            if (!this.injected) {
                this.injected = true;
                ((PictureRangingFragmentInjector) generatedComponent()).inject((PictureRangingFragment) this);
            }
        }

        @Override
        public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
            LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
            ViewComponentManager.FragmentContextWrapper newWrapper = new ViewComponentManager.FragmentContextWrapper(superInflater, this);
            // The clone's context is a wrapper bound to this fragment, so views it inflates see
            // that wrapper.
            return superInflater.cloneInContext(newWrapper);
        }

        /**
         * Calls super.getContext() directly, since the overridden getContext calls back here and
         * returns the wrapper.
         */
        public final void initContextWrapper() {
            if (contextWrapper == null) {
                Context context = super.getContext();
                contextWrapper = new ViewComponentManager.FragmentContextWrapper(context, this);
                hasHostContext = ContextFlags.hasHostContext(super.getContext());
            }
        }

        @Override
        public final Object generatedComponent() {
            if (generatedComponentManager == null) {
                synchronized (componentLock) {
                    if (generatedComponentManager == null) {
                        generatedComponentManager = new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
                    }
                }
            }
            return generatedComponentManager.generatedComponent();
        }

        @Override
        public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
            return ViewModelFactoryProvider.forFragment(this, super.getDefaultViewModelProviderFactory());
        }

        @Override
        public final Context getContext() {
            // Returns null only when there is no superclass context and no host flag, as before
            // any attach.
            if (super.getContext() == null && !hasHostContext) {
                return null;
            }
            initContextWrapper();
            return contextWrapper;
        }

    }
