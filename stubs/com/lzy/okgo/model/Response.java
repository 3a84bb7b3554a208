// Small stand-in for OkGo 3's Response, written from this app's calls.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
