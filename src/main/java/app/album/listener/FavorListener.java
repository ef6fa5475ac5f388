/*
 * Receives the four kinds of favorite-collection events: a change, a deletion, a rename and a
 * selection.
 */
package app.album.listener;

import com.eltator.vanilla.activity.album.bean.FavorCollection;

public interface FavorListener {
    void onFavorChanged(FavorCollection favorCollection);

    void onFavorDeleted(FavorCollection favorCollection);

    void onFavorRenamed(FavorCollection favorCollection);

    void onFavorSelected(FavorCollection favorCollection);
}
