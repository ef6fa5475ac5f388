/*
 * Row view for one sound effect category. The constructor inflates the row and finds its views,
 * and bind redraws them from a SoundEffectCategory. The shared sEmpty object shows a blank
 * placeholder instead of content. Any other item shows its name and time, one status control
 * chosen by its download state, and a background that marks selection. EffectCategoryViewAdapter
 * creates these holders and reads useSelectView to attach its action click.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.share.R;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;


public final class EffectCategoryItemHolder extends RecyclerView.ViewHolder {
	public final TextView titleView;

	public final TextView durationView;

	public final ImageView downloadIcon;

	public final ProgressBar downloadBar;

	public final ImageView downloadErrorIcon;

	public final TextView useSelectView;

	public final TextView useUnselectView;

	public final ImageView icon;

	public final View emptyView;

	public final LinearLayout contentLayout;

	/**
	 * Last item passed to bind, which may be sEmpty or null.
	 */
	public SoundEffectCategory category;

	public final void bind(SoundEffectCategory itemBean) {
		this.category = itemBean;
		// Compared by identity, so only the shared sEmpty instance shows the placeholder, not an
		// equal copy.
		if (itemBean == SoundEffectCategory.sEmpty) {
			emptyView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);

			SoundEffectCategory category = this.category;
			// A null item leaves the content layout visible but keeps the texts and states from
			// the row's previous binding.
			if (category != null) {
				titleView.setText(category.getSoundName());
				durationView.setText(category.getTime());
				// Progress is written only while downloading. The bar is hidden in every other
				// state, so a stale value never shows.
				if (category.getState() == EffectCategoryItemState.DOWNLOADING) {
					downloadBar.setProgress(category.getProgress());
				}
				EffectCategoryItemState state = category.getState();
				// Cases follow the enum's declaration order: 0 DOWNLOAD_NEED, 1 DOWNLOADING, 2
				// DOWNLOAD_ERROR, 3 DOWNLOAD_ALREADY, so reordering the enum changes which control
				// shows. Each case shows exactly one of the download icon, progress bar, error
				// icon or use button, and hides useUnselectView. A null state throws here.
				switch (state.ordinal()) {
					case 0:
						useUnselectView.setVisibility(View.GONE);
						downloadErrorIcon.setVisibility(View.GONE);
						downloadIcon.setVisibility(View.VISIBLE);
						downloadBar.setVisibility(View.GONE);
						useSelectView.setVisibility(View.GONE);
						break;
					case 1:
						useUnselectView.setVisibility(View.GONE);
						downloadErrorIcon.setVisibility(View.GONE);
						downloadIcon.setVisibility(View.GONE);
						downloadBar.setVisibility(View.VISIBLE);
						useSelectView.setVisibility(View.GONE);
						break;
					case 2:
						useUnselectView.setVisibility(View.GONE);
						downloadErrorIcon.setVisibility(View.VISIBLE);
						downloadIcon.setVisibility(View.GONE);
						downloadBar.setVisibility(View.GONE);
						useSelectView.setVisibility(View.GONE);
						break;
					case 3:
						downloadErrorIcon.setVisibility(View.GONE);
						downloadIcon.setVisibility(View.GONE);
						downloadBar.setVisibility(View.GONE);
						useUnselectView.setVisibility(View.GONE);
						useSelectView.setVisibility(View.VISIBLE);
						break;
				}
				if (category.isSelect()) {
					this.icon.setBackgroundResource(2131231296);
				} else {
					this.icon.setBackgroundResource(2131231225);
				}
			}
		}
	}

	public EffectCategoryItemHolder(ViewGroup parent) {
		// Inflated without attaching to parent, since RecyclerView attaches the row itself.
		super(LayoutInflater.from(parent.getContext()).inflate(2131493197, parent, false));
		View findViewById = this.itemView.findViewById(R.id.tv_title);
		this.titleView = (TextView) findViewById;
		View findViewById2 = this.itemView.findViewById(2131297660);
		this.durationView = (TextView) findViewById2;
		View findViewById3 = itemView.findViewById(2131296871);
		this.downloadIcon = (ImageView) findViewById3;
		View findViewById4 = this.itemView.findViewById(2131297150);
		this.downloadBar = (ProgressBar) findViewById4;
		View findViewById5 = this.itemView.findViewById(2131296872);
		this.downloadErrorIcon = (ImageView) findViewById5;
		View findViewById6 = this.itemView.findViewById(2131297744);
		this.useSelectView = (TextView) findViewById6;
		View findViewById7 = this.itemView.findViewById(2131297746);
		this.useUnselectView = (TextView) findViewById7;
		View findViewById8 = this.itemView.findViewById(2131296883);
		this.icon = (ImageView) findViewById8;
		this.emptyView = itemView.findViewById(2131297803);
		this.contentLayout = (LinearLayout) itemView.findViewById(2131297797);
	}
}
