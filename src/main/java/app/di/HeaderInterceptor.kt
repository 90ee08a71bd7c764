/*
 * OkHttp interceptor that copies each outgoing request, adds four headers whose names and one
 * value come from MediaF.get, and proceeds down the chain with the copy.
 */
package app.di

import app.media.MediaF
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain

/**
 * A network interceptor which adds some headers to every request.
 */
object HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        (chain as RealInterceptorChain).run {
            // header() replaces any value already set under that name, so these headers are never
            // duplicated on the request.
            val request = request().newBuilder()
                    .header(MediaF.get(MediaF.clientHeader), "Lawdroid Android App")
                    .header(MediaF.get(MediaF.versionHeader), "1.8.4")
                    .header(MediaF.get(MediaF.platformHeader), "Android")
                    .header(MediaF.get(MediaF.extraHeader), MediaF.get(MediaF.extraHeaderValue))
                    .build()

            return proceed(request)
        }
    }
}
