/*
 * Binds one favorite-collection row: a rounded cover image, the collection name and a material
 * count, all read from the FavorCollection at the given position. The constructor looks up the
 * four views once, and bindItem fills them on every bind. Subclasses such as CollectFavorHolder
 * call super.bindItem first and then fill their own extra views. The adapters in this package
 * attach click listeners to itemView and to container separately from this data binding.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.core.VideoUtils;

import java.util.List;

public abstract class BaseFavorListHolder extends RecyclerView.ViewHolder {

    /**
     * Cover view that Glide loads into; its Context is also used to format the count string.
     */
    public final ImageView coverImage;
    /**
     * Count container, which the favor adapters use as a second click target separate from the
     * whole row.
     */
    public final FrameLayout container;
    public final TextView nameText;
    public final TextView countText;

    /**
     * Reads the item at position from data, so position must be a valid index into that list.
     */
    public void bindItem(List<FavorCollection> data, int position) {
        FavorCollection item = data.get(position);

        // The same placeholder drawable covers both loading and failure, so a missing cover URL
        // still shows a stable image. The corner radius is the dp_6 dimension in pixels, truncated
        // to int. For example, 15.75 becomes 15. The WebP transformation repeats that radius so
        // animated WebP covers get the same rounded corners as still images.
        Glide.with(coverImage.getContext())
                .load(item.getResourceCoverUrl())
                .placeholder(R.drawable.act_empty_unknown)
                .error(R.drawable.act_empty_unknown)
                .transform(new CenterCrop(),
                        new RoundedCorners((int) VideoUtils.sAppContext.getResources().getDimension(R.dimen.act_dp_6)))
                .optionalTransform(WebpDrawable.class,
                        new WebpDrawableTransformation(
                                new RoundedCorners((int) VideoUtils.sAppContext.getResources().getDimension(R.dimen.act_dp_6))))
                .into(coverImage);

        nameText.setText(item.getResourceName());

        // The material count fills the act_favor_list_count format string, so the wording lives in
        // resources.
        countText.setText(coverImage.getContext()
                .getString(R.string.act_favor_list_count, item.getMaterialCount()));
    }

    public BaseFavorListHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.favor_list_image);
        container = itemView.findViewById(R.id.favor_list_count_container);
        nameText = itemView.findViewById(R.id.favor_list_name);
        countText = itemView.findViewById(R.id.favor_list_count);
    }
}
