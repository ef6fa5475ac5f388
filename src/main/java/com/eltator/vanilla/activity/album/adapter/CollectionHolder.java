/*
 * View holder for a collection tile. It adds the title, author name and avatar, a lock icon and a
 * material count on top of the base material holder. bind first runs the base binding for the
 * cover, favor and selection, then fills these extra views. It changes the base behavior in three
 * ways. Selection shows only a plain visible or hidden select button without an index.
 * updateDownloadState does nothing, so download payloads never touch the progress views. Every
 * selection path goes through updateSelectLabel.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewKt;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.album.listener.AlbumSelectionListener;

import java.util.List;

public class CollectionHolder extends BaseMaterialHolder {

    public ImageView thumbnail;
    public ImageView authorAvatar;
    public TextView titleText;
    public TextView authorName;
    public ImageView lockIcon;
    public TextView countText;

    public CollectionHolder(@NonNull View itemView) {
        super(itemView);
        // Uses the same view id as the base coverImage, so thumbnail and coverImage refer to the
        // same view.
        thumbnail = itemView.findViewById(R.id.res_cover);
        authorAvatar = itemView.findViewById(R.id.edit_format_mark);
        titleText = itemView.findViewById(R.id.res_name);
        // The author name field is bound to the view with id res_edit_btn.
        authorName = itemView.findViewById(R.id.res_edit_btn);
        lockIcon = itemView.findViewById(R.id.lock_icon);
        countText = itemView.findViewById(R.id.count);
    }


    @Override
    public void bind(BaseMaterialAdapter adapter, List<BaseMaterial> resources,
                     int position, AlbumSelectionListener selectionHandler, SelectionUIType uiType) {
        super.bind(adapter, resources, position, selectionHandler, uiType);

        BaseMaterial item = resources.get(position);

        titleText.setText(resources.get(position).resourceName);

        // For resource type 4 with an empty author name, a default author string from resources is
        // shown instead of blank text.
        if (resources.get(position).getResourceType() == 4
                && TextUtils.isEmpty(resources.get(position).resourceAuthorName)) {
            authorName.setText(R.string.resource_cover_dedault_author_name);
        } else {
            authorName.setText(resources.get(position).resourceAuthorName);
        }

        // A materialLockStatus of 1 always hides the lock. Any other status shows the lock only
        // when the item is locally locked.
        if (item.materialLockStatus == 1) {
            ViewKt.setVisible(lockIcon, false);
        } else {
            ViewKt.setVisible(lockIcon, item.isLocalLocked());
        }

        // The author avatar is loaded with a circle crop, using the default header drawable while
        // loading and on failure.
        Glide.with(authorAvatar)
                .load(item.resourceAuthorHeadPortrait)
                .error(R.drawable.act_default_header)
                .placeholder(R.drawable.act_default_header)
                .transform(new CircleCrop())
                .into(authorAvatar);

        countText.setText(countText.getResources().getString(
                R.string.act_add_material_cnt, item.getMaterialCount()));
    }

    /**
     * Ignores the selection handler, the UI type and the selectionHidden flag, and draws only the
     * select label.
     */
    @Override
    public void updateSelection(AlbumSelectionListener selectionHandler, IAlbumItem item, SelectionUIType uiType) {
        updateSelectLabel(item);
    }

    /**
     * Left empty, so the base bind and DefaultSizedHolder payloads leave the progress views alone.
     */
    @Override
    public void updateDownloadState(BaseMaterial item) {
    }

    /**
     * The select button is visible only while the item is selected. No index text is set here.
     */
    @Override
    public void updateSelectLabel(IAlbumItem item) {
        Boolean selected = item.getSelected();
        selectButton.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSelectedState(IAlbumItem item) {
        updateSelectLabel(item);
    }
}
