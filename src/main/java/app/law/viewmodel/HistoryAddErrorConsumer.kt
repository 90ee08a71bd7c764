/*
 * Handles a failure while adding a user law norm entry to history by logging the entry's text form
 * and the exception message; it returns normally, so the error stops here.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import io.reactivex.functions.Consumer

class HistoryAddErrorConsumer constructor(val viewModel: HistoryViewModelBase, val userLawNormEntity: UserLawNormEntity): Consumer<Throwable> {

    override fun accept(ex: Throwable) {
        viewModel.logger.error("AndroidXHistoryViewModelBase", ex, "Error while adding UserLawNormEntity %s to history: %s",
                userLawNormEntity.toString(), ex.message)
    }
}
