// Stand-in for androidx.databinding.OnRebindCallback from the AndroidX data-binding runtime, which no
// repository here serves. Written from the app's callers.
package androidx.databinding;

/** Told before and after a binding re-evaluates its expressions; onPreBind may hold the rebind back. */
public abstract class OnRebindCallback<T extends ViewDataBinding> {
    /** Returns false to cancel this rebind; the bindings then stay pending. */
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}
