package app.video.effect.menu;


import app.selector.ItemSelector;


/**
 * The ItemSelector of the video effect lists. It adds no behaviour of its own.
 */
public final class VideoEffectMenuItemList extends ItemSelector {
}
