package com.eltator.vanilla.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.R;
import com.eltator.vanilla.widget.BanTouchFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.common.provider.ClipAttributeProvider;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.intercept.EmptyAttachInterceptor;
import app.editor.menu.LayerManager;
import app.editor.menu.PopLayerManager;
import app.video.edit.action.VideoEditPresenter;
import app.video.editor.timeline.TimelineController;
import app.video.editor.timeline.TimelineEditor;

/**
 * Back in the editor's bottom bar, as VideoEditActivity.buildMenus wires the toolbars: the master
 * toolbar gives the clip toolbar back; the op toolbar drops the clip selection.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityBackTest {

    private final List<String> calls = new ArrayList<>();
    private LayerManager manager;

    @Before
    public void setUp() throws Exception {
        // As ServiceInstaller does at the app's start: every clip reads it when it is built.
        ClipAttributeProvider.provider.lazyService.value = new EmptyAttachInterceptor();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class).get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[]{R.id.top_container, R.id.layout_Preview, R.id.popLayout, R.id.overlayLayout}) {
            FrameLayout frame = new FrameLayout(activity);
            frame.setId(id);
            root.addView(frame);
        }
        for (int id : new int[]{R.id.toolbar_clip, R.id.toolbar_master, R.id.toolbar_op, R.id.toolbar_lock}) {
            View toolbar = LayoutInflater.from(activity).inflate(R.layout.layout_op_toolbar, root, false);
            toolbar.setId(id);
            root.addView(toolbar);
        }
        activity.setContentView(root);

        VideoEditPresenter presenter = new VideoEditPresenter();
        presenter.timelineEditor = (TimelineEditor) Proxy.newProxyInstance(TimelineEditor.class.getClassLoader(),
                new Class<?>[]{TimelineEditor.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + "(" + (args == null ? "" : args[0]) + ")");
                    return null;
                });
        presenter.timelineController = (TimelineController) Proxy.newProxyInstance(TimelineController.class.getClassLoader(),
                new Class<?>[]{TimelineController.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + "(" + (args == null ? "" : args[0]) + ")");
                    return null;
                });
        activity.presenter = presenter;
        activity.subtitlePresenter = new VideoEditSubtitlePresenter();
        activity.layerManager = new LayerManager();
        activity.popLayerManager = new PopLayerManager(activity, presenter, activity.subtitlePresenter);
        Method buildMenus = VideoEditActivity.class.getDeclaredMethod("buildMenus", BanTouchFrameLayout.class);
        buildMenus.setAccessible(true);
        buildMenus.invoke(activity, new BanTouchFrameLayout(activity));
        manager = activity.layerManager;
    }

    @After
    public void tearDown() {
        ClipAttributeProvider.provider.lazyService.value = null;
    }

    @Test
    public void backOnMasterToolbarGivesTheClipToolbarBack() {
        manager.clipState.hide(false);
        manager.masterState.appear(false);

        assertTrue(manager.consumeBackPress());
        // The swap animates (no pop layer is up); let it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(manager.masterState.shown);
        assertEquals(View.GONE, manager.masterState.rootView.getVisibility());
        assertEquals(View.VISIBLE, manager.clipState.rootView.getVisibility());
        assertTrue(calls.contains("setDrawerMode(" + DrawerMode.MASTER + ")"));
    }

    @Test
    public void backOnOpToolbarDropsTheSelection() {
        manager.clipState.hide(false);
        manager.opState.setLocked(true);
        manager.opState.appear(false);

        assertTrue(manager.consumeBackPress());

        assertTrue(calls.contains("removeClip(null)"));
    }
}
