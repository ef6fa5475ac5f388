/*
 * Fills a RecyclerView with one row per Filter, with an optional single header row in front.
 * Callers fill the public filters list, set headerSelected and then call a notify method, because
 * the adapter reads both only when it binds. Each row puts a click listener on its icon that
 * reports to the shared FilterActionListener. The adapter never changes headerSelected or a
 * Filter's selection itself, so the selected look changes only after the caller updates that state
 * and the rows are bound again.
 */
package com.eltator.vanilla.activity.video.menu.layer.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.eltator.library.video.bean.Filter;
import com.eltator.share.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public final class FilterAdapter extends RecyclerView.Adapter<ViewHolder> {

    public interface FilterActionListener {
        void selectFilter(@NonNull Filter filter, int position);

        void onHeaderSelectChanged(boolean selected);
    }

    /**
     * Read directly by getItemCount and onBindViewHolder, so any change to it needs a notify call
     * before the list shows it.
     */
    public final List<Filter> filters = new ArrayList<>();

    public final FilterActionListener listener;
    public final boolean showHeader;
    /**
     * Starts as true in the constructor, so the header shows as selected until a caller clears it.
     */
    public boolean headerSelected;

    public FilterAdapter(FilterActionListener filterActionListener, boolean showHeader) {
        this.listener = filterActionListener;
        this.showHeader = showHeader;
        headerSelected = true;
    }

    @Override
    public int getItemCount() {
        // The header adds one slot, so 3 filters give 4 items with the header and 3 without it.
        return showHeader ? filters.size() + 1 : filters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is used only for position 0 when the header is shown. With the header, position 0
        // gives 0 and position 2 gives 1. Without it, every position gives 1.
        return (position != 0 || !showHeader) ? 1 : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Type 1 builds a FilterHolder and any other type builds a FilterHeaderHolder, matching
        // the two values getItemViewType returns.
        return viewType == 1 ? new FilterHolder(viewGroup, listener) : new FilterHeaderHolder(viewGroup, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FilterHolder) {
            FilterHolder filterHolder = (FilterHolder) viewHolder;
            // The header occupies the first slot, so shift back to the data index
            if (showHeader) position--;
            filterHolder.bind(filters.get(position), position);
        } else if (viewHolder instanceof FilterHeaderHolder) {
            FilterHeaderHolder holder = (FilterHeaderHolder) viewHolder;
            // The value is taken at bind time. The click listener keeps its own copy, so a later
            // change to headerSelected has no effect until the row is bound again.
            boolean isSelected = headerSelected;
            holder.icon.setOnClickListener(new View.OnClickListener() {
                boolean selected;

                public View.OnClickListener setData(boolean selected) {
                    this.selected = selected;
                    return this;
                }

                @Override
                public void onClick(View v) {
                    // A click on a header that is already selected does nothing. The first click
                    // on an unselected header reports true once and sets the local flag, so later
                    // clicks stay silent until the row is bound again.
                    if (!selected) {
                        selected = true;
                        listener.onHeaderSelectChanged(selected);
                    }
                }
            }.setData(isSelected));
            // GONE rather than INVISIBLE, so the indicator takes up no space when the header is
            // not selected.
            holder.selectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holds the header row's views. The listener is called from the click handler that
     * onBindViewHolder sets, not from the holder.
     */
    public static final class FilterHeaderHolder extends ViewHolder {
        public static final int DEFAULT_VALUE = 0;
        public ImageView icon;
        public final ImageView selectedIndicator;

        public final FilterActionListener listener;

        public FilterHeaderHolder(ViewGroup viewGroup, FilterActionListener listener) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_item_filter_header, viewGroup, false));
            View it = itemView;
            icon = it.findViewById(R.id.iv);
            selectedIndicator = it.findViewById(R.id.view_selected);
            this.listener = listener;
        }
    }


    public static final class FilterHolder extends ViewHolder {
        public static final int DEFAULT_VALUE = 0;
        public ImageView icon;
        public ImageView cover;
        public TextView title;
        public View selectedView;
        public ImageView stateIcon;
        public ProgressBar downloadBar;
        public View downloadingMask;
        public final ImageView proIcon;

        public final FilterActionListener listener;

        public FilterHolder(ViewGroup viewGroup, FilterActionListener listener) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.edit_item_filter_image, viewGroup, false));
            final View it = itemView;
            icon = it.findViewById(R.id.iv);
            cover = it.findViewById(R.id.imageView);
            title = it.findViewById(R.id.tv_title);
            selectedView = it.findViewById(R.id.view_selected);
            stateIcon = it.findViewById(R.id.ivState);
            downloadBar = it.findViewById(R.id.downloadBar);
            downloadingMask = it.findViewById(R.id.downloading_mask);
            proIcon = it.findViewById(R.id.iv_filter_pro);
            this.listener = listener;
        }

        /**
         * Sets up a recycled row for one filter. Every view that one branch changes is set again
         * in the other branches, so no state is left over from the row's earlier filter. position
         * is already the index into filters, with the header offset taken off.
         */
        public void bind(@NonNull Filter filter, int position) {
            // Only profession config 1 marks a pro filter.
            if (1 == filter.getProfessionConfig()) {
                proIcon.setVisibility(View.VISIBLE);
            } else {
                proIcon.setVisibility(View.GONE);
            }
            // An id of 0 gets only the default thumbnail, an empty title and no click listener. It
            // returns before any download state is shown.
            if (filter.getId() == 0) {
                title.setText(null);
                icon.setOnClickListener(null);
                Glide.with(icon).load(R.drawable.ic_default_thumb_low).into(icon);
                selectedView.setVisibility(View.GONE);
                stateIcon.setVisibility(View.GONE);
                downloadBar.setVisibility(View.GONE);
                downloadingMask.setVisibility(View.GONE);
                cover.setVisibility(View.GONE);
                return;
            }
            title.setText(filter.getName());
            Glide.with(icon).load(filter.getIconUrl()).placeholder(R.drawable.ic_default_thumb_low).into(icon);
            // The selection shown comes only from the Filter object, so whoever handles
            // selectFilter has to update isSelect and rebind for the highlight to move.
            boolean isSelect = filter.isSelect();
            selectedView.setVisibility(isSelect ? View.VISIBLE : View.GONE);
            icon.setOnClickListener(new View.OnClickListener() {
                boolean isSelect;
                FilterHolder holder;
                Filter filter;
                int position;

                public View.OnClickListener setData(boolean isSelect, FilterHolder holder, Filter filter, int position) {
                    this.isSelect = isSelect;
                    this.holder = holder;
                    this.filter = filter;
                    this.position = position;
                    return this;
                }

                @Override
                public void onClick(View v) {
                    // Clicks on the filter that is already selected are ignored. Any other click
                    // passes the filter and its index in filters to the listener.
                    if (!this.isSelect) {
                        this.holder.listener.selectFilter(this.filter, this.position);
                    }
                }
            }.setData(isSelect, this, filter, position));
            // States -1, 0 and any value not listed show the download icon. State 1 shows the
            // progress bar and the mask. State 2 hides all three download views.
            switch (filter.getDownloadState()) {
                case -1:
                case 0:
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.ic_red_download);
                    downloadBar.setVisibility(View.GONE);
                    downloadingMask.setVisibility(View.GONE);
                    return;
                case 1:
                    stateIcon.setVisibility(View.GONE);
                    downloadBar.setVisibility(View.VISIBLE);
                    downloadingMask.setVisibility(View.VISIBLE);
                    // ProgressBar clamps the value to its own min and max range.
                    downloadBar.setProgress((int) filter.getDownloadProgress());
                    return;
                case 2:
                    stateIcon.setVisibility(View.GONE);
                    downloadBar.setVisibility(View.GONE);
                    downloadingMask.setVisibility(View.GONE);
                    return;
                default:
                    stateIcon.setVisibility(View.VISIBLE);
                    stateIcon.setImageResource(R.drawable.ic_red_download);
                    downloadBar.setVisibility(View.GONE);
                    downloadingMask.setVisibility(View.GONE);
                    return;
            }
        }
    }
}
