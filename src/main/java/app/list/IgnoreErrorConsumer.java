/*
 * Singleton RxJava error consumer whose accept does nothing, so any error passed to it is
 * discarded.
 */
package app.list;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer<Throwable> {

    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    /**
     * The constructor is private; use instance.
     */
    private IgnoreErrorConsumer() {}

    @Override
    public final void accept(Throwable error) {}
}
