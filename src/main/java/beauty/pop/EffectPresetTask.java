package beauty.pop;

import com.eltator.vanilla.activity.video.menu.layer.beauty.layer.BeautyPopLayer;

import beauty.effect.BeautyPanel;

/**
 * Runnable that, when run, refreshes the pop layer's currently shown effect panel. It reaches that
 * panel through the layer's presenter and does nothing when no panel is current.
 */
public final class EffectPresetTask implements Runnable {
    public final BeautyPopLayer popLayer;
    public final int position;

    public EffectPresetTask(BeautyPopLayer popLayer, int position) {
        this.popLayer = popLayer;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BeautyPopLayer beautyPopLayer = this.popLayer;
        BeautyPanel beautyPanel = beautyPopLayer.presenter.layer.getCurrentEffectPresenter();
        if (beautyPanel != null) {
            beautyPanel.refresh();
        }
    }
}
