package app.ui.lawnorm.list;

import u.b.w.e;

/**
 * Only logs a filter failure. The argument must be a Throwable, or the cast throws
 * ClassCastException.
 */
public class LawNormFilterErrorHandler implements e {

    public final LawNormListViewModel viewModel;

    public LawNormFilterErrorHandler(LawNormListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(Object object) throws Exception {
        final Throwable throwable = (Throwable) object;
        viewModel.logger.error("LawNormListFragmentViewModel", throwable, "Error while filtering law norms: %s", throwable.getMessage());
    }
}
