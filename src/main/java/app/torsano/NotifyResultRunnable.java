package app.torsano;

import android.graphics.RectF;

import i.s.b.r_2;

/**
 * Hands the result to every registered listener in list order. ResultListener is marked
 * main-thread, so post this there.
 */
public final class NotifyResultRunnable implements Runnable {
    public final RectF result;
    public final DiscernLegEngineThread owner;

    public NotifyResultRunnable(DiscernLegEngineThread discernLegEngineThread, RectF rectF) {
        this.owner = discernLegEngineThread;
        this.result = rectF;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DiscernLegEngineThread discernLegEngineThread = this.owner;
        RectF rectF = this.result;
        r_2.e(discernLegEngineThread, "this$0");
        r_2.e(rectF, "$result");
        for (ResultListener resultListener : discernLegEngineThread.results) {
            resultListener.onResult(rectF);
        }
    }
}
