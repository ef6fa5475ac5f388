/*
 * Holds the views of one album folder row, inflated from item_album_folder. It also keeps a 60dp
 * thumbnail size in pixels, which FolderAdapter passes to Glide as the override size.
 */
package com.eltator.vanilla.activity.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import app.core.VideoUtils;

public class FolderHolder extends RecyclerView.ViewHolder {
    public ImageView thumbView;
    public TextView nameView;
    public TextView countView;
    public Context context;
    public FolderAdapter.OnFolderClickListener listener;
    public int thumbSize;

    public FolderHolder(@NonNull View parent) {
        // Inflated with attachToRoot false, so RecyclerView can attach the row itself while the
        // parent's layout params still apply.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_folder, (ViewGroup)parent, false));
        this.context = parent.getContext();
        // Computed once per holder from the parent's context; FolderAdapter uses it as both width
        // and height when it loads the thumbnail.
        this.thumbSize = VideoUtils.dpToPxWithContext(context, 60.0F);
        this.thumbView = (ImageView)this.itemView.findViewById(R.id.image_thumb);
        this.nameView = (TextView)this.itemView.findViewById(R.id.text_name);
        this.countView = (TextView)this.itemView.findViewById(R.id.text_count);
    }
}
