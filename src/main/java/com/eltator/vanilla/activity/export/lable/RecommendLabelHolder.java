package com.eltator.vanilla.activity.export.lable;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.share.R;

/**
 * Holds the title text and the background layout of one recommended-label row; the adapter
 * restyles these two views by selection state.
 */
public final class RecommendLabelHolder extends RecyclerView.ViewHolder {
	public final TextView titleView;
	public final RelativeLayout bgLayout;

	public RecommendLabelHolder(View itemView) {
		super(itemView);
		titleView = itemView.findViewById(R.id.tv_title);
		// R.id.rl_bg
		bgLayout = itemView.findViewById(2131297209);
	}
}
