package s.e.b.b.f.a;

import android.view.View;

/**
 * Creates an ad from a request, its configuration and a view.
 *
 * @param <AdT> type of the returned ad instances
 */
public interface ls0<AdT> {
    /**
     * Returns an ad built for the given view from this request and configuration.
     */
    AdT a(n51 request, g51 config, View view, os0 adListener);
}
