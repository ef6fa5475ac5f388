/*
 * Connects CaptionStrokeFragment's view fields to views in the inflated root, and routes clicks on
 * the none view to selectNone. Each lookup uses findRequiredView, so a missing view fails here
 * with the named field in its message.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CaptionStrokeFragment_ViewBinding implements Unbinder {

    @UiThread
    public CaptionStrokeFragment_ViewBinding(CaptionStrokeFragment target, View source) {
        target.mColorPickerView = Utils.castView(Utils.findRequiredView(source, 2131296499, "field 'mColorPickerView'"), 2131296499, "field 'mColorPickerView'", ColorUncheckablePicker.class);
        target.mStrokeWidthSeekBar = Utils.castView(Utils.findRequiredView(source, 2131297274, "field 'mStrokeWidthSeekBar'"), 2131297274, "field 'mStrokeWidthSeekBar'", BaseSeekBar.class);
        target.mSeekBarParentLayout = Utils.findRequiredView(source, 2131297275, "field 'mSeekBarParentLayout'");
        // This one view serves both a field and the click handler, which is why the description
        // names both.
        View view = Utils.findRequiredView(source, 2131297288, "field 'mNonSelectView' and method 'selectNone'");
        target.mNonSelectView = view;
        // The same view reference is also kept on the binding object.
        this.nonSelectView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before it calls selectNone.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.selectNone();
            }
        });
    }

    public void unbind() {}

    public View nonSelectView;
}
