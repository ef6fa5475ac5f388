/*
 * Callback for name dialogs; onCollectionSelected defaults to doing nothing, so implementers need
 * only onNameConfirmed.
 */
package app.draft.popup;

import com.eltator.vanilla.activity.album.bean.FavorCollection;

public interface OnNameConfirmListener {
    void onNameConfirmed(String name);

    default void onCollectionSelected(FavorCollection favorCollection) {
    }
}
