package com.eltator.vanilla.activity.export.lable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.changelabel.listener.LabelChangeCallback;
import app.changelabel.listener.RecommendLabelClickListener;
import app.changelabel.listener.LabelItem;

import java.util.ArrayList;

/**
 * Shows a list of LabelItem entries, each with its value as text. The item's selected flag picks
 * one of two background drawables and one of two text colours. Every row gets a
 * RecommendLabelClickListener built from this adapter, the item and its position.
 */
public final class RecommendLabelAdapter extends RecyclerView.Adapter<RecommendLabelHolder> {

	/**
	 * The caller fills this list directly; the adapter shows whatever it holds when it is next
	 * bound.
	 */
	public final ArrayList<LabelItem> items = new ArrayList<>();

	@Override
	public RecommendLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// R.layout.layout_recommend_label_item
		View view = LayoutInflater.from(parent.getContext()).inflate(2131493186, parent, false);
		return new RecommendLabelHolder(view);
	}

	public LabelChangeCallback listener;

	@Override
	public void onBindViewHolder(RecommendLabelHolder holder, int position) {
		LabelItem data = items.get(position);
		boolean selected = data.selected;
		String value = data.value;
		holder.titleView.setText(value);
		// Both branches set the background and the colour, so a recycled holder never keeps the
		// previous item's selected look.
		if (selected) {
			holder.bgLayout.setBackgroundResource(2131230866);
			holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), 2131099991));
		} else {
			holder.bgLayout.setBackgroundResource(2131230867);
			holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), 2131099814));
		}

		// The listener captures the position at bind time, so it stays valid only until the list
		// is changed and the row rebound.
		holder.itemView.setOnClickListener(new RecommendLabelClickListener(this, data, position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
