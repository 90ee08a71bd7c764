/*
 * Publish/subscribe contract: post any payload, then observe every event or only listed types.
 */
package app.media;

public interface EventBus {
    void post(final Object payload);
    io.reactivex.Observable<Object> asObservable();
    io.reactivex.Observable<Object> ofTypes(final Class... eventType);
}
