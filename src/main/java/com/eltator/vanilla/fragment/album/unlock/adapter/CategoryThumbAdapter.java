/*
 * Shows a list of image URLs as rounded thumbnails in a RecyclerView. onCreateViewHolder inflates
 * the preview item layout into a ThumbViewHolder, and onBindViewHolder has Glide load the URL at
 * that position as a bitmap into the holder's cover image. The list given to the constructor is
 * kept by reference, so the item count follows its current size.
 */
package com.eltator.vanilla.fragment.album.unlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.util.StringHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.eltator.vanilla.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * @Description: 素材合集预览适配器
 */
public final class CategoryThumbAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied, and getItemCount reads its size on each call, so any change
     * to the list needs an adapter notify call before the view reflects it.
     */
    public List<String> urls;

    public CategoryThumbAdapter(@NonNull List<String> urlList) {
        Intrinsics.checkNotNullParameter(urlList, "urlList");
        urls = urlList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =
            StringHelpers.inflateLayout(parent, "parent", R.layout.item_material_preview, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ThumbViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ThumbViewHolder instances.
        ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
        Intrinsics.checkNotNullParameter(thumbViewHolder, "holder");
        RequestBuilder<Bitmap> bitmap = Glide.with(thumbViewHolder.itemView).asBitmap();
        bitmap.load(urls.get(position));
        // The radius is whatever VideoUtils.dpToPx returns for 5.0f.
        RoundedCorners roundedCorners = new RoundedCorners(VideoUtils.dpToPx(5.0f));
        // The placeholder drawable is shown in the cover until Glide finishes the load.
        bitmap.apply(new RequestOptions()
            .transform(roundedCorners))
            .placeholder(R.drawable.ic_log).into(thumbViewHolder.cover);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
