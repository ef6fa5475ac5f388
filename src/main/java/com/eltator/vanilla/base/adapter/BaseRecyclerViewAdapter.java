/*
 * Base adapter that holds the current list and forwards RecyclerView's create and bind callbacks
 * to createItemHolder and bindItem. setData swaps the list, calls onDataChanged, then asks for a
 * full redraw.
 */
package com.eltator.vanilla.base.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 在使用前需要自己定义继承自RecyclerView.ViewHolder的自定义ViewHolder,
 * 原则上一种布局实现一个ViewHolder,避免使用同一个ViewHolder复用可能导致的显示错乱，
 * 一些视觉上的动画将难以调整，bindData时的一开始可对子View的属性统一进行恢复，
 *
 * @param <DATA> 数据类型
 */
public abstract class BaseRecyclerViewAdapter<T extends RecyclerView.ViewHolder, DATA> extends RecyclerView.Adapter<T> {

    public List<? extends DATA> items;

    /**
     * The list is stored by reference, so later changes to it appear only after another setData or
     * notify call.
     */
    public final void setData(List<? extends DATA> data) {
        this.items = data;
        onDataChanged(data);
        notifyDataSetChanged();
    }

    /**
     * 数据发生变化的回调，可以通过它重置一些布局或数据上的数据显示
     *
     * @param data 发生变化的数据
     */
    public abstract void onDataChanged(List<? extends DATA> data);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter works before the first setData.
        return items == null ? 0 : items.size();
    }

    public abstract T createItemHolder(ViewGroup parent, int viewType);

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public abstract void bindItem(T holder, int position);

    @Override
    public void onBindViewHolder(T holder, int position) {
        bindItem(holder, position);
    }
}
