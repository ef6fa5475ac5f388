package app.soundeffect.list.selector;

import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import app.selector.ItemSelector;

import kotlin.Metadata;

/**
 * Selection tracker typed to SoundEffectCategory, with all its behavior taken from ItemSelector.
 */
@Metadata
public final class SoundEffectSelector extends ItemSelector<SoundEffectCategory> {
}
