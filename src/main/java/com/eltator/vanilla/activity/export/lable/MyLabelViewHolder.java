package com.eltator.vanilla.activity.export.lable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.share.R;

/**
 * Holds the title text view of one tag item created by MyLabelAdapter.
 */
public final class MyLabelViewHolder extends RecyclerView.ViewHolder {
	public final TextView titleView;

	public MyLabelViewHolder(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.tv_title);
	}
}
