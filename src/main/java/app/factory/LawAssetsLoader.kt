package app.factory

import app.law.viewmodel.LawFragmentViewModel
import identifiers.entities.LawEntity
import download.identifiers.LawNormQuery
import download.identifiers.SearchResultItem
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Emits one page of norm search results for the law, restricted to the filter's id.
 */
class LawAssetsLoader(val parent: LawFragmentViewModel.ViewModelHolder, val lawInfo: LawNormQuery,
                      val page: Int, val filter: LawEntity) :
    SingleOnSubscribe<List<SearchResultItem>> {

    override fun subscribe(single: SingleEmitter<List<SearchResultItem>>) {
        try {
            val searchResult = parent.selveRa.searchNormsInLaw(lawInfo, page, filter.abbreviation, true, listOf(filter.id))
            single.onSuccess(searchResult)
        } catch (e: Exception) {
            // Errors after disposal are dropped; RxJava would otherwise send them to its global
            // error handler.
            if (!single.isDisposed)
                single.onError(e)
        }
    }
}
