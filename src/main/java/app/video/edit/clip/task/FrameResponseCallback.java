/*
 * Reduces a video check result to one request. A non-empty list passes only its first request to
 * onResponse and ignores the rest. An empty list and a failed check both call onEmpty, so callers
 * handle both cases the same way.
 */
package app.video.edit.clip.task;

import app.videocheck.CompressRequest;
import app.videocheck.VideoCheckPop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class FrameResponseCallback implements VideoCheckPop.CheckCallback {
    public final Function1<CompressRequest, Unit> onResponse;
    public final Function0<Unit> onEmpty;

    public FrameResponseCallback(Function1<? super CompressRequest, Unit> onResponse, Function0<Unit> onEmpty) {
        this.onResponse = (Function1<CompressRequest, Unit>) onResponse;
        this.onEmpty = onEmpty;
    }

    @Override
    public void onResult(List<CompressRequest> responses) {
        if (!responses.isEmpty()) {
            onResponse.invoke(responses.get(0));
        } else {
            onEmpty.invoke();
        }
    }

    @Override
    public void onFailed() {
        onEmpty.invoke();
    }
}
