/*
 * Declares the four views of a clip replacement layout for data binding: a ClipSplitDurationView,
 * a PinchView, a VideoMatrixTextureView and a confirm label. LayoutReplaceClipBindingImpl locates
 * them in the view tree and supplies them through the constructor, and the final fields are never
 * reassigned afterwards.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView;
import com.eltator.vanilla.activity.video.widget.pinch.PinchView;
import com.eltator.vanilla.widget.ClipSplitDurationView;

public abstract class LayoutReplaceClipBinding extends ViewDataBinding {
    @NonNull
    public final ClipSplitDurationView clipView;

    @NonNull
    public final PinchView pinch;

    @NonNull
    public final VideoMatrixTextureView textureView;

    @NonNull
    public final AppCompatTextView confirmText;

    public LayoutReplaceClipBinding(Object bindingComponent, View root, int localFieldCount, ClipSplitDurationView clipSplitView, PinchView pinchView, VideoMatrixTextureView matrixTextureView, AppCompatTextView confirmText) {
        super(bindingComponent, root, localFieldCount);
        // Parameter names differ from field names: clipSplitView goes to clipView, pinchView to
        // pinch and matrixTextureView to textureView.
        this.clipView = clipSplitView;
        this.pinch = pinchView;
        this.textureView = matrixTextureView;
        this.confirmText = confirmText;
    }

}
