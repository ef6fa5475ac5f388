/*
 * Forwards a clip to recognition on the presenter that owns the given track type, passing the
 * owning presenter as the last argument to recognize.
 */
package app.editor.clip.action;

import com.eltator.library.video.bean.clip.Clip;

public final class ClipApplyRunnable implements Runnable {
    public final Clip clip;
    public final boolean keepOpen;
    public final VideoEditSubtitlePresenter owner;
    public final int trackType;

    public ClipApplyRunnable(VideoEditSubtitlePresenter videoEditSubtitlePresenter, int trackType, Clip clip, boolean keepOpen) {
        this.owner = videoEditSubtitlePresenter;
        this.trackType = trackType;
        this.clip = clip;
        this.keepOpen = keepOpen;
    }

    @Override
    public final void run() {
        VideoEditSubtitlePresenter videoEditSubtitlePresenter = this.owner;
        int trackType = this.trackType;
        Clip clip = this.clip;
        boolean keepOpen = this.keepOpen;
        // Track type 1 goes to stylePresenter and every other value goes to captionPresenter; the
        // type, clip and keepOpen flag are passed through unchanged.
        if (trackType != 1) {
            videoEditSubtitlePresenter.captionPresenter.recognize(trackType, clip, keepOpen, videoEditSubtitlePresenter);
            return;
        }
        videoEditSubtitlePresenter.stylePresenter.recognize(trackType, clip, keepOpen, videoEditSubtitlePresenter);
    }
}
