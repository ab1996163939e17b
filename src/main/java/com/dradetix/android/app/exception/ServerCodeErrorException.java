/*
 * Unchecked exception that keeps the server's business code beside the message text; getCode
 * returns the code exactly as it was passed to the constructor.
 */
package com.dradetix.android.app.exception;

/**
 * 服务器返回的业务错误（code 不是成功码）
 */
public class ServerCodeErrorException extends RuntimeException {

    private String code;

    public ServerCodeErrorException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
