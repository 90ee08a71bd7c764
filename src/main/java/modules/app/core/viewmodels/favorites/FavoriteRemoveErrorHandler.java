/*
 * An RxJava error consumer that logs a failed favorite removal, together with the number of items,
 * through the view model's logger.
 */
package modules.app.core.viewmodels.favorites;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Logs favorites that could not be removed.
 */
public final class FavoriteRemoveErrorHandler implements Consumer<Throwable> {
    private final FavoriteListViewModel viewModel;
    private final List<?> items;

    public FavoriteRemoveErrorHandler(FavoriteListViewModel viewModel, List<?> items) {
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public void accept(Throwable error) {
        // It only logs; the view shows no message.
        viewModel.logger.error("FavoriteListFragmentViewModel", error,
                "Error while removing %d LawNormItemModels from favorites: %s", items.size(), error.getMessage());
    }
}
