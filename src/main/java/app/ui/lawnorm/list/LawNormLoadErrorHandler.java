package app.ui.lawnorm.list;

import u.b.w.e;

/**
 * Only logs a failure to load norms, naming the law's abbreviation; no view state changes. The
 * argument must be a Throwable.
 */
public class LawNormLoadErrorHandler implements e {

    public final LawNormListViewModel viewModel;

    public LawNormLoadErrorHandler(LawNormListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(Object object) throws Exception {
        final Throwable throwable = (Throwable) object;
        viewModel.logger.error("LawNormListFragmentViewModel", throwable, "Error while loading %s's ILawNorms: %s", this.viewModel.identifier.getMachineReadableAbbreviation(), throwable.getMessage());
    }

}
