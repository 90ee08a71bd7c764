/*
 * Declares the Retrofit interface for the lawdroid HTTP API, with two endpoints that each take a
 * provider id: one fetches the law categories and one fetches the trending laws. A factory builds
 * the client so that responses are decoded with Gson, endpoints can return RxJava2 types, and
 * every OkHttp request passes through HeaderInterceptor.
 */
package de.drasatia.lawdroid.core.api

import android.content.Context
import app.di.HeaderInterceptor
import de.drasatia.lawdroid.R
import de.drasatia.lawdroid.core.data.entities.TrendingLaw as ApiTrendingLaw
import de.drasatia.lawdroid.core.data.entities.LawCategory
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface ILawdroidApiService {
   @GET("categories/{providerId}")
   fun getLawCategories(@Path("providerId") providerId: String): Single<List<LawCategory>>

   /**
    * Returns a plain Retrofit Call rather than a Single, so the caller must run it with execute or
    * enqueue.
    */
   @GET("trending/{providerId}")
   fun getTrendingLaws(@Path("providerId") providerId: String): Call<List<ApiTrendingLaw>>

   companion object {
      /**
       * The service at the base URL of the setting R.string.lawdroid_api_base_url.
       */
      @JvmStatic
      fun create(context: Context): ILawdroidApiService {
         return Retrofit.Builder()
            .baseUrl(context.getString(R.string.lawdroid_api_base_url))
            .client(OkHttpClient.Builder().addNetworkInterceptor(HeaderInterceptor).build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ILawdroidApiService::class.java)
      }
   }
}
