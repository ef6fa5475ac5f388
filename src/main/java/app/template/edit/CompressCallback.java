/*
 * Receives the results of a video check and writes each compressed path onto the attachment item
 * of the matching video, then signals completion. Videos are found by source path in the map given
 * at construction. A response is skipped when its path has no video or that video has no attach
 * item.
 */
package app.template.edit;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Video;

import app.videocheck.CompressRequest;
import app.videocheck.VideoCheckPop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class CompressCallback implements VideoCheckPop.CheckCallback {


    /**
     * Optional. It runs after every response in the list has been handled.
     */
    public final Function0<Unit>           onFinished;
    public final Map<String, Video> videoMap;

    public CompressCallback(Function0<Unit> onFinished, Map<String, Video> videoMap) {
        this.onFinished = onFinished;
        this.videoMap = videoMap;
    }


    @Override
    public void onResult(final List<CompressRequest> responses) {
        Intrinsics.checkNotNullParameter(responses, "responses");
        for (final CompressRequest response : responses) {
            // The request's path is the lookup key, so it must match the keys the caller used to
            // build videoMap.
            final Video video = videoMap.get(response.path);
            final VideoAttachItem videoAttachItem = video == null ? null : video.getAttachItem();
            if (videoAttachItem == null) {
                continue;
            }
            videoAttachItem.setCompressPath(response.compressPath);
        }
        // This runs even when the list is empty or nothing matched, so the caller still gets
        // completion after any result.
        final Function0<Unit> onFinished = this.onFinished;
        if (onFinished != null) {
            onFinished.invoke();
        }
    }

    @Override
    public void onFailed() {
    }





}
