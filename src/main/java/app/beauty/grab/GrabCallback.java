package app.beauty.grab;

import android.graphics.Bitmap;

import recognize.model.request.RequestCallback;
import com.eltator.vanilla.recognize.beauty.reco.bean.BeautyRecoRequest;

import g.q.a.a_2;
import j.a.l_2;
import kotlin.Result;

/**
 * Only success and error reach the continuation. Start and progress events are ignored.
 */
public final class GrabCallback implements RequestCallback<BeautyRecoRequest, Bitmap> {
    public final l_2<Bitmap> continuation;

    @Override
    public void onStart(BeautyRecoRequest request) {
    }

    @Override
    public void onSuccess(BeautyRecoRequest request, Bitmap result) {
        this.continuation.resumeWith(Result.constructor_impl(result));
    }

    @Override
    public void onProgress(BeautyRecoRequest request, float progress) {
    }

    @Override
    public void onError(BeautyRecoRequest request, Exception exception) {
        // The exception is passed through a_2.k0 before it is wrapped in a Result.
        this.continuation.resumeWith(Result.constructor_impl(a_2.k0(exception)));
    }

    /**
     * Unchecked cast. This callback only ever hands Bitmap values to the continuation.
     */
    public GrabCallback(l_2<? super Bitmap> continuation) {
        this.continuation = (l_2<Bitmap>) continuation;
    }
}
