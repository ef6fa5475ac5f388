/*
 * Delivers one detected rectangle to every ResultListener in the owning thread's results
 * collection, in iteration order. The same RectF instance goes to all listeners, so a listener
 * that mutates it changes what later listeners receive.
 */
package app.torsano;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(discernLegEngineThread, "this$0");
        Intrinsics.checkNotNullParameter(rectF, "$result");
        for (ResultListener resultListener : discernLegEngineThread.results) {
            resultListener.onResult(rectF);
        }
    }
}
