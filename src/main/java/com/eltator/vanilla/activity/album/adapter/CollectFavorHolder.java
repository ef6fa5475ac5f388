/*
 * Extends the favor-list row with the author's avatar and name and a formatted collect count. It
 * calls the base bindItem first for the cover, name and material count, then fills the three extra
 * views from the same item. Like the base class, it looks up its views once in the constructor.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.tordevia.FormatCountKt;

import java.util.List;

public class CollectFavorHolder extends BaseFavorListHolder {

    /**
     * Shows the collect count. It is separate from the inherited countText, which shows the
     * material count.
     */
    public final TextView countText2;
    public final TextView authorName;
    public final ImageView avatar;

    @Override
    public void bindItem(List<FavorCollection> data, int position) {
        super.bindItem(data, position);

        FavorCollection item = data.get(position);

        // The avatar is loaded with a circle crop. The default header drawable is shown while
        // loading and on failure, so a missing portrait URL still shows an avatar.
        Glide.with(coverImage.getContext())
                .load(item.getResourceAuthorHeadPortrait())
                .error(R.drawable.act_default_header)
                .placeholder(R.drawable.act_default_header)
                .transform(new CircleCrop())
                .into(avatar);

        authorName.setText(item.getResourceAuthorName());

        // The collect count is abbreviated with formatCount before it is placed into the format
        // string.
        countText2.setText(countText2.getResources().getString(
                R.string.act_collection_favor_collect_count_format,
                FormatCountKt.formatCount(item.getCollectCount())));
    }

    public CollectFavorHolder(@NonNull View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.favor_list_avatar);
        countText2 = itemView.findViewById(R.id.favor_list_favor_count);
        authorName = itemView.findViewById(R.id.favor_list_author_name);
    }
}
