/*
 * Error callback for loading a law's norms; it logs the failure with the law's machine-readable
 * abbreviation and changes no state.
 */
package app.ui.lawnorm.list;

import io.reactivex.functions.Consumer;

public class LawNormLoadErrorHandler implements Consumer {

    public final LawNormListViewModel viewModel;

    public LawNormLoadErrorHandler(LawNormListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object object) throws Exception {
        // A non-Throwable argument fails with a ClassCastException.
        final Throwable throwable = (Throwable) object;
        viewModel.logger.error("LawNormListFragmentViewModel", throwable, "Error while loading %s's ILawNorms: %s", this.viewModel.identifier.getMachineReadableAbbreviation(), throwable.getMessage());
    }

}
