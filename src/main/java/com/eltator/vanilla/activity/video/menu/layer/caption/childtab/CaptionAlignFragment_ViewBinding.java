/*
 * ButterKnife binding for CaptionAlignFragment: it finds each of the four required views by id,
 * casts it to its widget type and stores it in the fragment's field. findRequiredView throws if a
 * view is missing. unbind does nothing, so the fields keep their references.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CaptionAlignFragment_ViewBinding implements Unbinder {
  @UiThread
  public CaptionAlignFragment_ViewBinding(CaptionAlignFragment target, View source) {
    target.mDirectionRadio = Utils.castView(Utils.findRequiredView(source, 2131296567, "field 'mDirectionRadio'"), 2131296567, "field 'mDirectionRadio'", RadioGroup.class);
    target.mAlignRadio = Utils.castView(Utils.findRequiredView(source, 2131296347, "field 'mAlignRadio'"), 2131296347, "field 'mAlignRadio'", RadioGroup.class);
    target.mBoldCheck = Utils.castView(Utils.findRequiredView(source, 2131296391, "field 'mBoldCheck'"), 2131296391, "field 'mBoldCheck'", CheckBox.class);
    target.mItalicCheck = Utils.castView(Utils.findRequiredView(source, 2131296805, "field 'mItalicCheck'"), 2131296805, "field 'mItalicCheck'", CheckBox.class);
  }

  @Override
  public void unbind() {}
}
