/*
 * Adapts a norm search within one law to a Single source. It calls searchNormsInLaw on the
 * holder's selveRa with the law's machine-readable abbreviation, the NormFilter and true, then
 * emits the resulting list.
 */
package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.entities.LawEntity
import law.fts.NormFilter
import law.fts.results.NormSearchResult
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Emits the norm search results within the law, content included.
 */
class LawAssetsLoader(val parent: LawFragmentViewModel.ViewModelHolder, val lawInfo: NormFilter,
                      val page: Int, val filter: LawEntity) :
    SingleOnSubscribe<List<NormSearchResult>> {

    override fun subscribe(single: SingleEmitter<List<NormSearchResult>>) {
        try {
            val searchResult = parent.selveRa.searchNormsInLaw(filter.machineReadableAbbreviation, lawInfo, true)
            single.onSuccess(searchResult)
        } catch (e: Exception) {
            // An exception is forwarded only while the subscriber is still attached; once
            // disposed, it is dropped.
            if (!single.isDisposed)
                single.onError(e)
        }
    }
}
