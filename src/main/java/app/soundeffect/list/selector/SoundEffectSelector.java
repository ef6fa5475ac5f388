/*
 * A selector for sound effect items that adds nothing to its base class.
 */
package app.soundeffect.list.selector;

import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import app.selector.ItemSelector;


public final class SoundEffectSelector extends ItemSelector {
}
