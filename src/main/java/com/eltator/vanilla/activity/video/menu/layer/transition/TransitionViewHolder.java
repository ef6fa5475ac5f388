/*
 * Holder for one transition category row: a title plus a horizontal RecyclerView. The row's
 * TransitionInnerAdapter is created once per holder and given the listener for cell actions.
 * TransitionAdapter's full bind refills innerAdapter.items for whichever category the holder
 * shows, and selectItem reaches cells through this innerAdapter field.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.RecyclerItemMarginDecoration;

import app.transition.menu.TransitionActionTarget;

public class TransitionViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public RecyclerView innerRecyclerView;
    public TransitionInnerAdapter innerAdapter;

    public TransitionViewHolder(@NonNull View parent, TransitionActionTarget listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_transition_layout, (ViewGroup) parent, false));
        Context context = parent.getContext();
        title = itemView.findViewById(R.id.tabName);
        innerRecyclerView = itemView.findViewById(R.id.horizontal_recycler_view);
        innerRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        innerRecyclerView.addItemDecoration(new RecyclerItemMarginDecoration(innerRecyclerView.getContext()));
        // setHasFixedSize tells the inner list that its own size does not depend on adapter
        // content, so item changes need no full relayout of the row.
        innerRecyclerView.setHasFixedSize(true);

        innerAdapter = new TransitionInnerAdapter(listener);
        innerRecyclerView.setAdapter(innerAdapter);
    }
}
