/*
 * Applies a reverse video check to an attachment. It copies the first request's compress and
 * reverse paths onto the item, clears its UHD source flag and passes the item to onSuccess. A
 * failed check calls onFailure. Any exception while applying also calls onFailure, including one
 * from an empty list or from onSuccess itself.
 */
package app.video.edit.clip.task;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;

import app.videocheck.CompressRequest;
import app.videocheck.VideoCheckPop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ReverseAttachCallback implements VideoCheckPop.CheckCallback {
    public final VideoAttachItem item;
    public final Function1<VideoAttachItem, Unit> onSuccess;
    public final Function0<Unit> onFailure;

    @Override
    public void onResult(List<CompressRequest> responses) {
        try {
            item.setCompressPath(responses.get(0).compressPath);
            item.setReversePath(responses.get(0).reversePath);
            item.setUHDVideoSrc(false);
            onSuccess.invoke(item);
        } catch (Exception ex) {
            ex.printStackTrace();
            onFailure.invoke();
        }
    }

    public ReverseAttachCallback(VideoAttachItem item, Function1<? super VideoAttachItem, Unit> onSuccess, Function0<Unit> onFailure) {
        this.item = item;
        this.onSuccess = (Function1<VideoAttachItem, Unit>) onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onFailed() {
        onFailure.invoke();
    }
}
