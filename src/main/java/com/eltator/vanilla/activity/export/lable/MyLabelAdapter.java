package com.eltator.vanilla.activity.export.lable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Inflates the tag item layout for each holder but keeps no list of items. Both binding and item
 * count throw NullPointerException whenever they are called.
 */
public final class MyLabelAdapter extends RecyclerView.Adapter<MyLabelViewHolder> {
	@Override
	public MyLabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// R.layout.item_my_tags
		View view = LayoutInflater.from(parent.getContext()).inflate(2131493051, parent, false);
		return new MyLabelViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyLabelViewHolder holder, int position) {
		// this adapter has no data source
		throw new NullPointerException();
	}

	@Override
	public int getItemCount() {
		throw new NullPointerException();
	}
}
