/*
 * Abstract data-binding base for a preview layout made of frames, two icon images, a BaseSeekBar,
 * an action button and several text views. It declares one bindable boolean, visible, whose setter
 * the subclass implements to flag a rebind. A static inflate helper builds the concrete binding
 * through ViewDataBinding with the default binding component. The constructor receives each
 * resolved view once and stores it as a final field.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;

import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.R;

public abstract class FragmentMaterialPreviewBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    @NonNull
    public final LinearLayout controlsLayout;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout detailFrame;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView pauseIcon;

    @NonNull
    public final FrameLayout progressFrame;

    @NonNull
    public final BaseSeekBar seekBar;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final FrameLayout topFrame;

    @NonNull
    public final FrameLayout footerFrame;

    /**
     * Current value of the visible variable, which the concrete binding reads in executeBindings
     * to choose which frames show; change it through setVisible, which also marks the binding
     * dirty.
     */
    @Bindable
    public boolean mVisible;

    /**
     * Parameter order matches the concrete subclass's casts from its slot array, so reordering
     * here requires reordering there.
     */
    public FragmentMaterialPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout topFrame, LinearLayout controlsLayout, FrameLayout leftFrame,
        FrameLayout detailFrame, ImageView playIcon, ImageView pauseIcon,
        FrameLayout progressFrame, BaseSeekBar seekBar, Button actionButton, View divider,
        FrameLayout contentFrame, TextView timeText, TextView durationText, TextView titleText,
        FrameLayout footerFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topFrame = topFrame;
        this.controlsLayout = controlsLayout;
        this.leftFrame = leftFrame;
        this.detailFrame = detailFrame;
        this.playIcon = playIcon;
        this.playButton = playIcon;
        this.pauseIcon = pauseIcon;
        this.progressFrame = progressFrame;
        this.seekBar = seekBar;
        this.actionButton = actionButton;
        this.divider = divider;
        this.contentFrame = contentFrame;
        this.timeText = timeText;
        this.durationText = durationText;
        this.progressText = durationText;
        this.titleText = titleText;
        this.footerFrame = footerFrame;
    }

    /**
     * Implementations store the value, mark the binding dirty and request a rebind; the concrete
     * binding also notifies observers under property id 4.
     */
    public abstract void setVisible(boolean visible);

    /**
     * Inflates fragment_material_preview and returns its binding; root may be null when
     * attachToRoot is false, as with LayoutInflater.
     */
    @NonNull
    public static FragmentMaterialPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_material_preview, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
    }
}
