/*
 * Declares two remote lookups for one provider, law categories and trending laws. Each annotates a
 * path template holding {providerId} and returns a q wrapping a list.
 */
package de.drasatia.lawdroid.core.data.api;

import de.drasatia.lawdroid.core.data.entities.LawCategory;
import de.drasatia.lawdroid.core.data.entities.TrendingLaw;

import io.reactivex.q;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.s;

public interface ILawdroidApiService {
    @f(a = "categories/{providerId}")
    q<List<LawCategory>> getLawCategories(@s(a = "providerId") String providerId);

    @f(a = "trending/{providerId}")
    q<List<TrendingLaw>> getTrendingLaws(@s(a = "providerId") String providerId);
}
