/*
 * Bridges a frame-grab request callback to a suspended coroutine. A success resumes the
 * continuation with the bitmap, and an error resumes it with a failure. Start and progress events
 * are ignored, so each request resumes the continuation once, through success or error.
 */
package app.beauty.grab;

import android.graphics.Bitmap;

import recognize.model.request.RequestCallback;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautyRecoRequest;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.ResultKt;

public final class GrabCallback implements RequestCallback<BeautyRecoRequest, Bitmap> {
    public final CancellableContinuation<Bitmap> continuation;

    @Override
    public void onStart(BeautyRecoRequest request) {
    }

    @Override
    public void onSuccess(BeautyRecoRequest request, Bitmap result) {
        // In Kotlin's inline representation of Result, a successful Result is the plain value, so
        // the bitmap is passed unwrapped.
        this.continuation.resumeWith(result);
    }

    @Override
    public void onProgress(BeautyRecoRequest request, float progress) {
    }

    @Override
    public void onError(BeautyRecoRequest request, Exception exception) {
        // The exception is passed through ResultKt.createFailure before it is wrapped in a Result.
        this.continuation.resumeWith(ResultKt.createFailure(exception));
    }

    public GrabCallback(CancellableContinuation<? super Bitmap> continuation) {
        // The wildcard continuation is narrowed to Bitmap so it matches the field; it only ever
        // receives a Bitmap or a failure.
        this.continuation = (CancellableContinuation<Bitmap>) continuation;
    }
}
