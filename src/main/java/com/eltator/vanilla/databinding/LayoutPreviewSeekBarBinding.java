/*
 * Declares the views of a preview seek bar layout for the Android data binding library: an icon, a
 * CircleTabSeekBar, left and right labels and a cover image. LayoutPreviewSeekBarBindingImpl fills
 * these fields from the inflated view tree. inflate is the entry point. It inflates the layout
 * detached from any parent and lets ViewDataBinding choose the binding through the default
 * component.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.eltator.vanilla.widget.CircleTabSeekBar;
import com.eltator.vanilla.R;

public abstract class LayoutPreviewSeekBarBinding extends ViewDataBinding {
    /**
     * This field is assigned in the static block rather than inline, so it is not a compile-time
     * constant, and reads go through the field instead of being folded to 0.
     */
    public static final int DEFAULT_VALUE;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final CircleTabSeekBar seekBar;

    @NonNull
    public final AppCompatTextView leftText;

    @NonNull
    public final AppCompatTextView rightText;

    @NonNull
    public final ImageView coverImage;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Subclasses pass views they have already located. localFieldCount is the number of observable
     * fields the base class tracks, and the implementation passes 0.
     */
    public LayoutPreviewSeekBarBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView icon, CircleTabSeekBar seekBar, AppCompatTextView leftText, AppCompatTextView rightText, ImageView coverImage) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.seekBar = seekBar;
        this.leftText = leftText;
        this.rightText = rightText;
        this.coverImage = coverImage;
    }

    @NonNull
    public static LayoutPreviewSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent set to false leaves the inflated tree detached, so the
        // caller must add getRoot() to a container itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.layout_preview_seek_bar, null, false,
            DataBindingUtil.getDefaultComponent());
    }
}
