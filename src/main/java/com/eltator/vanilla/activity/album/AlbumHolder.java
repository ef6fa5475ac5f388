/*
 * View holder for one album grid cell: it inflates the item layout, forces the thumbnail into a
 * square of itemSize pixels, and offers two ways to draw selection, a checked icon with background
 * or a numbered badge.
 */
package com.eltator.vanilla.activity.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

public class AlbumHolder extends RecyclerView.ViewHolder {
    public static final int defaultFlag = 0;
    public int itemSize;

    public SimpleDraweeView thumbnail;
    public TextView durationText;
    public Button selectButton;
    public FrameLayout clickArea;
    public ImageView selectedIcon;
    public View indexBadge;
    public View durationContainer;

    public AlbumHolder(@NonNull View view, int itemSize) {
        // Inflated without a parent, so the passed view only supplies the context.
        super(LayoutInflater.from(view.getContext()).inflate(R.layout.item_material, null));
        thumbnail = itemView.findViewById(R.id.thumbnail);
        durationText = itemView.findViewById(R.id.duration);
        selectButton = itemView.findViewById(R.id.materialSelect);
        clickArea = itemView.findViewById(R.id.materialSelectWrapper);
        selectedIcon = itemView.findViewById(R.id.materialSelectedIcon);
        indexBadge = itemView.findViewById(R.id.indexLayout);
        durationContainer = itemView.findViewById(R.id.durationContainer);
        this.itemSize = itemSize;

        // Width and height both take itemSize, so every thumbnail is square and matches the
        // adapter's column width.
        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
        layoutParams.width = this.itemSize;
        layoutParams.height = this.itemSize;
        thumbnail.setLayoutParams(layoutParams);
    }

    /**
     * Checked look: the check icon and checked background when selected, the unselected background
     * otherwise.
     */
    public void applySelectedStyle(IAlbumItem item) {
        selectedIcon.setVisibility(item.getSelected() ? View.VISIBLE : View.GONE);
        selectButton.setBackgroundResource(item.getSelected() ? R.drawable.material_album_checked : R.drawable.material_album_unselected);
    }

    /**
     * Numbered look: a selected item shows its selection index, e.g. 3, on the button with the
     * badge visible; an unselected one clears the text and hides the badge.
     */
    public void applyIndexStyle(IAlbumItem item) {
        selectButton.setSelected(item.getSelected());
        if (item.getSelected()) {
            selectButton.setText(String.valueOf(item.getSelectedIndex()));
            indexBadge.setVisibility(View.VISIBLE);
        } else {
            selectButton.setText("");
            indexBadge.setVisibility(View.GONE);
        }
    }

    public interface ItemTag {
    }
}
