/*
 * All output goes under the tag KakaoSdk. log writes at debug level; logError writes at error
 * level with the stack trace.
 */
package sdk.common.util

import android.util.Log

object SdkLog {
    const val TAG = "KakaoSdk"

    fun log(message: Any) {
        Log.d(TAG, message.toString())
    }

    fun logError(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
    }
}
