/*
 * Caches the views of one mine-screen section: header title, header count, nested favorites list
 * and action area. They are looked up once by id so the section adapter can fill them on each bind
 * without searching the view tree again.
 */
package com.eltator.vanilla.activity.album.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

public class MainMineContentHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView countView;
    public final RecyclerView listView;
    public final LinearLayout actionLayout;

    public MainMineContentHolder(@NonNull View itemView) {
        super(itemView);
        this.titleView = itemView.findViewById(R.id.favor_header_title);
        this.countView = itemView.findViewById(R.id.favor_header_count);
        this.listView = itemView.findViewById(R.id.favor_list_view);
        this.actionLayout = itemView.findViewById(R.id.favor_action_layout);
    }
}
