/*
 * Turns a stored throwable into a toast when run. A TemplateException shows its own message, and
 * an HttpException or SocketTimeoutException shows the shared network-error string. The
 * application context comes from VideoUtils.appContext, and the null check on it throws if it is
 * unset.
 */
package app.template.mkn;

import android.content.Context;

import app.core.VideoUtils;
import com.eltator.vanilla.R;

import com.eltator.vanilla.template.exception.TemplateException;

import kotlin.jvm.internal.Intrinsics;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public final class ErrorToastTask implements Runnable {
    public final Throwable throwable;

    public ErrorToastTask(Throwable throwable) {
        this.throwable = throwable;
    }

    // Shows a toast for template errors and network failures; other errors are ignored.
    @Override
    public final void run() {
        Throwable error = this.throwable;
        // The null check runs on each run, so a task built with a null throwable fails here rather
        // than in the type checks.
        Intrinsics.checkNotNullParameter(error, "$throwable");
        if (error instanceof TemplateException) {
            Context context = VideoUtils.appContext;
            Intrinsics.checkNotNullExpressionValue(context, "sAppContext");
            String message = error.getMessage();
            // A TemplateException with no message shows an empty toast instead of failing.
            if (message == null) {
                message = "";
            }
            VideoUtils.showToast(context, message);
            return;
        }
        if ((error instanceof HttpException) || (error instanceof SocketTimeoutException)) {
            Context context2 = VideoUtils.appContext;
            Intrinsics.checkNotNullExpressionValue(context2, "sAppContext");
            String string = VideoUtils.appContext.getString(R.string.network_error);
            Intrinsics.checkNotNullExpressionValue(string, "sAppContext.getString(R.string.network_error)");
            VideoUtils.showToast(context2, string);
        }
    }
}
