/*
 * Assigns CaptionTextColorFragment's picker and opacity seek bar from the inflated root, and fails
 * with the field name if either view is missing. No click handlers are set here.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

import butterknife.internal.Utils;

public class CaptionTextColorFragment_ViewBinding implements Unbinder {

    @UiThread
    public CaptionTextColorFragment_ViewBinding(CaptionTextColorFragment target, View source) {
        target.mColorPickerView = Utils.castView(Utils.findRequiredView(source, 2131296499, "field 'mColorPickerView'"), 2131296499, "field 'mColorPickerView'", ColorUncheckablePicker.class);
        target.mOpacitySeekBar = Utils.castView(Utils.findRequiredView(source, 2131297274, "field 'mOpacitySeekBar'"), 2131297274, "field 'mOpacitySeekBar'", BaseSeekBar.class);
    }

    /**
     * Nothing is released on unbind, so the fields keep their views.
     */
    public void unbind() {}
}
