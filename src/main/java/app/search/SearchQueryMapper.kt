package app.search

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/// When the law search mode is enabled and both providerId and lawId are set,
/// the law is loaded in the background and published through the view model.
/// The query itself is passed on unchanged
class SearchQueryMapper(private val v: SearchFragmentViewModel) : Function<String, ObservableSource<String>> {
    /**
     * The load subscription is kept in v.disposables rather than returned.
     */
    @SuppressLint("CheckResult")
    override fun apply(queryAsAny: String): ObservableSource<String> {
        val query = queryAsAny as String

        if (v.lawSearchEnabled) {
            val providerId = v.providerId
            val lawId = v.lawId

            // A load starts on every mapped query while both ids are set. lawId also labels the
            // success log.
            if(providerId != null && lawId != null) {
                v.disposables.add(
                        Single.create(LawLoader(v, providerId, lawId))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                LawLoadSuccessConsumer(v, lawId),
                                LawLoadErrorConsumer(v)
                            )
                )
            }
        }

        return Observable.just(query)
    }

}
