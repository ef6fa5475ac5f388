/*
 * Turns the events of one audio conversion into progress and results for a subtitle callback.
 * Conversion progress fills the first 40 units of the callback's scale. A failure reports a fixed
 * message. On success the converted file is recorded in AudioCache and passed to
 * RalmeVelViewModel.extractAudio, with a ForwardingCallback that relays later stages to the same
 * callback.
 */
package com.eltator.vanilla.activity.ralmevel;

import g.p.k.cache.AudioCache;
import app.ralmevel.RalmeVelSubtitleCallback;
import app.video.timeline.build.ConvertListener;

import kotlin.jvm.internal.Intrinsics;

public final class ExtractCallback implements ConvertListener {
    /**
     * May be null; every handler checks it before use.
     */
    public final RalmeVelSubtitleCallback callback;
    public final String videoPath;

    public final RalmeVelViewModel viewModel;
    public final long clipStart;

    public ExtractCallback( RalmeVelSubtitleCallback callback, String videoPath,RalmeVelViewModel viewModel,long clipStart) {
        super();
        this.callback = callback;
        this.videoPath = videoPath;
        this.viewModel = viewModel;
        this.clipStart = clipStart;
    }
    @Override
    public void onStart(long id) {
    }

    @Override
    public void onFailure(long id, String sourcePath, String dstPath, int errorCode) {
        if (callback != null) {
            callback.onError("extract error");
        }
    }

    @Override
    public void onProgress(long id, float progress) {
        if (callback != null) {
            // Scales conversion progress into the 0 to 40 band, so a progress of 0.5 reports 20.
            callback.onProgress(progress *40f);
        }
    }

    @Override
    public void onSuccess(long id, String srcPath, String dstPath, int code) {
        Intrinsics.checkNotNullParameter(srcPath, "srcPath");
        Intrinsics.checkNotNullParameter(dstPath, "dstPath");
        if (callback != null) {
            // Pins progress to exactly 40 when conversion ends, whatever value onProgress last
            // reported.
            callback.onProgress(40f);
        }
        // Records the link from the source video to the converted audio before the upload stage
        // starts.
        AudioCache.INSTANCE.touch(videoPath, dstPath);
        // extractAudio receives the converted audio path, not the video path, and the caller's
        // callback is wrapped so the next stage reports through it.
        viewModel.extractAudio( dstPath,clipStart ,viewModel.new ForwardingCallback(videoPath,clipStart,dstPath, callback));
    }
}
