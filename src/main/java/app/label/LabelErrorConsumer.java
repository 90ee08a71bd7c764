/*
 * Shared no-op RxJava error handler: accept drops any Throwable it receives.
 */
package app.label;

import io.reactivex.functions.Consumer;

public final class LabelErrorConsumer implements Consumer<Throwable> {

    /**
     * One stateless instance is reused everywhere.
     */
    public static final LabelErrorConsumer instance = new LabelErrorConsumer();

    private LabelErrorConsumer() {}

    @Override
    public final void accept(Throwable error) {
    }
}
