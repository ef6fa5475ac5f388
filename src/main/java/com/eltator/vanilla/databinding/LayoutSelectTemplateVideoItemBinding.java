/*
 * Declares the views of one template video list item: a SimpleDraweeView cover, an icon and two
 * labels. The fields are final and set once by the constructor, which
 * LayoutSelectTemplateVideoItemBindingImpl calls with views it found in the item's tree.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class LayoutSelectTemplateVideoItemBinding extends ViewDataBinding {
    @NonNull
    public final SimpleDraweeView coverImage;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    public LayoutSelectTemplateVideoItemBinding(Object bindingComponent, View root, int localFieldCount, SimpleDraweeView coverImage, AppCompatImageView iconView, AppCompatTextView titleText, AppCompatTextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

}
