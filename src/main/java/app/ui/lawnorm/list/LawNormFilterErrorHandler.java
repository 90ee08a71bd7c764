/*
 * Error callback for filtering that logs the failure through the view model's logger and changes
 * no state.
 */
package app.ui.lawnorm.list;

import io.reactivex.functions.Consumer;

public class LawNormFilterErrorHandler implements Consumer {

    public final LawNormListViewModel viewModel;

    public LawNormFilterErrorHandler(LawNormListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object object) throws Exception {
        // Any non-Throwable argument fails with a ClassCastException.
        final Throwable throwable = (Throwable) object;
        viewModel.logger.error("LawNormListFragmentViewModel", throwable, "Error while filtering law norms: %s", throwable.getMessage());
    }
}
