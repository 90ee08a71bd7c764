/*
 * Holds an int table with one slot per SignalSource constant. The static block sets slot 4 to 1
 * and slot 3 to 2, and every other slot stays 0.
 */
package ads.adapter.loading;

public final class SignalSourceSwitchMap {
    public static final int[] $SwitchMap$ads$adapter$loading$SignalSource = new int[SignalSource.values().length];

    static {
        // Each assignment sits in its own try, so a NoSuchFieldError on one constant skips only
        // that entry and the other still runs.
        try {
            SignalSource source = SignalSource.ENUM_SIGNAL_SOURCE_CALLER_PROVIDED;
            $SwitchMap$ads$adapter$loading$SignalSource[4] = 1;
        } catch (NoSuchFieldError e) {
            // constant absent at runtime
        }
        try {
            SignalSource source = SignalSource.ENUM_SIGNAL_SOURCE_GASS;
            $SwitchMap$ads$adapter$loading$SignalSource[3] = 2;
        } catch (NoSuchFieldError e) {
            // constant absent at runtime
        }
    }
}
