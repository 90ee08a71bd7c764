/*
 * Maps a total download size to a confirmation Completable for several providers.
 */
package app.law.viewmodel

import app.law.provider.SelveRa
import de.drasatia.lawdroid.R
import io.reactivex.Completable
import io.reactivex.functions.Function
import java.util.ArrayList

class MultipleLawConfirmMapper constructor(val viewModel: LawdroidViewModelBase,
                                            val lawProviders: ArrayList<SelveRa>):Function<Long, Completable> {
    override fun apply(downloadSize: Long): Completable {
        // The provider count fills the resource's format argument, and the view model's permission
        // prompt receives this message with the size, which can be -1 when no size is shown.
        val message = viewModel.context.getString(R.string.message_law_list_confirm_multiple, lawProviders.size)
        return viewModel.askUserForDownloadPermission(message, downloadSize)
    }
}
