/*
 * Binds CaptionSpacingFragment's two spacing seek bars from the inflated root, throwing if either
 * id is missing or not a BaseSeekBar. No listener is attached and no view is kept, so unbind has
 * nothing to release.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public class CaptionSpacingFragment_ViewBinding implements Unbinder {
  @UiThread
  public CaptionSpacingFragment_ViewBinding(CaptionSpacingFragment fragment, View source) {
    fragment.mLineSpacingSeekBar = Utils.castView(Utils.findRequiredView(source, 2131296949, "field 'mLineSpacingSeekBar'"), 2131296949, "field 'mLineSpacingSeekBar'", BaseSeekBar.class);
    fragment.mLetterSpacingSeekBar = Utils.castView(Utils.findRequiredView(source, 2131296945, "field 'mLetterSpacingSeekBar'"), 2131296945, "field 'mLetterSpacingSeekBar'", BaseSeekBar.class);
  }

  @Override
  public void unbind() {
  }
}
