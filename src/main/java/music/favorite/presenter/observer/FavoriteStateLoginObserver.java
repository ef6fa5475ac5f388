/*
 * Retries a deferred favorite toggle when the login state changes. If the presenter holds both a
 * pending track and a pending refresh callback, it calls changeFavorite with them. The LoginResult
 * is never read, so any emission triggers the retry, not only a successful login.
 */
package music.favorite.presenter.observer;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.music.favorite.presenter.FavoriteMusicStatePresenter;
import com.eltator.vanilla.net.model.music.MusicInfo;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FavoriteStateLoginObserver implements Observer<LoginResult> {
    public final FavoriteMusicStatePresenter presenter;

    public FavoriteStateLoginObserver(FavoriteMusicStatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(LoginResult result) {
        MusicInfo musicInfo = presenter.getPendingMusic();
        if (musicInfo != null && presenter.getPendingOnRefresh() != null) {
            Function0<Unit> callback = presenter.getPendingOnRefresh();
            presenter.changeFavorite(musicInfo, callback);
        }
    }
}
