package com.eltator.vanilla.activity.video;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.core.op.utils.FxManager;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.library.video.widget.seek.module.tool.ToolToucher;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.fragment.MainMaterialHostFragment;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialListFragment;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayer;
import com.eltator.vanilla.activity.video.menu.layer.mask.editlayer.ColorPickerLayerFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragmentTest;
import com.eltator.vanilla.replace.ReplaceClipActivity;
import com.eltator.vanilla.replace.bean.ReplaceAttachItem;
import com.eltator.vanilla.widget.ClipSplitDurationView;
import com.eltator.vanilla.widget.ColorUncheckablePicker;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.home.draft.HomeDraftPresenterTest;
import app.reverse.backtool.BeautifyBodyMenuItem;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import g.p.k.i.c1.w.z.sound.AudioOffMenuItem;
import app.reverse.backtool.ChangeBackgroundMenuItem;
import app.reverse.backtool.MaskMenuItem;
import app.reverse.backtool.MattingMenuItem;
import app.reverse.backtool.OpacityStatsMenuItem;
import app.reverse.backtool.ExtractAudioMenuItem;
import app.reverse.backtool.FadeMenuItem;
import app.reverse.backtool.FreezeMenuItem;
import app.reverse.backtool.MixtureMenuItem;
import app.reverse.backtool.ReplaceMenuItem;
import app.reverse.backtool.ReverseBackItem;
import app.reverse.backtool.SubMenuListItem;
import app.reverse.backtool.SwitchMainToPipItem;
import app.reverse.backtool.SwitchPipToMainItem;
import app.reverse.backtool.TrackingVideoMenuItem;
import app.reverse.backtool.VolumeItem;
import app.video.blending.BlendingLayer;
import app.video.util.VideoUtils;
import app.video.keyframe.overlay.OverlayLayer;
import app.video.seek.presenter.fastbar.KeyframeOp;
import background.layer.BackgroundLayer;
import app.timeline.selector.SelectorSizeState;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;
import com.eltator.vanilla.activity.video.op.bean.op.impl.ChangeReplaceTimeOp;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.menu.layer.opacity.OpacityLayer;
import app.video.volumefade.VolumeFadeLayer;
import app.studio.video.edit.editor.menu.item.submenu.PrimarySubMenuItem;
import app.torsano.BeautifyLegLayer;
import app.video.seek.presenter.fastbar.CopyOp;
import app.video.seek.presenter.fastbar.DeleteOp;
import app.video.seek.presenter.fastbar.SplitOp;
import g.p.k.i.c1.w.z.sound.AddCaptionMenuItem;
import g.p.k.i.c1.w.z.sound.Ratio1x1MenuItem;
import tool.function.AudioTool;
import tool.function.BackgroundTool;
import tool.function.PipTool;
import tool.function.ProportionTool;
import tool.function.WordTool;
import video.menu.background.color.BackgroundColorMenu;
import volume.VolumeLayer;
import app.seek.scroll.ScrollerController;
import app.soundeffect.category.CategoryPathMapper;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryFragment;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategoryResponse;
import com.google.gson.Gson;
import java.util.TimeZone;

import static com.eltator.vanilla.activity.video.EditorRoute.click;
import static com.eltator.vanilla.activity.video.EditorRoute.idle;
import static com.eltator.vanilla.activity.video.EditorRoute.selectMaster;
import static com.eltator.vanilla.activity.video.EditorRoute.shortcut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's clip jobs, each from Home's import of a device video into VideoEditActivity. */
@RunWith(RobolectricTestRunner.class)
// A phone-sized window at the density of the other tests: the timeline's sizes are static (TimelineDimens...), set
// once per JVM at the density of the first test that loads them.
@Config(qualifiers = "w411dp-h891dp")
public class EditorClipJobsTest {

    private static int masters(VideoEditActivity editor) {
        int n = 0;
        for (Clip clip : editor.opManager.getLastRecord().getClips()) if (clip instanceof Master) n++;
        return n;
    }

    private static int clips(VideoEditActivity editor, Class<? extends Clip> type) {
        int n = 0;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (type.isInstance(clip)) n++;
        return n;
    }

    /** Split at the playhead, undo and redo (the editor's arrows), then copy and delete from the timeline's bar. */
    @Test
    public void splitUndoRedoCopyDelete() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        editor.seekView.seekToWithListener(2_000_000L); // the user drags the timeline to 2 s
        idle();
        assertTrue(shortcut(editor, SplitOp.class));
        assertEquals(2, masters(editor));
        AppStart.tap(editor.preButton);
        idle();
        assertEquals(1, masters(editor));
        AppStart.tap(editor.nextButton);
        idle();
        assertEquals(2, masters(editor));
        selectMaster(editor); // the redo rebuilt the clips and cleared the selection
        assertTrue(shortcut(editor, CopyOp.class));
        assertEquals(3, masters(editor));
        assertTrue(shortcut(editor, DeleteOp.class));
        assertEquals(2, masters(editor));
    }

    /** A clip copied from the timeline's bar: the copy records the clip, so the two are found together (beauty's apply to all). */
    @Test
    public void copyRecordsItsSource() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master source = selectMaster(editor);
        assertTrue(shortcut(editor, CopyOp.class));
        assertEquals(2, editor.presenter.seekPresenter.findAllVideos(source).size());
    }

    /**
     * A clip tapped in the timeline is deleted by the timeline's delete; undo brings it back in the project and the
     * player's timeline. The last clip deleted with the playhead inside it: the play row's time is within the shorter
     * timeline and one play tap plays.
     */
    @Test
    public void deleteTappedClipAndUndo() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        editor.seekView.seekToWithListener(2_000_000L);
        idle();
        assertTrue(shortcut(editor, SplitOp.class));
        touch(editor.seekView, 0.45f); // the first half, just left of the playhead
        Clip tapped = editor.presenter.seekPresenter.getSelectedClip();
        assertEquals(0L, tapped.getInPoint());
        assertTrue(shortcut(editor, DeleteOp.class));
        assertEquals(1, masters(editor));
        assertEquals(2_000_000L, editor.textureView.getDuration());
        AppStart.tap(editor.preButton);
        idle();
        assertEquals(2, masters(editor));
        assertEquals(4_000_000L, editor.textureView.getDuration());
        assertTrue(editor.presenter.seekPresenter.getAllClips().stream().anyMatch(clip -> clip.getId().equals(tapped.getId())));
        scrollTo(editor, 3_000_000L); // the playhead inside the last clip, which the timeline's delete removes
        touch(editor.seekView, 0.55f);
        assertEquals(2_000_000L, editor.presenter.seekPresenter.getSelectedClip().getInPoint());
        assertTrue(shortcut(editor, DeleteOp.class));
        String[] row = ((android.widget.TextView) editor.findViewById(R.id.play_time)).getText().toString().split(" / ");
        assertTrue(row[0] + " / " + row[1], row[0].compareTo(row[1]) <= 0); // the playhead within the 2 s left
        AppStart.tap(editor.playButton);
        idle();
        assertTrue(editor.textureView.isPlaying());
    }

    /** A tap on the video in the timeline selects it; the bottom bar becomes that clip's menu. */
    @Test
    public void tapClipInTimeline() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        assertTrue(editor.layerManager.clipState.shown);
        touch(editor.seekView, 0.55f); // just right of the playhead, on the main track
        Clip master = editor.presenter.seekPresenter.getSelectedClip();
        assertTrue(master instanceof Master);
        assertTrue(editor.layerManager.opState.shown);
        assertTrue(editor.layerManager.opState.items.stream().anyMatch(item -> item instanceof VolumeItem));
    }

    /** The clip's canvas item -> rotate turns the clip by 90 degrees. */
    @Test
    public void rotate() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        click(editor.layerManager.opState, SubMenuListItem.class);
        click(editor.layerManager.subMenuBar, PrimarySubMenuItem.class);
        assertEquals(90f, master.getMatrix().getRotation(), 0.01f);
    }

    /** A finger's press and release at this fraction of the view's width. */
    private static void touch(View view, float fraction) {
        touch(view, fraction, view.getHeight() / 2f);
    }

    private static void touch(View view, float fraction, float y) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle();
    }

    /** The selected clip's volume item: a tap in the middle of its layer's bar, then confirm. */
    private static void halfVolume(VideoEditActivity editor) {
        volume(editor, 0.5f, R.id.confirm);
    }

    /** The selected clip's volume item: a tap at this fraction of its layer's bar, then the button (confirm or cancel). */
    private static void volume(VideoEditActivity editor, float at, int button) {
        click(editor.layerManager.opState, VolumeItem.class);
        VolumeLayer volume = (VolumeLayer) editor.layerManager.panel.currentLayer;
        touch(volume.seekBar, at);
        AppStart.tap(volume.mLayerRootView.findViewById(button));
        idle();
    }

    /** A volume change cancelled, then 60 % on the clip tapped again: in the last record and the reopened draft; the menu's tick closes it. */
    @Test
    public void volumeCancelThenChange() throws Exception {
        MainActivity home = AppStart.home(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoEditActivity editor = EditorRoute.open(home);
        selectMaster(editor);
        volume(editor, 0.3f, R.id.cancel);
        assertFalse(editor.layerManager.opState.shown); // the cancel's undo ends the selection and its menu, as the tick does
        selectMaster(editor);
        volume(editor, 0.6f, R.id.confirm);
        Clip recorded = editor.opManager.getLastRecord().getClips().stream().filter(clip -> clip instanceof Master).findFirst().get();
        assertEquals(0.6f, recorded.getVolume(), 0.02f);
        AppStart.tap(editor.layerManager.opState.backView);
        assertFalse(editor.layerManager.opState.shown);
        assertTrue(AppStart.until(() -> editor.templateController.draft != null));
        VideoEditActivity reopened = HomeDraftPresenterTest.reopened(home, editor);
        assertTrue(AppStart.until(() -> reopened.opManager.getLastRecord() != null));
        Clip master = reopened.opManager.getLastRecord().getClips().stream().filter(clip -> clip instanceof Master).findFirst().get();
        assertEquals(0.6f, master.getVolume(), 0.02f);
    }

    /** The clip's volume (its layer's bar), extract audio puts its sound on an audio track, whose fade-in is set. */
    @Test
    public void volumeExtractAudioFade() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        halfVolume(editor);
        assertEquals(0.5f, master.getVolume(), 0.01f);
        // the device's player reads the video's sound track (4 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(master.getAttachItem().getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        click(editor.layerManager.opState, ExtractAudioMenuItem.class);
        assertEquals(1, clips(editor, ExtractAudio.class));
        ExtractAudio audio = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof ExtractAudio) audio = (ExtractAudio) clip;
        editor.presenter.seekPresenter.onItemTapped(audio); // a tap on the audio clip in the timeline
        idle();
        click(editor.layerManager.opState, FadeMenuItem.class);
        VolumeFadeLayer fade = (VolumeFadeLayer) editor.layerManager.panel.currentLayer;
        touch(fade.fadeInSeekBar, 0.5f);
        assertTrue(audio.getVolumeFadeIn() > 0);
        assertEquals(fade.fadeInSeekBar.getValue(), audio.getVolumeFadeIn(), 1f);
    }

    /**
     * Track modes: with the video's sound extracted, the audio tool shows the audio tracks (AUDIO); a tap on the
     * audio clip opens its menu, whose volume sets it in the project and on the SDK stand-in's audio track; the menu's
     * tick and the tool's back return to MASTER. The preview stays on screen.
     */
    @Test
    public void audioModeVolume() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(master.getAttachItem().getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        click(editor.layerManager.opState, ExtractAudioMenuItem.class);
        AppStart.tap(editor.layerManager.opState.backView); // the clip menu's tick
        click(editor.layerManager.clipState, AudioTool.class);
        assertEquals(DrawerMode.AUDIO, editor.presenter.getDrawerMode());
        ExtractAudio audio = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof ExtractAudio) audio = (ExtractAudio) clip;
        ClipRect rect = new ClipRect();
        editor.seekView.getDrawer().updateClipRect(audio, rect);
        touch(editor.seekView, 0.55f, rect.getRect().centerY() - editor.seekView.getScrollY()); // on its track
        assertSame(audio, editor.presenter.seekPresenter.getSelectedClip());
        halfVolume(editor);
        assertEquals(0.5f, audio.getVolume(), 0.01f);
        // the SDK stand-in's audio clip plays at that volume
        Field tracks = NvsTimeline.class.getDeclaredField("audioTracks"), gain = NvsClip.class.getDeclaredField("leftVolume");
        tracks.setAccessible(true);
        gain.setAccessible(true);
        NvsAudioTrack track = (NvsAudioTrack) ((List<?>) tracks.get(editor.textureView.mTimeline)).get(0);
        assertEquals(0.5f, (float) gain.get(track.getClipByIndex(0)), 0.01f);
        AppStart.tap(editor.layerManager.opState.backView);
        assertFalse(editor.layerManager.opState.shown);
        AppStart.tap(editor.layerManager.masterState.backView);
        assertEquals(DrawerMode.MASTER, editor.presenter.getDrawerMode());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_Preview).getVisibility());
    }

    /** Reverse converts the clip's file backwards (the convertor stand-in) and the clip plays the reversed file. */
    @Test
    public void reverse() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        // the device's media reader knows the files the reverse writes (the same 4 s video, backwards):
        // the convertor's output, the re-encoded file and the reversed file the clip plays
        master.getAttachItem().prepareReverse();
        String out = master.getAttachItem().getReversePath();
        for (String path : new String[]{out + "_temp_reverseTemp", out + "_temp", out}) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        }
        click(editor.layerManager.opState, ReverseBackItem.class);
        assertTrue(AppStart.until(() -> {
            for (Clip clip : editor.presenter.seekPresenter.getAllClips()) {
                if (clip instanceof Master && out.equals(((Master) clip).getAttachItem().getPath())) return true;
            }
            return false;
        }));
        assertTrue(new File(out).exists());
    }

    /** Freeze at 2 s grabs the frame under the playhead (the SDK stand-in's plain frame) and puts it between the clip's two halves. */
    @Test
    public void freeze() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        editor.seekView.seekToWithListener(2_000_000L);
        idle();
        selectMaster(editor);
        click(editor.layerManager.opState, FreezeMenuItem.class);
        assertTrue(AppStart.until(() -> clips(editor, Master.class) == 3));
        int stills = 0;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Master && ((Master) clip).isIsFrameLock()) stills++;
        assertEquals(1, stills);
    }

    /** The ratio tool's 1:1 makes the timeline square. */
    @Test
    public void ratio() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, ProportionTool.class);
        click(editor.layerManager.masterState, Ratio1x1MenuItem.class);
        assertEquals(editor.presenter.playbackController.getVideoWidth(), editor.presenter.playbackController.getVideoHeight());
        assertEquals(1f, editor.opManager.getLastRecord().readSizeRate(), 0.001f);
    }

    /** The background tool's colour picker paints the timeline's background with the picked colour. */
    @Test
    public void background() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, BackgroundTool.class);
        BackgroundColorMenu menu = (BackgroundColorMenu) editor.layerManager.panel.currentLayer;
        View swatch = menu.colorPicker.getChildAt(2);
        AppStart.tap(swatch);
        int picked = ((ColorUncheckablePicker.ColorViewHolder) menu.colorPicker.getChildViewHolder(swatch)).colorValue;
        AppStart.tap(menu.mLayerRootView.findViewById(R.id.confirm));
        idle();
        assertEquals(picked, editor.presenter.seekPresenter.getBackgroundColor());
    }

    /** The text tool's add-caption item puts a caption on the timeline (its text entry opens over it). */
    @Test
    public void addCaption() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, WordTool.class);
        click(editor.layerManager.masterState, AddCaptionMenuItem.class);
        assertEquals(1, clips(editor, Caption.class));
    }

    /** A caption's tracking item opens the tracking page over the video under it. */
    @Test
    public void motionTracking() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        EditorRoute.addCaption(editor);
        click(editor.layerManager.opState, TrackingVideoMenuItem.class);
        boolean shown = false;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) shown |= fragment instanceof TrackingAttachFragment;
        assertTrue(shown);
    }

    /** The picture-in-picture tool's album, its materials tab: the free sticker picked and imported is a sticker of the project. */
    @Test
    public void pipAlbumStickerMaterial() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(editor.layerManager.clipState, PipTool.class);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        MaterialWarehouseActivity album = AppStart.start(MaterialWarehouseActivity.class, request.intent);
        idle();
        AppStart.tap(IndexMaterialHostFragmentTest.find(album.getSupportFragmentManager(), MainMaterialHostFragment.class).remoteTab);
        assertTrue(AppStart.until(() -> {
            RemoteMaterialListFragment list = IndexMaterialHostFragmentTest.find(album.getSupportFragmentManager(), RemoteMaterialListFragment.class);
            return list != null && list.adapter != null && list.adapter.categories.size() == 3;
        }));
        RemoteMaterialListFragment list = IndexMaterialHostFragmentTest.find(album.getSupportFragmentManager(), RemoteMaterialListFragment.class);
        AppStart.tap(IndexMaterialHostFragmentTest.material(list, 2, 0).clickArea); // Stickers: the free dot, downloaded and picked
        MaterialSelectionViewModel selection = new ViewModelProvider(album).get(MaterialSelectionViewModel.class);
        assertTrue(AppStart.until(() -> selection.selections.size() == 1));
        AppStart.tap(album.findViewById(R.id.tvImport));
        assertTrue(AppStart.until(album::isFinishing));
        shadowOf(editor).receiveResult(request.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        idle();
        Sticker sticker = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Sticker) sticker = (Sticker) clip;
        assertEquals("0a1b2c3d-0002-4000-8000-000000000003", sticker.getAttachItem().getUuid());
    }

    /** A device video picked through the picture-in-picture tool's album (request 101), then tapped in the timeline. */
    private static PicInPic addPip(VideoEditActivity editor) {
        click(editor.layerManager.clipState, PipTool.class);
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MaterialWarehouseActivity.class.getName(), album.getComponent().getClassName());
        AlbumVideo item = new AlbumVideo().setDuration(4000);
        item.setPath(new File(editor.getFilesDir(), "clip.mp4").getPath()).setName("clip.mp4");
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("ALBUM_RESULT", new AlbumResult(item)));
        idle();
        PicInPic pip = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof PicInPic) pip = (PicInPic) clip;
        editor.presenter.seekPresenter.onItemTapped(pip); // a tap on the PiP clip in the timeline
        idle();
        return pip;
    }

    /**
     * A PiP clip's mixture layer: a tap on the Screen mode, a tap in the middle of the opacity bar, confirm:
     * the clip blends by screen at half opacity, and the project's last record holds both.
     */
    @Test
    public void blendingAndOpacity() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        PicInPic pip = addPip(editor);
        click(editor.layerManager.opState, MixtureMenuItem.class);
        BlendingLayer blending = (BlendingLayer) editor.layerManager.panel.currentLayer;
        RecyclerView modes = blending.mLayerRootView.findViewById(R.id.rv_blending_modes);
        AppStart.tap(modes.getChildAt(1)); // the second mode of the row: Screen (mode 1)
        touch(blending.opacityProgressBar, 0.5f);
        AppStart.tap(blending.mLayerRootView.findViewById(R.id.confirm));
        idle();
        assertEquals(1, pip.getBlendingMode());
        assertEquals(0.5f, pip.getAdjustOpacity(), 0.02f);
        PicInPic recorded = null; // the project's history (what a draft saves) holds both
        for (Clip clip : editor.opManager.getLastRecord().getClips()) if (clip instanceof PicInPic) recorded = (PicInPic) clip;
        assertEquals(1, recorded.getBlendingMode());
        assertEquals(0.5f, recorded.getAdjustOpacity(), 0.02f);
    }

    /** The PiP clip's opacity layer: a tap in the middle of its bar, confirm: the clip shows at half opacity. */
    @Test
    public void opacity() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        PicInPic pip = addPip(editor);
        click(editor.layerManager.opState, OpacityStatsMenuItem.class);
        OpacityLayer opacity = (OpacityLayer) editor.layerManager.panel.currentLayer;
        touch(opacity.seekBar, 0.5f);
        AppStart.tap(opacity.mLayerRootView.findViewById(R.id.confirm));
        idle();
        assertEquals(0.5f, pip.getAdjustOpacity(), 0.02f);
    }

    /** The clip's mask item lays the line mask over the clip; the "none" cell takes it off again. */
    @Test
    public void overlayMask() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        click(editor.layerManager.opState, MaskMenuItem.class);
        OverlayLayer masks = (OverlayLayer) editor.layerManager.panel.currentLayer;
        AppStart.tap(masks.recycler.getChildAt(1)); // the line mask
        long at = editor.presenter.getPlaybackPosition();
        assertEquals(Overlay.TYPE.LINE, master.getOverlay(at).getType());
        AppStart.tap(masks.recycler.getChildAt(0)); // none
        assertNull(master.getOverlay(at).getType());
    }

    /**
     * Colour key: the matting layer's colour key cell opens the picker over the preview, which keys its own copy
     * of the clip at the picked colour; the layer's cancel closes the picker and the layer, and leaves the main
     * track's clip as it was. Opened again, a drag on the picker moves it with the finger and picks the colour there;
     * the layer's tick keys the main track's clip (the one the layer edits) with it, in the app's model.
     */
    @Test
    public void colourKey() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000); // ~3.8 GB free
        selectMaster(editor);
        MaskLayer layer = openColourKey(editor);
        assertNotNull(VideoUtils.getFxByType(picker(editor).getTextureView().mNvsClip, FxManager.FX_TYPE.CHROMA_MASK));

        AppStart.tap(layer.mLayerRootView.findViewById(R.id.cancel));
        assertNull(picker(editor));
        assertNull(editor.layerManager.panel.currentLayer);
        Master master = selectMaster(editor);
        assertSame(Master.class, master.getClass()); // not its mask form
        assertEquals(FeatureEnum.ORIGIN, master.getSelectFeature());

        layer = openColourKey(editor);
        View pick = ((ViewGroup) picker(editor).getView().findViewById(R.id.pick_preview_area)).getChildAt(1); // the picker draws itself
        float x = pick.getWidth() * 0.6f, y = pick.getHeight() * 0.55f;
        int colour = picker(editor).pickColor(x, y);
        long now = SystemClock.uptimeMillis(); // a finger drags it from the centre, where it starts, to (x, y)
        pick.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pick.getWidth() / 2f, pick.getHeight() / 2f, 0));
        pick.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        pick.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        AppStart.tap(layer.mLayerRootView.findViewById(R.id.confirm));
        assertNull(editor.layerManager.panel.currentLayer);
        master = selectMaster(editor);
        assertEquals(FeatureEnum.CHROMA, master.getSelectFeature());
        Chroma chroma = master.getMaskMaterials().get(FeatureEnum.CHROMA).getChroma();
        assertEquals(0.6f, chroma.getCenterX(), 0.01f);
        assertEquals(0.55f, chroma.getCenterY(), 0.01f);
        assertEquals(colour, chroma.getColor());
    }

    /** The matting item, then its colour key cell, tapped until the picker shows (the layer ignores taps while its clip switch runs). */
    private static MaskLayer openColourKey(VideoEditActivity editor) {
        click(editor.layerManager.opState, MattingMenuItem.class);
        MaskLayer layer = (MaskLayer) editor.layerManager.panel.currentLayer;
        RecyclerView cells = layer.binding.rvMaterial;
        assertTrue(AppStart.until(() -> {
            for (int i = 0; i < cells.getChildCount(); i++) {
                if (layer.adapter.materials.get(cells.getChildAdapterPosition(cells.getChildAt(i))).getFeatureId() == FeatureEnum.CHROMA) {
                    AppStart.tap(cells.getChildAt(i));
                }
            }
            return picker(editor) != null && picker(editor).isResumed();
        }));
        return layer;
    }

    private static ColorPickerLayerFragment picker(VideoEditActivity editor) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ColorPickerLayerFragment) return (ColorPickerLayerFragment) fragment;
        }
        return null;
    }

    /**
     * Keyframes: the timeline's keyframe button adds a keyframe at 1 s, then (no keyframe under the playhead)
     * another at 3 s; two fingers on the preview turn the clip there by 30 degrees: the 3 s keyframe holds the turn, in
     * the project and on the SDK's clip, the 1 s one none. Back at 1 s the button removes the 1 s keyframe.
     */
    @Test
    public void keyframes() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        scrollTo(editor, 1_000_000L);
        assertTrue(shortcut(editor, KeyframeOp.class));
        scrollTo(editor, 3_000_000L);
        assertTrue(shortcut(editor, KeyframeOp.class));
        turn(editor.touchContainer, 30);
        Map<Long, KeyFrame> frames = master.getKeyFrames().getUnModifierFrames();
        long at1 = master.convertInternalTimeStamp(1_000_000L), at3 = master.convertInternalTimeStamp(3_000_000L);
        assertEquals(2, frames.size());
        assertEquals(0f, frames.get(at1).getMatrix().getRotation(), 0.5f);
        assertEquals(30f, frames.get(at3).getMatrix().getRotation(), 0.5f);
        // the SDK stand-in's rotation keyframes on the clip (a field: the app only sets them), in time order
        Field keyframes = com.meicam.sdk.NvsFx.class.getDeclaredField("keyframes");
        keyframes.setAccessible(true);
        NvsTimeline timeline = editor.textureView.mTimeline;
        Map<?, ?> rotation = null;
        for (int t = 0; t < timeline.videoTrackCount(); t++) {
            NvsVideoClip clip = timeline.getVideoTrackByIndex(t).getClipByIndex(0);
            for (int i = 0; clip != null && i < clip.getFxCount() && rotation == null; i++) {
                rotation = (Map<?, ?>) ((Map<?, ?>) keyframes.get(clip.getFxByIndex(i))).get("Rotation");
            }
        }
        Object[] turns = rotation.values().toArray();
        assertEquals(0.0, (Double) turns[0], 0.5);
        assertEquals(-30.0, (Double) turns[1], 0.5);
        scrollTo(editor, 1_000_000L);
        assertTrue(shortcut(editor, KeyframeOp.class));
        assertEquals(java.util.Collections.singleton(at3), frames.keySet());
    }

    /** Two fingers on the view's middle turn by this many degrees, then lift. */
    private static void turn(View view, double degrees) {
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f, r = view.getWidth() / 8f;
        float dx = r * (float) Math.cos(Math.toRadians(degrees)), dy = r * (float) Math.sin(Math.toRadians(degrees));
        float[][] at = {{cx - r, cy}, {cx - r, cy, cx + r, cy}, {cx - dx, cy - dy, cx + dx, cy + dy}, {cx - dx, cy - dy}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            int n = at[i].length / 2;
            MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
            MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[n];
            for (int p = 0; p < n; p++) {
                ids[p] = new MotionEvent.PointerProperties();
                ids[p].id = p;
                points[p] = new MotionEvent.PointerCoords();
                points[p].x = at[i][2 * p];
                points[p].y = at[i][2 * p + 1];
            }
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16L, actions[i], n, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
    }

    /** The user drags the timeline to this time. */
    private static void scrollTo(VideoEditActivity editor, long time) {
        editor.seekView.seekToWithListener(time);
        idle();
    }

    /**
     * Background picture: the clip's background item cuts the person out of the clip (a mask picture in picture
     * over it) and lists the server's pictures after the album cell; a tap on the grey picture and the layer's tick:
     * the clip is whole again and the picture plays under the person, in the project and on the SDK stand-in's timeline;
     * the person is selected, and its opacity item at 40% changes the person.
     */
    @Test
    public void backgroundPicture() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        BackgroundLayer layer = openBackground(editor);
        assertTrue(AppStart.requested("/change/bg/all"));
        AppStart.tap(layer.fragmentAdapter.fragments.get(0).recyclerView.getChildAt(1).findViewById(R.id.item_image));
        assertTrue(AppStart.until(() -> layer.selectedItem != null)); // downloaded and put in
        AppStart.tap(layer.mLayerRootView.findViewById(R.id.confirm));
        idle();
        PicInPic picture = null, person = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) {
            if (clip instanceof MaskPicInPic) person = (PicInPic) clip;
            else if (clip instanceof PicInPic && ((PicInPic) clip).getAttachItem().getPath().endsWith("9b9b9b.png")) picture = (PicInPic) clip;
        }
        assertTrue(picture != null && person != null);
        assertEquals(1, masters(editor));
        String id = picture.getId();
        assertTrue(editor.opManager.getLastRecord().getClips().stream().anyMatch(clip -> clip.getId().equals(id)));
        int under = sdkTrack(editor, picture);
        assertTrue(under >= 0 && under < sdkTrack(editor, person));
        // the person is the selection: its opacity item at 40% changes the person, not the main track's clip
        assertSame(person, editor.presenter.seekPresenter.getSelectedClip());
        click(editor.layerManager.opState, OpacityStatsMenuItem.class);
        OpacityLayer opacity = (OpacityLayer) editor.layerManager.panel.currentLayer;
        touch(opacity.seekBar, 0.4f);
        AppStart.tap(opacity.mLayerRootView.findViewById(R.id.confirm));
        idle();
        assertEquals(0.4f, person.getAdjustOpacity(), 0.02f);
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Master) assertEquals(1f, ((Master) clip).getAdjustOpacity(), 0f);
    }

    /** Background picture on a clip under a picture in picture: the person cut out of the clip goes above the picture in picture. */
    @Test
    public void backgroundPersonAboveThePip() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        PicInPic pip = addPip(editor);
        selectMaster(editor);
        click(editor.layerManager.opState, ChangeBackgroundMenuItem.class);
        BackgroundLayer layer = (BackgroundLayer) editor.layerManager.panel.currentLayer;
        assertTrue(AppStart.until(() -> layer.replacePending));
        TimelineEditor timeline = editor.presenter.seekPresenter;
        assertTrue(timeline.getTrackOf(timeline.getReplacingMask()).getOrder() > timeline.getTrackOf(pip).getOrder());
    }

    /**
     * Background picture put in at 0.5 s, inside the clip: its end dragged while the layer is open changes its time
     * between the clip's parts before and after it, and the history records it.
     */
    @Test
    public void backgroundPictureEndDragged() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        BackgroundLayer layer = openBackground(editor);
        scrollTo(editor, 500_000L);
        AppStart.tap(layer.fragmentAdapter.fragments.get(0).recyclerView.getChildAt(1).findViewById(R.id.item_image));
        assertTrue(AppStart.until(() -> layer.selectedItem != null));
        Master item = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Master && ((Master) clip).isReplaceItem()) item = (Master) clip;
        editor.seekView.onSelectorSizeChanged(item, SelectorToucher.SELECTOR.RIGHT, new SelectorSizeState(), item.getInPoint(), item.getOutPoint());
        idle();
        assertTrue(editor.opManager.getLastRecord().getOp() instanceof ChangeReplaceTimeOp);
    }

    /** The main clip's background item: the layer once its picture list has loaded and the person is being cut out. */
    private static BackgroundLayer openBackground(VideoEditActivity editor) {
        selectMaster(editor);
        click(editor.layerManager.opState, ChangeBackgroundMenuItem.class);
        BackgroundLayer layer = (BackgroundLayer) editor.layerManager.panel.currentLayer;
        assertTrue(AppStart.until(() -> layer.fragmentAdapter.fragments.get(0) != null
                && layer.fragmentAdapter.fragments.get(0).adapter.getItemCount() == 2));
        assertTrue(AppStart.until(() -> layer.replacePending));
        return layer;
    }

    /** The index of the SDK stand-in's video track that plays the clip's file, or -1. */
    private static int sdkTrack(VideoEditActivity editor, PicInPic clip) throws Exception {
        NvsTimeline timeline = editor.textureView.mTimeline;
        Field path = NvsClip.class.getDeclaredField("filePath");
        path.setAccessible(true);
        for (int i = 0; i < timeline.videoTrackCount(); i++) {
            NvsVideoTrack track = timeline.getVideoTrackByIndex(i);
            for (int j = 0; j < track.getClipCount(); j++) if (clip.getAttachItem().getPath().equals(path.get(track.getClipByIndex(j)))) return i;
        }
        return -1;
    }

    /** Main<->PiP: the PiP clip's switch item moves it onto the main track; a main clip's moves it back to a PiP. */
    @Test
    public void switchMainAndPip() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        addPip(editor);
        click(editor.layerManager.opState, SwitchPipToMainItem.class);
        assertEquals(0, clips(editor, PicInPic.class));
        assertEquals(2, clips(editor, Master.class));
        selectMaster(editor);
        click(editor.layerManager.opState, SwitchMainToPipItem.class);
        assertEquals(1, clips(editor, PicInPic.class));
        assertEquals(1, clips(editor, Master.class));
    }

    /**
     * Replace: a draft whose video has left the device reopens with unavailable clips; a clip's Replace item
     * opens the album for one video (request 107), the picked video passes the trim screen, and the clip plays it.
     */
    @Test
    public void replace() throws Exception {
        VideoEditActivity reopened = reopenWithoutVideo();
        File video = new File(reopened.getFilesDir(), "clip.mp4");
        assertEquals(4_000_000L, reopened.textureView.getDuration()); // both clips of the draft are on the player's timeline
        assertFalse(selectMaster(reopened).isAvailable());
        click(reopened.layerManager.opState, ReplaceMenuItem.class);
        ShadowActivity.IntentForResult album = shadowOf(reopened).getNextStartedActivityForResult();
        assertEquals(107, album.requestCode);
        MaterialWarehouseActivity warehouse = AppStart.start(MaterialWarehouseActivity.class, album.intent);
        // the video, back on the device, picked and imported
        EditorRoute.importVideo(warehouse, new ViewModelProvider(warehouse).get(MaterialSelectionViewModel.class));
        assertTrue(AppStart.until(() -> shadowOf(warehouse).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult trim = shadowOf(warehouse).getNextStartedActivityForResult();
        ReplaceClipActivity crop = AppStart.start(ReplaceClipActivity.class, trim.intent);
        idle();
        AppStart.tap(crop.findViewById(R.id.tv_confirm));
        shadowOf(warehouse).receiveResult(trim.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(reopened).receiveResult(album.intent, shadowOf(warehouse).getResultCode(), shadowOf(warehouse).getResultIntent());
        idle();
        Master replaced = selectMaster(reopened);
        assertTrue(replaced.isAvailable());
        assertEquals(video.getPath(), replaced.getAttachItem().getPath());
        assertEquals(2_000_000L, replaced.getEnd() - replaced.getStart()); // the 2 s picked on the trim screen, not the whole file
    }

    /** Replace: on the trim screen a fast fling left of the 2 s frame stops at the video's end, so the pick ends at 4 s. */
    @Test
    public void replaceFlingStopsAtTheEnd() throws Exception {
        VideoEditActivity reopened = reopenWithoutVideo();
        selectMaster(reopened);
        click(reopened.layerManager.opState, ReplaceMenuItem.class);
        MaterialWarehouseActivity warehouse = AppStart.start(MaterialWarehouseActivity.class, shadowOf(reopened).getNextStartedActivity());
        EditorRoute.importVideo(warehouse, new ViewModelProvider(warehouse).get(MaterialSelectionViewModel.class));
        assertTrue(AppStart.until(() -> shadowOf(warehouse).peekNextStartedActivityForResult() != null));
        ReplaceClipActivity crop = AppStart.start(ReplaceClipActivity.class, shadowOf(warehouse).getNextStartedActivity());
        idle();
        ClipSplitDurationView strip = crop.findViewById(R.id.clip_split_view);
        RectF frame = strip.getTouchRect();
        long now = SystemClock.uptimeMillis();
        float x = frame.centerX(), y = frame.centerY();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x - 10, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x - 60, y, 0));
        SystemClock.sleep(5000);
        strip.computeScroll(); // the frame a device draws once the fling is over (Robolectric draws none)
        idle();
        AppStart.tap(crop.findViewById(R.id.tv_confirm));
        ReplaceAttachItem item = (ReplaceAttachItem) shadowOf(crop).getResultIntent().getSerializableExtra("REPLACE_ATTACH_ITEM");
        assertEquals(4_000_000L, item.getEnd(), 1_000);
    }

    /** Replace: a tap in the timeline on a clip whose video has left the device opens the album to replace it. */
    @Test
    public void tapMissingClip() throws Exception {
        VideoEditActivity reopened = reopenWithoutVideo();
        touch(reopened.seekView, 0.55f); // the first clip, just right of the playhead
        ShadowActivity.IntentForResult album = shadowOf(reopened).getNextStartedActivityForResult();
        assertEquals(107, album.requestCode);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.REPLACE_VIDEO, album.intent.getSerializableExtra("PURPOSE"));
    }

    /** Import, split at 2 s (an edit: an autosaved draft), close; the video leaves the device; Home reopens the draft. */
    private static VideoEditActivity reopenWithoutVideo() throws Exception {
        MainActivity home = AppStart.home(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoEditActivity editor = EditorRoute.open(home);
        selectMaster(editor);
        editor.seekView.seekToWithListener(2_000_000L);
        idle();
        assertTrue(shortcut(editor, SplitOp.class)); // an edit: the project is saved as a draft
        assertTrue(AppStart.until(() -> editor.templateController.draft != null));
        AppStart.tap(editor.findViewById(R.id.fl_close));
        File video = new File(home.getFilesDir(), "clip.mp4");
        assertTrue(video.delete()); // the video leaves the device
        home.controlHelper.openDraft(editor.templateController.draft); // a tap on the draft's row
        AppStart.until(() -> !home.controlHelper.isOpening);
        VideoEditActivity reopened = AppStart.next(home, VideoEditActivity.class);
        assertTrue(AppStart.until(() -> reopened.opManager.getLastRecord() != null));
        idle();
        return reopened;
    }

    /** The picture-in-picture tool opens the album (request 101); the picked video becomes a PiP clip. */
    @Test
    public void pictureInPicture() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        addPip(editor);
        assertEquals(1, clips(editor, PicInPic.class));
    }

    /**
     * Cut-out PiP: the PiP bar's cut-out item opens the album (request 105); the picked video, in the mask popup,
     * gets the colour key and the tick: half a second later the new PiP is the selection and its matting layer shows.
     */
    @Test
    public void cutoutPip() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000); // ~3.8 GB free
        addPip(editor);
        editor.presenter.seekPresenter.onItemTapped(null); // a tap in the timeline off the clips: the PiP's menu closes, the PiP bar shows
        idle();
        assertEquals("Add cutout", click(editor.layerManager.masterState, AudioOffMenuItem.class).getName());
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(105, album.requestCode);
        AlbumVideo item = new AlbumVideo().setDuration(4000);
        item.setPath(new File(editor.getFilesDir(), "clip.mp4").getPath()).setName("clip.mp4");
        shadowOf(editor).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("ALBUM_RESULT", new AlbumResult(item)));
        idle();
        MaskPopKt pop = editor.subtitlePresenter.maskPopup;
        AppStart.tap(pop.tvChroma);
        AppStart.tap(pop.mContentView.findViewById(R.id.ll_user_matting));
        idle();
        Clip selected = editor.presenter.seekPresenter.getSelectedClip();
        assertTrue(selected instanceof PicInPic && ((PicInPic) selected).hasLayerDefSelect());
        assertTrue(editor.layerManager.panel.currentLayer instanceof MaskLayer);
        closeMattingAndTapPip(editor, selected.getId());
    }

    /** The matting layer's tick closes it: the PiP bar shows, and a tap on the PiP in the timeline opens the PiP's menu. */
    private static void closeMattingAndTapPip(VideoEditActivity editor, String pipId) {
        AppStart.tap(((MaskLayer) editor.layerManager.panel.currentLayer).mLayerRootView.findViewById(R.id.confirm));
        idle();
        assertNull(editor.layerManager.panel.currentLayer);
        assertTrue(editor.layerManager.masterState.rootView.isShown());
        assertTrue(editor.layerManager.masterState.items.stream().anyMatch(item -> item instanceof AudioOffMenuItem)); // its cut-out item
        Clip pip = editor.presenter.seekPresenter.getAllClips().stream().filter(clip -> clip.getId().equals(pipId)).findFirst().get();
        ClipRect rect = new ClipRect();
        editor.seekView.getDrawer().updateClipRect(pip, rect);
        touch(editor.seekView, 0.55f, rect.getRect().centerY() - editor.seekView.getScrollY()); // on its track
        assertTrue(editor.layerManager.opState.rootView.isShown());
        assertTrue(editor.layerManager.opState.items.stream().anyMatch(item -> item instanceof MattingMenuItem)); // the PiP's menu
        assertEquals(pipId, editor.layerManager.currentClipId);
    }

    /** The timeline's add button: a gesture on it that the system cancels opens no material picker. */
    @Test
    public void cancelledPressOnTheAddButtonAddsNothing() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        ToolToucher tool = (ToolToucher) ((app.video.keyframe.adjust.TimelineController) editor.seekView.getToucher()).viewTool;
        android.graphics.Rect add = tool.drawer.getAddButtonRect();
        while (shadowOf(editor).getNextStartedActivity() != null) ;
        long now = SystemClock.uptimeMillis();
        editor.seekView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, add.centerX(), add.centerY(), 0));
        editor.seekView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, add.centerX(), add.centerY(), 0));
        idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** A smooth scroll of the timeline that is retargeted, on one axis, to where the view already is stops there. */
    @Test
    public void smoothScrollRetargetedToTheCurrentPositionStopsThere() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        ScrollerController controller = new ScrollerController();
        controller.seekView = editor.seekView;
        controller.release(); // makes its Scroller
        int x = editor.seekView.getScrollX();
        int y = editor.seekView.getScrollY();
        controller.scroller.startScroll(x, y, 300, 300, 1000);
        assertTrue(controller.smoothScrollTo(x + 100, y));
        assertEquals(x + 100, controller.scroller.getFinalX());
        assertEquals(y, controller.scroller.getFinalY());
    }

    /** A sound effect of 75 s is listed as 01:15, also on a device in a half-hour time zone (India). */
    @Test
    public void soundEffectDurationIsTheSameInEveryTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            BaseObjModel<SoundEffectCategoryResponse> response = new BaseObjModel<>();
            response.result = new Gson().fromJson(
                    "{\"resultList\":[{\"duration\":75,\"soundUrl\":\"https://sound.example/s.mp3\",\"md5\":\"ab\"}]}",
                    SoundEffectCategoryResponse.class);
            List<SoundEffectCategory> sounds = new CategoryPathMapper(new EffectCategoryFragment()).apply(response);
            assertEquals("01:15", sounds.get(0).getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The clip's leg item opens the leg layer with the leg shaping on; a drag along its ruler lengthens the clip's legs. */
    @Test
    public void legBeautify() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        click(editor.layerManager.opState, BeautifyBodyMenuItem.class);
        BeautifyLegLayer leg = (BeautifyLegLayer) editor.layerManager.panel.currentLayer;
        assertTrue(leg.binding.switchView.getState());
        View ruler = leg.binding.rulerView;
        long now = SystemClock.uptimeMillis();
        float x = ruler.getWidth() * 0.9f;
        for (int i = 0; i <= 10; i++) { // the finger slides to the left, in steps, and lifts
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i * 16, action, x - i * ruler.getWidth() * 0.05f, 10, 0);
            ruler.dispatchTouchEvent(event);
            event.recycle();
        }
        assertTrue(AppStart.until(() -> master.getPrettifyLeg().getLegZoom() > 1f));
        AppStart.tap(leg.mLayerRootView.findViewById(R.id.confirm));
        assertTrue(AppStart.until(() -> !leg.presenter.discernThread.isAlive()));
        assertTrue(master.getPrettifyLeg().getLegZoom() > 1f);
    }
}
