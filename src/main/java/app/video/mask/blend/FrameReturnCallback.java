/*
 * Hands a grabbed bitmap to the main thread by posting a FrameSaveTask built from the clip, range
 * and listener captured at request time. No grab time is stored, so that task fills it from the
 * end time.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;

import app.util.store.AppContext;
import com.eltator.library.video.bean.clip.Video;

public final class FrameReturnCallback implements FrameGrabPop.ImageGrabCallback {
    public final FrameGrabPop grabPop;

    public final Video video;

    public final long startTime;

    public final long endTime;

    public final FrameGrabPop.ResultListener resultListener;

    public FrameReturnCallback(FrameGrabPop this_capture, Video video, long startTime, long endTime, FrameGrabPop.ResultListener resultListener) {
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
        // The bitmap reference goes into the task unchanged and is not recycled here.
        AppContext.Holder.INSTANCE.mainHandler.post(new FrameSaveTask(this_AppContext, video, bitmap, startTime, endTime, callback));
    }
}
