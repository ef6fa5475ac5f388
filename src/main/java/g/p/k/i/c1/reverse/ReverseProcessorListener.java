/*
 * Connects one ReverseProcessor run to the ReversePop that displays it. Each terminal callback
 * looks up the pop's ProcessTask under taskId, stores the result, starts the matching file step
 * and calls ReversePop.dispatchResult, and an unknown taskId throws. Progress goes to
 * ProgressUpdateTask on the io executor, which keys the averaged progress by taskId.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.util.store.AppContext;


public final class ReverseProcessorListener implements ProcessListener {
    public final ReversePop pop;
    public final String taskId;
    public final long startTime;
    public final String outputPath;
    public final String originPath;

    @Override
    public void onFinish(Processor processor) {
        ReversePop.ProcessTask pt = pop.tasks.get(taskId);
        if (pt != null) {
            pt.setResult(ReversePop.RESULT.FINISH);
            // The output is moved into place before dispatchResult, so the finish it posts finds the file.
            new RenameOutputTask(outputPath, originPath, pop, taskId).run();
            ReversePop.dispatchResult(pop);
        } else {
            throw new RuntimeException("error task");
        }
    }

    @Override
    public void onFail(Processor processor, int code) {
        ReversePop.ProcessTask pt = pop.tasks.get(taskId);
        if (pt != null) {
            pt.setResult(ReversePop.RESULT.FAIL);
            // The temp deletion runs on the io executor while dispatchResult below runs at once.
            // The result is therefore dispatched before the file is gone and before onFail reaches
            // the listener.
            AppContext.MainHandlerHolder.instance.ioExecutor.execute(new DeleteTempOnFailTask(outputPath, pop, taskId, originPath));
            ReversePop.dispatchResult(pop);
        } else {
            throw new RuntimeException("error task");
        }
    }

    @Override
    public void onCancel(Processor processor) {
        ReversePop.ProcessTask pt = pop.tasks.get(taskId);
        if (pt != null) {
            pt.setResult(ReversePop.RESULT.CANCEL);
            // Same split as onFail: the deletion and the NotifySuccessTask it then posts to the
            // main handler come later, while dispatchResult runs immediately.
            AppContext.MainHandlerHolder.instance.ioExecutor.execute(new DeleteTempOnCancelTask(outputPath, pop, taskId, originPath));
            ReversePop.dispatchResult(pop);
        } else {
            throw new RuntimeException("error task");
        }
    }

    @Override
    public void onProgress(Processor processor, float fraction) {
        AppContext.MainHandlerHolder.instance.ioExecutor.execute(new ProgressUpdateTask(pop, taskId, fraction, startTime));
    }

    public ReverseProcessorListener(ReversePop pop, String taskId, long startTime, String outputPath, String originPath) {
        this.pop = pop;
        this.taskId = taskId;
        this.startTime = startTime;
        this.outputPath = outputPath;
        this.originPath = originPath;
    }
}
