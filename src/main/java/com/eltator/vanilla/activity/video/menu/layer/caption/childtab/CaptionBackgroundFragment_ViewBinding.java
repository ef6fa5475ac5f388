/*
 * Binds CaptionBackgroundFragment's picker, seek bar, seek bar layout and none view from the
 * inflated root, and routes clicks on the none view to selectNone. findRequiredView throws when an
 * id is missing, and castView throws when the view has the wrong type. The quoted field names are
 * used only in those error messages. unbind detaches the click listener and drops the kept view,
 * leaving the fragment's fields assigned.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public class CaptionBackgroundFragment_ViewBinding implements Unbinder {
  public View clickedView;

  @UiThread
  public CaptionBackgroundFragment_ViewBinding(CaptionBackgroundFragment target, View source) {
    target.mColorPickerView = Utils.castView(Utils.findRequiredView(source, 2131296499, "field 'mColorPickerView'"), 2131296499, "field 'mColorPickerView'", ColorUncheckablePicker.class);
    target.mBgOpacitySeekBar = Utils.castView(Utils.findRequiredView(source, 2131297274, "field 'mBgOpacitySeekBar'"), 2131297274, "field 'mBgOpacitySeekBar'", BaseSeekBar.class);
    target.mSeekBarParentLayout = Utils.findRequiredView(source, 2131297275, "field 'mSeekBarParentLayout'");
    // The same view serves as mNonSelectView and as the click source, so it is kept in clickedView
    // for unbind to detach.
    clickedView = Utils.findRequiredView(source, 2131297288, "field 'mNonSelectView' and method 'selectNone'");
    target.mNonSelectView = clickedView;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call to selectNone.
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
