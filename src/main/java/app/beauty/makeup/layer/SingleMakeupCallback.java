package app.beauty.makeup.layer;

import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.presenter.SingleMakeupItemPresenter;

import beauty.effect.VideoEffectLoader;
import app.video.beauty.effect.BaseEffect;

import java.util.List;

/**
 * Fills a single makeup presenter with its loaded effects.
 */
public final class SingleMakeupCallback implements VideoEffectLoader.LoadCallback {
    public final SingleMakeupItemPresenter presenter;

    public SingleMakeupCallback(SingleMakeupItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object effects) {
        // The presenter's effects are replaced by the loaded list. If several effects are
        // selected, the last one wins. If none is, selectedPosition keeps its previous value.
        presenter.effects.clear();
        presenter.effects.addAll((List<BaseEffect>) effects);
        int index = 0;
        for (BaseEffect effect : presenter.effects) {
            if (effect.isEffectSelected()) {
                presenter.selectedPosition = index;
            }
            index++;
        }
        presenter.refreshAll();
    }
}
