package app.caption.style.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;

import caption.style.layer.CaptionStyleLayer;

import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionShadowFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;

/**
 * Listener for the shadow color picker. It applies a picked shadow color while keeping the current
 * shadow alpha when a shadow exists. When no shadow is set, it first reveals the opacity bar and
 * the style radios, then selects the radio matching the caption's feather setting. The color is
 * then sent with alpha 204 to the style callback.
 */
public final class CaptionShadowColorListener implements ColorUncheckablePicker.ColorSelectListener {
    public final CaptionShadowFragment fragment;

    @Override
    public final void onColorSelected(int i) {
        int alpha;
        final CaptionShadowFragment shadowFragment = this.fragment;

        if (shadowFragment.caption.isShadow()) {
            // When a shadow is already present, only RGB changes. For example, a current
            // 0x33000000 with a pick of 0xFFFF0000 gives 0x33FF0000.
            alpha = Color.alpha(shadowFragment.caption.getShadowColor());
        }
        else {
            // When there is no shadow, picking a color enables one, with the opacity bar shown at
            // 80.
            shadowFragment.mNonSelectView.setSelected(false);
            shadowFragment.mSeekBarParentLayout.setVisibility(View.VISIBLE);
            shadowFragment.mShadowRadio.setVisibility(View.VISIBLE);
            shadowFragment.mShadowOpacitySeekBar.setDisplayValue(80.0f, false);

            RadioGroup radioGroup = shadowFragment.mShadowRadio;
            // The checked radio follows the caption's existing feather flag, so enabling a shadow
            // does not change its edge style.
            int buttonId = shadowFragment.caption.isShadowFeather() ? 2131297332 : 2131297333;
            radioGroup.check(buttonId);

            // 204 is 80% of 255, matching the 80 shown on the opacity bar.
            alpha = 204;
        }

        ((CaptionStyleLayer.Callback) shadowFragment.callback).onShadowColorChanged(Color.argb(alpha, Color.red(i), Color.green(i), Color.blue(i)), true);
    }

    public CaptionShadowColorListener(CaptionShadowFragment shadowFragment) {
        this.fragment = shadowFragment;
    }
}
