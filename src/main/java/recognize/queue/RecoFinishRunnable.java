/*
 * Delivers a finished recognition on the main thread, posted by RecoListener.onModelReady. If the
 * session reports anything enabled, it is routed through TaskManager.notifyFinished as an error.
 * Otherwise the task leaves the manager's queue, its listener gets the paths, labels and save
 * flag, and its cached attachments are released.
 */
package recognize.queue;

import app.model.pool.SegmentSession;
import app.reco.attach.AttachCacheManager;

import java.util.Set;
import java.util.concurrent.CancellationException;

public final class RecoFinishRunnable implements Runnable
{
    public final SegmentSession recoInfo;
    public final TaskManager manager;
    public final String originPath;
    public final String maskPath;
    public final Set labels;
    public final boolean saveMask;

    public RecoFinishRunnable(SegmentSession recoInfo, TaskManager manager, String originPath, String maskPath, Set labels, boolean saveMask) {
        this.recoInfo = recoInfo;
        this.manager = manager;
        this.originPath = originPath;
        this.maskPath = maskPath;
        this.labels = labels;
        this.saveMask = saveMask;
    }

    @Override
    public final void run()
    {
        SegmentSession recoInfo = this.recoInfo;
        TaskManager manager = this.manager;
        String originPath = this.originPath;
        String maskPath = this.maskPath;
        Set labels = this.labels;
        boolean saveMask = this.saveMask;
        // report the task as cancelled instead of delivering the result
        if (recoInfo.isAnyEnabled()) {
            recoInfo.error = new CancellationException();
            TaskManager.notifyFinished(manager, recoInfo);
            return;
        }
        // ArrayList.remove matches by RecognizerTask.equals, which compares every field, so the
        // task added by startNext is found.
        manager.queue.remove(recoInfo.config);
        RecognizerTask task = recoInfo.config;
        // The listener's fourth argument is always null on this path.
        task.listener.onSuccess(originPath, maskPath, labels, null, saveMask);
        // On the cancel path, notifyFinished releases the attachments in the same way.
        AttachCacheManager.INSTANCE.removeAttaches(recoInfo.config.attachments);
    }
}
