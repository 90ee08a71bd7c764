/*
 * Holds the view, ad info, signals source and clock for one ad, and builds request emitters over a
 * given listener set.
 */
package ads.adapter.loading;

import android.view.View;

import java.util.Set;

public class AdViewHolder {

    public final View view;
    public final AdInfo adInfo;
    public final SignalsSource signalsSource;
    public final AdClock clock;

    public AdViewHolder(View view, AdInfo adInfo, SignalsSource signalsSource, AdClock clock) {
        this.view = view;
        this.adInfo = adInfo;
        this.signalsSource = signalsSource;
        this.clock = clock;
    }

    /**
     * Builds a new emitter on every call from the listeners passed in; the holder's fields play no
     * part.
     */
    public RequestEmitter createSignals(Set<ListenerWrapper<RequestListener>> listeners) {
        return new RequestEmitter(listeners);
    }
}
