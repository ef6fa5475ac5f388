/*
 * Seek bar selector-change listener that holds a reference to its owning mask popup and declares
 * no methods of its own.
 */
package app.video.mask.listeners;

import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskSeekBar;

public final class MaskSeekBarSelectorListener implements MaskSeekBar.OnSelectorChangedListener {
    public final MaskPopKt owner;

    public MaskSeekBarSelectorListener(MaskPopKt maskPopKt) {
        this.owner = maskPopKt;
    }
}
