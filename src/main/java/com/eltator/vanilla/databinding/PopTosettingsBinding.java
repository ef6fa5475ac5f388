/*
 * Abstract data-binding base for a layout with three text views. Its constructor forwards only the
 * component, root and field count to the parent and keeps no view.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PopTosettingsBinding extends ViewDataBinding {
    public PopTosettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView fistText, TextView secondText, TextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
