package com.eltator.vanilla.activity.video;

import static com.eltator.vanilla.activity.video.EditorRoute.click;
import static com.eltator.vanilla.activity.video.EditorRoute.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.editor.menu.LayerManager;
import tool.function.AudioTool;

/**
 * Back in the editor's bottom bar, as VideoEditActivity.buildMenus wires the toolbars: the master
 * toolbar gives the clip toolbar back.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityBackTest {

    @Test
    public void backOnMasterToolbarGivesTheClipToolbarBack() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        LayerManager manager = editor.layerManager;
        click(manager.clipState, AudioTool.class);
        assertTrue(manager.masterState.shown);

        assertTrue(manager.consumeBackPress());
        // The swap animates (no pop layer is up); let it finish.
        idle();

        assertFalse(manager.masterState.shown);
        assertEquals(View.GONE, manager.masterState.rootView.getVisibility());
        assertEquals(View.VISIBLE, manager.clipState.rootView.getVisibility());
        assertEquals(DrawerMode.MASTER, editor.presenter.getDrawerMode());
    }
}
