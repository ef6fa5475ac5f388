/*
 * Uncaught-exception handler that swallows a TimeoutException raised on the thread named
 * FinalizerWatchdogDaemon and records a FINALIZER_ERROR tracking event instead. Every other
 * exception goes to the wrapped handler.
 */
package app.tordevia;

import app.track.impl.TrackerHub;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeoutException;

public final class ExceptionHandlerWrapper implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler delegate;

    public ExceptionHandlerWrapper(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        // When delegate is null, exceptions that are not suppressed are dropped with no handling
        // at all.
        Thread.UncaughtExceptionHandler delegate = this.delegate;
        Intrinsics.checkNotNullParameter(t, "t");
        Intrinsics.checkNotNullParameter(e, "e");
        if (Intrinsics.areEqual(t.getName(), "FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
            // suppress
            TrackerHub.Companion.track("FINALIZER_ERROR");
        } else if (delegate != null) {
            delegate.uncaughtException(t, e);
        }
    }
}
