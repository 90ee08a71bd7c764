package de.drasatia.lawdroid.core.api

import de.drasatia.lawdroid.core.api.entities.ApiTrendingLaw
import de.drasatia.lawdroid.core.data.entities.LawCategory
import io.reactivex.Single
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ILawdroidApiService {
   @GET("categories/{providerId}")
   fun getLawCategories(@Path("providerId") providerId: String): Single<List<LawCategory>>

   /**
    * Unlike getLawCategories, this returns a Retrofit Call, so nothing is requested until the
    * caller executes or enqueues it.
    */
   @GET("trending/{providerId}")
   fun getTrendingLaws(@Path("providerId") providerId: String): Call<List<ApiTrendingLaw>>
}
