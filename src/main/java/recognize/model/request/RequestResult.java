/*
 * Immutable outcome posted to ResultHandler. When both value and exception are null, it is read as
 * a cancellation if the flag is set and otherwise as an unknown error.
 */
package recognize.model.request;

import androidx.annotation.NonNull;

/**
 * 请求结果
 */
public final class RequestResult<REQUEST, RESULT> {
    @NonNull
    public final RequestAttachment<REQUEST, RESULT> attachment;
    public final RESULT result;
    public final Exception exception;
    
    public RequestResult(@NonNull RequestAttachment<REQUEST, RESULT> attachment, RESULT result, Exception exception) {
        this.attachment = attachment;
        this.result = result;
        this.exception = exception;
    }
}
