/*
 * Carries a clip, its start and end times, a grab time and a result listener from the grab request
 * to the moment the frame arrives. It then posts dispatchResult on the grab popup to the main
 * handler together with the bitmap.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;

import app.util.store.AppContext;
import com.eltator.library.video.bean.clip.Video;

public final class FrameDeliverLambda implements FrameGrabPop.ImageGrabCallback {
    public final FrameGrabPop grabPop;

    public final Video video;

    public final long startTime;

    public final long endTime;

    public final long grabTime;

    public final FrameGrabPop.ResultListener resultListener;

    public FrameDeliverLambda(FrameGrabPop this_capture, Video video, long startTime, long endTime, long grabTime, FrameGrabPop.ResultListener resultListener) {
        this.grabPop = this_capture;
        this.video = video;
        this.startTime = startTime;
        this.endTime = endTime;
        this.grabTime = grabTime;
        this.resultListener = resultListener;
    }

    @Override
    public final void onImageGrabbed(Bitmap bitmap) {
        FrameGrabPop this_AppContext = this.grabPop;
        Video video = this.video;
        long startTime = this.startTime;
        long endTime = this.endTime;
        long grabTime = this.grabTime;
        FrameGrabPop.ResultListener callback = this.resultListener;
        // The bitmap goes through as received, and dispatchResult gets grabTime in its own slot,
        // unlike the variants that reuse endTime.
        AppContext.Holder.INSTANCE.mainHandler.post(() -> this_AppContext.dispatchResult(video, bitmap, startTime, endTime, grabTime, callback));
    }
}
