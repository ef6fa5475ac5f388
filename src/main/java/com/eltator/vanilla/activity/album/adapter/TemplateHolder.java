/*
 * Binds a template tile: after the base binding it shows the info area, a pro badge for pro items,
 * the template name and author name. The author's avatar is loaded by Glide with a circular crop
 * and a default placeholder.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.SelectionUIType;

import app.album.listener.AlbumSelectionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.List;

public class TemplateHolder extends BaseMaterialHolder {
    public ImageView avatarView;
    public ImageView proIcon;
    public TextView nameView;
    public TextView authorNameView;
    public View infoView;

    @Override
    public void bind(BaseMaterialAdapter adapter, List<BaseMaterial> items, int position, AlbumSelectionListener selectionHandler, SelectionUIType uiType) {
        super.bind(adapter, items, position, selectionHandler, uiType);

        // Whatever the base binding left, the info area ends up visible on every bind.
        this.infoView.setVisibility(View.VISIBLE);
        BaseMaterial item = items.get(position);
        proIcon.setVisibility(item.isPro() ? View.VISIBLE : View.GONE);

        this.nameView.setText(items.get(position).resourceName);
        // The avatar request targets this holder's image view, and Glide cancels any earlier
        // request on that view, so a recycled tile does not receive the previous author's avatar.
        this.authorNameView.setText(items.get(position).resourceAuthorName);

        ((RequestBuilder)((RequestBuilder)Glide.with(this.avatarView.getContext())
                .load(item.resourceAuthorHeadPortrait).placeholder(R.drawable.bg_default1))
                .transform(new CircleCrop()))
                .into(this.avatarView);
    }

    public TemplateHolder(@NonNull View itemView) {
        super(itemView);

        this.avatarView = itemView.findViewById(R.id.avatar_view);
        this.proIcon = itemView.findViewById(R.id.pro_icon);
        this.nameView = itemView.findViewById(R.id.name_view);
        this.authorNameView = itemView.findViewById(R.id.author_name_view);
        this.infoView = itemView.findViewById(R.id.label_view);

    }
}
