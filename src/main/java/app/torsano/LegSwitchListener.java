/*
 * Handles the leg menu's on/off switch, toggling the presenter's leg overlay while the owning
 * layer is not frozen.
 */
package app.torsano;

import com.eltator.vanilla.widget.SwitchView;

public final class LegSwitchListener implements SwitchView.OnSwitchListener {
    public final BeautifyLegLayer owner;

    public LegSwitchListener(BeautifyLegLayer beautifyLegLayer) {
        this.owner = beautifyLegLayer;
    }

    @Override
    public void onSwitch(boolean checked) {
        // Ignored while the layer is frozen. Switching on shows the overlay through applyLeg;
        // switching off tears it down through setFrozen(false) and clears legApplied.
        if (!this.owner.frozen) {
            PrettifyLegPresenter prettifyLegPresenter = this.owner.presenter;
            boolean applied = prettifyLegPresenter.legApplied;
            // Toggles the leg overlay on or off
            if (applied) {
                if (applied) {
                    prettifyLegPresenter.layerView.setFrozen(false);
                    prettifyLegPresenter.legApplied = false;
                }
            } else {
                prettifyLegPresenter.applyLeg();
            }
        }
    }
}
