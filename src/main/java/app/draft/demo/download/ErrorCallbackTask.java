/*
 * When run, delivers an unzip failure to the callback, always with ErrorCode.UNZIP_FAILED, and
 * does nothing when the callback is null. DemoUnzipTask posts it to the main executor.
 */
package app.draft.demo.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.activity.draft.demo.DraftDemoZip;

/**
 * Reports an unzip failure to the callback.
 */
public final class ErrorCallbackTask implements Runnable {

    @Nullable
    public final DraftDemoZip.UnzipCallback callback;

    @NonNull
    public final String demoName;

    @NonNull
    public final String demoPath;

    public ErrorCallbackTask(@Nullable DraftDemoZip.UnzipCallback callback, @NonNull String demoName, @NonNull String demoPath) {
        this.callback = callback;
        this.demoName = demoName;
        this.demoPath = demoPath;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onError(this.demoName, this.demoPath, DraftDemoZip.ErrorCode.UNZIP_FAILED);
        }
    }

}
