package com.eltator.vanilla.activity.video;

import android.Manifest;
import android.os.Environment;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.MusicActivity;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.SoundEffectPopLayer;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.VideoEffectPopLayer;
import com.eltator.vanilla.activity.video.tordevia.reco.RecoLandscapeTordeViaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import anime.apply.AnimeInOutMenu;
import app.beauty.manager.BeautyManager;
import app.recording.VoiceRecordLayer;
import app.reverse.backtool.BeautyListMenuItem;
import app.reverse.backtool.EffectMenuItem;
import app.reverse.backtool.MattingMenuItem;
import app.reverse.backtool.MixtureMenuItem;
import app.reverse.backtool.SpeedMenuItem;
import app.speed.ui.SpeedLayer;
import app.sticker.layer.StickerLayer;
import app.video.blending.BlendingLayer;
import caption.recognize.popup.RecognizeCaptionLayer;
import g.p.k.i.c1.w.z.sound.AudioPoolMenuItem;
import g.p.k.i.c1.w.z.sound.AudioVoiceMenuItem;
import g.p.k.i.c1.w.z.sound.SoundMenuItem;
import g.p.k.i.c1.w.z.sound.SubtitleMenuItemB;
import tool.function.AudioTool;
import tool.function.FilterTool;
import tool.function.LabelTool;
import tool.function.VideoEffectTool;
import tool.function.WordTool;

import static com.eltator.vanilla.activity.video.EditorRoute.click;
import static com.eltator.vanilla.activity.video.EditorRoute.idle;
import static com.eltator.vanilla.activity.video.EditorRoute.selectMaster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

    /** J21: the filter tool opens the filter layer, which loads the filters from the server. */
    @Test
    public void filters() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, FilterTool.class);
        assertTrue(layer(editor) instanceof FilterLayer);
        assertTrue(AppStart.requested("/filter/all"));
    }

    /** J23: the clip's mixture item opens the blending layer. */
    @Test
    public void blending() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        click(editor.layerManager.opState, MixtureMenuItem.class);
        assertTrue(layer(editor) instanceof BlendingLayer);
    }

    /** J28: the zoom button opens the full-screen preview (landscape for the 1280x720 video). */
    @Test
    public void fullScreenPreview() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        editor.findViewById(2131297863).performClick();
        idle();
        AppStart.next(editor, RecoLandscapeTordeViaActivity.class);
    }

    /** J16: the audio tool's sound item opens the sound effect layer, which loads its categories and sounds from the server. */
    @Test
    public void soundEffects() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, AudioTool.class);
        click(editor.layerManager.masterState, SoundMenuItem.class);
        assertTrue(layer(editor) instanceof SoundEffectPopLayer);
        assertTrue(AppStart.requested("/sound/appCategory"));
        assertTrue(AppStart.requested("/sound/appSoundLibrary"));
    }

    /** J20: the label tool opens the sticker layer, which loads the stickers from the server. */
    @Test
    public void stickers() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, LabelTool.class);
        assertTrue(layer(editor) instanceof StickerLayer);
        assertTrue(AppStart.requested("/montage/v2/sticker/all"));
    }

    /** J22: the effect tool opens the video effect layer, which loads the effect categories and effects from the server. */
    @Test
    public void videoEffects() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, VideoEffectTool.class);
        assertTrue(layer(editor) instanceof VideoEffectPopLayer);
        assertTrue(AppStart.requested("/effect/appCategory"));
        assertTrue(AppStart.requested("/effect/appEffect"));

        // In/out animations: the clip's effect item, with the categories from the server.
        assertTrue(editor.layerManager.consumeBackPress());
        selectMaster(editor);
        click(editor.layerManager.opState, EffectMenuItem.class);
        assertTrue(layer(editor) instanceof AnimeInOutMenu);
        assertTrue(AppStart.requested("POST /animation/app/appCategory"));
    }

    /** J19: the text tool's subtitle item opens auto captions; its Start begins recognizing the clip's speech. */
    @Test
    public void autoSubtitles() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, WordTool.class);
        click(editor.layerManager.masterState, SubtitleMenuItemB.class);
        assertTrue(layer(editor) instanceof RecognizeCaptionLayer);
        AppStart.tap(editor.findViewById(R.id.recognizeCaptionExtract));
        // Recognition started: the layer closed.
        assertNull(layer(editor));
    }

    /** J24: the clip's matting item needs more than 2 GB free on the card: with less it refuses, and no layer opens. */
    @Test
    public void mattingRefusesWithoutRoom() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500_000, 500_000, 500_000); // 4 KB blocks: ~1.9 GB
        selectMaster(editor);
        click(editor.layerManager.opState, MattingMenuItem.class);
        assertNull(layer(editor));
        assertEquals(editor.getString(R.string.disk_space_no_enough_error), ShadowToast.getTextOfLatestToast());
    }

    /** J25: the SenseTime licence is refused at the start, so the clip menu offers no face beauty. */
    @Test
    public void faceBeautyStaysBehindItsLicence() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        assertTrue(BeautyManager.INSTANCE.isDisabled());
        for (Object item : editor.layerManager.opState.items) assertFalse(item instanceof BeautyListMenuItem);
    }
}
