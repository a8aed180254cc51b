/*
 * Sends a byte payload as a one-part multipart form POST and returns the response bytes. The
 * constructor builds a single OkHttp client whose interceptor rewrites each request URL through
 * ApiBase. upload runs the blocking call on the IO dispatcher. SDK exceptions pass through
 * unchanged, and any other failure is logged and wrapped.
 */
package app.di

import com.belnevio.InMobileException
import com.belnevio.InMobileFailedException
import com.belnevio.InMobileNetworkException
import com.belnevio.InvalidResponseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.valvovia.tsal.net.ApiBase
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class MultipartUploader {
    var client: OkHttpClient
    /**
     * Every upload reuses this one part header, so the form field is always named payload with a
     * fixed file name.
     */
    private val multipartHeaders: Headers = Headers.Builder()
        .add("Content-Disposition", "form-data; filename=\"file.txt\"; name=\"payload\"")
        .build()

    init {
        // A whole call may take up to 300 seconds, and reads and writes have the same limit, while
        // connecting is capped at 60 seconds.
        client = OkHttpClient.Builder()
            .callTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
            .connectTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
            .writeTimeout(300, java.util.concurrent.TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                // Rebuilds the request URL through the app's URL setting before passing the request on
                val url = ApiBase.rewrite(chain.request().url.toString()).toHttpUrl()
                chain.proceed(chain.request().newBuilder().url(url).build())
            })
            .apply { ClientConfigurator.configure(this) }
            .build()
    }

    suspend fun upload(url: String, data: ByteArray): ByteArray {
        return withContext(Dispatchers.IO) {
            try {
                val builder = MultipartBody.Builder().apply {
                    addPart(
                        multipartHeaders,
                        data.toRequestBody("application/octet-stream".toMediaTypeOrNull(), 0, data.size)
                    )
                }

                val body = builder.setType(MultipartBody.FORM).build()

                val request = Request.Builder()
                    .url(url)
                    .post(body)
                    .build()

                // execute blocks the calling thread, which is why the whole body runs under
                // Dispatchers.IO.
                val response = client.newCall(request).execute()

                response.use { res ->
                    if (!res.isSuccessful) {
                        // The error body is read into the message before use closes the response.
                        throw InMobileNetworkException("Invalid response from the server: Code ${res.code}: ${res.body?.string()}")
                    }

                    val responseBody = res.body?.bytes()
                    // An empty body is treated like a missing one, so callers never receive a
                    // zero-length array.
                    return@use responseBody?.takeIf { it.isNotEmpty() }
                        ?: throw InvalidResponseException("Invalid response from the server, response body is null or empty")
                }
            } catch (e: Throwable) {
                // SDK errors pass through unchanged; anything else is reported and wrapped
                if (e is InMobileException) {
                    throw e
                }

                // Other failures, such as OkHttp I/O errors or timeouts, are logged and then
                // rethrown as InMobileFailedException carrying the exception class and message.
                Logger.error(e)
                throw InMobileFailedException("Failed to communicate with the server: ${e.javaClass}: ${e.message}")
            }
        }
    }

    companion object
}
