/*
 * Loading popup that tracks a set of tasks, each wrapping a ReverseProcessor, and reports their
 * combined outcome to a callback. Tasks sit in a concurrent map keyed by string, each with its
 * processor, source and output paths and a RESULT. dispatchResult folds the results by priority
 * and, once none is incomplete, clears the map and posts a finish, cancel or fail runnable.
 * onDismiss releases every processor still in the map and reports the finished ones. The nested
 * ReverseCallback relays a video check's progress, failure and first result into the popup through
 * a weak reference.
 */
package com.eltator.vanilla.activity.video.reverse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.eltator.vanilla.base.pop.LoadingPop;

import app.core.VideoUtils;
import app.videocheck.CompressRequest;
import app.videocheck.VideoChecker;
import g.p.k.i.c1.reverse.ReverseCancelTask;
import g.p.k.i.c1.reverse.ReverseFailTask;
import g.p.k.i.c1.reverse.ReverseFinishTask;
import g.p.k.i.c1.reverse.ReverseProcessor;
import app.util.store.AppContext;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;

public final class ReversePop extends LoadingPop {

    /**
     * Nullable; every use checks for null, so clearing it silences onSuccess, onBind, onStart and
     * onDismiss.
     */
    public g.p.k.i.c1.reverse.ReverseCallback listener;
    /**
     * ConcurrentHashMap lets dispatchResult and onDismiss iterate while entries are added or
     * removed without a ConcurrentModificationException.
     */
    public final Map<String, ProcessTask> tasks;
    /**
     * Per-key progress values, held in a concurrent map like tasks.
     */
    public final Map<String, Float> progresses;

    // Picks the most significant result of all tasks; nothing is posted while any task is incomplete
    public static final void dispatchResult(final ReversePop pop) {
        // Starting at FINISH, the lowest priority, means an empty map yields FINISH and posts
        // ReverseFinishTask. Example: results FINISH and CANCEL give CANCEL (2 beats 1), so
        // ReverseCancelTask is posted; adding one FAIL raises it to FAIL (3).
        RESULT result = RESULT.FINISH;
        for (final ProcessTask task : pop.tasks.values()) {
            if (result.getPriority() < task.result.getPriority()) {
                result = task.result;
            }
        }
        // The branch uses ordinal, so it depends on RESULT's declaration order: 0 UNCOMPLETE, 1
        // FAIL, 2 CANCEL, 3 FINISH.
        final int ordinal = result.ordinal();
        if (ordinal != 0) {
            final Handler handler;
            final Runnable runnable;
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Clearing before posting means a later onDismiss finds the map empty, so it
                    // releases nothing and calls neither onSuccess nor the listener's onDismiss.
                    pop.tasks.clear();
                    handler = AppContext.instance.mainHandler;
                    runnable = new ReverseFinishTask(pop);
                } else {
                    pop.tasks.clear();
                    handler = AppContext.instance.mainHandler;
                    runnable = new ReverseCancelTask(pop);
                }
            } else {
                pop.tasks.clear();
                handler = AppContext.instance.mainHandler;
                runnable = new ReverseFailTask(pop);
            }
            // Each outcome runs later through AppContext's mainHandler, not inside this call.
            handler.post(runnable);
        }
    }

    @Override
    public void onDismiss(DismissType reason) {
        // Every remaining task is released; only finished tasks are reported through onSuccess.
        for (final ProcessTask task : tasks.values()) {
            task.processor.release();
            // The listener is read again for each task; when it is null the processor is still
            // released.
            final g.p.k.i.c1.reverse.ReverseCallback listener = this.listener;
            if (listener == null || task.result != RESULT.FINISH) {
                continue;
            }
            listener.onSuccess(task.originPath, task.outputPath);
        }
        // The listener's onDismiss fires only when tasks were still present, so not after
        // dispatchResult has cleared the map.
        if (!tasks.isEmpty()) {
            final g.p.k.i.c1.reverse.ReverseCallback listener = this.listener;
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    public ReversePop(final Activity context, final g.p.k.i.c1.reverse.ReverseCallback listener) {
        super(context);
        this.listener = listener;
        this.tasks = new ConcurrentHashMap<>();
        this.progresses = new ConcurrentHashMap<>();
    }

    public static final class ReverseCallback implements VideoChecker.CheckListener {

        /**
         * Weak, so a pending check does not keep the popup reachable; once the popup is collected,
         * every callback here does nothing.
         */
        public final WeakReference<ReversePop> popRef;

        public ReverseCallback(final ReversePop pop) {
            Intrinsics.checkNotNullParameter(pop, "pop");
            popRef = new WeakReference<>(pop);
        }

        @Override
        public void onFailed() {
            final ReversePop pop = popRef.get();
            if (pop != null) {
                pop.dismissWithCallback(false);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onProgress(final float progress) {
            final ReversePop pop = popRef.get();
            if (pop != null) {
                try {
                    // The percent is truncated, not rounded: progress 0.376 shows 37%.
                    pop.primaryText.setText(
                            VideoUtils.context.getString(2131821565) + " " + (int) (progress * 100) + "%"
                    );
                } catch (final Throwable throwable) {
                    // Any throwable from setText is wrapped and the wrapper dropped, so a failed
                    // update is ignored.
                    ResultKt.createFailure(throwable);
                }
            }
        }

        @Override
        public void onResult(List<CompressRequest> responses) {
            Intrinsics.checkNotNullParameter(responses, "responses");
            final ReversePop pop = popRef.get();
            // An empty response list is ignored even while the popup is alive.
            if (responses.isEmpty()) {
                return;
            }
            if (pop != null) {
                final g.p.k.i.c1.reverse.ReverseCallback listener = pop.listener;
                if (listener != null) {
                    // Only the first response is bound, and onBind always comes before onStart.
                    listener.onBind(pop, responses.get(0));
                }
            }
            if (pop != null) {
                final g.p.k.i.c1.reverse.ReverseCallback listener = pop.listener;
                if (listener != null) {
                    listener.onStart(pop);
                }
            }
        }
    }

    /**
     * dispatchResult uses priority to rank outcomes: the higher number wins, so one incomplete
     * task holds back the whole dispatch.
     */
    public enum RESULT {
        UNCOMPLETE(4), FAIL(3), CANCEL(2), FINISH(1);

        private final int priority;

        RESULT(final int priority) {
            this.priority = priority;
        }

        public final int getPriority() {
            return this.priority;
        }
    }

    public static final class ProcessTask {

        public ReverseProcessor processor;
        public String originPath;
        public String outputPath;
        public RESULT result;

        // Bit 8 of defaultVal marks the result as omitted, which then defaults to UNCOMPLETE
        public ProcessTask(final ReverseProcessor processor, final String originPath, final String outputPath, RESULT result, final int defaultVal) {
            // This test runs before the not-null checks, so a caller may pass null for result when
            // the bit is set.
            if ((defaultVal & 8) != 0) {
                result = RESULT.UNCOMPLETE;
            }
            Intrinsics.checkNotNullParameter(processor, "processor");
            Intrinsics.checkNotNullParameter(originPath, "originPath");
            Intrinsics.checkNotNullParameter(outputPath, "outputPath");
            Intrinsics.checkNotNullParameter(result, "result");
            this.processor = processor;
            this.originPath = originPath;
            this.outputPath = outputPath;
            this.result = result;
        }

        /**
         * Tasks are updated in place through this setter; dispatchResult reads the new value on
         * its next pass.
         */
        public final void setResult(final RESULT result) {
            Intrinsics.checkNotNullParameter(result, "<set-?>");
            this.result = result;
        }

    }
}
