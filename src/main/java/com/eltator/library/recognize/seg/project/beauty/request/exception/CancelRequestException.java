/*
 * RequestException for a cancelled request, always with the fixed message
 * "CancelRequestException".
 */
package com.eltator.library.recognize.seg.project.beauty.request.exception;

public final class CancelRequestException extends RequestException {
    public CancelRequestException(Object request) {
        super(request, "CancelRequestException");
    }
}
