/*
 * Refreshes the favorite page whenever the observed login result changes.
 */
package app.soundeffect.list;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.SoundEffectPresenter;
import com.eltator.vanilla.net.model.sign.LoginResult;

public final class FavoriteRefreshObserver implements Observer<LoginResult> {
    public final SoundEffectPresenter presenter;

    public FavoriteRefreshObserver(SoundEffectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(LoginResult t) {
        // The LoginResult value is ignored, so any emission, including a failed login, triggers
        // the refresh.
        presenter.popLayerManager.refreshFavoritePage();
    }
}
