/*
 * Runs on the main handler to finish a frame grab by calling dispatchResult on the grab popup with
 * the stored bitmap, clip and range.
 */
package app.video.mask.blend;

import android.graphics.Bitmap;

import com.eltator.library.video.bean.clip.Video;

public final class FrameSaveRunnable implements Runnable {
    public final FrameGrabPop grabPop;

    public final Video video;

    public final Bitmap bitmap;

    public final long startTime;

    public final long endTime;

    public final FrameGrabPop.ResultListener resultListener;

    public FrameSaveRunnable(FrameGrabPop this_capture, Video video, Bitmap bitmap, long startTime, long endTime, FrameGrabPop.ResultListener resultListener) {
        this.grabPop = this_capture;
        this.video = video;
        this.bitmap = bitmap;
        this.startTime = startTime;
        this.endTime = endTime;
        this.resultListener = resultListener;
    }

    @Override
    public final void run() {
        // endTime fills both the end and grab-time arguments, so a range of 1000 to 4000 reports
        // 4000 as the grab time.
        this.grabPop.dispatchResult(this.video, this.bitmap, this.startTime, this.endTime, this.endTime, this.resultListener);
    }
}
