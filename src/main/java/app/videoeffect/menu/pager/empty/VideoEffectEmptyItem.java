/*
 * Placeholder pager entry with a blank title whose page is driven by its own empty-list presenter,
 * created along with the item.
 */
package app.videoeffect.menu.pager.empty;

import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.empty.VideoEffectEmptyListPresenter;

import app.sticker.layer.StickerPagerInfo;


public final class VideoEffectEmptyItem implements StickerPagerInfo<VideoEffectEmptyListPresenter> {
    public final VideoEffectEmptyListPresenter presenter = new VideoEffectEmptyListPresenter();

    @Override
    public VideoEffectEmptyListPresenter getPagerInfo() {
        return this.presenter;
    }

    @Override
    public String menuTitle() {
        return "";
    }
}
