package app.caption.style.listeners;

import android.graphics.Color;

import android.view.View;
import caption.style.layer.CaptionStyleLayer;

import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionBackgroundFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;

/**
 * Listener for the background color picker. It turns a picked color into a background color change
 * and keeps the current opacity when the background is already on. When the background is off, it
 * first switches the fragment UI into the enabled state and uses full opacity. The combined ARGB
 * value then goes to the style callback.
 */
public final class CaptionBackgroundColorListener implements ColorUncheckablePicker.ColorSelectListener {
    public final CaptionBackgroundFragment fragment;

    @Override
    public final void onColorSelected(int i) {
        int alpha;
        final CaptionBackgroundFragment captionBackgroundFragment = this.fragment;

        // When the background is off, picking a color turns it on. The "none" view is unselected,
        // the opacity bar appears at 100, and alpha 255 matches that full value.
        if (!captionBackgroundFragment.caption.isBackgroundEnable()) {
            captionBackgroundFragment.mNonSelectView.setSelected(false);
            captionBackgroundFragment.mSeekBarParentLayout.setVisibility(View.VISIBLE);
            captionBackgroundFragment.mBgOpacitySeekBar.setDisplayValue(100.0f, false);

            alpha = 255;
        }
        else {
            // When the background is on, only RGB changes. For example, a current 0x80FF0000 with
            // a pick of 0xFF00FF00 gives 0x8000FF00.
            alpha = Color.alpha(captionBackgroundFragment.caption.getBackgroundColor());
        }

        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        // The picker's own alpha is discarded; only its red, green and blue survive.
        int color = Color.argb(alpha, red, green, blue);

        ((CaptionStyleLayer.Callback) captionBackgroundFragment.callback).onBackgroundColorChanged(color, true);
    }

    public CaptionBackgroundColorListener(CaptionBackgroundFragment captionBackgroundFragment) {
        this.fragment = captionBackgroundFragment;
    }
}
