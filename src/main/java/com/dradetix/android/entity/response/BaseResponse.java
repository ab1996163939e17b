/*
 * Generic envelope pairing a code and a success flag with message text and a typed payload.
 */
package com.dradetix.android.entity.response;

/**
 * 接口返回的统一结构
 */
public class BaseResponse<T> {

    private String code;
    private boolean success;
    private String msg;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        // Prefers msg and falls back to message, so text in either field is returned; the result
        // is null only when both are null.
        return msg != null ? msg : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
