/*
 * Shows album folders as RecyclerView rows. Each row has a thumbnail taken from the folder's first
 * item, the item count and the folder name. onCreateViewHolder delegates to createHolder, which
 * inflates a FolderHolder. onBindViewHolder fills that holder from the folders list at the given
 * position and copies the adapter's listener into it. Row clicks go through a FolderClickListener
 * built from the holder and its folder, so folders and listener must be set before rows are bound.
 */
package com.eltator.vanilla.activity.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.album.listener.FolderClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    /**
     * Copied into every holder on bind, so a listener assigned later only reaches rows that are
     * bound after the change.
     */
    public FolderAdapter.OnFolderClickListener listener;
    /**
     * Backing data for the rows; getItemCount and onBindViewHolder both read it by position.
     */
    public List<AlbumFolder> folders = new ArrayList<>();

    public interface OnFolderClickListener {
        void onFolderClick(AlbumFolder album);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderHolder thisHolder = (FolderHolder)holder;
        thisHolder.listener = this.listener;
        AlbumFolder album = this.folders.get(position);
        java.util.List items = album.getItems();
        // An empty or null item list gets no thumbnail, so folders without items still show their
        // name.
        if (items != null && items.size() > 0) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(thisHolder.context).load(((IAlbumItem)items.get(0)).getThumbPath()).override(thisHolder.thumbSize, thisHolder.thumbSize)).centerCrop()).into(thisHolder.thumbView);
            thisHolder.thumbView.setVisibility(View.VISIBLE);
            TextView countView = thisHolder.countView;
            StringBuilder builder = new StringBuilder();
            // The count is the number of items in the folder; for example, 12 items give the text
            // "12".
            builder.append(items.size());
            countView.setText(builder.toString());
        } else {
            // INVISIBLE, not GONE, keeps the thumbnail's space so empty folders line up with the
            // others.
            thisHolder.thumbView.setVisibility(View.INVISIBLE);
            thisHolder.countView.setText((CharSequence)"");
        }

        thisHolder.nameView.setText((CharSequence)album.getName());
        // A new listener is set on every bind, so a recycled row view always points to its current
        // folder.
        thisHolder.itemView.setOnClickListener(new FolderClickListener(thisHolder, album));
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent);
    }

    @NonNull
    public FolderHolder createHolder(@NonNull ViewGroup parent) {
        return new FolderHolder(parent);
    }
}
