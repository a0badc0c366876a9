/*
 * Gson fills these fields; isSucess is the check callers make before they read data.
 */
package com.allaria.zjzzz.retrofit.subscriber;

/**
 * 服务端统一返回格式 {"code":0,"message":"...","data":...}，code为0表示成功
 */
public class ApiResponse<T> {
    private int code;
    private String message;
    private T data;

    /**
     * Any non-zero code, for example 1, counts as a failure.
     */
    public boolean isSucess() {
        return code == 0;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
