// Stand-in for androidx.databinding.ObservableField from the AndroidX data-binding runtime, which no
// repository here serves. Written from the app's callers.
package androidx.databinding;

/** A value whose changes reach the bindings that observe it. */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
