/*
 * Runs after a picture-in-picture video has been added to the timeline, and either selects that
 * video or falls back to picture-in-picture drawer mode.
 */
package app.editor.clip.action;

import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import app.reverse.backtool.MattingMenuItem;

import java.util.Objects;

public final class PicInPicSelectRunnable implements Runnable {
    public final Video video;
    public final VideoEditSubtitlePresenter owner;

    public PicInPicSelectRunnable(VideoEditSubtitlePresenter videoEditSubtitlePresenter, Video video) {
        this.owner = videoEditSubtitlePresenter;
        this.video = video;
    }

    @Override
    public final void run() {
        VideoEditSubtitlePresenter videoEditSubtitlePresenter = this.owner;
        Video video = this.video;
        Objects.requireNonNull(videoEditSubtitlePresenter);
        // The cast expects a PicInPic; VideoAddListener posts this runnable only for PicInPic
        // videos. When a default layer selection exists, the clip is selected and the matting menu
        // item is handled as removed, and the drawer mode is left unchanged.
        if (((PicInPic) video).hasLayerDefSelect()) {
            videoEditSubtitlePresenter.timeline.timelineEditor.selectClip(video);
            videoEditSubtitlePresenter.popupHelper.handleClipRemoved(MattingMenuItem.class);
            return;
        }
        videoEditSubtitlePresenter.timeline.setDrawerMode(DrawerMode.PIC_IN_PIC);
    }
}
