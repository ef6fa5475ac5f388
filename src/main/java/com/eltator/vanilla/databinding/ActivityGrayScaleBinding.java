/*
 * Abstract data-binding base holding a label, a seek bar and a texture view as final fields. They
 * are assigned in the constructor right after ViewDataBinding is set up with the component, root
 * and local field count. The class declares no binding variables.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.template.activity.GrayScaleTextureView;
import com.eltator.vanilla.widget.CircleTabSeekBar;

public abstract class ActivityGrayScaleBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final CircleTabSeekBar grayScaleSeekBar;

    @NonNull
    public final GrayScaleTextureView textureView;

    public ActivityGrayScaleBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView labelText, CircleTabSeekBar grayScaleSeekBar, GrayScaleTextureView textureView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.grayScaleSeekBar = grayScaleSeekBar;
        this.textureView = textureView;
    }

}
