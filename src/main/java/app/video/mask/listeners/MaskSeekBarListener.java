/*
 * Binds a MaskPopKt to MaskSeekBar progress events; its only state is the popup passed to the
 * constructor.
 */
package app.video.mask.listeners;

import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskSeekBar;

public final class MaskSeekBarListener implements MaskSeekBar.OnProgressChangedListener {
    public final MaskPopKt pop;

    public MaskSeekBarListener(MaskPopKt pop) {
        this.pop = pop;
    }
}
