/*
 * Emits the total download size of a set of laws, summed per provider. It emits -1 when the
 * configuration does not both ask before downloading and show download sizes.
 */
package app.law.viewmodel

import identifiers.entities.LawEntity
import io.reactivex.SingleObserver
import io.reactivex.SingleSource

internal class ProviderDownloadSizeSource(val viewModel: LawdroidViewModelBase, val laws: List<LawEntity>) : SingleSource<Long> {
    override fun subscribe(observer: SingleObserver<in Long>) {
        if(viewModel.lawdroidConfiguration.isAskBeforeDownload && viewModel.lawdroidConfiguration.isShowDownloadSize) {
            // group the laws by their provider
            val groups = HashMap<String, ArrayList<LawEntity>>()
            laws.forEach {
                val provider = viewModel.selveRaService.getSelveRa(it.providerId)
                // Laws are grouped under the providerId of the provider looked up for them, so
                // each provider is asked for the sizes of its whole group only once.
                if (groups.containsKey(provider.providerId)) groups[provider.providerId]?.add(it) else {
                    val group = arrayListOf(it)
                    groups[provider.providerId] = group
                }
            }

            var downloadSize = 0L
            // get the download sizes
            groups.forEach { (providerIdentifier, group) ->
                downloadSize += viewModel.selveRaService.getSelveRa(providerIdentifier).getLawDownloadSizes(group)
            }

            // For example, groups for two providers reporting 300 and 200 give 500. An empty law
            // list gives 0, not -1.
            observer.onSuccess(downloadSize)
        } else {
            observer.onSuccess(-1L)
        }
    }

}
