/*
 * Receives a chosen video and adds it to the timeline when it is a PicInPic, then schedules
 * PicInPicSelectRunnable 500 ms later to select it or reset the drawer mode.
 */
package app.editor.clip.action;

import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;

import app.core.VideoUtils;
import app.util.store.MainHandler;
import app.video.mask.listeners.VideoSelectListener;

import java.util.Objects;

public final class VideoAddListener implements VideoSelectListener {
    public final VideoEditSubtitlePresenter owner;

    public VideoAddListener(VideoEditSubtitlePresenter videoEditSubtitlePresenter) {
        this.owner = videoEditSubtitlePresenter;
    }

    @Override
    public final void onVideoSelected(Video video) {
        VideoEditSubtitlePresenter videoEditSubtitlePresenter = this.owner;
        Objects.requireNonNull(videoEditSubtitlePresenter);
        try {
            // Videos that are not PicInPic are ignored without feedback.
            if (video instanceof PicInPic) {
                videoEditSubtitlePresenter.timeline.addPicInPic((PicInPic) video);
                MainHandler.Holder.instance.handler.postDelayed(new PicInPicSelectRunnable(videoEditSubtitlePresenter, video), 500L);
            }
        } catch (TrackNumLimitException e) {
            VideoUtils.showToastRes(videoEditSubtitlePresenter.activity, e.getToastStrId());
        }
    }
}
