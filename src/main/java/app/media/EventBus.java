package app.media;

/**
 * Callers subscribe through asObservable or ofTypes and publish through post.
 */
public interface EventBus {
    void post(final Object payload);
    u.b.j<Object> asObservable();
    u.b.j<Object> ofTypes(final Class... eventType);
}
