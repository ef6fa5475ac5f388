/*
 * Shows the current selections as a strip of thumbnails, each with a delete button, a template tag
 * and a duration badge. The selections list is read directly by position; the delete click handler
 * receives this adapter and the tapped selection, and deleteListener is the callback stored for
 * deletion. Holders are inflated from the stored context without a parent.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.album.click.MaterialSelectDeleteClick;
import app.core.VideoUtils;
import app.clipboard.MiscUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class MaterialSelectAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Backing list read by position in onBindViewHolder and for the item count; changes to it must
     * be followed by a notify call for the strip to update.
     */
    public List<Selection> selections = new ArrayList<>();
    public MaterialDeleteListener deleteListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterialSelectHolder materialHolder = (MaterialSelectHolder)holder;
        Selection item = this.selections.get(position);
        // The cover comes from the selected item before any unwrapping below; Glide center-crops
        // it, rounds the corners by the dimen_12 size and shows a default background while
        // loading.
        IAlbumItem albumItem = item.getSelectedItem();
        ((RequestBuilder)((RequestBuilder)Glide.with(materialHolder.coverView.getContext())
                .load(albumItem.getCover())
                .placeholder(R.drawable.bg_default1))
                .transform(new Transformation[]{new CenterCrop(), new RoundedCorners((int)VideoUtils.appContext.getResources().getDimension(R.dimen.dimen_12))}))
                .into(materialHolder.coverView);
        // A new click handler bound to this exact selection is set on every bind, so a recycled
        // holder always acts on the selection it currently shows.
        materialHolder.deleteView.setOnClickListener((View.OnClickListener)(new MaterialSelectDeleteClick(this, item)));
        boolean isMatchTemp;
        // A material wraps an album item; unwrapping it lets the template check and the duration
        // below read the underlying item rather than the material.
        if (albumItem instanceof BaseMaterial) {
            albumItem = ((BaseMaterial)albumItem).getAlbumItem();
        }

        // Only a video flagged as a template shows the template tag; every other item hides it.
        if (albumItem instanceof AlbumVideo && ((AlbumVideo)albumItem).isTemplate()) {
            isMatchTemp = true;
        } else {
            isMatchTemp = false;
        }

        ViewKt.setVisible((View)materialHolder.templateLayout, isMatchTemp);
        long duration = albumItem.getDuration();
        // Zero or negative durations hide both the text and its badge; the two always change
        // together so the badge never shows without text.
        if (duration > (long)0) {
            materialHolder.durationView.setVisibility(View.VISIBLE);
            materialHolder.durationView.setText((CharSequence)MiscUtils.formatDuration(duration));
            materialHolder.durationBadge.setVisibility(View.VISIBLE);
        } else {
            materialHolder.durationView.setVisibility(View.GONE);
            materialHolder.durationBadge.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder)this.createHolder();
    }

    @Override
    public int getItemCount() {
        return this.selections.size();
    }

    @NonNull
    public MaterialSelectHolder createHolder() {
        // Inflating with a null root drops the layout's root size attributes, so the view starts
        // with no layout params and RecyclerView gives it default ones when it is attached.
        View view = View.inflate(this.context, R.layout.item_material_select, (ViewGroup)null);
        return new MaterialSelectHolder(view);
    }

    public MaterialSelectAdapter(Context context, MaterialDeleteListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    public interface MaterialDeleteListener {
        void onMaterialDelete(Selection item);
    }
}
