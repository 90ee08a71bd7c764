/*
 * Turns a computed download size into the permission Completable returned by
 * askUserForDownloadPermission.
 */
package app.law.viewmodel

import de.drasatia.lawdroid.R
import identifiers.entities.LawEntity
import io.reactivex.Completable
import io.reactivex.functions.Function

internal class DownloadSizeQuestionMapper(val viewModel: LawdroidViewModelBase, val laws: List<LawEntity>) : Function<Long, Completable> {
    override fun apply(downloadSize: Long): Completable {
        // laws.size is used twice, both to choose the plural form and as the number filled into
        // the text.
        val downloadQuestion = viewModel.context.resources.getQuantityString(R.plurals.task_download_law_ask_user, laws.size, laws.size)

        return viewModel.askUserForDownloadPermission(downloadQuestion, downloadSize)
    }
}
