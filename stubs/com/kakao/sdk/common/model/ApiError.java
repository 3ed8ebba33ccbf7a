// Stand-in for the Kakao SDK's API error.
package com.kakao.sdk.common.model;

public class ApiError extends Exception {
    public final int statusCode;
    public final ApiErrorCause reason;
    public final ApiErrorResponse response;

    public ApiError(int statusCode, ApiErrorCause reason, ApiErrorResponse response) {
        super(response.getMsg());
        this.statusCode = statusCode;
        this.reason = reason;
        this.response = response;
    }
}
