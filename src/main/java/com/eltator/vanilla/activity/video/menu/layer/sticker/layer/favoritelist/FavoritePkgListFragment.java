/*
 * ListFragment that shows favorite packages in a vertical list of FavoritePkgItemHolder rows.
 * During initViews it reads topPadding from the fragment arguments. MyItemDecoration then uses
 * that value as every row's top offset and adds a 10dp bottom offset. When data arrives while no
 * items are held yet, the RecyclerView plays a show-to-top animation before the base class handles
 * the list. The base ListFragment drives the rest: it calls the create* factories and bindItem,
 * and delivers onDataLoaded.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.holder.FavoritePkgItemHolder;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.favoritelist.model.IFavoritePkgListModel;

import app.core.VideoUtils;

import java.util.List;

public final class FavoritePkgListFragment extends ListFragment<IFavoritePkgListModel> {
    /**
     * A raw pixel value, because it is written to outRect.top unchanged; stays 0 if no argument
     * was given.
     */
    public int topPadding;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on createViewHolder always producing FavoritePkgItemHolder.
        super.bindItem(holder, position);
        ((FavoritePkgItemHolder) holder).bind(this.items.get(position));
    }

    public final class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Applied to every row, not just the first, so the gap between two rows is topPadding
            // plus 10dp, e.g. 20px plus 10dp.
            outRect.top = FavoritePkgListFragment.this.topPadding;
            outRect.bottom = VideoUtils.dpToPx(10.0f);
        }
    }

    @Override
    public void onDataLoaded(List<? extends IFavoritePkgListModel> list) {
        // Checked before super.onDataLoaded, so it reflects the items held before this load; the
        // entrance animation plays only when the list starts out empty.
        if (this.items.isEmpty()) {
            ViewGroup viewGroup = this.recyclerView;
            if (viewGroup != null) {
                viewGroup.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_show_to_top));
            }
        }
        super.onDataLoaded(list);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FavoritePkgItemHolder(parent);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new MyItemDecoration();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 for a missing key, so an absent or null argument bundle leaves
        // the top offset at 0.
        int i = 0;
        if (arguments != null) {
            i = arguments.getInt("topPadding");
        }
        this.topPadding = i;
    }
}
