/*
 * Binds each FavorCollection in the adapter's item list to a material-package item layout. For
 * each row it sets the collection on the binding, attaches a UserFavorCollectionClick built from
 * this adapter and that collection, and writes a shortened name into the name text view. Callers
 * can set the public FavorClickListener field.
 */
package com.eltator.vanilla.activity.album.adapter;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.FavorCollection;
import com.eltator.vanilla.base.adapter.BaseBindingRecyclerViewAdapter;
import com.eltator.vanilla.databinding.LayoutMaterialPackageItemBinding;

import app.album.click.UserFavorCollectionClick;

public final class UserFavorCollectionAdapter extends BaseBindingRecyclerViewAdapter<LayoutMaterialPackageItemBinding, FavorCollection> {

    public FavorClickListener listener;

    @Override
    public void bindData(LayoutMaterialPackageItemBinding bind, int pos) {
        FavorCollection favorCollection = (FavorCollection) items.get(pos);
        bind.setFavorCollection(favorCollection);
        bind.getRoot().setOnClickListener(new UserFavorCollectionClick(this, favorCollection));
        String resourceName = favorCollection.getResourceName();
        // Names of 13 or more characters keep their first 12 and gain "...". A 13-character name
        // is shown as 15 characters, and a 12-character name is shown unchanged. A null name
        // throws here.
        if (resourceName.length() >= 13) {
            resourceName = resourceName.substring(0,12) + "...";
        }
        bind.nameText.setText(resourceName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_material_package_item;
    }

    public interface FavorClickListener{
        void onFavorClick(FavorCollection favorCollection);
    }
}
