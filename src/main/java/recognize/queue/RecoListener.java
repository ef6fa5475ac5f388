/*
 * Moves each model callback onto the main handler so TaskManager state is only touched there.
 * onPrepare posts ResetTaskRunnable, onLoaded posts FinishRecoRunnable to report an error, and
 * onModelReady posts RecoFinishRunnable to deliver the result.
 */
package recognize.queue;

import app.model.pool.SegmentSession;
import app.recognize.model.ModelListener;
import app.util.store.AppContext;

import java.util.Set;

public final class RecoListener implements ModelListener {

    public final TaskManager manager;
    public final RecognizerTask task;

    public RecoListener(TaskManager manager, RecognizerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onPrepare() {
        // Only this callback clears the manager's running flag, so no new task is submitted until
        // the model starts preparing this one.
        AppContext.MainHandlerHolder.INSTANCE.handler.post(new ResetTaskRunnable(manager, task));
    }

    @Override
    public void onLoaded(SegmentSession recoInfo) {
        AppContext.MainHandlerHolder.INSTANCE.handler.post(new FinishRecoRunnable(manager, recoInfo));
    }

    @Override
    public void onModelReady(SegmentSession recoInfo, String originPath, String maskPath, Set<String> labels, boolean saveMask) {
        AppContext.MainHandlerHolder.INSTANCE.handler.post(new RecoFinishRunnable(recoInfo, manager, originPath, maskPath, labels, saveMask));
    }
}
