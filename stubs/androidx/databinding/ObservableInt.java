// Stand-in for androidx.databinding.ObservableInt from the AndroidX data-binding runtime, which no
// repository here serves. Written from the app's callers.
package androidx.databinding;

/** An int whose changes reach the bindings that observe it. */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt() {
    }

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
