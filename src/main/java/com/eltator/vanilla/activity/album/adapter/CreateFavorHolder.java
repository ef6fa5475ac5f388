/*
 * Extends the shared favorite-list row binding with a status icon. The icon is shown only when the
 * bound collection's privacy value is 0 and is hidden (GONE, taking no space) for any other value.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;

import java.util.List;

public class CreateFavorHolder extends BaseFavorListHolder {

    public final ImageView statusIcon;

    public CreateFavorHolder(@NonNull View itemView) {
        super(itemView);

        statusIcon = itemView.findViewById(R.id.status_icon);
    }

    @Override
    public void bindItem(List<FavorCollection> favorList, int position) {
        // The superclass binding runs first; the icon visibility is then set on every bind, so a
        // recycled row never keeps a stale icon state.
        super.bindItem(favorList, position);

        FavorCollection favorCollection = favorList.get(position);
        statusIcon.setVisibility(favorCollection.getPrivacy() == 0 ? View.VISIBLE : View.GONE);
    }
}
