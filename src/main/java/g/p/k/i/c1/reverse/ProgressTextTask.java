/*
 * Runs on the main executor after ProgressUpdateTask has averaged progress. It writes the resource
 * text, two spaces and the averaged percent, such as 75%, into the pop's primaryText. It then
 * passes the listener this path's own progress, not the average, together with the stored time
 * value.
 */
package g.p.k.i.c1.reverse;

import com.eltator.vanilla.activity.video.reverse.ReversePop;

import app.core.VideoUtils;

public final class ProgressTextTask implements Runnable {
    public final int percent;
    public final ReversePop pop;
    public final float progress;
    public final long elapsed;

    @Override
    public final void run() {
        int percent = this.percent;
        ReversePop pop = this.pop;
        float progress = this.progress;
        long elapsed = this.elapsed;
        String info = VideoUtils.appContext.getString(2131821356) + "  " + percent + '%';
        pop.primaryText.setText(info);
        ReverseCallback reverseCallback = pop.listener;
        if (reverseCallback != null) {
            reverseCallback.onProgress(progress, elapsed);
        }
    }

    public ProgressTextTask(int percent, ReversePop pop, float progress, long startTime) {
        this.percent = percent;
        this.pop = pop;
        this.progress = progress;
        this.elapsed = startTime;
    }
}
