/*
 * Reads one frame on a loader thread by passing its path to the loader's frame reader. The
 * returned object becomes the result of the Future that loadFrame waits on, and an IOException
 * reaches loadFrame wrapped in an ExecutionException.
 */
package app.filter.seg.loader.impl;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class LoadFrameTask implements Callable {
    public final AbstractSegFrameLoader loader;
    public final String requestPath;

    public LoadFrameTask(AbstractSegFrameLoader abstractSegFrameLoader, String requestLoadPath) {
        this.loader = abstractSegFrameLoader;
        this.requestPath = requestLoadPath;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        AbstractSegFrameLoader abstractSegFrameLoader = this.loader;
        String path = this.requestPath;
        Intrinsics.checkNotNullParameter(abstractSegFrameLoader, "this$0");
        Intrinsics.checkNotNullParameter(path, "$requestLoadPath");
        return abstractSegFrameLoader.frameReader.read(path);
    }
}
