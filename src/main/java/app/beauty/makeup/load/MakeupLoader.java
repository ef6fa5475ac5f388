/*
 * Starts an asynchronous load of makeup definitions: load() only queues a MakeupLoadTask on the IO
 * executor and returns at once. The video is null-checked but not otherwise used.
 */
package app.beauty.makeup.load;

import com.eltator.library.video.bean.clip.Video;

import app.util.store.AppContext;
import beauty.effect.VideoEffectLoader;
import kotlin.jvm.internal.Intrinsics;

public final  class MakeupLoader implements VideoEffectLoader {
    @Override
    public void cancel() {
    }

    @Override
    public void load(final Video video, final LoadCallback loadCallback) {
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(loadCallback, "callback");
        AppContext.executors.ioExecutor.execute(new MakeupLoadTask(this, loadCallback));
    }
}
