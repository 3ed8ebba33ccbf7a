/*
 * Adapts Retrofit callbacks into a single onResult(result, error) call. A response with a body is
 * logged and passed on as the result. A response without one is wrapped in an HttpException,
 * mapped by ErrorMapper and sent through onFailure, which logs it and reports it with a null
 * result.
 */
package sdk.network

import com.kakao.sdk.common.model.ApiError
import com.kakao.sdk.common.model.ApiErrorCause
import com.kakao.sdk.common.model.ApiErrorResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import sdk.common.util.SdkJson
import sdk.common.util.SdkLog

abstract class ApiCallback<T> : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        SdkLog.logError(t.unwrap())
        // unwrap makes an OriginException reach onResult as its origin rather than as the wrapper.
        onResult(null, t.unwrap())
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        // Retrofit leaves body null for non-2xx responses, so those responses take the error path.
        when (body != null) {
            true -> {
                SdkLog.log(body)
                onResult(body, null)
            }
            else -> {
                onFailure(call, ErrorMapper.toApiError(HttpException(response)))
            }
        }
    }

    abstract fun onResult(result: T?, error: Throwable?)

    companion object ErrorMapper {
        // Parses the error body of an HTTP failure into an ApiError; any other throwable is returned as is
        fun toApiError(throwable: Throwable): Throwable {
            return try {
                when (throwable) {
                    is HttpException -> {
                        // If there is no error body, the !! below throws and the catch returns
                        // that exception in place of an ApiError.
                        val body = throwable.response()?.errorBody()?.string()
                        val errorResponse = SdkJson.fromJson(
                            body!!,
                            ApiErrorResponse::class.java
                        ) as ApiErrorResponse
                        // The value of d() is parsed a second time, as an ApiErrorCause; a null
                        // result falls back to ApiErrorCause.Unknown.
                        val errorCause = SdkJson.fromJson(
                            errorResponse.d().toString(),
                            ApiErrorCause::class.java
                        )
                        val cause: ApiErrorCause = errorCause ?: ApiErrorCause.Unknown
                        ApiError(throwable.code(), cause, errorResponse)
                    }
                    else -> {
                        throwable
                    }
                }
            } catch (e: Throwable) {
                e
            }
        }
    }
}
