/*
 * Finishes a picture-in-picture mask refresh when the mask presenter delivers an item.
 * ClearMaskApplyTask passes the origin clip as pic and the new clip as video. So the origin clip
 * is written back to the seek presenter, the timeline is refreshed and, if the new clip is a
 * RecognizeTrack, its recognized map is passed on. Mask tasks are cleared last, and the item
 * argument is not read.
 */
package app.video.edit.clip.task;

import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.video.edit.action.VideoEditPresenter;
import recognize.mask.RecognizeTrack;

public final class ClipMaskItemCallback implements MaskPresenter.ItemCallback {
    public final VideoEditPresenter presenter;
    public final PicInPic pic;
    public final Video video;
    public final MaskPresenter maskPresenter;

    @Override
    public void onItem(RecognizeTrack item) {
        presenter.seekPresenter.updatePicInPic(pic);
        presenter.seekPresenter.refreshTimeline();
        if (video instanceof RecognizeTrack) {
            presenter.seekPresenter.setRecognizedMap(((RecognizeTrack) video).getRecognizedMap());
        }
        maskPresenter.clearTasks();
    }

    public ClipMaskItemCallback(VideoEditPresenter presenter, PicInPic pic, Video video, MaskPresenter maskPresenter) {
        this.presenter = presenter;
        this.pic = pic;
        this.video = video;
        this.maskPresenter = maskPresenter;
    }
}
