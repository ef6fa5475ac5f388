/*
 * Receives the mask color-pick actions: feather width, clearing, committing, and a picked color
 * with its threshold, size and exact flag.
 */
package app.colorpicker;

import androidx.annotation.ColorInt;

/**
 * Callbacks for picking a mask color.
 */
public interface MaskColorCallback {
    void setFeather(float width);
    void clearSelection();
    void commit();
    void applyColorPick(
        @ColorInt int selectedColor,
        float threshold,
        float size,
        boolean exactly
    );
}
