/*
 * Grid page that shows trackable album items as thumbnails, four per row. The base ListFragment
 * asks this class for the layout manager, view holder and item decoration, then calls bindItem for
 * each position. For a TrackableItemViewHolder, bindItem loads the item's thumbnail path with
 * Glide. GridSpacingDecoration reads the fragment's itemSpacing, which is why it is an inner
 * class. Padding and spacing are pixel values converted from dp when the fragment is constructed.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.trackable.pagers;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import album.item.AlbumItemSource;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

import org.jetbrains.annotations.NotNull;

public final class TrackableListFragment extends ListFragment<AlbumItemSource> {

    @Override
    public void initViews(@NotNull View view) {
        super.initViews(view);

        // Only horizontal padding is added here. Each item also carries itemSpacing on its left
        // and right, so the outer edge of the grid sits about 17.5dp + 2.5dp = 20dp from the list
        // edge.
        recyclerView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    @Override
    public void bindItem(@NotNull RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, so this method only adds the thumbnail load on top of it.
        // Holders of any other type stay as the base bound them.
        super.bindItem(holder, position);

        if (holder instanceof TrackableItemViewHolder) {
            AlbumItemSource data = items.get(position);

            TrackableItemViewHolder viewHolder = (TrackableItemViewHolder) holder;
            com.bumptech.glide.Glide.with(viewHolder.itemView.getContext())
                    .load(data.getThumbPath())
                    .centerCrop()
                    .into(viewHolder.thumbnail);
        }
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getContext(), 4);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new TrackableItemViewHolder(parent);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GridSpacingDecoration();
    }


    public final class TrackableItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public TrackableItemViewHolder(@NotNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_layout, parent, false));
            thumbnail = itemView.findViewById(R.id.imageView);
        }
    }


    public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent,
                                   @NotNull RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            GridLayoutManager layoutManager1 = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
            if (layoutManager1 == null) {
                return;
            }

            int itemPosition = layoutManager1.getPosition(view);
            int spanCount = layoutManager1.getSpanCount();
            // rowCount rounds up so a partial last row still counts: 10 items over 4 spans gives
            // ceil(2.5) = 3 rows, and positions 8 and 9 fall in row 2, the last row.
            int rowCount = (int) Math.ceil(adapter.getItemCount() * 1.0 / spanCount);

            int column = itemPosition % spanCount;
            int row = itemPosition / spanCount;

            // Every item gets itemSpacing on both sides, so neighbouring columns end up two
            // spacings apart.
            outRect.left = itemSpacing;
            outRect.right = itemSpacing;

            // The first row has no top offset, so the grid starts flush with the top. Only the
            // last row gets the 20dp bottom gap; every other row uses itemSpacing.
            outRect.top = row == 0 ? 0 : itemSpacing;
            outRect.bottom = row == rowCount - 1 ? VideoUtils.dpToPx(20.0f) : itemSpacing;
        }
    }

    /**
     * These fields are set during construction, so they already hold values when initViews or the
     * decoration reads them.
     */
    public final int horizontalPadding = VideoUtils.dpToPx(17.5f);
    public final int itemSpacing = VideoUtils.dpToPx(2.5f);
}
