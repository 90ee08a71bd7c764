package app.label;

import u.b.w.e;

/**
 * Discards every throwable. A failed un-label gets no onItemsRemoved call and no reload.
 */
public final class LabelErrorConsumer implements e<Throwable> {

    public static final LabelErrorConsumer instance = new LabelErrorConsumer();

    private LabelErrorConsumer() {}

    @Override
    public final void a(Throwable error) {
    }
}
