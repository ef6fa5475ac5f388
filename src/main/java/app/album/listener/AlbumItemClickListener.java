/*
 * Handles a plain tap on an album item. The optional selection listener gates the tap through
 * isSelectable. The item tag, cast to AlbumHolderRef, then supplies the adapter, whose material
 * listener receives one of two calls. An item the adapter reports as invalid goes to onItemClick.
 * A valid item goes to onItemPressed with the adapter's whole item list, the tag's position, the
 * holder's view, the value 2 and a default id.
 */
package app.album.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.AlbumAdapter;
import com.eltator.vanilla.activity.album.AlbumHolder;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

public final class AlbumItemClickListener implements View.OnClickListener {
    public final AlbumHolder.ItemTag holderCallback;
    public final IAlbumItem item;
    public final AlbumSelectionListener selectionListener;

    public AlbumItemClickListener(AlbumSelectionListener albumSelectionListener, IAlbumItem iAlbumItem, AlbumHolder.ItemTag itemTag) {
        this.selectionListener = albumSelectionListener;
        this.item = iAlbumItem;
        this.holderCallback = itemTag;
    }

    @Override
    public final void onClick(View view) {
        AlbumSelectionListener albumSelectionListener = this.selectionListener;
        IAlbumItem item = this.item;
        AlbumHolder.ItemTag holderCallback = this.holderCallback;
        // A null selection listener lets every item through. An unselectable item skips both
        // callbacks but is still tracked at the end.
        if (albumSelectionListener == null || albumSelectionListener.isSelectable(item)) {
            if (holderCallback != null) {
                AlbumHolderRef albumHolderRef = (AlbumHolderRef) holderCallback;
                if (!AlbumAdapter.isItemValid(albumHolderRef.adapter, item)) {
                    AlbumMaterialListener listener = albumHolderRef.adapter.selectionListener;
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                } else {
                    AlbumMaterialListener listener2 = albumHolderRef.adapter.selectionListener;
                    if (listener2 != null) {
                        // The id comes from the adapter's selection checker and falls back to -1
                        // when the adapter has none.
                        listener2.onItemPressed(null, albumHolderRef.adapter.items, albumHolderRef.position, albumHolderRef.holder.itemView, 2, (albumHolderRef.adapter.selectionChecker != null ? albumHolderRef.adapter.selectionChecker.getDefaultId() : -1L));
                    }
                }
            }
        }
        // Runs for every tap, whether or not it passed the gate or reached a listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
