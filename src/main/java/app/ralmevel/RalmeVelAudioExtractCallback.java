/*
 * Links audio extraction to the subtitle pipeline. Extraction progress is scaled into the 0–40
 * band of the subtitle callback. On completion the callback gets 40. The extracted audio path is
 * recorded in AudioCache under the stored video path. The audio then goes to the view model's
 * extractAudio with a ForwardingCallback carrying the same video path, start time and subtitle
 * callback. On error, the view model's prepareAudio is called again with the stored fields.
 */
package app.ralmevel;

import com.eltator.vanilla.activity.ralmevel.RalmeVelViewModel;

import g.p.k.cache.AudioCache;
import app.ralmevel.audio.AudioExtractor;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelAudioExtractCallback implements AudioExtractor.RalmeVelAudioCallback {

    public final RalmeVelSubtitleCallback callback;
    public final long startTime;
    public final String videoPath;
    public final String title;
    public final RalmeVelViewModel viewModel;

    public RalmeVelAudioExtractCallback(RalmeVelSubtitleCallback callback, String videoPath, RalmeVelViewModel viewModel, long startTime, String title) {
        this.callback = callback;
        this.videoPath = videoPath;
        this.viewModel = viewModel;
        this.startTime = startTime;
        this.title = title;
    }

    @Override
    public void onError(String videoPath) {
        Intrinsics.checkNotNullParameter(videoPath, "videoPath");
        // The stored videoPath is passed on, not the parameter, so both always name the original
        // video.
        this.viewModel.prepareAudio(this.videoPath, this.startTime, this.title, this.callback);
    }

    @Override
    public void onProgress(float progress) {
        RalmeVelSubtitleCallback callback = this.callback;
        if (null != callback) {
            // Example: 0.5 becomes 20.0, which lines up with the 40.0 sent on completion.
            callback.onProgress(progress * 40.0F);
        }

    }

    @Override
    public void onComplete(String videoPath, String toAudioPath) {
        Intrinsics.checkNotNullParameter(videoPath, "videoPath");
        Intrinsics.checkNotNullParameter(toAudioPath, "toAudioPath");
        RalmeVelSubtitleCallback callback = this.callback;
        if (null != callback) {
            callback.onProgress(40.0F);
        }

        // The cache entry is written before the next extraction step starts, keyed by the stored
        // video path.
        AudioCache.INSTANCE.touch(this.videoPath, toAudioPath);
        RalmeVelViewModel viewModel = this.viewModel;
        long startTime = this.startTime;
        viewModel.extractAudio(toAudioPath, startTime, viewModel.new ForwardingCallback(this.videoPath, startTime, toAudioPath, this.callback));
    }
}
