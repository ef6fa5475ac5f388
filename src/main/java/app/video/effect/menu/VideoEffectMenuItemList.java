package app.video.effect.menu;

import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;

import app.selector.ItemSelector;


/**
 * An ItemSelector fixed to VideoEffectMenuItem. It adds no behaviour of its own.
 */
public final class VideoEffectMenuItemList extends ItemSelector<VideoEffectMenuItem> {
}
