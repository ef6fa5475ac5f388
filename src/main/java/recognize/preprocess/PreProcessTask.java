/*
 * Callable that runs one preprocessing pass: it takes a VersaPreProcessEngine from the owning
 * executor's getEngines() holder and runs it on an input bitmap and a mask.
 */
package recognize.preprocess;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Callable;

import versa.recognize.build.engine.pre.VersaPreProcessEngine;

public final class PreProcessTask implements Callable {
    public final PreProcessExecutor owner;
    public final Bitmap input;
    public final Bitmap mask;

    public PreProcessTask(PreProcessExecutor owner, Bitmap input, Bitmap mask) {
        this.owner = owner;
        this.input = input;
        this.mask = mask;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        PreProcessExecutor preProcessExecutor = this.owner;
        Bitmap input = this.input;
        Bitmap mask = this.mask;
        // The null checks run at call time, not at construction, so a null input or mask only
        // fails once the task executes.
        Intrinsics.checkNotNullParameter(preProcessExecutor, "this$0");
        Intrinsics.checkNotNullParameter(input, "$input");
        Intrinsics.checkNotNullParameter(mask, "$mask");
        // checkNotNull throws if get() returns null; otherwise the value is cast to
        // VersaPreProcessEngine, and the result of run is returned as the task result.
        Object obj = preProcessExecutor.getEngines().get();
        Intrinsics.checkNotNull(obj);
        return ((VersaPreProcessEngine) obj).run(input, mask);
    }
}
