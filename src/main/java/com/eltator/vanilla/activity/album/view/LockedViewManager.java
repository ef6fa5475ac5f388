/*
 * Configures the two recycler views of a collection fragment's locked layout once, at
 * construction. Each gets its own flexbox layout manager that refuses vertical scrolling and
 * centers items along the row, since justify-content value 2 is the flexbox center constant. Only
 * the thumbs list also gets a spacing decoration with a span count of 5 and space_25 pixels
 * between items horizontally, and nothing vertically or at the edges.
 */
package com.eltator.vanilla.activity.album.view;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.eltator.vanilla.R;
import com.eltator.vanilla.databinding.FragmentRemoteMaterialCollectionBinding;
import com.eltator.vanilla.databinding.LayoutEnterUnlockBinding;
import com.eltator.vanilla.widget.recyclerview.GridSpaceItemDecoration;

public final class LockedViewManager {

    public final Context context;
    public final LayoutEnterUnlockBinding layoutBinding;

    public LockedViewManager(FragmentRemoteMaterialCollectionBinding binding) {
        // The context comes from the binding's root view, so it is the context that inflated that
        // layout.
        context = binding.getRoot().getContext();
        layoutBinding = binding.layoutLocked;

        FlexboxLayoutManager thumbsLayoutManager = new FlexboxLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        thumbsLayoutManager.setJustifyContent(2);
        layoutBinding.thumbsRecycler.setLayoutManager(thumbsLayoutManager);

        int spaceWidth = context.getResources().getDimensionPixelSize(R.dimen.space_25);
        GridSpaceItemDecoration.Builder decorationBuilder = new GridSpaceItemDecoration.Builder(context);
        decorationBuilder.spanCount = 5;
        decorationBuilder.verticalSpacing = 0;
        decorationBuilder.horizontalSpacing = spaceWidth;
        decorationBuilder.edgeStart = 0;
        decorationBuilder.edgeEnd = 0;
        decorationBuilder.includeEdge = false;
        layoutBinding.thumbsRecycler.addItemDecoration(decorationBuilder.build());

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        flexboxLayoutManager.setJustifyContent(2);
        layoutBinding.flexboxRecycler.setLayoutManager(flexboxLayoutManager);
    }
}
