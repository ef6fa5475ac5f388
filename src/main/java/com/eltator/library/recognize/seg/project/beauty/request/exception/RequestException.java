/*
 * Checked exception that keeps the request object it concerns, readable through getRequest, along
 * with a message.
 */
package com.eltator.library.recognize.seg.project.beauty.request.exception;

public class RequestException extends Exception {
    private final Object request;

    public RequestException(Object request, String msg) {
        super(msg);
        this.request = request;
    }

    public final Object getRequest() {
        return this.request;
    }
}
