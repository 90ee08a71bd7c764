package app.ui.lawnorm.list;

import de.drasatia.lawdroid.fragments.law.norm.list.LawNormListFragment;

import app.ui.lawnorm.NormEventHolder;

import identifiers.LawNormIdentifier;

import io.reactivex.functions.Consumer;

/**
 * Every event is logged by class name, so a null event throws. A NormEventHolder for a norm of
 * the listed law opens that norm; other objects are only logged.
 */
public class LawNormEventConsumer implements Consumer<Object> {

    public final LawNormListFragment fragment;

    public LawNormEventConsumer(LawNormListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object object) throws Exception {
        fragment.logger.debug("LawNormListFragment", "Received new event: %s", object.getClass().getName());
        if (object instanceof NormEventHolder) {
            final LawNormIdentifier event = ((NormEventHolder) object).event;
            // only a norm of the law this list shows can be opened in it
            if (event.getProviderId().equals(fragment.viewModel.identifier.getProviderId())
                    && event.getMachineReadableAbbreviation().equals(fragment.viewModel.identifier.getMachineReadableAbbreviation())) {
                fragment.viewModel.openLaw(event);
            }
        }
    }
}
