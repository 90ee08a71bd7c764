/*
 * Downloads one file with OkHttp from a list of mirror URLs tried in turn, and asks mirrors for
 * its size through HEAD requests. A single OkHttpClient, built in init with 10-second timeouts and
 * an attempt to enable TLS 1.2 through OkHttpHelper, serves both download and getDownloadSize.
 * Both build their requests through buildRequest, which adds the constructor's default headers and
 * then the per-call headers. Errors from any single mirror are logged and swallowed; only download
 * throws, and only after every mirror has failed.
 */
package app.download

import common.lib.android.util.logging.Logger
import app.net.OkHttpHelper
import de.drasatia.lawdroid.core.data.io.DownloadException
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Simple implementation.
 */
class SimpleFileDownloader(
    private val logger: Logger,
    private val defaultHeaders: Map<String, String>) : FileDownloader {

    /**
     * Built once in init and shared by every download and size request, so all of them use the
     * 10-second connect and read timeouts.
     */
    private val client: OkHttpClient

    companion object {
        private const val TAG = "SimpleFileDownloader"
    }

    init {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
            .readTimeout(10000L, TimeUnit.MILLISECONDS)

        // A failure here is only logged; the client is still built, just without the TLS change.
        try {
            // enable TLS 1.2 on API versions < 21.
            if (OkHttpHelper.enableTls12OnPreLollipopDevices(clientBuilder)) logger.verbose(TAG, "TLS 1.2 has been enabled on a pre-lollipop device")
        } catch (e: Exception) {
            logger.info(TAG, e, "Error while enabling TLS 1.2 on pre-lollipop device: " + e.message)
        }

        client = clientBuilder.build()
    }

    /**
     * Returns the builder rather than a built Request, so getDownloadSize can still switch the
     * method to HEAD. Default headers go first, then the additional ones; addHeader appends, so a
     * name present in both maps is sent twice.
     */
    private fun buildRequest(url: URL, additionalHeaders: Map<String, String>): Request.Builder {
        val requestBuilder = Request.Builder().url(url)

        // add default headers
        for ((key, value) in defaultHeaders) {
            requestBuilder.addHeader(key, value)
        }

        // add additional headers
        for ((key, value) in additionalHeaders) {
            requestBuilder.addHeader(key, value)
        }

        return requestBuilder
    }

    /**
     * Tries the mirrors in list order until one writes its body to storePath. Returns normally on
     * success; throws DownloadException with code OTHER when every mirror failed or the list is
     * empty.
     */
    fun download(urls: List<URL>, storePath: File, additionalHeaders: Map<String, String>) {
        logger.debug(TAG, "Trying to download resource to path %s.", storePath.absolutePath)

        var success = false
        for (url in urls) {
            // Stops after the first mirror that wrote the file; later URLs are never contacted.
            if (success) {
                break
            }

            logger.debug(TAG, "Trying to download resource from %s.", url.toString())

            try {
                val request = buildRequest(url, additionalHeaders).build()
                val response = client.newCall(request).execute()

                if (response.isSuccessful) {
                    // A successful response without a body leaves success false, so the next
                    // mirror is tried.
                    if (response.body() != null) {
                        val input = response.body()!!.byteStream()
                        // FileOutputStream truncates storePath, so bytes left by an earlier,
                        // failed mirror are overwritten.
                        val output = FileOutputStream(storePath)
                        input.copyTo(output, 1024)
                        input.close()
                        output.close()
                        output.flush()

                        success = true

                        logger.info(TAG, "Finished downloading resource %s to %s.", url.toString(), storePath.absolutePath)
                    }
                } else {
                    // The DownloadException thrown in this branch is caught by the catch below, so
                    // 404 and 403 are only logged and the loop moves to the next mirror; the
                    // caller only ever sees the final OTHER error.
                    if (response.code() == 404) {
                        throw DownloadException(
                            String.format(
                                "Error while downloading the specified resource: %s. The resource was not found (404).",
                                url.toString()
                            ), DownloadException.DownloadErrorCode.NOT_FOUND)
                    }
                    if (response.code() == 403) {
                        throw DownloadException(
                            String.format(
                                "Error while downloading the specified resource: %s. Resource access was denied (403).",
                                url.toString()
                            ), DownloadException.DownloadErrorCode.ACCESS_DENIED
                        )
                    } else {
                        throw DownloadException(
                            String.format(
                                "Error while connecting to the specified URL: %s (%d)",
                                response.message(),
                                response.code()
                            ), DownloadException.DownloadErrorCode.OTHER
                        )
                    }
                }
            } catch (e: Exception) {
                logger.debug(TAG, e, "Error while downloading resource %s: %s", url.toString(), e.message)
            }

        }

        if (!success) {
            logger.error(TAG, "Error while downloading resource %s. All mirrors failed.", urls.toString())
            // A body that broke off leaves no partial file behind.
            storePath.delete()
            throw DownloadException(
                "An error occurred while downloading resource file. All mirrors failed.",
                DownloadException.DownloadErrorCode.OTHER
            )
        }
    }

    /**
     * The URLs are mirrors of one file: asks at most the first 5 via HEAD for the Content-Length
     * and takes the first positive one. Example: none, 2048, 1024 gives 2048; none at all or an
     * empty list gives -1.
     */
    fun getDownloadSize(urls: List<URL>, additionalHeaders: Map<String, String>): Long {
        // Holds a running sum, but the loop breaks on the first positive size, so it ends up
        // holding that one size.
        var downloadSize: Long = 0

        // only try the first few mirrors
        val mirrorCount = 5
        for (url in urls.take(mirrorCount)) {
            var mirrorDownloadSize: Long = -1
            logger.debug(TAG, "Trying to get resource size from resource %s", url.toString())

            logger.debug(TAG, "Trying to get download size of resource %s", url.toString())

            try {
                val requestBuilder = buildRequest(url, additionalHeaders)
                // only use HEAD
                requestBuilder.method("HEAD", null)

                val request = requestBuilder.build()

                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    // get headers
                    val headers = response.headers()
                    val contentLength = headers.get("Content-Length")

                    if (contentLength != null) {
                        // A non-numeric header makes parseLong throw; the catch logs it and this
                        // mirror counts as 0.
                        mirrorDownloadSize = java.lang.Long.parseLong(contentLength)
                    }
                }
            } catch (e: Exception) {
                logger.info(TAG, e,"Error while retrieving download size of resource %s: %s", url.toString(), e.cause)
            }

            // Missing, failed, zero or negative answers all become 0, so they add nothing to the
            // sum.
            if (mirrorDownloadSize <= 0) {
                mirrorDownloadSize = 0
            }

            downloadSize += mirrorDownloadSize
            if (downloadSize > 0) {
                break
            }
        }

        if (downloadSize <= 0) {
            downloadSize = -1
        }

        return downloadSize
    }
}
