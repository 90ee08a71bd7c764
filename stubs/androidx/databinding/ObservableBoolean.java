// Stand-in for androidx.databinding.ObservableBoolean from the AndroidX data-binding runtime, which
// no repository here serves. Written from the app's callers.
package androidx.databinding;

/** A boolean whose changes reach the bindings that observe it. */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
