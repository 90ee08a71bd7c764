// Stand-in for androidx.databinding.ViewDataBinding from the AndroidX data-binding runtime, which no
// repository here serves. Written from the app's callers and its binding classes: a binding holds the
// views of one inflated layout, re-evaluates its expressions (executeBindings) on the main thread after
// a variable or an observed field changes, and tells its OnRebindCallbacks before and after.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    /**
     * This stub keeps each root and its binding in a weak map, while the library finds a view's
     * binding through a tag set on the view.
     */
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final Observable[] mObservables;
    private final LiveData<?>[] mLiveData;
    private final Observer<Object>[] mLiveDataObservers;
    private final List<OnRebindCallback> mRebindCallbacks = new ArrayList<>();
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mRebindPosted = false;
            }
            executePendingBindings();
        }
    };
    private final LifecycleEventObserver mOnStart = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                executePendingBindings();
            }
        }
    };
    private boolean mPendingRebind;
    private boolean mRebindPosted;
    private boolean mExecuting;
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mObservables = new Observable[localFieldCount];
        mLiveData = new LiveData<?>[localFieldCount];
        mLiveDataObservers = newObservers(localFieldCount);
        if (root != null) {
            synchronized (BINDINGS) {
                BINDINGS.put(root, this);
            }
        }
    }

    /** The outermost view of the layout this binding holds. */
    public View getRoot() {
        return mRoot;
    }

    /** Re-evaluates the binding expressions and writes them into the views. */
    protected abstract void executeBindings();

    /** Sets the variable with the given BR id; false when this layout has no such variable. */
    public boolean setVariable(int variableId, Object value) {
        // This stub answers false for every id, unlike the library, where setVariable is abstract
        // and each generated binding implements it.
        return false;
    }

    /** Marks every expression as changed and schedules a rebind. */
    public void invalidateAll() {
        // This stub only schedules a rebind; in the library invalidateAll is abstract, and the
        // generated binding also marks all its dirty flags.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return mPendingRebind;
        }
    }

    /** Called when the observed field with this local id changes; true when the binding must rebind. */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This stub always answers true, so every change rebinds; in the library this is abstract
        // and the generated binding decides.
        return true;
    }

    /** Schedules executePendingBindings on the main thread, once the lifecycle owner (if any) is started. */
    protected void requestRebind() {
        synchronized (this) {
            mPendingRebind = true;
            if (mRebindPosted) {
                return;
            }
            if (mLifecycleOwner != null
                    && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                return;
            }
            mRebindPosted = true;
        }
        // This stub posts through a main-thread Handler, while the library uses a Choreographer
        // frame callback where it can.
        mUiHandler.post(mRebindRunnable);
    }

    /** Writes pending changes into the views now. Must be called on the main thread. */
    @SuppressWarnings("unchecked")
    public void executePendingBindings() {
        if (mExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mExecuting = true;
        try {
            final List<OnRebindCallback> callbacks = new ArrayList<>(mRebindCallbacks);
            boolean halted = false;
            for (OnRebindCallback callback : callbacks) {
                if (!callback.onPreBind(this)) {
                    halted = true;
                }
            }
            if (halted) {
                for (OnRebindCallback callback : callbacks) {
                    callback.onCanceled(this);
                }
                return;
            }
            synchronized (this) {
                mPendingRebind = false;
            }
            executeBindings();
            for (OnRebindCallback callback : callbacks) {
                callback.onBound(this);
            }
        } finally {
            mExecuting = false;
        }
    }

    public void addOnRebindCallback(OnRebindCallback listener) {
        mRebindCallbacks.add(listener);
    }

    public void removeOnRebindCallback(OnRebindCallback listener) {
        mRebindCallbacks.remove(listener);
    }

    /** LiveData in the layout is observed for this owner; rebinding waits until it is started. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStart);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(mOnStart);
        }
        for (int i = 0; i < mLiveData.length; i++) {
            final LiveData<?> liveData = mLiveData[i];
            if (liveData != null) {
                updateLiveDataRegistration(i, null);
                updateLiveDataRegistration(i, liveData);
            }
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Observes the given field under a local id (replacing the one observed before under that id);
     * a change calls onFieldChange and rebinds. Returns true when the observed field changed.
     */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        final Observable old = mObservables[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(listener(localFieldId));
        }
        mObservables[localFieldId] = observable;
        if (observable != null) {
            observable.addOnPropertyChangedCallback(listener(localFieldId));
        }
        return true;
    }

    /** As updateRegistration, for LiveData; it is observed while a lifecycle owner is set. */
    @SuppressWarnings("unchecked")
    protected boolean updateLiveDataRegistration(final int localFieldId, LiveData<?> liveData) {
        final LiveData<Object> old = (LiveData<Object>) mLiveData[localFieldId];
        if (old == liveData) {
            return false;
        }
        if (old != null && mLiveDataObservers[localFieldId] != null) {
            old.removeObserver(mLiveDataObservers[localFieldId]);
        }
        mLiveDataObservers[localFieldId] = null;
        mLiveData[localFieldId] = liveData;
        if (liveData != null && mLifecycleOwner != null) {
            final Observer<Object> observer = new Observer<Object>() {
                @Override
                public void onChanged(Object value) {
                    handleFieldChange(localFieldId, mLiveData[localFieldId], 0);
                }
            };
            mLiveDataObservers[localFieldId] = observer;
            ((LiveData<Object>) liveData).observe(mLifecycleOwner, observer);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Observer<Object>[] newObservers(int count) {
        return (Observer<Object>[]) new Observer<?>[count];
    }

    private Observable.OnPropertyChangedCallback listener(int localFieldId) {
        return new FieldListener(this, localFieldId);
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /** The binding whose root is this view, or null. */
    static ViewDataBinding getBinding(View view) {
        synchronized (BINDINGS) {
            return view == null ? null : BINDINGS.get(view);
        }
    }

    /** Equal per binding and local id, so that the callback added for a field can be removed again. */
    private static final class FieldListener extends Observable.OnPropertyChangedCallback {
        /**
         * This stub holds the binding strongly, unlike the library, whose field listeners hold it
         * weakly so that an observed field does not keep it alive.
         */
        private final ViewDataBinding binding;
        private final int localFieldId;

        FieldListener(ViewDataBinding binding, int localFieldId) {
            this.binding = binding;
            this.localFieldId = localFieldId;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            binding.handleFieldChange(localFieldId, sender, propertyId);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof FieldListener && ((FieldListener) other).binding == binding
                    && ((FieldListener) other).localFieldId == localFieldId;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(binding) * 31 + localFieldId;
        }
    }
}
