/*
 * Abstract data-binding base holding the beauty menu's title, value and reset texts, its container
 * layout, its list and its seek bar. The constructor takes the views in the order title, value,
 * container, list, seek bar, reset. That order differs from the field order, so a subclass must
 * pass them exactly in parameter order.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public abstract class LayoutMenuBeautyBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView resetView;

    @NonNull
    public final BaseSeekBar seekBar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView valueView;

    /**
     * Local field count is handed straight to ViewDataBinding.
     */
    public LayoutMenuBeautyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView titleView, TextView valueView, LinearLayout containerLayout,
            RecyclerView recyclerView, BaseSeekBar seekBar, TextView resetView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.valueView = valueView;
        this.containerLayout = containerLayout;
        this.recyclerView = recyclerView;
        this.seekBar = seekBar;
        this.resetView = resetView;
    }
}
