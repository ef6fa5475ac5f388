/*
 * Holds the icon, title and badge views of one overlay row, looked up once in the constructor,
 * plus the listener that OverlayAdapter hands to each row's click handler.
 */
package com.eltator.vanilla.activity.video.menu.layer.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.keyframe.overlay.OverlayInfoListener;

/**
 * 叠加效果条目 ViewHolder
 */
public final class OverlayViewHolder extends RecyclerView.ViewHolder {
	
	public static final int DEFAULT_TYPE;
	
	/**
	 * Hides ViewHolder.itemView, and both point to the view passed to the constructor.
	 */
	public final View itemView;
	
	public final OverlayInfoListener listener;
	
	public final ImageView icon;
	
	public final TextView title;
	
	public final ImageView ivPro;
	
	static {
		DEFAULT_TYPE = 0;
	}
	
	public OverlayViewHolder(View itemView, OverlayInfoListener mListener) {
		super(itemView);
		this.itemView = itemView;
		this.listener = mListener;
		// A view of the wrong type under an id fails here with ClassCastException.
		View findViewById = itemView.findViewById(2131296807);
		this.icon = (ImageView) findViewById;
		View findViewById2 = itemView.findViewById(2131297535);
		this.title = (TextView) findViewById2;
		View findViewById3 = itemView.findViewById(2131296898);
		this.ivPro = (ImageView) findViewById3;
	}
}
