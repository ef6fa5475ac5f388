/*
 * Abstract data-binding base whose constructor receives eight views of a layout and keeps five of
 * them as final fields: a header View, an image view, a RecyclerView, a TabLayout and a text view.
 * The layout has no bindable variables, so the generated subclass only supplies the views from its
 * slot array and manages its own dirty flag.
 */
package com.eltator.vanilla.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class LayoutExportTemplateBinding extends ViewDataBinding {

    @NonNull
    public final View headerView;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final RecyclerView templateList;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final AppCompatTextView titleText;

    public LayoutExportTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount, View headerView, AppCompatImageView backButton, RecyclerView templateList, TabLayout tabLayout, AppCompatTextView textSubTitle, AppCompatTextView textTitle, AppCompatTextView titleText, ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerView = headerView;
        this.backButton = backButton;
        this.templateList = templateList;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
    }
}
