/*
 * Loads a beauty effect by posting a BeautyLoadTask, built from this runner and the callback, to a
 * Handler bound to the main looper with zero delay. The task runs on the main thread after the
 * work already queued there. cancel drops every pending callback and message on that same handler,
 * so a load still queued is never run. getString resolves a string resource through the shared
 * application context.
 */
package app.beauty.loader;

import android.os.Handler;
import android.os.Looper;

import com.eltator.library.video.bean.clip.Video;

import app.core.VideoUtils;
import app.util.StringHelpers;
import beauty.effect.VideoEffectLoader;
import app.video.edit.action.VideoEditPresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class VideoTaskRunner implements VideoEffectLoader {
    public final VideoEditPresenter instruction;
    public final List<String> messages;
    public final Handler handler;

    public VideoTaskRunner(VideoEditPresenter instruction) {
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        this.instruction = instruction;
        this.messages = new ArrayList<>();
        // Bound to the main looper, so posted tasks run on the UI thread whichever thread calls
        // load.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void load(final Video video, final VideoEffectLoader.LoadCallback callback) {
        Intrinsics.checkNotNullParameter(video, "video");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // A zero delay still defers the task to a later turn of the main message loop, which
        // leaves a window in which cancel can remove it.
        this.handler.postDelayed(
            new BeautyLoadTask(this, callback),
            0L
        );
    }

    public final String getString(int resId) {
        return StringHelpers.getStringResource(VideoUtils.appContext, resId, "sAppContext.resources.getString(resId)");
    }

    @Override
    public void cancel() {
        // A null token matches every entry, so this clears all tasks this runner's handler has
        // queued.
        this.handler.removeCallbacksAndMessages(null);
    }
}
