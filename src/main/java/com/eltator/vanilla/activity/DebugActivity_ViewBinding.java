/*
 * ButterKnife view binding for DebugActivity. The constructor looks up each annotated view in the
 * source view, stores the two ImageViews and two SwitchViews on the target, and routes four
 * clickable views to DebugActivity.onClick. Every lookup uses findRequiredView, so a layout
 * missing any of these ids fails during ButterKnife.bind in onCreate rather than later on a click.
 */
package com.eltator.vanilla.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltator.vanilla.R;
import com.eltator.vanilla.widget.SwitchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebugActivity_ViewBinding implements Unbinder {
    /**
     * Each of these fields keeps a view that received a click listener, one field per listener
     * installed in the constructor.
     */
    public View settingServerView;

    public View unzipDemoView;

    public View settingTemplateModeView;

    public View debugEntryView;

    @UiThread
    public DebugActivity_ViewBinding(final DebugActivity target, View source) {
        target.mServerBtn = Utils.castView(Utils.findRequiredView(source, R.id.iv_setting_server, "field 'mServerBtn'"),
                R.id.iv_setting_server, "field 'mServerBtn'", ImageView.class);

        View view = Utils.findRequiredView(source, R.id.ll_setting_server, "field 'mSettingServer' and method 'onClick'");
        // The cast result is discarded; the call only checks that the view is a LinearLayout and
        // fails the bind if it is not.
        Utils.castView(view, R.id.ll_setting_server, "field 'mSettingServer'", LinearLayout.class);
        this.settingServerView = view;
        // The debouncing listener drops a rapid second click before it reaches onClick, which
        // would otherwise flip the server state and rewrite the preferences twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_unzip_demo_draft, "field 'unzipDemo' and method 'onClick'");
        Utils.castView(view, R.id.btn_unzip_demo_draft, "field 'unzipDemo'", LinearLayout.class);
        this.unzipDemoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_setting_template, "field 'settingTemplateMode' and method 'onClick'");
        Utils.castView(view, R.id.ll_setting_template, "field 'settingTemplateMode'", LinearLayout.class);
        this.settingTemplateModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.settingTemplateButton = Utils.castView(Utils.findRequiredView(source, R.id.iv_setting_template, "field 'settingTemplateButton'"),
                R.id.iv_setting_template, "field 'settingTemplateButton'", ImageView.class);
        target.switch_depth_test = Utils.castView(Utils.findRequiredView(source, R.id.switch_depth_test, "field 'switch_depth_test'"),
                R.id.switch_depth_test, "field 'switch_depth_test'", SwitchView.class);
        target.btnMemoryCheck = Utils.castView(Utils.findRequiredView(source, R.id.switch_memory, "field 'btnMemoryCheck'"),
                R.id.switch_memory, "field 'btnMemoryCheck'", SwitchView.class);

        // This view is bound only for its click, with no field and no type check, so any view type
        // works for this id.
        view = Utils.findRequiredView(source, R.id.btn_debug_entry, "method 'onClick'");
        this.debugEntryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
