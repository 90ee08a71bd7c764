package app.list;

import u.b.w.e;

/**
 * Shared stateless handler that discards every throwable it receives.
 */
public final class IgnoreErrorConsumer implements e<Throwable> {

    public static final IgnoreErrorConsumer instance = new IgnoreErrorConsumer();

    private IgnoreErrorConsumer() {}

    @Override
    public final void a(Throwable error) {}
}
