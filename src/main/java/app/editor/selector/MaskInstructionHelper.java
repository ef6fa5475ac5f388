/*
 * Sends a segmentation background instruction to the mask presenter, gated by the offline mode
 * flag read once from the app config at construction.
 */
package app.editor.selector;

import com.eltator.vanilla.AppConfigManager;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.video.edit.action.VideoEditPresenter;
import app.video.mask.menu.SegBackgroundAdapter;

public final class MaskInstructionHelper {
    public boolean initialized;
    public final boolean enabled;
    public final MaskPresenter maskPresenter;
    public final VideoEditPresenter instruction;

    public MaskInstructionHelper(VideoEditPresenter instruction, MaskPresenter maskPresenter) {
        this.instruction = instruction;
        this.maskPresenter = maskPresenter;
        AppConfigManager preference = AppConfigManager.getInstance();
        // The flag is copied into a final field here, so later config changes do not affect
        // refreshMask on this instance.
        enabled = preference.offlineModeEnabled;
        initialized = true;
    }

    public final void refreshMask() {
        if (!enabled) return;
        this.maskPresenter.sendBackgroundInstruction(new SegBackgroundAdapter(instruction));
    }
}
