// Stand-in for the Kakao SDK's API error causes, read by Gson from the error's code.
package com.kakao.sdk.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK defines many more causes.
 */
public enum ApiErrorCause {
    @SerializedName("-1") InternalError,
    @SerializedName("-2") IllegalParams,
    @SerializedName("-401") InvalidToken,
    @SerializedName("-402") InsufficientScope,
    Unknown
}
