/*
 * Holds everything needed to save a grabbed frame so the save can run later as a Runnable. When
 * run, it passes the streaming context, video, frame bitmap, start and end times and result
 * listener unchanged to the owner's saveLockFrameBitmap.
 */
package app.video.edit.clip.task;

import android.graphics.Bitmap;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.instruction.module.LockFrameListener;

import app.video.mask.blend.FrameGrabPop;

public final /* synthetic */ class LockFrameTask implements Runnable {
    public final /* synthetic */ LockFrameListener owner;
    public final /* synthetic */ NvsStreamingContext context;
    public final /* synthetic */ Video video;
    public final /* synthetic */ Bitmap frameBitmap;
    public final /* synthetic */ long startTime;
    public final /* synthetic */ long endTime;
    public final /* synthetic */ FrameGrabPop.ResultExtra listener;

    public /* synthetic */ LockFrameTask(final LockFrameListener owner, final NvsStreamingContext context, final Video video, final Bitmap frameBitmap, final long startTime, final long endTime, final FrameGrabPop.ResultExtra listener) {
        this.owner = owner;
        this.context = context;
        this.video = video;
        this.frameBitmap = frameBitmap;
        this.startTime = startTime;
        this.endTime = endTime;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final LockFrameListener owner = this.owner;
        final NvsStreamingContext context = this.context;
        final Video video = this.video;
        final Bitmap frameBitmap = this.frameBitmap;
        final long startTime = this.startTime;
        final long endTime = this.endTime;
        final FrameGrabPop.ResultExtra listener = this.listener;
        // All the work is in saveLockFrameBitmap; this task adds no checks of its own, so a null
        // bitmap or listener reaches the owner as is.
        owner.saveLockFrameBitmap(context, video, frameBitmap, startTime, endTime, listener);
    }
}
