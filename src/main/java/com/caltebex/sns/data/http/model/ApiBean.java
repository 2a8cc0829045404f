package com.caltebex.sns.data.http.model;

/**
 * The server's reply envelope: {"code": int, "message": string, "data": ...}.
 */
public class ApiBean<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_UNAUTHORIZED = 401;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
