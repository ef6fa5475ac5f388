package com.eltator.vanilla.activity.video;

import android.Manifest;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.music.MusicActivity;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.activity.video.tordevia.reco.RecoLandscapeTordeViaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.recording.VoiceRecordLayer;
import app.reverse.backtool.MixtureMenuItem;
import app.reverse.backtool.SpeedMenuItem;
import app.speed.ui.SpeedLayer;
import app.video.blending.BlendingLayer;
import g.p.k.i.c1.w.z.sound.AudioPoolMenuItem;
import g.p.k.i.c1.w.z.sound.AudioVoiceMenuItem;
import tool.function.AudioTool;
import tool.function.FilterTool;

import static com.eltator.vanilla.activity.video.EditorRoute.click;
import static com.eltator.vanilla.activity.video.EditorRoute.idle;
import static com.eltator.vanilla.activity.video.EditorRoute.selectMaster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs (J12-J28), each from Home's import of a device video into VideoEditActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    private static Object layer(VideoEditActivity editor) {
        return editor.popLayerManager.currentLayer;
    }

    /** J12: the imported 4 s video is the main track's one clip; selecting it brings up its clip menu. */
    @Test
    public void editorOpensTheImportedVideo() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        int masters = 0;
        for (Clip clip : editor.opManager.getLastRecord().getClips()) if (clip instanceof Master) masters++;
        assertEquals(1, masters);
        Master master = selectMaster(editor);
        assertEquals(4_000_000L, master.getEnd() - master.getStart());
        assertTrue(editor.layerManager.opState.shown);
        assertFalse(editor.layerManager.opState.items.isEmpty());
    }

    /** J14: the clip's speed item opens the speed layer on the clip's speed. */
    @Test
    public void speed() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        click(editor.layerManager.opState, SpeedMenuItem.class);
        assertTrue(layer(editor) instanceof SpeedLayer);
    }

    /** J15: the audio tool's music item opens the music library, which asks the server for its categories. */
    @Test
    public void musicLibrary() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, AudioTool.class);
        click(editor.layerManager.masterState, AudioPoolMenuItem.class);
        AppStart.next(editor, MusicActivity.class);
        assertTrue(AppStart.requested("/musicLibrary/category"));
    }

    /** J17: with the microphone allowed, voice-over opens the recording layer. */
    @Test
    public void voiceOver() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(editor.layerManager.clipState, AudioTool.class);
        click(editor.layerManager.masterState, AudioVoiceMenuItem.class);
        assertTrue(layer(editor) instanceof VoiceRecordLayer);
    }

    /** J21: the filter tool opens the filter layer. */
    @Test
    public void filters() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, FilterTool.class);
        assertTrue(layer(editor) instanceof FilterLayer);
    }

    /** J23: the clip's mixture item opens the blending layer. */
    @Test
    public void blending() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        click(editor.layerManager.opState, MixtureMenuItem.class);
        assertTrue(layer(editor) instanceof BlendingLayer);
    }
}
