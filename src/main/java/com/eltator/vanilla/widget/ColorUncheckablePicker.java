/*
 * Shows a fixed table of colours as a horizontal row of swatches and marks at most one as checked.
 * init builds the colour table, a horizontal LinearLayoutManager and a ColorAdapter. Each
 * ColorViewHolder sends its swatch colour on click through the adapter's ColorPickerListener to
 * the caller's ColorSelectListener, then records the click with SensorsDataAutoTrackHelper. The
 * checked colour is pushed in from outside through setCurrentCheckColor, which the adapter turns
 * into a position and item refreshes. init must run before setCurrentCheckColor, because the
 * adapter and the colours exist only after it.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.ui.misc.ColorPickerListener;

public class ColorUncheckablePicker extends RecyclerView {
    
    private ColorAdapter mKernalAdapter;
    
    /**
     * Forwards to the adapter; a null argument clears the check.
     */
    public void setCurrentCheckColor(Integer currentCheckColor) {
        mKernalAdapter.updateCheckedColor(currentCheckColor);
    }
    
    public ColorUncheckablePicker(Context context) {
        super(context);
    }
    
    public ColorUncheckablePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ColorUncheckablePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private int[] createDefaultColorTable() {
        return new int[] {
                Color.parseColor("#FFFFFF"), Color.parseColor("#222222"), Color.parseColor("#CCCCCC"), Color.parseColor("#999999"), Color.parseColor("#666666"),Color.parseColor("#000000"),
                Color.parseColor("#FFCCD1"), Color.parseColor("#FE8980"), Color.parseColor("#FE5252"), Color.parseColor("#FF0100"), Color.parseColor("#FE1837"),Color.parseColor("#B61B1C"),
                Color.parseColor("#FFD9C5"), Color.parseColor("#FEB18C"), Color.parseColor("#FA864C"), Color.parseColor("#FF7102"), Color.parseColor("#AB4937"),Color.parseColor("#F9F2C4"),
                Color.parseColor("#FEF589"), Color.parseColor("#FEDE00"), Color.parseColor("#FFBF17"),Color.parseColor("#AB7433"),Color.parseColor("#FED9E8"),Color.parseColor("#FFAAC1"),
                Color.parseColor("#FF619D"), Color.parseColor("#FB00FE"), Color.parseColor("#FE287F"),Color.parseColor("#901E4B"),Color.parseColor("#E7E2FE"),Color.parseColor("#C5C4FF"),
                Color.parseColor("#8E80E5"), Color.parseColor("#9055FE"), Color.parseColor("#42369A"),Color.parseColor("#B7DCF6"),Color.parseColor("#8EC2F9"),Color.parseColor("#469DF3"),
                Color.parseColor("#047BFE"), Color.parseColor("#0024FF"), Color.parseColor("#2D5094"),Color.parseColor("#C0F1F5"),Color.parseColor("#95E7ED"),Color.parseColor("#61DAE4"),
                Color.parseColor("#006F87"), Color.parseColor("#D4F1E9"),Color.parseColor("#B9F4CA"), Color.parseColor("#69F0AE"),Color.parseColor("#00E676"),Color.parseColor("#00FF54"),
                Color.parseColor("#18893E"),  Color.parseColor("#E9EAC8"),Color.parseColor("#C3CF47"),Color.parseColor("#899F23"),Color.parseColor("#517933"),Color.parseColor("#3C5C37"),
                Color.parseColor("#DAD1CF"),  Color.parseColor("#B3A6A1"),Color.parseColor("#87776D"),Color.parseColor("#6A5A4F"),Color.parseColor("#4A4238"),Color.parseColor("#F0D2CD"),
                Color.parseColor("#D47971"),  Color.parseColor("#A74F59"),Color.parseColor("#F1C196"),Color.parseColor("#DD9775"),Color.parseColor("#BB7D55"),Color.parseColor("#E9D7A4"),
                Color.parseColor("#EDC65D"),  Color.parseColor("#C9AF62"),Color.parseColor("#BFC37E"),Color.parseColor("#889B73"),Color.parseColor("#506F59"),Color.parseColor("#70A19C"),
                Color.parseColor("#009388"), Color.parseColor("#277E73"), Color.parseColor("#90C2CD"),Color.parseColor("#70BDC2"),Color.parseColor("#177E9E"),Color.parseColor("#A4BDD2"),
                Color.parseColor("#6A8FC0"), Color.parseColor("#465773"), Color.parseColor("#CDB7C8"),Color.parseColor("#A993A9"),Color.parseColor("#7E526C")
        };
    }





    /**
     * Null until initAdapter fills it; the adapter's item count and binding read it directly.
     */
    private int[] colors;

    /** 设置颜色表颜色 */
    private void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }


    public void init(@NonNull ColorSelectListener listener) {
        setAdapter(initAdapter(listener));
    }

    /**
     * Colours are set before the adapter is built, so the first getItemCount sees the full table;
     * the adapter is returned unattached, and init attaches it.
     */
    public RecyclerView.Adapter initAdapter(@NonNull ColorSelectListener listener) {
        this.colors = createDefaultColorTable();
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mKernalAdapter = new ColorAdapter(listener);
        return mKernalAdapter;
    }

    public class ColorAdapter extends RecyclerView.Adapter {
        /**
         * Null means no swatch is checked; it is unboxed for comparison against each item's int,
         * so equal values match.
         */
        public Integer checkedColor;
        /**
         * Index of the swatch last marked checked, or -1, kept so the next change can redraw it.
         */
        public int checkedPosition = -1;

        public ColorSelectListener selectListener;

        public ColorAdapter(ColorSelectListener listener) {
            // Clicks go through ColorPickerListener, built with this adapter and the caller's
            // listener, not straight to the caller.
            this.selectListener = new ColorPickerListener(this, listener);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_edit_colors, parent, false);
            return new ColorViewHolder(inflate, selectListener);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ColorViewHolder viewHolder = (ColorViewHolder) holder;
            int itemColor = colors[position];
            // The checked state comes from the colour value, not the position, so each bound item
            // recomputes it from checkedColor.
            boolean isChecked = checkedColor != null && checkedColor == itemColor;

            // Stored on the holder so a click reports the colour of whatever item the holder is
            // bound to now.
            viewHolder.colorValue = itemColor;
            viewHolder.itemView.setBackgroundColor(itemColor);
            viewHolder.itemView.setSelected(isChecked);
            // An unchecked white swatch gets an outline so it stays visible.
            viewHolder.itemView.setForeground(isChecked||itemColor!=Color.WHITE?null:VideoUtils.getDrawable(R.drawable.bg_corner_line_with_format));
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }


        /**
         * Refreshes the old checked item first, then searches for the new colour and refreshes
         * only the first match. Example: moving from the colour at index 5 to the one at index 12
         * redraws items 5 and 12. A colour not in the table, or null, leaves checkedPosition at -1
         * and no item shown as checked.
         */
        public final void updateCheckedColor(Integer checkedColor) {
            this.checkedColor = checkedColor;

            if (this.checkedPosition >= 0) {
                notifyItemChanged(this.checkedPosition);
            }

            this.checkedPosition = -1;

            if (checkedColor != null) {
                for (int index = 0; index < colors.length; index++) {
                    if (colors[index] == checkedColor) {
                        this.checkedPosition = index;

                        notifyItemChanged(index);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Holds one swatch view and its current colour; every holder made by one adapter shares that
     * adapter's listener.
     */
    public static class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int colorValue;
        public ColorSelectListener selectListener;

        public ColorViewHolder(@NonNull View itemView, ColorSelectListener selectListener) {
            super(itemView);
            this.selectListener = selectListener;
            itemView.setOnClickListener(this);
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // With a null listener the callback is skipped, but the click is still tracked.
            if (selectListener != null) {
                selectListener.onColorSelected(colorValue);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
