/*
 * Lists sound effect categories and routes taps by download state. Items that need a download or
 * failed one go to the listener's onPlay. A downloaded item becomes the single selected row, and
 * selectedPosition records it so the previous row can be unmarked and redrawn. Callers fill the
 * public categories list.
 */
package com.eltator.vanilla.activity.video.menu.layer.soundeffect;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

import app.soundeffect.category.ItemActionClickListener;
import app.soundeffect.category.ItemClickListener;
import app.soundeffect.category.SoundEffectCategoryActions;

import java.util.ArrayList;

public final class EffectCategoryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final ArrayList<SoundEffectCategory> categories;

	public final SoundEffectCategoryActions listener;

	/**
	 * -1 when nothing is selected.
	 */
	public int selectedPosition;

	public final void selectItem(int position, SoundEffectCategory itemBean) {
		// Negative positions throw IllegalArgumentException.
		if (!(position >= 0 && position <= categories.size())) {
			throw new IllegalArgumentException();
		} else {
			EffectCategoryItemState state = itemBean.getState();
			// A DOWNLOADING item matches neither branch, so the tap does nothing.
			if (state != EffectCategoryItemState.DOWNLOAD_NEED && state != EffectCategoryItemState.DOWNLOAD_ERROR) {
				if (state == EffectCategoryItemState.DOWNLOAD_ALREADY) {
					// Example: row 1 is selected and ready row 3 is tapped. Row 1 is unmarked and
					// redrawn, then row 3 is marked, redrawn and passed to listener.onDelete, and
					// selectedPosition becomes 3. Tapping the selected row again skips the
					// unmarking but still calls the listener.
					if (selectedPosition != position && selectedPosition != -1) {
						categories.get(selectedPosition).setSelect(false);
						notifyItemChanged(selectedPosition);
						selectedPosition = -1;
					}
					itemBean.setSelect(true);
					notifyItemChanged(position);
					listener.onDelete(itemBean, position);
					selectedPosition = position;
				}
			} else {
				listener.onPlay(itemBean, position);
			}
		}
	}

	@Override
	public int getItemCount() {
		return this.categories.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new EffectCategoryItemHolder(parent);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof EffectCategoryItemHolder) {
			Object item = this.categories.get(position);
			final SoundEffectCategory category = (SoundEffectCategory) item;
			EffectCategoryItemHolder itemHolder = (EffectCategoryItemHolder) holder;
			itemHolder.bind(category);
			// Both handlers capture the position as it is bound now.
			holder.itemView.setOnClickListener(new ItemClickListener(this, position, category));
			itemHolder.useSelectView.setOnClickListener(new ItemActionClickListener(this, category, position));
		}

	}

	public EffectCategoryViewAdapter(SoundEffectCategoryActions listener) {
		super();
		this.listener = listener;
		this.categories = new ArrayList<>();
		this.selectedPosition = -1;
	}
}
