/*
 * Debug settings screen that shows and toggles persisted switches (server routing, villain, depth
 * test, memory check), opens the template unlock dialog, and unzips a demo draft. onCreate must
 * bind views through ButterKnife after setContentView, seed each image switch's tag from
 * PreferenceStore, and register with TemplateModeConfig.listeners. onDestroy removes it again so
 * the static list stops calling onStateChanged on this activity. The server switch keeps its
 * current state in its view tag, which onClick reads and flips, and every change rewrites the
 * stored API_PATH and MKN_API_PATH base URLs.
 */
package com.eltator.vanilla.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.draft.demo.DraftDemoZip;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.widget.SwitchView;

import app.core.VideoUtils;
import app.util.store.PreferenceStore;
import app.main.DebugSwitchListener;
import app.main.DepthTestSwitchListener;
import app.main.DepthTestSwitchRunnable;
import app.main.HomeUrlClickListener;
import app.main.ToggleClickListener;
import app.draft.use.events.DraftUseBus;
import app.draft.demo.download.DemoDraftFiles;
import app.video.util.VideoUtilsKt;
import template.export.TemplateModeConfig;
import template.export.UploadStateListener;
import app.template.dialog.TemplateUnlockDialog;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * Receives template-mode state through onStateChanged once it has been added to
 * TemplateModeConfig.listeners in onCreate.
 */
public class DebugActivity extends BaseActivity implements UploadStateListener {

    @BindView(R.id.iv_setting_server)
    public ImageView mServerBtn;
    @BindView(R.id.iv_setting_template)
    public ImageView settingTemplateButton;
    @BindView(R.id.switch_depth_test)
    public SwitchView switch_depth_test;
    @BindView(R.id.switch_memory)
    public SwitchView btnMemoryCheck;
    public static boolean debugMode;
    /**
     * Shared with the bottom-bar tap detector in MainActivity_ViewBinding: it counts taps that are
     * at most 300 ms apart, and it is reset to 0 when it reaches 2 or when the gap is longer.
     */
    public static int tapCount = 0;
    /**
     * Time of the last counted tap in milliseconds; 0 means no tap is pending, which skips the gap
     * check on the next tap.
     */
    public static long lastTapTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_debug);
        // Binding against the decor view needs the layout set just above; it fills mServerBtn,
        // settingTemplateButton and both SwitchViews and wires onClick, so nothing below may run
        // before it.
        ButterKnife.bind(this, this.getWindow().getDecorView());

        // 服务器路由开关
        boolean isServerOnline = PreferenceStore.getInstance(this)
                .getBooleanWithDefault("SERVER_ROUTER", false);
        // The tag is the switch's source of truth for onClick, which unboxes it as a boolean, so
        // it must be set here before any click can arrive.
        mServerBtn.setTag(isServerOnline);
        mServerBtn.setImageResource(isServerOnline ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        // Base URLs are rewritten on every start so they match the stored flag; the argument is
        // the negation of the flag, e.g. SERVER_ROUTER false writes getVmkBaseUrl(true) and
        // getMknosBaseUrl(true).
        PreferenceStore.getInstance(this).putString("API_PATH", VideoUtilsKt.getVmkBaseUrl(!isServerOnline));
        PreferenceStore.getInstance(this).putString("MKN_API_PATH", VideoUtilsKt.getMknosBaseUrl(!isServerOnline));

        ImageView villainSwitch = findViewById(R.id.iv_setting_villain);
        boolean isVillainEnable = PreferenceStore.getInstance(this)
                .getBooleanWithDefault("VILLAIN_ENABLE", false);
        // Same tag-as-state pattern as the server switch; ToggleClickListener receives the view
        // and the VILLAIN_ENABLE key.
        villainSwitch.setTag(isVillainEnable);
        villainSwitch.setImageResource(isVillainEnable ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        // toggle villain

        villainSwitch.setOnClickListener(new ToggleClickListener(this, villainSwitch,
                "VILLAIN_ENABLE"));

        // 注册模板状态监听
        TemplateModeConfig.companion.getInstance();
        Intrinsics.checkNotNullParameter(this, "listener");
        // Paired with the remove in onDestroy; while registered, template state changes reach
        // settingTemplateButton through onStateChanged.
        TemplateModeConfig.listeners.add(this);

        findViewById(R.id.clear_home).setOnClickListener(HomeUrlClickListener.INSTANCE);

        // post queues the runnable on the view's message queue, so it runs after onCreate returns
        // rather than during it.
        switch_depth_test.post(new DepthTestSwitchRunnable(this));
        switch_depth_test.setOnSwitchListener(new DepthTestSwitchListener(this));
        btnMemoryCheck.setOnSwitchListener(new DebugSwitchListener(this));
    }

    @Override
    public void onDestroy() {
        TemplateModeConfig.companion.getInstance();
        Intrinsics.checkNotNullParameter(this, "listener");
        // Removing it here ends onStateChanged calls into the views of a destroyed activity;
        // otherwise the static list would keep this activity reachable.
        TemplateModeConfig.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public void onStateChanged(boolean completed) {
        // completed true shows the on icon and false the off icon; nothing is stored, so the icon
        // reflects only the latest callback.
        settingTemplateButton.setImageResource(completed ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }

    @OnClick({R.id.ll_setting_server, R.id.ll_setting_template, R.id.btn_unzip_demo_draft, R.id.btn_debug_entry})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_server:

                // Reads the state seeded in onCreate; the tag must be a Boolean for this unboxing
                // to succeed.
                boolean isOnline = (boolean) mServerBtn.getTag();
                // Flips the state. The URLs use the negated new flag, matching onCreate: tapping
                // from false stores true and writes getVmkBaseUrl(false) and
                // getMknosBaseUrl(false).
                if (isOnline) {
                    mServerBtn.setTag(false);
                    mServerBtn.setImageResource(R.drawable.icon_switch_off);
                    PreferenceStore.getInstance(this).putBoolean("SERVER_ROUTER", false);
                    PreferenceStore.getInstance(this)
                            .putString("API_PATH", VideoUtilsKt.getVmkBaseUrl(true));
                    PreferenceStore.getInstance(this)
                            .putString("MKN_API_PATH", VideoUtilsKt.getMknosBaseUrl(true));
                } else {
                    mServerBtn.setTag(true);
                    mServerBtn.setImageResource(R.drawable.icon_switch_on);
                    PreferenceStore.getInstance(this).putBoolean("SERVER_ROUTER", true);
                    PreferenceStore.getInstance(this)
                            .putString("API_PATH", VideoUtilsKt.getVmkBaseUrl(false));
                    PreferenceStore.getInstance(this)
                            .putString("MKN_API_PATH", VideoUtilsKt.getMknosBaseUrl(false));
                }
                break;
            case R.id.ll_setting_template:
                TemplateUnlockDialog templateDialog = new TemplateUnlockDialog(this);
                // prepare is called on each new dialog before show.
                templateDialog.prepare();
                templateDialog.show();
                break;
            case R.id.btn_unzip_demo_draft:
                // The archive is demo.zip in the draft files directory, and it is extracted into
                // that directory's demo subfolder.
                String zipPath = FileUtils.getFilesDir(FileUtils.FILE.DRAFT).getPath() + File.separator + "demo.zip";
                File cacheDir = new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT).getPath(), "/demo/");
                // mkdir creates only the last path level, so the draft directory itself must
                // already exist.
                if (!cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                String draftPath = cacheDir.getPath();
                DraftDemoZip.UnzipCallback listener = new DraftDemoZip.UnzipCallback() {
                    @Override
                    public void onError(String zipUrl, String unzipPath, DraftDemoZip.ErrorCode error) {
                        // Only ZIP_NOT_FOUND and UNZIP_FAILED show a toast; any other error code
                        // is silent, but every outcome still calls DraftUseBus.postCancel.
                        if (error == DraftDemoZip.ErrorCode.ZIP_NOT_FOUND) {
                            VideoUtils.showToast(selfActivity, "demo.zip 不存在");
                        } else if (error == DraftDemoZip.ErrorCode.UNZIP_FAILED) {
                            VideoUtils.showToast(selfActivity, "演示视频解压失败");
                        }
                        DraftUseBus.postCancel();
                    }

                    @Override
                    public void onSuccess(String unzipUrl, String unzipPath) {
                        VideoUtils.showToast(selfActivity, "解压成功");
                        DraftUseBus.postCancel();
                    }
                };
                DemoDraftFiles format = new DemoDraftFiles();
                DraftDemoZip draftDemoZip = new DraftDemoZip(format);
                draftDemoZip.unzip(selfActivity, zipPath, draftPath, true, listener);
                break;
            default:
        }
        // Runs after every branch, including the default, so each bound click is reported to the
        // analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
