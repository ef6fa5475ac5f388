/*
 * Shows a list of OverlayInfo items and tracks one selected item, matched by equals.
 * onBindViewHolder draws each row's icon and name, and uses the selected state and bold text when
 * the item equals selected. setSelectedPosition moves the selection and redraws only the old and
 * new rows. Callers fill the public datas list themselves, and the listener from the constructor
 * is handed to every holder.
 */
package com.eltator.vanilla.activity.video.menu.layer.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.widget.RvPagerView;

import app.video.keyframe.overlay.OverlayInfo;
import app.video.keyframe.overlay.OverlayInfoClickListener;
import app.video.keyframe.overlay.OverlayInfoListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 叠加效果列表展示适配器
 */
public final class OverlayAdapter extends RvPagerView.Adapter {
    public final OverlayInfoListener listener;


    /**
     * Finds the current selection with indexOf on each call, so it follows edits to datas.
     * Example: selected is at index 2 and the call passes 5, so selected becomes datas.get(5) and
     * rows 2 and 5 are redrawn. An out-of-range position throws from datas.get. Passing -1 while
     * nothing is selected returns early.
     */
    public final void setSelectedPosition(int position) {
        int selectedIndex = selected == null ? -1 : this.datas.indexOf(selected);
        if (selectedIndex == position) {
            return;
        }
        // 修改当前选中的index
        selected = datas.get(position);
        if (selectedIndex >= 0) {
            // 通知更新之前选中的数据
            notifyItemChanged(selectedIndex);
        }
        // 通知更新当前数据
        notifyItemChanged(position);
    }

    public final ArrayList<OverlayInfo> datas;
    /**
     * Null means no selection. If datas holds equal duplicates, indexOf finds the first one, but
     * every equal row draws as selected.
     */
    public OverlayInfo selected;

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(2131493048, parent, false);
        return new OverlayViewHolder(inflate, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OverlayViewHolder overlayViewHolder = (OverlayViewHolder) holder;
        Object obj = this.datas.get(position);
        OverlayInfo info = (OverlayInfo) obj;
        boolean isSelected = Objects.equals(info, selected);
        overlayViewHolder.icon.setImageResource(info.iconId);
        overlayViewHolder.icon.setSelected(isSelected);
        overlayViewHolder.title.setText(info.overlayName);
        overlayViewHolder.title.setSelected(isSelected);
        overlayViewHolder.title.getPaint().setFakeBoldText(isSelected);
        View ivPro = overlayViewHolder.ivPro;
        Context context = overlayViewHolder.title.getContext();
        String name = info.overlayName;
        // The pro badge is hidden on every row here.
        ivPro.setVisibility(View.GONE);
        // The handler gets the holder (which carries the listener), the item and the position as
        // it is bound now.
        overlayViewHolder.itemView.setOnClickListener(new OverlayInfoClickListener(overlayViewHolder, info, position));
    }

    public OverlayAdapter(OverlayInfoListener listener) {
        super();
        this.listener = listener;
        this.datas = new ArrayList<>();
    }
}
