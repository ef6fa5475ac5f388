/*
 * Adapts the shared favorite logic to sound effects. It names the sound resource type and tells
 * the base class which id and which label identify an item.
 */
package app.soundeffect.list.favorite;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.service.FavoriteService;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.AbsFavoritePresenter;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import app.soundeffect.list.selector.SoundEffectSelector;

import kotlin.jvm.internal.Intrinsics;

public final class SoundEffectFavoritePresenter extends AbsFavoritePresenter {
    public SoundEffectFavoritePresenter(SoundEffectSelector selector) {
        super(selector);
        Intrinsics.checkNotNullParameter(selector, "selector");
    }

    @Override
    public FavoriteService.ResourceType getResourceType() {
        return FavoriteService.ResourceType.SOUND;
    }

    @Override
    public String getItemCode(Object obj) {
        // Items arrive untyped, so anything that is not a SoundEffectCategory fails this cast. The
        // sound id must also be non-null, or the check below throws.
        SoundEffectCategory soundEffectCategory = (SoundEffectCategory) obj;
        Intrinsics.checkNotNullParameter(soundEffectCategory, "resource");
        String soundId = soundEffectCategory.getSoundId();
        Intrinsics.checkNotNullExpressionValue(soundId, "resource.soundId");
        return soundId;
    }

    @Override
    public String getItemOption(Object obj) {
        SoundEffectCategory soundEffectCategory = (SoundEffectCategory) obj;
        Intrinsics.checkNotNullParameter(soundEffectCategory, "resource");
        String soundName = soundEffectCategory.getSoundName();
        // A missing name becomes an empty string, so the option is never null.
        return soundName == null ? "" : soundName;
    }
}
