/*
 * Keeps an ordered list of at most six label strings and shows each one with a delete control
 * bound to a ChangeLabelDeleteListener for that label. Where a caller supplies a position, it is
 * recorded in labelPositions under the label's text.
 */
package com.eltator.vanilla.activity.export.lable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.changelabel.listener.ChangeLabelDeleteListener;
import app.changelabel.listener.LabelChangeCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChangeLabelAdapter extends RecyclerView.Adapter<ChangeLabelHolder> {

	public final ArrayList<String> labels = new ArrayList<>();

	/**
	 * Keyed by label text, so adding the same text twice replaces the earlier position.
	 */
	public final HashMap<String, Integer> labelPositions = new HashMap<>();

	@Override
	public ChangeLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// R.layout.layout_change_label_item
		View view = LayoutInflater.from(parent.getContext()).inflate(2131493101, parent, false);
		return new ChangeLabelHolder(view);
	}

	public LabelChangeCallback listener;

	@Override
	public void onBindViewHolder(ChangeLabelHolder holder, int position) {
		String data = labels.get(position);
		holder.titleView.setText(data);
		// A new listener per bind carries the label text, not the position, to the delete handler.
		ChangeLabelDeleteListener changeLabelDeleteListener = new ChangeLabelDeleteListener(this, data);
		holder.deleteView.setOnClickListener(changeLabelDeleteListener);
	}

	@Override
	public int getItemCount() {
		return labels.size();
	}

	/**
	 * Returns false and changes nothing when six labels are already held. A tempChangePosition of
	 * -1 means no position is recorded, and duplicate texts are still appended to the list.
	 */
	public final boolean addLabel(String label, int tempChangePosition) {
		if (labels.size() >= 6) {
			return false;
		}
		labels.add(label);
		if (tempChangePosition != -1) {
			labelPositions.put(label, tempChangePosition);
		}
		notifyDataSetChanged();
		return true;
	}

}
