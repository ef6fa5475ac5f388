// Stand-in for the QQ open SDK's error value (com.tencent.tauth), which no registry serves.
package com.tencent.tauth;

/** An error reported to an IUiListener. */
public class UiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
