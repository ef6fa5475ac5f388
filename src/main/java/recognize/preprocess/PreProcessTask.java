package recognize.preprocess;

import android.graphics.Bitmap;

import i.s.b.r_2;

import java.util.concurrent.Callable;

import versa.recognize.build.engine.pre.VersaPreProcessEngine;

/**
 * Runs one preprocessing pass of input with mask. The engine is fetched from owner.engines when
 * call runs, on the executing thread, not when the task is built.
 */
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
        r_2.e(preProcessExecutor, "this$0");
        r_2.e(input, "$input");
        r_2.e(mask, "$mask");
        Object obj = preProcessExecutor.engines.get();
        r_2.c(obj);
        return ((VersaPreProcessEngine) obj).run(input, mask);
    }
}
