/*
 * When a new category wrapper is observed, it replaces all of the favourites adapter's categories
 * with that single entry and redraws the list.
 */
package app.album.fragment.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.adapter.FavorNestedAdapter;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.fragment.VariantDimensionPageFragment;

public final class MaterialCategoryObserver implements Observer {
    public final VariantDimensionPageFragment fragment;

    public MaterialCategoryObserver(VariantDimensionPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        VariantDimensionPageFragment fragment = this.fragment;
        final MaterialCategoryWrapper materialCategoryWrapper = (MaterialCategoryWrapper) obj;
        FavorNestedAdapter favorNestedAdapter = fragment.favorAdapter;
        // Updates that arrive before the fragment has created its adapter are dropped.
        if (favorNestedAdapter != null) {
            favorNestedAdapter.categories.clear();
            // After this the adapter holds exactly one category. Example: three old entries become
            // just the new wrapper.
            favorNestedAdapter.categories.add(materialCategoryWrapper);
            // A full redraw is needed because the number of entries may have changed.
            favorNestedAdapter.notifyDataSetChanged();
        }
    }
}
