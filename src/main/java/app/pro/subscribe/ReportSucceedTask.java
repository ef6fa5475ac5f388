/*
 * Builds a ReportSucceedRunner from the pay helper and context and runs its report step. run()
 * blocks the calling thread inside runBlocking until that suspend call finishes. Exceptions other
 * than InterruptedException propagate out of run().
 */
package app.pro.subscribe;

import android.content.Context;

import com.eltator.vanilla.pay.AliPayHelper;
import com.eltator.vanilla.pay.ReportSucceedRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.internal.Intrinsics;

public final class ReportSucceedTask implements Runnable {
    public final AliPayHelper payHelper;
    public final Context context;

    @Override
    public final void run() {
        AliPayHelper aliPayHelper = this.payHelper;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(aliPayHelper, "this$0");
        Intrinsics.checkNotNullParameter(context, "$context");
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new ReportSucceedRunner(aliPayHelper, context).report(continuation));
        } catch (InterruptedException e) {
            // runBlocking throws this when the waiting thread is interrupted. Restoring the flag
            // lets code further up the thread still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public ReportSucceedTask(AliPayHelper aliPayHelper, Context context) {
        this.payHelper = aliPayHelper;
        this.context = context;
    }
}
