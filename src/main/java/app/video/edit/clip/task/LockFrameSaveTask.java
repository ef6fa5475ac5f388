/*
 * Creates a frame lock from a saved file and closes the frame grab popup. Unless the owner's
 * cancelled flag is set, it runs the lock frame action through the sync controller with the video,
 * file path and time range. Either way the popup's grab-started flag is cleared. A null lock logs
 * a debug line and posts the dismiss to the main thread. A real lock dismisses the popup window
 * directly.
 */
package app.video.edit.clip.task;

import com.eltator.library.video.bean.FrameLock;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.instruction.module.LockFrameListener;
import com.eltator.vanilla.activity.video.instruction.module.LockFrameInternalAction;

import app.core.AppExecutors;
import app.log.AppLog;
import app.video.mask.blend.FrameGrabPop;
import app.video.mask.blend.PopupDismissTask;

import java.io.File;

public final /* synthetic */ class LockFrameSaveTask implements Runnable {
    public final /* synthetic */ FrameGrabPop.ResultExtra listener;
    public final /* synthetic */ LockFrameListener owner;
    public final /* synthetic */ Video video;
    public final /* synthetic */ File file;
    public final /* synthetic */ long startTime;
    public final /* synthetic */ long endTime;

    public /* synthetic */ LockFrameSaveTask(final FrameGrabPop.ResultExtra listener, final LockFrameListener owner, final Video video, final File file, final long startTime, final long endTime) {
        this.listener = listener;
        this.owner = owner;
        this.video = video;
        this.file = file;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        final FrameGrabPop.ResultExtra frameFinishListener = this.listener;
        final LockFrameListener owner = this.owner;
        final Video video = this.video;
        final File file = this.file;
        final long startTime = this.startTime;
        final long endTime = this.endTime;
        final String path = file.getPath();
        // Cancel is checked before running, so a cancelled grab never creates a lock and takes the
        // null branch.
        final FrameLock lock = owner.cancelled.element ? null : owner.host.syncController.runSynced(new LockFrameInternalAction(owner.host, video, path, startTime, endTime));
        final FrameGrabPop.FinishListener l = (FrameGrabPop.FinishListener) frameFinishListener;
        if (lock == null) {
            l.pop.grabStarted = false;
            AppLog.debug("\u7ed3\u679c\u4e3a\u7a7a", "");
            final FrameGrabPop pop = l.pop;
            AppExecutors.Holder.INSTANCE.mainThread.post(new PopupDismissTask(pop));
        }
        else {
            // Here the window is dismissed on the current thread, and any exception is printed but
            // not rethrown.
            try {
                l.pop.grabStarted = false;
                l.pop.popupWindow.dismiss();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
