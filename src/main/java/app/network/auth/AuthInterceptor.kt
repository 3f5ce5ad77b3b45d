/*
 * Each outgoing request is rebuilt with extra headers before it continues down the OkHttp chain.
 * The token is read from preferences on every call, so a newly saved token applies to the next
 * request.
 */
package app.network.auth

import android.content.Context
import app.api.request.BlogPreferences
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Auth interceptor add token bearer header to each request
 */
class AuthInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        val token = BlogPreferences.getInstance(context).getString("token")

        // A missing or empty token sends the request without Authorization, but Accept is still
        // added.
        if (token != null && token.isNotEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer $token")
        }
        requestBuilder.addHeader("Accept", "application/json")

        return chain.proceed(requestBuilder.build())
    }
}
