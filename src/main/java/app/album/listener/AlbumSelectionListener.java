/*
 * Decides, per album item, whether it can be selected and how its holder is dimmed, and supplies
 * the default id that the adapter passes along with item presses.
 */
package app.album.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

public interface AlbumSelectionListener<VH extends RecyclerView.ViewHolder> {
    boolean bindItemAlpha(RecyclerView.ViewHolder viewHolder, IAlbumItem iAlbumItem);

    boolean canSelectInAdapter(IAlbumItem iAlbumItem, RecyclerView.Adapter<VH> adapter);

    long getDefaultId();

    boolean isSelectable(IAlbumItem iAlbumItem);
}
