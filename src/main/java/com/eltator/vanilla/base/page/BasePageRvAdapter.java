/*
 * Base adapter for paged lists that keeps a list which only grows; addItems appends one page and
 * redraws all items.
 */
package com.eltator.vanilla.base.page;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pagerecyclerview的一个基础adapter类占位，列表界面可继承此类构建列表视图
 *
 * @param <T> 数据类型
 */
public abstract class BasePageRvAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public List<T> items = new ArrayList<>();

    /**
     * Duplicates are not filtered, so a page added twice shows twice.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
