/*
 * Lays out music categories as cells for an RvPagerView. A null list entry becomes an empty spacer
 * cell, and any other entry becomes a cell with a name and a cover image. Cell width is fixed from
 * itemWidth when a holder is created. Left and right margins are recomputed on every bind from the
 * position's place within a page of columnCount times rowCount cells.
 */
package com.eltator.vanilla.activity.music.library.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.music.MusicCategoryRaw;
import com.eltator.vanilla.widget.RvPagerView;

import app.music.library.list.item.CategoryOpenClickListener;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryRvPagerAdapter extends RvPagerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by callers. Null entries are allowed and render as spacers, but they still count
     * toward getItemCount and the per-page margin positions.
     */
    public final List<MusicCategoryRaw> items;
    public int columnCount;
    public int rowCount;

    /**
     * Read only in onCreateViewHolder, so it must be set before the first cells are created. If
     * left at 0, every cell gets zero width.
     */
    public int itemWidth = 0; // item宽度
    public int horizontalPadding = 0; // 左右边距

    public OnCategoryClickListener itemClickListener;

    public MusicCategoryRvPagerAdapter(int columnCount, int rowCount) {
        this.items = new ArrayList<>();
        this.columnCount = columnCount;
        this.rowCount = rowCount;
    }

    @Override
    public int getItemViewType(int position) {
        MusicCategoryRaw category = items.get(position);
        // Type 0 marks a null spacer slot and type 1 a category; onCreateViewHolder branches on
        // these same two values.
        if (category == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(2131493049, parent, false);
            view.setLayoutParams(params);
            final ViewHolder holder = new ViewHolder(view);
            return holder;
        } else {
            view = new View(parent.getContext());
            view.setLayoutParams(params);
            return new EmptyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder categoryHolder = (ViewHolder) holder;
            MusicCategoryRaw category = items.get(position);
            categoryHolder.title.setText(category.getCategoryName());
            Glide.with(categoryHolder.itemView.getContext()).load(category.getCategoryCover()).placeholder(2131231442).into(categoryHolder.cover);
            categoryHolder.itemView.setOnClickListener(new CategoryOpenClickListener(categoryHolder, itemClickListener, category, position));
        }

        // Each branch below assigns a margin, because a recycled holder still carries the margins
        // of the position it last showed.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // With columnCount 3 and rowCount 2 a page holds 6 cells: positions 0, 1, 6 and 7 get left
        // padding, 4, 5, 10 and 11 get right padding, and 2, 3, 8 and 9 get neither. The
        // thresholds 1 and 4 do not change with the counts, and a zero count makes the modulo
        // throw.
        if (position % (columnCount * rowCount) <= 1) {
            params.leftMargin = horizontalPadding;
        } else {
            params.leftMargin = 0;
        }
        if (position % (columnCount * rowCount) >= 4) {
            params.rightMargin = horizontalPadding;
        } else {
            params.rightMargin = 0;
        }
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView title;
        public final ImageView cover;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            title = (TextView) view.findViewById(R.id.tv_category_label);
            cover = (ImageView) view.findViewById(R.id.iv_category_cover);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;

        public EmptyViewHolder(View view) {
            super(view);
            rootView = view;
        }
    }

    public interface OnCategoryClickListener {
    }

}
