/*
 * Favorites presenter for video effects. It tells the shared favorites base that its resources are
 * of the effect type, and it shows the base how to read a code and an option from a video effect
 * menu item. The menu item list is passed to the base as its selector.
 */
package app.videoeffect.menu.pager.favorite;

import app.video.effect.menu.VideoEffectMenuItemList;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.AbsFavoritePresenter;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;

import kotlin.jvm.internal.Intrinsics;

public final class VideoEffectFavoritePresenter extends AbsFavoritePresenter {
    @Override // com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.AbsFavoritePresenter
    public FavoriteService.ResourceType getResourceType() {
        return FavoriteService.ResourceType.EFFECT;
    }

    /**
     * The null check runs only after super, so a null list reaches the base constructor before it
     * is rejected.
     */
    public VideoEffectFavoritePresenter(VideoEffectMenuItemList videoEffectMenuItemList) {
        super(videoEffectMenuItemList);
        Intrinsics.checkNotNullParameter(videoEffectMenuItemList, "selector");
    }

    @Override
    public String getItemCode(Object obj) {
        VideoEffectMenuItem m = (VideoEffectMenuItem) obj;
        Intrinsics.checkNotNullParameter(m, "resource");
        String id = m.getId();
        return id == null ? "" : id;
    }

    @Override
    public String getItemOption(Object obj) {
        VideoEffectMenuItem m = (VideoEffectMenuItem) obj;
        Intrinsics.checkNotNullParameter(m, "resource");
        String name = m.getName();
        return name == null ? "" : name;
    }
}
