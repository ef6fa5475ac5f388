/*
 * Deferred Function0 that returns the seek presenter's mask picture-in-picture built from a video
 * attach item, without touching playback or the op manager.
 */
package app.video.edit.action;

import com.eltator.library.video.bean.attachitem.VideoAttachItem;

import kotlin.jvm.functions.Function0;

public final class ResolveAttachItemAction implements Function0 {
    public final VideoEditPresenter presenter;
    public final VideoAttachItem item;

    public ResolveAttachItemAction(VideoEditPresenter presenter, VideoAttachItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        return this.presenter.seekPresenter.createMaskPicInPic(this.item);
    }
}
