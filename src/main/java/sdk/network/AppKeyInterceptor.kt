/*
 * Adds an Authorization header, KakaoAK followed by appKey, to each request; the default appKey is
 * read once, at construction.
 */
package sdk.network

import okhttp3.Interceptor
import okhttp3.Response
import sdk.common.SdkConfig

class AppKeyInterceptor(private val appKey: String = SdkConfig.contextInfo.b()) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader("Authorization", "KakaoAK $appKey")
                .build()
        )
    }
}
