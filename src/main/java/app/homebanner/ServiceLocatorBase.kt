package app.homebanner

import com.valvovia.tsal.net.ApiBase
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gives a repository the app's HTTP services; Retrofit makes them over one OkHttp client, whose
 * requests go where ApiBase points the app's server URLs.
 */
open class ServiceLocatorBase {
    protected val serviceLocator: ServiceLocator = ServiceLocator
}

object ServiceLocator {
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request()
                chain.proceed(request.newBuilder().url(ApiBase.rewrite(request.url.toString())).build())
            }
            .build()
        Retrofit.Builder()
            .baseUrl("https://www.airline.example/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> get(service: Class<T>): T = retrofit.create(service)
}
