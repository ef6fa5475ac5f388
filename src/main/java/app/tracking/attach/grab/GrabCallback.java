/*
 * Bridges a request callback to a suspended coroutine. A successful grab resumes the waiting
 * continuation with the bitmap, and an error resumes it with a failure, so the suspended caller
 * sees the exception thrown. Start and progress events are ignored.
 */
package app.tracking.attach.grab;

import android.graphics.Bitmap;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

import recognize.model.request.RequestCallback;

public final class GrabCallback implements RequestCallback<TrackingGrabberManager.GrabRequest, Bitmap> {
    public final CancellableContinuation<Bitmap> continuation;

    public GrabCallback(CancellableContinuation<? super Bitmap> cancellableContinuation) {
        // The unchecked cast is fine because only Bitmap values are ever passed to resumeWith.
        this.continuation = (CancellableContinuation<Bitmap>) cancellableContinuation;
    }

    @Override
    public void onSuccess(TrackingGrabberManager.GrabRequest grabRequest, Bitmap bitmap) {
        continuation.resumeWith(bitmap);
    }

    @Override
    public void onError(TrackingGrabberManager.GrabRequest grabRequest, Exception exc) {
        // createFailure wraps the exception so that resumeWith delivers it as a failed Result
        // instead of a value.
        continuation.resumeWith(ResultKt.createFailure(exc));
    }

    @Override
    public void onStart(TrackingGrabberManager.GrabRequest grabRequest) {
    }

    @Override
    public void onProgress(TrackingGrabberManager.GrabRequest grabRequest, float progress) {
    }
}
