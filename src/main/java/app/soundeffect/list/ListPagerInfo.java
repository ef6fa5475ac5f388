/*
 * Pairs a sound effect title with the list presenter built for it: the presenter is the page
 * content and the title's category name is the menu label.
 */
package app.soundeffect.list;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter.SoundEffectListPresenter;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectTitle;

import app.sticker.layer.StickerPagerInfo;

public final class ListPagerInfo implements StickerPagerInfo {
    public final SoundEffectTitle title;
    public final SoundEffectListPresenter presenter;

    public ListPagerInfo(SoundEffectTitle title, SoundEffectListPresenter presenter) {
        this.title = title;
        this.presenter = presenter;
    }

    @Override
    public Object getPagerInfo() {
        // Returned as Object, so the caller must cast it back to a presenter type.
        return presenter;
    }

    @Override
    public String menuTitle() {
        // Read from the title on every call, not copied at construction.
        return title.getCategoryName();
    }
}
