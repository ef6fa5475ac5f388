/*
 * Shows a list of beauty effects in a RecyclerView and picks one of three holders from each item's
 * runtime class. getItemViewType maps ProgressEffect to 0, StBeautyValueEffect to 1 and
 * AdjustValueEffect to 2. onCreateViewHolder builds BeautyShapeAutoHolder, BeautyShapeHolder or
 * BeautyAdjustHolder for those types. onBindViewHolder then tests the holder's class and casts the
 * item to the matching effect type. The public items field is read on every call, so assigning a
 * new list changes what the next layout pass shows.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.BeautyShapeItemView;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.bean.StBeautyValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.holder.BeautyAdjustHolder;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.holder.BeautyShapeAutoHolder;
import com.eltator.vanilla.activity.video.menu.layer.beauty.shape.holder.BeautyShapeHolder;

import app.video.menu.layer.adjust.effect.AdjustValueEffect;
import app.video.beauty.effect.BaseEffect;
import app.video.beauty.slider.ProgressEffect;

import java.util.List;

public final class StBeautyShapeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null counts as an empty list: the item count is 0 and binding returns at once. The
     * constructor assigns the list it is given.
     */
    public List<? extends BaseEffect> items = null;

    public StBeautyShapeListAdapter(List<? extends BaseEffect> list, int flags) {
        items = list;
    }

    @Override
    public int getItemViewType(int position) {
        final List<? extends BaseEffect> items_ = this.items;
        if (items_ == null) {
            return -1;
        }
        // The checks run in order, so an item that is both a ProgressEffect and one of the later
        // types gets type 0.
        final BaseEffect item = items_.get(position);
        if (item instanceof ProgressEffect) {
            return 0;
        } else if (item instanceof StBeautyValueEffect) {
            return 1;
        } else if (item instanceof AdjustValueEffect) {
            return 2;
        } else {
            // Type -1, whether it comes from a null list or an unknown effect class, makes
            // onCreateViewHolder throw.
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        final List<? extends BaseEffect> items_ = this.items;
        if (items_ == null) {
            return 0;
        }
        return items_.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        List<? extends BaseEffect> items_ = this.items;
        if (items_ == null) {
            return;
        }
        final BaseEffect item = items_.get(position);

        // Each cast relies on the holder having been created for the type getItemViewType gave
        // that position. For example, a StBeautyValueEffect at position 3 yields type 1, which
        // builds a BeautyShapeHolder and takes the second branch. The last two branches bind
        // through the BeautyShapeItemView that both of those holders wrap.
        if (holder instanceof BeautyShapeAutoHolder) {
            ((BeautyShapeAutoHolder) holder).bind((ProgressEffect) item);
        } else if (holder instanceof BeautyShapeHolder) {
            ((BeautyShapeItemView) holder.itemView).bindView((StBeautyValueEffect) item);
        } else if (holder instanceof BeautyAdjustHolder) {
            ((BeautyShapeItemView) holder.itemView).bindView((AdjustValueEffect) item);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new BeautyShapeAutoHolder(parent);
                break;
            case 1:
                holder = new BeautyShapeHolder(parent);
                break;
            case 2:
                holder = new BeautyAdjustHolder(parent);
                break;
            default:
                // Reached for -1 or for any other value that getItemViewType does not produce
                // above.
                throw new RuntimeException("类型错误");
        }
        return holder;
    }
}
