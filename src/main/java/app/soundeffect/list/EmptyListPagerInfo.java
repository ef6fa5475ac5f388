/*
 * Supplies a single empty-list presenter as the pager content, with a blank menu title.
 */
package app.soundeffect.list;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter.SoundEffectEmptyListPresenter;

import app.sticker.layer.StickerPagerInfo;

/**
 * Empty content shown in ViewPager.
 */
public final class EmptyListPagerInfo implements StickerPagerInfo {
    /**
     * Created once per instance, so each call to getPagerInfo returns the same presenter.
     */
    public final SoundEffectEmptyListPresenter emptyPresenter = new SoundEffectEmptyListPresenter();

    @Override
    public Object getPagerInfo() {
        return emptyPresenter;
    }

    @Override
    public String menuTitle() {
        // An empty string, not null, keeps title consumers from handling a missing value.
        return "";
    }
}
