package app.factory

import app.dialog.DialogCallback
import de.drasatia.lawdroid.fragments.law.LawFragment
import identifiers.LawNormIdentifierData
import identifiers.entities.LawEntity

class LawLoader(
    val parent: LawFragment.LabelSelectObserver,
    val law: LawEntity
) : DialogCallback {
    /**
     * Runs when the dialog action fires. Both handlers get the same view model and law as the
     * callable, so the result or the error is applied to this law.
     */
    override fun onAction() {
        val lawDataViewModel = parent.viewModel
        lawDataViewModel.disposables.b(
            u.b.p
                .a(
                    LawNormIdentifierCallable(
                        lawDataViewModel,
                        LawNormIdentifierData(law)
                    )
                )
                .b(u.b.a0.a.c)
                .a(u.b.u.a.a.a())
                .a(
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
