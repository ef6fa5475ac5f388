/*
 * Renders the caption editor's tab strip on top of IRecyclerTabLayoutAdapter. Each tab is drawn
 * from the base class's data list, selected position, text size and typeface setting. The selected
 * tab gets its indicator, the selected text color and a typeface chosen by typefaceStyle, while
 * other tabs use the plain color and default typeface.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;

import com.eltator.vanilla.activity.video.widget.tabview.IRecyclerTabLayoutAdapter;

public class EditCaptionTabAdapter extends IRecyclerTabLayoutAdapter {


    public EditCaptionTabAdapter(IRecyclerTabLayoutAdapter.OnItemClickListener listener) {
        super(listener);
    }

    @Nullable
    public String defaultItem() {
        return null;
    }

    /**
     * Returns null for every position, through defaultItem.
     */
    @Override
    @Nullable
    public Object getItem(int position) {
        return defaultItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View contentView = layoutInflater.inflate(R.layout.item_caption_menu_item, parent, false);
        return new EditCaptionTabHolder(contentView);
    }

    @Override
    public void bindTabView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof EditCaptionTabHolder) {
            EditCaptionTabHolder viewHolder = (EditCaptionTabHolder) holder;
            // Each data entry is a KeyValue whose key is the tab title.
            String title = ((app.overlay.tab.KeyValue) this.mData.get(position)).key;
            int selectedPosition = this.selectedPosition;
            viewHolder.titleView.setText(title);
            if (selectedPosition == position) {
                viewHolder.indicatorView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), R.color.videoEditMenuTabSelectedTextColor));
                // typefaceStyle 1 means bold, 2 means serif, and any other value the default
                // typeface.
                if (typefaceStyle == 1) {
                    viewHolder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
                } else if (typefaceStyle == 2) {
                    viewHolder.titleView.setTypeface(Typeface.SERIF);
                } else {
                    viewHolder.titleView.setTypeface(Typeface.DEFAULT);
                }
            } else {
                // INVISIBLE keeps the indicator's space, so tabs do not shift when the selection
                // moves.
                viewHolder.indicatorView.setVisibility(View.INVISIBLE);
                viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(), R.color.videoEditMenuTabTextColor));
                viewHolder.titleView.setTypeface(Typeface.DEFAULT);
            }
            // Text size is applied in sp to every tab, selected or not.
            viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public static class EditCaptionTabHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final View indicatorView;

        public EditCaptionTabHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            indicatorView = itemView.findViewById(R.id.indicatorView);
        }
    }

}
