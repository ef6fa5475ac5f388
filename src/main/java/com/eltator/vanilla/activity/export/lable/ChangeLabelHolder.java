/*
 * Holds the title text view and the delete icon of one label row for ChangeLabelAdapter.
 */
package com.eltator.vanilla.activity.export.lable;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.share.R;

public final class ChangeLabelHolder extends RecyclerView.ViewHolder {
	public final TextView titleView;
	public final ImageView deleteView;

	public ChangeLabelHolder(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.tv_title);
		// R.id.iv_delete
		deleteView = itemView.findViewById(2131296870);
	}
}
