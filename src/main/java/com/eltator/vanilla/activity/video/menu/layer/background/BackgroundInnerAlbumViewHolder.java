/*
 * Holds the album entry cell. It inflates the album layout into the list without attaching it and
 * keeps a reference to the image used as the button. The adapter calls bindClickListener on every
 * bind, which replaces the image's click listener with a new AlbumButtonClickListener built from
 * this holder.
 */
package com.eltator.vanilla.activity.video.menu.layer.background;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.R;

import background.layer.AlbumButtonClickListener;
import background.layer.BackgroundActionListener;

public class BackgroundInnerAlbumViewHolder extends RecyclerView.ViewHolder {
    public BackgroundActionListener listener;
    public ImageView albumImage;

    public BackgroundInnerAlbumViewHolder(@NonNull View parent, BackgroundActionListener listener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_video_item_background_inner_album, (ViewGroup) parent, false));

        albumImage = itemView.findViewById(R.id.item_image);

        // Kept on the holder because the click listener is given the holder itself.
        this.listener = listener;
    }

    public void bindClickListener() {
        albumImage.setOnClickListener(new AlbumButtonClickListener(this));
    }
}
