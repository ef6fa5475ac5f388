/*
 * Delivers a grabbed frame to the main thread without a separate grab time. The bitmap and the
 * stored clip, range and listener are wrapped in a FrameSaveRunnable, which calls dispatchResult
 * on the grab popup.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;

import app.util.store.AppContext;
import com.eltator.library.video.bean.clip.Video;

public final class FrameDeliverTask implements FrameGrabPop.ImageGrabCallback {
    public final FrameGrabPop grabPop;

    public final Video video;

    public final long startTime;

    public final long endTime;

    public final FrameGrabPop.ResultListener resultListener;

    public FrameDeliverTask(FrameGrabPop this_capture, Video video, long startTime, long endTime, FrameGrabPop.ResultListener resultListener) {
        this.grabPop = this_capture;
        this.video = video;
        this.startTime = startTime;
        this.endTime = endTime;
        this.resultListener = resultListener;
    }

    @Override
    public final void onImageGrabbed(Bitmap bitmap) {
        FrameGrabPop this_AppContext = this.grabPop;
        Video video = this.video;
        long startTime = this.startTime;
        long endTime = this.endTime;
        FrameGrabPop.ResultListener callback = this.resultListener;
        // FrameSaveRunnable supplies endTime where a grab time is expected, so a range of 1000 to
        // 4000 reports 4000.
        AppContext.Holder.INSTANCE.mainHandler.post(new FrameSaveRunnable(this_AppContext, video, bitmap, startTime, endTime, callback));
    }
}
