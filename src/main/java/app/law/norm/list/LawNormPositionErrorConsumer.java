/*
 * Error handler for a bottom-sheet position lookup; it logs the failure through the view model's
 * logger, naming the norm it was built with, and the received object must be a Throwable.
 */
package app.law.norm.list;

import identifiers.entities.LawNorm;

import io.reactivex.functions.Consumer;

public class LawNormPositionErrorConsumer implements Consumer {
    public final LawNormPagerViewModel viewModel;
    public final LawNorm lawNorm;

    public LawNormPositionErrorConsumer(LawNormPagerViewModel viewModel, LawNorm lawNorm) {
        this.viewModel = viewModel;
        this.lawNorm = lawNorm;
    }

    @Override
    public void accept(Object obj) throws Exception {
        viewModel.logger.error("LawNormPagerFragmentViewModel", (Throwable) obj, "Error while loading position of LawNormEntity in bottom sheet %s: %s", lawNorm.toString(), ((Throwable) obj).getMessage());
    }
}
