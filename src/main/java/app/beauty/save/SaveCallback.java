/*
 * Bridges a save request callback to a suspended coroutine. A success resumes it with the saved
 * path string, and an error resumes it with a failure. Start and progress events are ignored.
 */
package app.beauty.save;

import recognize.model.request.RequestCallback;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.ResultKt;

public final class SaveCallback implements RequestCallback<BeautySegKey, String> {
    public final CancellableContinuation<String> continuation;

    @Override
    public void onStart(BeautySegKey request) {
    }

    @Override
    public void onSuccess(BeautySegKey request, String result) {
        // A successful Result is the plain value in Kotlin's inline representation, so the path
        // string is passed as is.
        this.continuation.resumeWith(result);
    }

    @Override
    public void onProgress(BeautySegKey request, float progress) {
    }

    /**
     * The exception goes through ResultKt.createFailure before being wrapped in a Result.
     */
    @Override
    public void onError(BeautySegKey request, Exception exception) {
        this.continuation.resumeWith(ResultKt.createFailure(exception));
    }

    public SaveCallback(CancellableContinuation<? super String> continuation) {
        // The wildcard continuation is narrowed to String so it matches the field that the
        // callbacks resume.
        this.continuation = (CancellableContinuation<String>) continuation;
    }
}
