package app.search

import android.annotation.SuppressLint
import u.b.p
import u.b.w.f
import u.b.x.e.d.m

/// When the law search mode is enabled and both providerId and lawId are set,
/// the law is loaded in the background and published through the view model.
/// The query itself is passed on unchanged
class SearchQueryMapper(private val v: SearchFragmentViewModel) : f<Any, Any> {
    /**
     * The load subscription is kept in v.disposables rather than returned.
     */
    @SuppressLint("CheckResult")
    override fun apply(queryAsAny: Any): Any {
        val query = queryAsAny as String

        if (v.lawSearchEnabled) {
            val providerId = v.providerId
            val lawId = v.lawId

            // A load starts on every mapped query while both ids are set. lawId also labels the
            // success log.
            if(providerId != null && lawId != null) {
                v.disposables.b(
                        p.a(LawLoader(v, providerId, lawId))
                            .b(u.b.a0.a.c)
                            .a(u.b.u.a.a.a())
                            .a(
                                LawLoadSuccessConsumer(v, lawId),
                                LawLoadErrorConsumer(v)
                            )
                )
            }
        }

        u.b.x.b.b.a(query, "item is null")
        return m(query)
    }

}
