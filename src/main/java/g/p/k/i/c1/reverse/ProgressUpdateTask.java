/*
 * Records one path's progress in the pop's progresses map and averages all stored values into a
 * whole percent. It hands that percent to ProgressTextTask on the main executor.
 * ReverseProcessorListener runs this task on the io executor, keyed by its taskId.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.util.store.AppContext;

import java.util.Iterator;

public final class ProgressUpdateTask implements Runnable {
    public final ReversePop pop;
    public final String originPath;
    public final float progress;
    public final long startTime;

    @Override
    public final void run() {
        ReversePop pop = this.pop;
        String originPath = this.originPath;
        float progress = this.progress;
        long startTime = this.startTime;

        pop.progresses.put(originPath, Float.valueOf(progress));

        // Average the progress of all tracked paths.
        Iterator<Float> iterator = pop.progresses.values().iterator();
        if (!iterator.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        }

        Object accumulator = iterator.next();

        while (iterator.hasNext()) {
            float it = iterator.next();
            accumulator = Float.valueOf(((Number) accumulator).floatValue() + it);
        }

        // Example: two entries at 0.5 and 1.0 sum to 1.5, which divided by 2 gives 0.75 and so 75.
        // The int cast truncates, so an average of 0.999 shows as 99.
        int percent = (int) ((((Number) accumulator).floatValue() / (float) pop.progresses.size()) * 100);

        AppContext.MainHandlerHolder.instance.mainExecutor.execute(new ProgressTextTask(percent, pop, progress, startTime));
    }

    public ProgressUpdateTask(ReversePop pop, String originPath, float progress, long startTime) {
        this.pop = pop;
        this.originPath = originPath;
        this.progress = progress;
        this.startTime = startTime;
    }
}
