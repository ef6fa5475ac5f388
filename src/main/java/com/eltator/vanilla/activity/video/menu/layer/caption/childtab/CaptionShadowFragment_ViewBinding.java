/*
 * Binds CaptionShadowFragment's picker, opacity seek bar, radio group, seek bar layout and none
 * view from the inflated root, and routes clicks on the none view to selectNone. findRequiredView
 * throws when an id is missing and castView when a view has the wrong type, with the quoted field
 * names used in the messages. Only the click listener needs undoing, so unbind clears it and
 * forgets the view, while the fragment's fields stay assigned.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public class CaptionShadowFragment_ViewBinding implements Unbinder {
  public View clickedView;

  @UiThread
  public CaptionShadowFragment_ViewBinding(CaptionShadowFragment target, View source) {
    target.mColorPickerView = Utils.castView(Utils.findRequiredView(source, 2131296499, "field 'mColorPickerView'"), 2131296499, "field 'mColorPickerView'", ColorUncheckablePicker.class);
    target.mShadowOpacitySeekBar = Utils.castView(Utils.findRequiredView(source, 2131297274, "field 'mShadowOpacitySeekBar'"), 2131297274, "field 'mShadowOpacitySeekBar'", BaseSeekBar.class);
    // Cast to RadioGroup so the fragment can call check and setOnCheckedChangeListener on it.
    target.mShadowRadio = Utils.castView(Utils.findRequiredView(source, 2131297334, "field 'mShadowRadio'"), 2131297334, "field 'mShadowRadio'", RadioGroup.class);
    target.mSeekBarParentLayout = Utils.findRequiredView(source, 2131297275, "field 'mSeekBarParentLayout'");
    // Kept in clickedView because unbind must remove the listener set below.
    clickedView = Utils.findRequiredView(source, 2131297288, "field 'mNonSelectView' and method 'selectNone'");
    target.mNonSelectView = clickedView;
    // Collapses rapid repeated clicks on the none view into a single selectNone call.
    clickedView.setOnClickListener(new DebouncingOnClickListener() {
                                     @Override
                                     public void doClick(View p0) {
                                       target.selectNone();
                                     }
                                   }
    );
  }

  @Override
  public void unbind() {
    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
