/*
 * Forwards presses handled by PressFeedbackListener to the BetaDialogFragment's onClick, so the
 * fragment decides what each view does.
 */
package app.upgrade.ui;

import android.view.View;

import com.eltator.vanilla.upgrade.BetaDialogFragment;

import app.core.common.util.ui.touch.PressFeedbackListener;

public class BetaClickListener extends PressFeedbackListener {
    public final BetaDialogFragment fragment;
    public BetaClickListener(BetaDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void performPress(View v) {
        fragment.onClick(v);
    }
}
