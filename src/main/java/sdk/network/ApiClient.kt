/*
 * Lazily builds the shared Retrofit instance. On first access it reads the API host from
 * SdkConfig, so that configuration has to be in place before then. It also sets up an OkHttp
 * client whose interceptors add the KA and Authorization headers and then log them.
 */
package sdk.network

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sdk.common.SdkConfig
import sdk.common.util.SdkJson
import sdk.common.util.SdkLog

object ApiClient {
    val loggingInterceptor: HttpLoggingInterceptor by lazy{
        val logger = HttpLoggingInterceptor.Logger {
                message -> SdkLog.log(message)
        }
        val loggingInterceptor = HttpLoggingInterceptor(logger)
        // HEADERS logs request and response lines and headers, but no bodies.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        // keep the app key out of the logs
        loggingInterceptor.redactHeader("Authorization")

        loggingInterceptor
    }

    val retrofit: Retrofit by lazy{
        createRetrofit(
            "https://${SdkConfig.hosts.apiHost}",
            OkHttpClient.Builder()
                .addInterceptor(KakaoAgentInterceptor())
                .addInterceptor(AppKeyInterceptor())
                .addInterceptor(loggingInterceptor)
        )
    }

    fun createRetrofit(
        url: String,
        clientBuilder: OkHttpClient.Builder,
        callAdapterFactory: CallAdapter.Factory? = null
    ): Retrofit {
      return  Retrofit.Builder().let {
          it.baseUrl(url)
          // This factory is registered before Gson, so Retrofit asks it first for parameter string
          // conversions; request and response bodies still go through Gson.
          it.addConverterFactory(ParamConverterFactory())
          it.addConverterFactory(GsonConverterFactory.create(SdkJson.gson))
          it.client(clientBuilder.build())
          if (callAdapterFactory != null) {
              it.addCallAdapterFactory(callAdapterFactory)
          }
          it.build()
      }
    }

}
