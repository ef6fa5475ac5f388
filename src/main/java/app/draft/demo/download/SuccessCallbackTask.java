/*
 * When run, delivers a successful unzip to the callback with the demo name and path, and does
 * nothing when the callback is null. DemoUnzipTask posts it to the main executor after the zip is
 * unpacked and its files are rewritten.
 */
package app.draft.demo.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eltator.vanilla.activity.draft.demo.DraftDemoZip;

/**
 * Reports a successful unzip to the callback.
 */
public final class SuccessCallbackTask implements Runnable {

    @Nullable
    public final DraftDemoZip.UnzipCallback callback;

    @NonNull
    public final String demoName;

    @NonNull
    public final String demoPath;

    public SuccessCallbackTask(@Nullable DraftDemoZip.UnzipCallback callback, @NonNull String demoName, @NonNull String demoPath) {
        this.callback = callback;
        this.demoName = demoName;
        this.demoPath = demoPath;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onSuccess(this.demoName, this.demoPath);
        }
    }

}
