/*
 * Pager entry shown as a placeholder: it wraps a StickerListPresenter over a category named
 * "empty" whose items are all the shared LOADING_ITEM, and reports an empty menu title.
 */
package app.sticker.list;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterCategory;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.presenter.StickerListPresenter;

import app.sticker.layer.StickerPagerInfo;

import java.util.ArrayList;
import java.util.List;

public final class EmptyStickerPage implements StickerPagerInfo {
    public final StickerListPresenter stickerListPresenter;

    // Placeholder page made of twelve loading items.
    public EmptyStickerPage() {
        List arrayList = new ArrayList();
        int i2 = 0;
        // The counter is incremented before the check, so adds happen at i2 = 1 through 12, giving
        // twelve references to the same LOADING_ITEM object.
        do {
            i2++;
            PasterMenuItem pasterMenuItem = PasterMenuItem.LOADING_ITEM;
            arrayList.add(pasterMenuItem);
        } while (i2 <= 11);
        this.stickerListPresenter = new StickerListPresenter(new PasterCategory("empty", arrayList), null);
    }

    @Override
    public Object getPagerInfo() {
        return this.stickerListPresenter;
    }

    @Override
    public String menuTitle() {
        return "";
    }
}
