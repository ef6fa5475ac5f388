/*
 * Posted to the main handler by RecoListener.onLoaded, it reports the session's task as failed
 * through TaskManager.notifyFinished, using whatever error the session carries.
 */
package recognize.queue;

import app.model.pool.SegmentSession;

public final class FinishRecoRunnable implements Runnable
{
    public final TaskManager manager;

    public final SegmentSession recoInfo;

    public FinishRecoRunnable(TaskManager manager, SegmentSession recoInfo) {
        this.manager = manager;
        this.recoInfo = recoInfo;
    }

    @Override
    public final void run()
    {
        TaskManager manager = this.manager;
        SegmentSession recoInfo = this.recoInfo;
        TaskManager.notifyFinished(manager, recoInfo);
    }
}
