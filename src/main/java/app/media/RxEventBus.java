package app.media;

public final class RxEventBus implements EventBus {
    /**
     * One shared stream; every post goes to it and both accessors read from it.
     */
    public final u.b.b0.b<Object> subject = new u.b.b0.b<>();

    @Override
    public void post(final Object payload) {
        subject.b(payload);
    }

    /**
     * Returns an observable to the event stream
     * @return the event stream
     */
    @Override
    public u.b.j<Object> asObservable() {
        return subject;
    }

    /**
     * Returns elements from the event stream that are of the given class types
     * @return the filtered event stream
     */
    @Override
    public u.b.j<Object> ofTypes(final Class... eventTypes) {
        // Uses isInstance, so subclasses match too. With no classes given, nothing passes.
        final u.b.w.g_2 predicate = eventType -> {
           for(Class c : eventTypes) {
               if(c.isInstance(eventType)) {
                   return true;
               }
           }

           return false;
        };
        u.b.x.b.b.a(predicate, "predicate is null");
        return new u.b.x.e.d.g_2<>(subject, predicate);
    }
}
