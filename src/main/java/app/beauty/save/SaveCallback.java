package app.beauty.save;

import recognize.model.request.RequestCallback;

import g.q.a.a_2;
import j.a.l_2;
import kotlin.Result;

public final class SaveCallback implements RequestCallback<BeautySegKey, String> {
    public final l_2<String> continuation;

    @Override
    public void onStart(BeautySegKey request) {
    }

    @Override
    public void onSuccess(BeautySegKey request, String result) {
        this.continuation.resumeWith(Result.constructor_impl(result));
    }

    @Override
    public void onProgress(BeautySegKey request, float progress) {
    }

    /**
     * The exception goes through a_2.k0 before being wrapped in a Result.
     */
    @Override
    public void onError(BeautySegKey request, Exception exception) {
        this.continuation.resumeWith(Result.constructor_impl(a_2.k0(exception)));
    }

    /**
     * Unchecked cast. Only String results are ever passed on.
     */
    public SaveCallback(l_2<? super String> continuation) {
        this.continuation = (l_2<String>) continuation;
    }
}
