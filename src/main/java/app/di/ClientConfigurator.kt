package app.di

import okhttp3.OkHttpClient

/** Hook for further OkHttp settings; the SDK adds none. */
object ClientConfigurator {
    fun configure(builder: OkHttpClient.Builder) {}
}
