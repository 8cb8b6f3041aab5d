/*
 * Fixed status codes paired with user-facing messages: a 200 status marks success, and the other
 * two codes report network failures and JSON parse failures.
 */
package com.obdeno.common.http.request;

public enum ErrorCode {

    HTTP_OK(200, ""),
    HTTP_UNDEFINE(400,"网络连接不可用，请稍后再试"),
    HTTP_JSON_ERROR(401,"数据解析异常");

    ErrorCode(int code, String value) {
        this.code = code;
        this.message = value;
    }

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
