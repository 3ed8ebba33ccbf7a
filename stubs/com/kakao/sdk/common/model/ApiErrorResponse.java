// Stand-in for the Kakao SDK's API error body: d() is its code.
package com.kakao.sdk.common.model;

public class ApiErrorResponse {
    private int code;
    private String msg;

    public int d() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
