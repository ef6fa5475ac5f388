/*
 * Holds one tab title view for the tab adapters and keeps its TextView ready for binding.
 */
package com.eltator.vanilla.activity.video.widget.tabview;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

public final class DefaultRecyclerTabLayoutHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public DefaultRecyclerTabLayoutHolder(@NonNull ViewGroup parent) {
        // Inflates without attaching to the parent, because RecyclerView attaches item views
        // itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_video_tab_layout_title_view, parent, false));
        this.titleView = (TextView) itemView.findViewById(R.id.textView);
    }
}
