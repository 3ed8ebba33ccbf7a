/*
 * Adds a KA header to every request, calling contextInfo.a() on each call; the default contextInfo
 * is read from SdkConfig at construction.
 */
package sdk.network

import com.kakao.sdk.common.model.ContextInfo
import okhttp3.Interceptor
import okhttp3.Response
import sdk.common.SdkConfig

class KakaoAgentInterceptor(private val contextInfo: ContextInfo = SdkConfig.contextInfo) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader("KA", contextInfo.a())
                .build()
        )
    }
}
