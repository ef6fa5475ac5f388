package app.pro.subscribe;

import android.content.Context;

import com.eltator.vanilla.pay.AliPayHelper;
import com.eltator.vanilla.pay.AliPayHelper$tryReportSucceed$1$1;

import app.coroutine.launch.CoroutineUtils;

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
        CoroutineUtils.launchBlocking(null, new AliPayHelper$tryReportSucceed$1$1(aliPayHelper, context, null), 1, null);
    }

    public ReportSucceedTask(AliPayHelper aliPayHelper, Context context) {
        this.payHelper = aliPayHelper;
        this.context = context;
    }
}
