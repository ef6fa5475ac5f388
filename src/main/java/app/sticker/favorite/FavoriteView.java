/*
 * Contract between a favorite presenter and its view: expose the View, show state, open favorites,
 * release.
 */
package app.sticker.favorite;

import android.view.View;

import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favorite.FavoriteStateEnum;

public interface FavoriteView {
    View getView();

    void onStateChanged(FavoriteStateEnum favoriteStateEnum);

    void openFavorites();

    void release();
}
