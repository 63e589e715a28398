package api

import app.channel.MoshiFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the ApiService: one OkHttp client with the given interceptors in order, and Retrofit
 * with the app's Moshi (MoshiFactory).
 */
object ApiClient {
    /**
     * Retrofit needs a base URL; DomainFailoverInterceptor replaces its scheme, host and port with
     * the current API domain on every request (the custom domain first), so no address is fixed.
     */
    const val BASE_URL = "http://localhost/"

    @JvmStatic
    fun create(baseUrl: String, vararg interceptors: Interceptor): ApiService {
        val client = OkHttpClient.Builder().apply { interceptors.forEach { addInterceptor(it) } }.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(MoshiFactory.moshi))
            .build()
            .create(ApiService::class.java)
    }
}
