/*
 * Closes a frame grab popup by posting a dismiss task to the main thread. The listener must be a
 * FrameGrabPop.FinishListener, because the popup is read through that cast.
 */
package app.video.edit.clip.task;

import app.core.AppExecutors;
import app.video.mask.blend.FrameGrabPop;
import app.video.mask.blend.PopupDismissTask;

public final /* synthetic */ class FrameFinishTask implements Runnable {
    public final /* synthetic */ FrameGrabPop.ResultExtra listener;

    public /* synthetic */ FrameFinishTask(final FrameGrabPop.ResultExtra listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        final FrameGrabPop.ResultExtra frameFinishListener = this.listener;
        final FrameGrabPop pop = ((FrameGrabPop.FinishListener) frameFinishListener).pop;
        AppExecutors.Holder.INSTANCE.mainThread.post(new PopupDismissTask(pop));
    }
}
