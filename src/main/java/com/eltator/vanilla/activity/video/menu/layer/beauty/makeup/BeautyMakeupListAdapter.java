/*
 * Adapts a list of makeup effects to rows of three kinds: a no-makeup entry, single-effect items
 * and composed-effect items. getItemViewType picks the type from the effect's class,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder casts the effect back to the
 * class that chose that holder. A null effects list is treated as empty.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.video.beauty.effect.BaseEffect;

import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.ComposeMakeupValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.NoMakeupValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeupValueEffect;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.holder.NoneMakeupHolder;

import java.util.List;

/**
 * 美妆主列表
 */
public final class BeautyMakeupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and replaceable; after a new list is assigned, the caller must notify the adapter,
     * since nothing here does.
     */
    public List<? extends BaseEffect> effects;

    /**
     * Pixel width given to each single and composed item view; the no-makeup holder is not sized
     * here.
     */
    public final int itemWidth;

    public BeautyMakeupListAdapter(List<? extends BaseEffect> effects, int itemWidth, int defaultsMask) {
        this.effects = effects;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 maps to the no-makeup holder, so a null list or an effect of any other class
        // falls back to it.
        if (effects == null) return 0;

        BaseEffect effect = effects.get(position);
        if (effect instanceof NoMakeupValueEffect) {
            return 0;
        } else if (effect instanceof SingleMakeupValueEffect) {
            return 1;
        } else if (effect instanceof ComposeMakeupValueEffect) {
            return 2;
        }

        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                // Single and composed items share one item view class and a fixed height of 66 dp;
                // only the holder class differs, and that is what binding checks.
                BeautyMakeupItemView view = new BeautyMakeupItemView(parent.getContext());
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        itemWidth, VideoUtils.dp2px(66.0f)));
                return new SingleMakeupViewHolder(view);
            }
            case 2: {
                BeautyMakeupItemView view = new BeautyMakeupItemView(parent.getContext());
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        itemWidth, VideoUtils.dp2px(66.0f)));
                return new ComposeMakeupViewHolder(view);
            }
            // Type 0 and any other value get the no-makeup holder, which is built from the parent.
            default: {
                NoneMakeupHolder holder = new NoneMakeupHolder(parent);
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (effects == null) return;

        // Binding dispatches on the holder class, and each cast of the effect relies on
        // getItemViewType having chosen the holder from the same effect class.
        if (holder instanceof SingleMakeupViewHolder) {
            ((BeautyMakeupItemView) holder.itemView).bindView(
                    (SingleMakeupValueEffect) effects.get(position));
        } else if (holder instanceof ComposeMakeupViewHolder) {
            ((BeautyMakeupItemView) holder.itemView).bindView(
                    (ComposeMakeupValueEffect) effects.get(position));
        } else if (holder instanceof NoneMakeupHolder) {
            NoneMakeupHolder h = (NoneMakeupHolder) holder;

            NoMakeupValueEffect beanNo = (NoMakeupValueEffect) effects.get(position);
            h.imgIcon.setImageResource(beanNo.getIcon());
            h.textEffectName.setText(beanNo.getName());

            // Selection changes only the label colour, parsed from an ARGB string; the icon and
            // name are set the same either way.
            boolean selected = beanNo.isEffectSelected();

            h.textEffectName.setTextColor(
                    Color.parseColor(selected ? "#FF007AFF" : "#CC000000"));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView never asks for view types or bindings in
        // that case.
        return effects == null ? 0 : effects.size();
    }

    /**
     * These holders carry no fields; they only let binding tell single items from composed ones.
     */
    public static final class SingleMakeupViewHolder extends RecyclerView.ViewHolder {

        public SingleMakeupViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static final class ComposeMakeupViewHolder extends RecyclerView.ViewHolder {
        public ComposeMakeupViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
