/*
 * Runs when the dialog action fires: LawNormIdentifierCallable for the law runs on the IO
 * scheduler, and its result goes to FavoriteStateLoadedHandler, or its error to
 * FavoriteStateLoadErrorHandler, on the main thread.
 */
package app.factory

import app.dialog.DialogCallback
import de.drasatia.lawdroid.fragments.law.LawFragment
import identifiers.LawNormIdentifier
import identifiers.entities.LawEntity
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LawLoader(
    val parent: LawFragment.LabelSelectObserver,
    val law: LawEntity
) : DialogCallback {
    override fun onAction() {
        val lawDataViewModel = parent.viewModel
        // Registering the subscription in the view model's disposables lets disposing that
        // container cancel the pending work.
        lawDataViewModel.disposables.add(
            Single
                .fromCallable(
                    LawNormIdentifierCallable(
                        lawDataViewModel,
                        LawNormIdentifier(law)
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FavoriteStateLoadedHandler(
                        lawDataViewModel,
                        law
                    ),
                    FavoriteStateLoadErrorHandler(
                        lawDataViewModel,
                        law
                    )
                )
        )
    }
}
