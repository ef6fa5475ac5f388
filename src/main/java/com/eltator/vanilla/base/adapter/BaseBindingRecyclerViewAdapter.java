/*
 * Adapts the base RecyclerView adapter to data binding: each holder inflates the one layout from
 * getLayoutId and binds its root view, and bindItem passes that binding and the position to the
 * subclass's bindData. onDataChanged does nothing here, so a subclass that must reset state on
 * setData has to override it.
 */
package com.eltator.vanilla.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 在使用前需要自己定义继承自RecyclerView.ViewHolder的自定义ViewHolder,
 * 原则上一种布局实现一个ViewHolder,避免使用同一个ViewHolder复用可能导致的显示错乱，
 * 一些视觉上的动画将难以调整，bindData时的一开始可对子View的属性统一进行恢复，
 *
 * @param <DATA> 数据类型
 */
public abstract class BaseBindingRecyclerViewAdapter<B extends ViewDataBinding, DATA> extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder, DATA> {
    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item type gets the same kind of holder and layout.
        return inflateHolder(parent);
    }

    public abstract void bindData(B binding, int position);

    public abstract int getLayoutId();

    /**
     * 所自定义的ViewHolder，若不使用Databinding对此进行特别的重写
     */
    public ViewHolder inflateHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds item views to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return new BaseBindingRecyclerViewAdapter.ViewHolder<>(view);
    }

    @Override
    public void onDataChanged(List<? extends DATA> data) {
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast requires every holder to come from inflateHolder; an overridden
        // createItemHolder that returns another holder type fails here with ClassCastException.
        ViewHolder holder1 = (ViewHolder) holder;
        ViewDataBinding binding = holder1.binding;
        // bindData runs only when the holder has a binding; otherwise the item view is left as it
        // is.
        if (binding != null) {
            bindData((B) binding, position);
        }
    }

    public static final class ViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

        public B binding;

        public ViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

    }

}
