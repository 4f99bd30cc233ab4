// Replacement for the OkGo HTTP library (not served): the result handed to a callback.
package com.lzy.okgo.model;

/**
 * The library's response also carries the exception of a failed call; here an error gives only a
 * code and a message, with -1 when the connection fails.
 */
public class Response<T> {

    private T body;
    private int code;
    private String message;

    public Response(T body, int code, String message) {
        this.body = body;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
