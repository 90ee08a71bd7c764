/*
 * Maps a download size to a confirmation Completable for one provider: the localized prompt names
 * the provider's title, and the view model's permission prompt receives that message and the size.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.R
import common.app.base.core.law.LawProviderInfo as SelveRaInformation
import io.reactivex.Completable
import io.reactivex.functions.Function

class SingleLawConfirmMapper constructor(
        val viewModel: LawdroidViewModelBase,
        val selveRaInformation: SelveRaInformation) : Function<Long, Completable> {
    override fun apply(downloadSize: Long): Completable {
        val message = viewModel.context.getString(R.string.message_law_list_confirm, selveRaInformation.title)
        return viewModel.askUserForDownloadPermission(message, downloadSize)
    }
}
