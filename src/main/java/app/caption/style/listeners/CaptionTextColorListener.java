package app.caption.style.listeners;

import android.graphics.Color;

import caption.style.layer.CaptionStyleLayer;
import caption.style.layer.LayerMarker;

import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionTextColorFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;

/**
 * Listener for the text color picker. It applies a picked text color while keeping the caption's
 * current text alpha, and falls back to full opacity when no text color is set. The result goes to
 * the style callback.
 */
public final class CaptionTextColorListener implements ColorUncheckablePicker.ColorSelectListener {
    public final CaptionTextColorFragment fragment;

    @Override
    public final void onColorSelected(int i) {
        int intValue;
        final CaptionTextColorFragment captionTextColorFragment = this.fragment;

        Integer color = captionTextColorFragment.caption.getTextColor();

        // getTextColor can return null. For example, a current 0x40FFFFFF with a pick of
        // 0xFF112233 gives 0x40112233, while null gives 0xFF112233.
        if (color != null) {
            intValue = Color.alpha(color);
        }
        else {
            intValue = 255;
        }

        // The callback must be a CaptionStyleLayer.Callback for the cast below.
        LayerMarker marker = captionTextColorFragment.callback;

        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        int color2 = Color.argb(intValue, red, green, blue);
        ((CaptionStyleLayer.Callback) marker).onTextColorChanged(color2, true);
    }

    public CaptionTextColorListener(CaptionTextColorFragment captionTextColorFragment) {
        this.fragment = captionTextColorFragment;
    }
}
