/*
 * Supplies the default tab cells. Each tab is a text title taken from the key of the shared mData
 * list. The title is styled by whether its position equals selectedPosition, and by the adapter's
 * typefaceStyle and textSize fields. DefaultRecyclerTabLayoutHolder builds the holders. The base
 * class's onBindViewHolder drives binding: it records the holder, attaches the click listener,
 * then calls bindTabView.
 */
package com.eltator.vanilla.activity.video.widget.tabview;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class DefaultRecyclerTabLayoutAdapter extends IRecyclerTabLayoutAdapter<Object> {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultRecyclerTabLayoutHolder(parent);
    }

    public DefaultRecyclerTabLayoutAdapter(@NonNull IRecyclerTabLayoutAdapter.OnItemClickListener clickListener) {
        super(clickListener);
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        // This adapter reads tab titles straight from mData and never looks items up, so getItem
        // returns null for every position.
        return null;
    }

    @Override
    public void bindTabView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder of any other type is left untouched, so it gets no text, color or size from
        // this method.
        if (holder instanceof DefaultRecyclerTabLayoutHolder) {
            TextView titleView = ((DefaultRecyclerTabLayoutHolder) holder).titleView;
            titleView.setText(mData.get(position).key);
            Typeface typeface;
            if (position == selectedPosition) {
                // Selected tab: highlighted color, typeface chosen by typefaceStyle
                titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), 2131099697));
                // Style 1 maps to bold and 2 to serif. Any other value, including the field's
                // unset 0, falls back to the default face.
                if (typefaceStyle == 1) {
                    typeface = Typeface.DEFAULT_BOLD;
                } else if (typefaceStyle == 2) {
                    typeface = Typeface.SERIF;
                } else {
                    typeface = Typeface.DEFAULT;
                }
            } else {
                titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), 2131099814));
                typeface = Typeface.DEFAULT;
            }
            // The typeface is set on every bind because holders are reused. Without this, a holder
            // that once showed the selected tab would keep its bold or serif face.
            titleView.setTypeface(typeface);
            // textSize is applied in sp. It is an int field that stays 0 unless the caller assigns
            // it.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }
}
