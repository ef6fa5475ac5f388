/*
 * Sends a color picker's selection to two consumers: the outer select listener hears the chosen
 * color first, then the adapter moves its check mark to it.
 */
package app.ui.misc;

import com.eltator.vanilla.widget.ColorUncheckablePicker;

public final class ColorPickerListener implements ColorUncheckablePicker.ColorSelectListener {
    public final ColorUncheckablePicker.ColorAdapter selectionListener;
    public final ColorUncheckablePicker.ColorSelectListener colorListener;

    public ColorPickerListener(ColorUncheckablePicker.ColorAdapter adapter, ColorUncheckablePicker.ColorSelectListener colorSelectListener) {
        this.selectionListener = adapter;
        this.colorListener = colorSelectListener;
    }

    @Override
    public final void onColorSelected(int i) {
        ColorUncheckablePicker.ColorAdapter adapter = this.selectionListener;
        ColorUncheckablePicker.ColorSelectListener colorSelectListener = this.colorListener;
        // Both fields must be non-null; because of this order the outer listener runs while the
        // adapter still has the old color checked.
        colorSelectListener.onColorSelected(i);
        adapter.updateCheckedColor(i);
    }
}
