/*
 * Supplies ListFragment with its cells and layout: a five-column grid of StickerHolder cells.
 * bindItem runs the base binding first, then draws the item at that position from items: its icon
 * through Glide, a selection mark, and a progress bar that shows only while the item downloads.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

/**
 * One page of stickers (a category, the favourites or a favourite package): a grid of icons that
 * shows the selected sticker and the download progress; a tap goes to the page's presenter.
 */
public final class StickerListFragment extends ListFragment<PasterMenuItem> {

    /**
     * Looks up the three views of a cell once, at inflation, so that binding does no view lookups.
     */
    public static final class StickerHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final View selectedMark;
        public final ProgressBar downloadProgress;

        public StickerHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_list, parent, false));
            iconView = itemView.findViewById(R.id.iv_sticker_icon);
            selectedMark = itemView.findViewById(R.id.view_sticker_selected);
            downloadProgress = itemView.findViewById(R.id.pb_sticker_download);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerHolder(parent);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // With five cells a row, for example, 12 stickers fill two full rows and two cells of a
        // third.
        return new GridLayoutManager(getContext(), 5);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder rawHolder, int position) {
        // The cast below relies on every holder coming from createViewHolder as a StickerHolder.
        super.bindItem(rawHolder, position);
        StickerHolder holder = (StickerHolder) rawHolder;
        PasterMenuItem item = items.get(position);
        // The loading placeholder shows an empty cell.
        if (item == PasterMenuItem.LOADING_ITEM) {
            holder.iconView.setImageDrawable(null);
            // Both marks are hidden here because a recycled cell may still show them from an
            // earlier item.
            holder.selectedMark.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
            return;
        }
        Glide.with(holder.iconView).load(item.getIconUrl()).into(holder.iconView);
        holder.selectedMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // 1: downloading
        if (item.getDownloadState() == 1) {
            holder.downloadProgress.setVisibility(View.VISIBLE);
            holder.downloadProgress.setProgress((int) item.getDownloadProgress());
        } else {
            // Any other download state hides the bar, so a finished or failed download leaves no
            // bar on a reused cell.
            holder.downloadProgress.setVisibility(View.GONE);
        }
    }
}
