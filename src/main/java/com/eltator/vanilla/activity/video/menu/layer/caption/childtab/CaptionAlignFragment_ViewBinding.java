package com.eltator.vanilla.activity.video.menu.layer.caption.childtab;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import f.b.c_2;

/**
 * Fields are assigned by view id, so each id here must exist in the layout that
 * CaptionAlignFragment inflates, with the stated type.
 */
public class CaptionAlignFragment_ViewBinding implements Unbinder {
  @UiThread
  public CaptionAlignFragment_ViewBinding(CaptionAlignFragment target, View source) {
    target.mDirectionRadio = c_2.a(c_2.b(source, 2131296567, "field 'mDirectionRadio'"), 2131296567, "field 'mDirectionRadio'", RadioGroup.class);
    target.mAlignRadio = c_2.a(c_2.b(source, 2131296347, "field 'mAlignRadio'"), 2131296347, "field 'mAlignRadio'", RadioGroup.class);
    target.mBoldCheck = c_2.a(c_2.b(source, 2131296391, "field 'mBoldCheck'"), 2131296391, "field 'mBoldCheck'", CheckBox.class);
    target.mItalicCheck = c_2.a(c_2.b(source, 2131296805, "field 'mItalicCheck'"), 2131296805, "field 'mItalicCheck'", CheckBox.class);
  }
}
