/*
 * Builds the list items of a provider's law list inside a Single. It reads the offline-only
 * preference, takes the provider from the registry and maps each law to an item with its
 * section-index text. It emits the items paired with the download result they came from.
 */
package app.di.factory

import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.core.data.ILawDataDownloadService
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Loads the laws of the provider whose law list was downloaded or found, only the downloaded ones
 * when the law list is set to show only offline available laws.
 */
class LawListItemsSource(val viewModel: LawListViewModel,
                         val lawListDownloadResult: ILawDataDownloadService.LawListDownloadResult) :
        SingleOnSubscribe<Pair<ILawDataDownloadService.LawListDownloadResult, List<LawListViewModel.LawListFragmentViewModelListItem>>> {
    /**
     * Runs on subscription, on the thread the Single is subscribed on. The pair lets the
     * subscriber tell which download result the items belong to.
     */
    override fun subscribe(emitter: SingleEmitter<Pair<ILawDataDownloadService.LawListDownloadResult, List<LawListViewModel.LawListFragmentViewModelListItem>>>) {
        try {
            val preferences = viewModel.lawdroidConfiguration.getDataSettings()
            // Defaults to false when the key was never stored, so all laws are listed.
            val showOnlyOfflineAvailableLaws = preferences.sharedPreferences.getBoolean(
                    preferences.ctx.getString(R.string.pref_fragment_law_list_show_only_offline_available_laws_key), false)
            val provider = viewModel.selveRaService.getSelveRa(lawListDownloadResult.selveRaId)
            // Example: with 10 laws of which 3 are downloaded, offline-only yields 3 items and
            // otherwise 10.
            val laws = if (showOnlyOfflineAvailableLaws) provider.getDownloadedLaws() else provider.getLaws()
            // Item order follows the order of the provider's list.
            val items = laws.map {
                LawListViewModel.LawListFragmentViewModelListItem(lawEntity = it,
                        lawEntitySectionIndexerText = viewModel.getSectionIndexerString(it))
            }
            emitter.onSuccess(Pair(lawListDownloadResult, items))
        } catch (e: Exception) {
            // An exception from the registry, the preferences or the mapping ends the Single with
            // an error. The disposed check keeps an error of a cancelled subscription away from
            // RxJava's global error handler, where onError on a disposed emitter would send it.
            if (!emitter.isDisposed) emitter.onError(e)
        }
    }
}
