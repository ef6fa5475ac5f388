/*
 * Favorite presenter specialised for stickers: it reports its resources as STICKER and reads each
 * item's code and option from a PasterMenuItem.
 */
package app.sticker.favorite;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.selector.StickerItemSelector;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.AbsFavoritePresenter;

public final class StickerFavoritePresenter extends AbsFavoritePresenter {
    public StickerFavoritePresenter(StickerItemSelector stickerItemSelector) {
        super(stickerItemSelector);
    }

    @Override
    public FavoriteService.ResourceType getResourceType() {
        return FavoriteService.ResourceType.STICKER;
    }

    @Override
    public String getItemCode(Object obj) {
        // The cast throws ClassCastException if the item is not a PasterMenuItem.
        PasterMenuItem pasterMenuItem = (PasterMenuItem) obj;
        return pasterMenuItem.getItemId();
    }

    @Override
    public String getItemOption(Object obj) {
        PasterMenuItem pasterMenuItem = (PasterMenuItem) obj;
        String name = pasterMenuItem.getName();
        // A null name becomes the empty string, so this method never returns null.
        return name != null ? name : "";
    }
}
