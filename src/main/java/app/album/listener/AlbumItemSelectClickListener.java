/*
 * Handles a tap on an album item's select control. It applies the same isSelectable gate as the
 * plain item click and calls canSelectInAdapter on the selection listener. It then reads the item
 * tag as an AlbumHolderRef. Items the adapter reports as invalid go to the material listener's
 * onItemClick. Valid items go to onItemSelected or onItemDeselected, depending on the item's
 * selected flag and on whether the adapter has a selection checker. The click is reported to
 * analytics in every case.
 */
package app.album.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.AlbumAdapter;
import com.eltator.vanilla.activity.album.AlbumHolder;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import java.util.ArrayList;

public final class AlbumItemSelectClickListener implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final AlbumHolder.ItemTag holderCallback;
    public final IAlbumItem item;
    public final int position;
    public final AlbumSelectionListener selectionListener;

    public AlbumItemSelectClickListener(AlbumSelectionListener albumSelectionListener, IAlbumItem iAlbumItem, AlbumAdapter albumAdapter, AlbumHolder.ItemTag itemTag, int i2) {
        this.selectionListener = albumSelectionListener;
        this.item = iAlbumItem;
        this.adapter = albumAdapter;
        this.holderCallback = itemTag;
        this.position = i2;
    }

    @Override
    public final void onClick(View view) {
        AlbumSelectionListener albumSelectionListener = this.selectionListener;
        IAlbumItem item = this.item;
        AlbumAdapter adapter = this.adapter;
        AlbumHolder.ItemTag holderCallback = this.holderCallback;
        int i2 = this.position;
        if (albumSelectionListener == null || albumSelectionListener.isSelectable(item)) {
            if (albumSelectionListener != null) {
                // Runs before the tag is read, so the selection listener sees the item even when
                // no tag is attached.
                albumSelectionListener.canSelectInAdapter(item, adapter);
            }
            if (holderCallback != null) {
                AlbumHolderRef albumHolderRef = (AlbumHolderRef) holderCallback;
                if (!AlbumAdapter.isItemValid(albumHolderRef.adapter, item)) {
                    AlbumMaterialListener listener = albumHolderRef.adapter.selectionListener;
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                } else {
                    // Gathers the positions of adapter items whose selected index is zero or more.
                    // For items with selected indexes -1, 0 and 2, the list becomes [1, 2].
                    ArrayList arrayList = new ArrayList();
                    for (int i4 = 0; i4 < albumHolderRef.adapter.items.size(); i4++) {
                        if (albumHolderRef.adapter.items.get(i4).getSelectedIndex() >= 0) {
                            arrayList.add(Integer.valueOf(i4));
                        }
                    }
                    AlbumMaterialListener listener2 = albumHolderRef.adapter.selectionListener;
                    if (listener2 != null) {
                        // Only a selected item on an adapter without a selection checker reaches
                        // onItemSelected. Every other case, selected or not, goes to
                        // onItemDeselected. Both calls pass this listener's own position, not the
                        // tag's.
                        if (item.getSelected()) {
                            if (albumHolderRef.adapter.selectionChecker == null) {
                                albumHolderRef.adapter.selectionListener.onItemSelected(null, item, i2);
                            } else {
                                listener2.onItemDeselected(null, item, i2);
                            }
                        } else {
                            listener2.onItemDeselected(null, item, i2);
                        }
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
