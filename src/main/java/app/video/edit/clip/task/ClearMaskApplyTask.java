/*
 * Main-thread step of refreshing a picture-in-picture clip's mask. It asks the mask presenter to
 * prepare the clip's recognize resources and passes a callback that writes the origin clip back
 * and refreshes the timeline. The clip must also be a RecognizeTrack, or the cast throws.
 */
package app.video.edit.clip.task;

import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.video.edit.action.VideoEditPresenter;
import recognize.mask.RecognizeTrack;

public final class ClearMaskApplyTask implements Runnable {
    public final PicInPic clip;
    public final MaskPresenter maskPresenter;
    public final VideoEditPresenter presenter;
    public final PicInPic originClip;

    public ClearMaskApplyTask(PicInPic clip, MaskPresenter maskPresenter, VideoEditPresenter presenter, PicInPic originClip) {
        this.clip = clip;
        this.maskPresenter = maskPresenter;
        this.presenter = presenter;
        this.originClip = originClip;
    }

    @Override
    public final void run() {
        maskPresenter.prepareResource((RecognizeTrack) clip, true, new ClipMaskItemCallback(presenter, originClip, clip, maskPresenter), null);
    }
}
