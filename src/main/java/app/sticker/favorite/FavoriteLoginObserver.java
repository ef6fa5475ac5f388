/*
 * Observer that replays a pending favorite toggle when the observed value changes; the new value
 * itself is ignored.
 */
package app.sticker.favorite;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.AbsFavoritePresenter;

public final class FavoriteLoginObserver implements Observer {
    public final AbsFavoritePresenter presenter;

    public FavoriteLoginObserver(AbsFavoritePresenter absFavoritePresenter) {
        this.presenter = absFavoritePresenter;
    }

    // Runs the favorite toggle that was waiting for a login result.
    @Override
    public final void onChanged(Object obj) {
        AbsFavoritePresenter absFavoritePresenter = this.presenter;
        // The flag is cleared before toggling, so a second change arriving before the next request
        // does not toggle again.
        if (absFavoritePresenter.favoriteChanged) {
            absFavoritePresenter.favoriteChanged = false;
            absFavoritePresenter.toggleFavorite();
        }
    }
}
