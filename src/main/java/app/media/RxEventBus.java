package app.media;

public final class RxEventBus implements EventBus {
    /**
     * One shared stream; every post goes to it and both accessors read from it.
     */
    public final io.reactivex.subjects.PublishSubject<Object> subject = io.reactivex.subjects.PublishSubject.create();

    @Override
    public void post(final Object payload) {
        subject.onNext(payload);
    }

    /**
     * Returns an observable to the event stream
     * @return the event stream
     */
    @Override
    public io.reactivex.Observable<Object> asObservable() {
        return subject;
    }

    /**
     * Returns elements from the event stream that are of the given class types
     * @return the filtered event stream
     */
    @Override
    public io.reactivex.Observable<Object> ofTypes(final Class... eventTypes) {
        // Uses isInstance, so subclasses match too. With no classes given, nothing passes.
        final io.reactivex.functions.Predicate<Object> predicate = eventType -> {
           for(Class c : eventTypes) {
               if(c.isInstance(eventType)) {
                   return true;
               }
           }

           return false;
        };
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(predicate, "predicate is null");
        return new io.reactivex.internal.operators.observable.ObservableFilter<>(subject, predicate);
    }
}
