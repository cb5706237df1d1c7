package com.edu.xpl.http.model;

/**
 * The backend's answer: {"code":200,"msg":"","data":...}. Code 200 means success; on failure msg
 * holds the text to show.
 */
public class HttpData<T> {

    private int code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public boolean isRequestSucceed() {
        return isSuccess();
    }
}
