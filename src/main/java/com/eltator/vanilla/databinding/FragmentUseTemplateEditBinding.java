/*
 * Base binding for the use-template edit page. It is abstract, so a subclass calls this
 * constructor with the views it has resolved, and each final field is set exactly once from those
 * arguments. Several fields are set from the same argument, so they share a view: a listener or
 * layout change made through one of them acts on the view behind the others.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.eltator.vanilla.widget.PreviewVideoTextureView;
import com.eltator.vanilla.widget.TemplateCustomConstraintLayout;

/**
 * Base binding of the use-template edit page. The root layout is also the preview control, and
 * the preview texture view is read under three names by the page and its listeners.
 */
public abstract class FragmentUseTemplateEditBinding extends ViewDataBinding {

    @NonNull
    public final TemplateCustomConstraintLayout rootLayout;

    /**
     * Same object as rootLayout.
     */
    @NonNull
    public final TemplateCustomConstraintLayout previewControl;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Same object as contentLayout; both are set from the contentLayout argument.
     */
    @NonNull
    public final LinearLayout editPanel;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView proBadge;

    @NonNull
    public final LinearLayout exportButton;

    @NonNull
    public final LinearLayout publishButton;

    @NonNull
    public final LinearLayout saveButton;

    @NonNull
    public final PreviewVideoTextureView previewTextureView;

    /**
     * Same PreviewVideoTextureView as previewTextureView.
     */
    @NonNull
    public final PreviewVideoTextureView previewVideoView;

    /**
     * Also the same object as previewTextureView.
     */
    @NonNull
    public final PreviewVideoTextureView editView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final AppCompatTextView proTitle;

    @NonNull
    public final AppCompatTextView proDescription;

    @NonNull
    public final AppCompatTextView progressText;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Arguments follow the order the Impl casts them in; the divider and the button icons other
     * than the pro badge are not kept.
     */
    public FragmentUseTemplateEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TemplateCustomConstraintLayout rootLayout, LinearLayout contentLayout, View divider,
        ImageView publishIcon, ImageView exportIcon, ImageView proBadge, ImageView back,
        LinearLayout publishButton, LinearLayout exportButton, LinearLayout saveButton,
        PreviewVideoTextureView previewTextureView, RecyclerView recyclerView, TabLayout tabLayout,
        AppCompatTextView proTitle, AppCompatTextView exportText, AppCompatTextView proDescription,
        AppCompatTextView progressText, AppCompatTextView titleText) {
        // _localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields
        // from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        // Aliases are assigned from a single argument each, so they can never point at different
        // views.
        this.previewControl = rootLayout;
        this.contentLayout = contentLayout;
        this.editPanel = contentLayout;
        this.back = back;
        this.proBadge = proBadge;
        this.exportButton = exportButton;
        this.publishButton = publishButton;
        this.saveButton = saveButton;
        this.previewTextureView = previewTextureView;
        this.previewVideoView = previewTextureView;
        this.editView = previewTextureView;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.proTitle = proTitle;
        this.proDescription = proDescription;
        this.progressText = progressText;
        this.titleText = titleText;
    }
}
