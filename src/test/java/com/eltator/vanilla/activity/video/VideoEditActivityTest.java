package com.eltator.vanilla.activity.video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.modelload.FeatureModelEnum;
import com.eltator.library.video.bean.ClipRect;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.MusicEffect;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.music.MusicActivity;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeInnerViewHolder;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeLayerFragment;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterAdapter;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterFragment;
import com.eltator.vanilla.activity.video.menu.layer.filter.FilterLayer;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionAnimFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionBubbleFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionStyleFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.CombinedCaptionStyleFragment;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.AnimSelectRVAdapter;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.BubbleSelectRVAdapter;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.CombinedCaptionStyleSelectRVAdapter;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.TtfSelectRVAdapter;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionAnimChildFragment;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskLayer;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryItemHolder;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.SoundEffectPopLayer;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.SoundEffectListFragment;
import com.eltator.vanilla.activity.video.op.bean.op.impl.FilterOp;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionInnerViewHolder;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionViewHolder;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.VideoEffectPopLayer;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.VideoEffectListFragment;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;
import com.eltator.vanilla.activity.video.tordevia.reco.RecoLandscapeTordeViaActivity;
import com.eltator.vanilla.backup.VersaDatabase;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.DegreeSeekBar;
import com.google.android.material.tabs.TabLayout;
import com.meicam.sdk.NvsColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import anime.apply.AnimeInOutMenu;
import app.beauty.manager.BeautyManager;
import app.home.draft.HomeDraftPresenterTest;
import app.core.VideoUtils;
import app.model.store.ModelDaoImpl;
import app.model.store.ModelDescriptorImpl;
import app.model.store.ModelLoader;
import app.model.store.ModelManager;
import app.reco.attach.callback.SegCallback;
import app.recognize.save.SavePaths;
import app.caption.track.CaptionEditor;
import app.recording.VoiceRecordLayer;
import app.reverse.backtool.AdjustMenuItemB;
import app.reverse.backtool.BeautyListMenuItem;
import app.reverse.backtool.EffectMenuItem;
import app.reverse.backtool.FilterMenuItem;
import app.reverse.backtool.MattingMenuItem;
import app.reverse.backtool.SpeedMenuItem;
import app.speed.ui.SpeedLayer;
import app.sticker.layer.StickerLayer;
import app.soundeffect.list.rx.CategoryListMapper;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.presenter.SoundEffectListPresenter;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategoryResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.TimeZone;
import app.sticker.editor.StickerTrackEditor;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.clip.Sticker;
import com.meicam.sdk.NvsTrackAnimatedSticker;
import app.video.keyframe.adjust.SeekEditorPresenter;
import app.video.render.track.SeekPresenter;
import app.transition.menu.TransitionLayer;
import app.video.seek.presenter.fastbar.CopyOp;
import app.video.transition2.TransitionIconLayer;
import caption.recognize.popup.RecognizeCaptionLayer;
import engine.model.ModelUtils;
import caption.recognize.popup.RecognizeLyricCaptionLayer;
import caption.style.layer.CaptionStyleLayer;
import download.api.DownloadListener2;
import g.p.k.i.c1.w.z.sound.AudioPoolMenuItem;
import g.p.k.i.c1.w.z.sound.AudioVoiceMenuItem;
import g.p.k.i.c1.w.z.sound.SoundMenuItem;
import g.p.k.i.c1.w.z.sound.SubtitleMenuItemA;
import g.p.k.i.c1.w.z.sound.SubtitleMenuItemB;
import recognize.engine.load.FeatureModelLoadManager;
import recognize.engine.version.ModelVersionResolver;
import recognize.mask.map.RecognizedMap;
import segment.result.SaveResult;
import tool.function.AudioTool;
import tool.function.FilterTool;
import tool.function.LabelTool;
import tool.function.VideoEffectTool;
import tool.function.WordTool;
import video.seek.module.ModuleTriple;

import static com.eltator.vanilla.activity.video.EditorRoute.click;
import static com.eltator.vanilla.activity.video.EditorRoute.idle;
import static com.eltator.vanilla.activity.video.EditorRoute.selectMaster;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's jobs, each from Home's import of a device video into VideoEditActivity. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    private static Object layer(VideoEditActivity editor) {
        return editor.popLayerManager.currentLayer;
    }

    /** The imported 4 s video is the main track's one clip; selecting it brings up its clip menu. */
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

    /**
     * The play button plays the project to its end: the SDK stand-in's timeline reaches 4 s and the button shows
     * play again; its next tap plays again from the start.
     */
    @Test
    public void playToTheEnd() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        AppStart.tap(editor.playButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(4_000_000L, editor.textureView.getCurrentPosition());
        assertFalse(editor.textureView.isPlaying());
        assertEquals(R.drawable.video_edit_selector_play_button, icon(editor.playButton));
        AppStart.tap(editor.playButton);
        assertTrue(editor.textureView.isPlaying());
        assertTrue(editor.textureView.getCurrentPosition() < 1_000_000L);
        assertEquals(R.drawable.video_edit_selector_pause_button, icon(editor.playButton));
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The play row shows the playhead and the total time after a scroll, after an edit (a copy: 8 s) and after play to the end. */
    @Test
    public void playRowTime() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        TextView time = editor.findViewById(R.id.play_time);
        editor.seekView.seekToWithListener(1_500_000L); // the user drags the timeline to 1.5 s
        idle();
        assertEquals("00:01 / 00:04", time.getText().toString());
        selectMaster(editor);
        assertTrue(EditorRoute.shortcut(editor, CopyOp.class));
        assertEquals("00:01 / 00:08", time.getText().toString());
        AppStart.tap(editor.playButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:08 / 00:08", time.getText().toString());
    }

    /** The clip's speed layer; a tap on its bar's 2x mark, then confirm: the 4 s clip plays in 2 s. */
    @Test
    public void speed() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        click(editor.layerManager.opState, SpeedMenuItem.class);
        SpeedLayer speed = (SpeedLayer) layer(editor);
        DegreeSeekBar bar = speed.seekBar; // marks 0.1, 1, 2, 5, 10, 100: 2x at two fifths
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.4f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
        AppStart.tap(speed.mLayerRootView.findViewById(R.id.confirm));
        idle();
        Clip master = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Master) master = clip;
        assertEquals(2.0, master.getSpeed(), 0.01);
        assertEquals(2_000_000L, master.getOutPoint() - master.getInPoint());
    }

    /** The audio tool's music item opens the music library, which asks the server for its categories. */
    @Test
    public void musicLibrary() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, AudioTool.class);
        click(editor.layerManager.masterState, AudioPoolMenuItem.class);
        AppStart.next(editor, MusicActivity.class);
        assertTrue(AppStart.requested("/musicLibrary/category"));
    }

    /** Voice-over asks for the microphone; as the user allows it, the recording layer opens. */
    @Test
    public void voiceOver() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, AudioTool.class);
        click(editor.layerManager.masterState, AudioVoiceMenuItem.class);
        assertNull(layer(editor));
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO); // "allow"
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(layer(editor) instanceof VoiceRecordLayer);
    }

    /**
     * Two device videos; while the clip's filter layer is open, each clip (tapped in the timeline) gets one of
     * the server's filters, downloaded at the tap (its zip checked against the Content-MD5 header), and a strength
     * on the bar: on confirm each clip keeps its own filter at its strength.
     */
    @Test
    public void filters() throws Exception {
        VideoEditActivity editor = twoVideos();
        List<Master> masters = masters(editor);
        editor.presenter.seekPresenter.onItemTapped(masters.get(0));
        idle();
        click(editor.layerManager.opState, FilterMenuItem.class);
        FilterLayer filters = (FilterLayer) layer(editor);
        assertTrue(AppStart.requested("/filter/all"));
        pickFilter(filters, "Warm", 0.25f);
        editor.presenter.seekPresenter.onItemTapped(masters.get(1));
        idle();
        pickFilter(filters, "Cool", 0.75f);
        AppStart.tap(filters.mLayerRootView.findViewById(R.id.confirm));
        idle();
        masters = masters(editor);
        assertEquals(11, masters.get(0).getFilter().getId());
        assertEquals(25, masters.get(0).getFilter().getProgress(), 1);
        assertEquals(12, masters.get(1).getFilter().getId());
        assertEquals(75, masters.get(1).getFilter().getProgress(), 1);
    }

    /**
     * The filter layer from the root toolbar with no clip selected: it lists the server's filters; one picked and ticked goes
     * on the clip at the playhead, is the last record (undo on) and is in the draft that Home's drafts reopen; one
     * picked and cancelled after a tap off the clips leaves the clip as it was. (The SDK stand-in, unlicensed, refuses
     * the filter's licensed package.)
     */
    @Test
    public void filterWithNothingSelected() throws Exception {
        MainActivity home = AppStart.home(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoEditActivity editor = EditorRoute.open(home);
        assertNull(editor.presenter.getCurrentClip());
        click(editor.layerManager.clipState, FilterTool.class);
        FilterLayer filters = (FilterLayer) layer(editor);
        pickFilter(filters, "Warm", 0.5f);
        assertTrue(filters.viewPager.isShown()); // not the load's error, "tap to retry"
        AppStart.tap(filters.mLayerRootView.findViewById(R.id.confirm));
        idle();
        assertEquals(11, masters(editor).get(0).getFilter().getId());
        assertTrue(editor.opManager.getLastRecord().getOp() instanceof FilterOp);
        assertTrue(editor.preButton.isEnabled()); // undo
        editor.presenter.seekPresenter.onItemTapped(null); // a tap in the timeline off the clips
        idle();
        click(editor.layerManager.clipState, FilterTool.class);
        FilterLayer cancelled = (FilterLayer) layer(editor);
        pickFilter(cancelled, "Cool", 0.5f);
        AppStart.tap(cancelled.mLayerRootView.findViewById(R.id.cancel));
        idle();
        assertEquals(11, masters(editor).get(0).getFilter().getId());
        assertTrue(AppStart.until(() -> editor.templateController.draft != null)); // its autosave landed
        VideoEditActivity reopened = HomeDraftPresenterTest.reopened(home, editor);
        assertTrue(AppStart.until(() -> reopened.opManager.getLastRecord() != null));
        Clip master = reopened.opManager.getLastRecord().getClips().stream().filter(clip -> clip instanceof Master).findFirst().get();
        assertEquals(11, ((Master) master).getFilter().getId());
    }

    /**
     * A pro filter listed under a category that is none of the layer's tabs (as a recommended pick is) is
     * picked like any other: it is downloaded onto the clip and the bar takes its strength.
     */
    @Test
    public void proFilterOutsideTheTabs() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        click(editor.layerManager.opState, FilterMenuItem.class);
        FilterLayer filters = (FilterLayer) layer(editor);
        com.eltator.library.video.bean.Filter[] warm = new com.eltator.library.video.bean.Filter[1];
        assertTrue(AppStart.until(() -> {
            for (FilterFragment page : filters.pagerAdapter.fragments) {
                for (int i = 0; page != null && page.adapter != null && i < page.adapter.filters.size(); i++) {
                    if ("Warm".equals(page.adapter.filters.get(i).getName())) warm[0] = page.adapter.filters.get(i);
                }
            }
            return warm[0] != null;
        }));
        com.eltator.library.video.bean.Filter pro = warm[0].clone();
        pro.setProfessionConfig(1);
        pro.setCategoryId(-1);
        filters.selectFilter(pro, 0);
        assertTrue(AppStart.until(() -> filters.seekBar.isEnabled()));
    }

    /** The filter's cell tapped (the layer's pages list them); once it is unpacked onto the clip, the bar tapped at the strength. */
    private static void pickFilter(FilterLayer layer, String name, float strength) {
        assertTrue(AppStart.until(() -> {
            for (FilterFragment page : layer.pagerAdapter.fragments) {
                for (int i = 0; page != null && page.recyclerView != null && i < page.recyclerView.getChildCount(); i++) {
                    RecyclerView.ViewHolder cell = page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i));
                    if (cell instanceof FilterAdapter.FilterHolder && name.contentEquals(((FilterAdapter.FilterHolder) cell).title.getText())) {
                        AppStart.tap(((FilterAdapter.FilterHolder) cell).icon);
                        return true;
                    }
                }
            }
            return false;
        }));
        assertTrue(AppStart.until(() -> layer.seekBar.isEnabled()));
        BaseSeekBar bar = layer.seekBar;
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * strength;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    /**
     * The zoom button opens the full-screen preview (landscape for the 1280x720 video); its play button plays to
     * the end, where it shows play again, and its next tap plays again from the start.
     */
    @Test
    public void fullScreenPreview() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        AppStart.tap(editor.findViewById(R.id.cover_image2));
        idle();
        RecoLandscapeTordeViaActivity preview = AppStart.next(editor, RecoLandscapeTordeViaActivity.class);
        AppStart.tap(preview.vPlay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(4_000_000L, preview.textureView.getCurrentPosition());
        assertFalse(preview.textureView.isPlaying());
        assertEquals(R.drawable.ic_full_screen_play, icon(preview.ivFullPlay));
        AppStart.tap(preview.vPlay);
        assertTrue(preview.textureView.isPlaying());
        assertTrue(preview.textureView.getCurrentPosition() < 1_000_000L);
        assertFalse(R.drawable.ic_full_screen_play == icon(preview.ivFullPlay));
    }

    /**
     * The audio tool's sound item opens the sound effect layer, which loads its categories and sounds from the
     * server; a sound's row downloads it, its Use puts it on the timeline and closes the layer. Opened again, the
     * layer's tick and then its cancel each close it, the sound kept.
     */
    @Test
    public void soundEffects() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0)); // the device reads the sound
        click(editor.layerManager.clipState, AudioTool.class);
        click(editor.layerManager.masterState, SoundMenuItem.class);
        assertTrue(layer(editor) instanceof SoundEffectPopLayer);
        assertTrue(AppStart.requested("/sound/appCategory"));
        assertTrue(AppStart.requested("/sound/appSoundLibrary"));
        assertTrue(AppStart.until(() -> tapSound(editor, false)));
        assertTrue(firstSound(editor).isSelect()); // the tapped sound is the one marked
        assertTrue(AppStart.until(() -> tapSound(editor, true)));
        for (int button : new int[] {0, R.id.confirm, R.id.cancel}) {
            if (button != 0) {
                click(editor.layerManager.masterState, SoundMenuItem.class);
                AppStart.tap(((SoundEffectPopLayer) layer(editor)).mLayerRootView.findViewById(button));
                idle();
            }
            assertNull(layer(editor));
            assertEquals(1, editor.presenter.seekPresenter.getClips(MusicEffect.class, true).size());
        }
    }

    /** A sound's length shows as elapsed minutes and seconds on a device whose time zone is off UTC by half an hour. */
    @Test
    public void soundLengthIgnoresTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            BaseObjModel<SoundEffectCategoryResponse> response = new Gson().fromJson(
                    "{\"result\":{\"resultList\":[{\"duration\":75,\"soundUrl\":\"https://h.example/s.mp3\"}]}}",
                    new TypeToken<BaseObjModel<SoundEffectCategoryResponse>>() { }.getType());
            new CategoryListMapper(new SoundEffectListPresenter("1", "tab", null)).apply(response);
            assertEquals("01:15", response.getResult().getResultList().get(0).getTime());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The sound of the first row shown in the sound layer's lists. */
    private static SoundEffectCategory firstSound(VideoEditActivity editor) {
        List<Fragment> fragments = new ArrayList<>(editor.getSupportFragmentManager().getFragments());
        for (int f = 0; f < fragments.size(); f++) {
            fragments.addAll(fragments.get(f).getChildFragmentManager().getFragments());
            if (!(fragments.get(f) instanceof SoundEffectListFragment)) continue;
            SoundEffectListFragment list = (SoundEffectListFragment) fragments.get(f);
            if (list.recyclerView == null || !list.recyclerView.isShown() || list.recyclerView.getChildCount() == 0) continue;
            return list.items.get(list.recyclerView.getChildAdapterPosition(list.recyclerView.getChildAt(0)));
        }
        throw new AssertionError("no sound shown");
    }

    /** The first sound's row (a download) or, once downloaded, its Use, in the sound layer's lists tapped. */
    private static boolean tapSound(VideoEditActivity editor, boolean use) {
        List<Fragment> fragments = new ArrayList<>(editor.getSupportFragmentManager().getFragments());
        for (int f = 0; f < fragments.size(); f++) {
            fragments.addAll(fragments.get(f).getChildFragmentManager().getFragments());
            if (!(fragments.get(f) instanceof SoundEffectListFragment)) continue;
            RecyclerView list = ((SoundEffectListFragment) fragments.get(f)).recyclerView;
            if (list == null || !list.isShown() || list.getChildCount() == 0) continue;
            EffectCategoryItemHolder row = (EffectCategoryItemHolder) list.getChildViewHolder(list.getChildAt(0));
            if (use && !row.useSelectView.isShown()) return false;
            AppStart.tap(use ? row.useSelectView : row.itemView);
            return true;
        }
        return false;
    }

    /** The label tool opens the sticker layer over the editor (the preview stays shown), which loads the stickers from the server. */
    @Test
    public void stickers() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, LabelTool.class);
        assertTrue(layer(editor) instanceof StickerLayer);
        assertTrue(((StickerLayer) layer(editor)).mLayerRootView.isShown());
        assertTrue(editor.textureView.isShown());
        assertTrue(AppStart.requested("/montage/v2/sticker/all"));
    }

    /** The sticker layer, once closed, no longer hears of the clips deleted from the timeline. */
    @Test
    public void closedStickerLayerStopsListening() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, LabelTool.class);
        StickerLayer stickers = (StickerLayer) layer(editor);
        List<SeekPresenter.Listener> listeners = ((SeekEditorPresenter) editor.presenter.seekPresenter).clipListeners;
        assertTrue(listeners.contains(stickers));
        AppStart.tap(stickers.mLayerRootView.findViewById(R.id.confirm));
        idle();
        assertNull(layer(editor));
        assertFalse(listeners.contains(stickers));
    }

    /** A sticker's keyframes applied again (after a move, flip or refresh) leave none of its old scale keyframes. */
    @Test
    public void stickerKeyframesAppliedAgainDropOldScale() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        StickerTrackEditor op = (StickerTrackEditor) field(editor.textureView, "mStickerOp");
        NvsTrackAnimatedSticker nvsSticker = op.timeline.appendVideoTrack().addCustomAnimatedSticker(0, 1000000, "", null);
        nvsSticker.setCurrentKeyFrameTime(500000);
        nvsSticker.setScale(2f);
        nvsSticker.setCurrentKeyFrameTime(-1);
        Sticker sticker = new Sticker(0, 1000000);
        sticker.setAttachItem(IAttachItem.asSticker().asItem("/sdcard/s.png", 100f, 100f, null, null, null, null, null, 1000000L).create());
        sticker.setMatrixForGson(new ClipMatrix());
        op.clearKeyframes(sticker, nvsSticker);
        assertFalse(nvsSticker.hasKeyframeList("Sticker Scale"));
    }

    /**
     * The playhead at about 0.4 s; the effect tool's layer lists the server's effects, a tap on one downloads it and
     * adds it there for 3 s (the clip change that follows trims only what lies past the project's end); confirmed,
     * it stays on the timeline with those in and out points.
     */
    @Test
    public void videoEffects() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        editor.seekView.seekToWithListener(400_000);
        idle();
        long playhead = editor.presenter.getPlaybackPosition();
        click(editor.layerManager.clipState, VideoEffectTool.class);
        VideoEffectPopLayer effects = (VideoEffectPopLayer) layer(editor);
        assertTrue(AppStart.requested("/effect/appCategory"));
        assertTrue(AppStart.requested("/effect/appEffect"));
        assertTrue(AppStart.until(() -> tapEffect(editor, "Flash")));
        assertTrue(effectSelected(editor, "Flash")); // the tapped effect is the one marked
        assertTrue(AppStart.until(() -> !editor.presenter.seekPresenter.getClips(VideoFxClip.class, true).isEmpty()));
        AppStart.tap(effects.mLayerRootView.findViewById(R.id.confirm));
        idle();
        List<VideoFxClip> added = editor.presenter.seekPresenter.getClips(VideoFxClip.class, true);
        assertEquals(1, added.size());
        assertEquals(playhead, added.get(0).getInPoint());
        assertEquals(playhead + 3_000_000L, added.get(0).getOutPoint());
    }

    /** Whether the effect of that name is marked selected in the effect layer's lists. */
    private static boolean effectSelected(VideoEditActivity editor, String name) {
        List<Fragment> fragments = new ArrayList<>(editor.getSupportFragmentManager().getFragments());
        for (int f = 0; f < fragments.size(); f++) {
            fragments.addAll(fragments.get(f).getChildFragmentManager().getFragments());
            if (!(fragments.get(f) instanceof VideoEffectListFragment)) continue;
            for (VideoEffectMenuItem item : ((VideoEffectListFragment) fragments.get(f)).items) {
                if (name.equals(item.getName()) && item.getSelected()) return true;
            }
        }
        return false;
    }

    /** The effect's cell in the effect layer's lists tapped. */
    private static boolean tapEffect(VideoEditActivity editor, String name) {
        List<Fragment> fragments = new ArrayList<>(editor.getSupportFragmentManager().getFragments());
        for (int f = 0; f < fragments.size(); f++) {
            fragments.addAll(fragments.get(f).getChildFragmentManager().getFragments());
            if (!(fragments.get(f) instanceof VideoEffectListFragment)) continue;
            VideoEffectListFragment list = (VideoEffectListFragment) fragments.get(f);
            for (int i = 0; list.recyclerView != null && i < list.recyclerView.getChildCount(); i++) {
                View cell = list.recyclerView.getChildAt(i);
                if (name.equals(list.items.get(list.recyclerView.getChildAdapterPosition(cell)).getName())) {
                    AppStart.tap(cell);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In/out animations: the clip's effect item opens the animation menu with the server's categories; a tap on
     * an in- and an out-animation downloads each and puts it on the clip; each page's "none" cell takes it off.
     */
    @Test
    public void inOutAnimations() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master clip = selectMaster(editor);
        click(editor.layerManager.opState, EffectMenuItem.class);
        AnimeInOutMenu menu = (AnimeInOutMenu) layer(editor);
        assertTrue(AppStart.requested("POST /animation/app/appCategory"));
        assertTrue(AppStart.until(() -> tapAnimation(menu, 0, "Slide in")));
        assertTrue(AppStart.until(() -> clip.getCombinAnim().getInAnim() != null));
        tapTab(menu.tabLayout, menu.viewPager, 1); // out
        assertTrue(AppStart.until(() -> tapAnimation(menu, 1, "Slide out")));
        assertTrue(AppStart.until(() -> clip.getCombinAnim().getOutAnim() != null));
        assertEquals(500_000L, clip.getCombinAnim().getInAnim().getDuration());
        assertEquals(500_000L, clip.getCombinAnim().getOutAnim().getDuration());

        assertTrue(tapAnimation(menu, 1, null));
        assertNull(clip.getCombinAnim().getOutAnim());
        tapTab(menu.tabLayout, menu.viewPager, 0); // in
        assertTrue(AppStart.until(() -> tapAnimation(menu, 0, null)));
        assertNull(clip.getCombinAnim().getInAnim());
    }

    /** The tab strip's tab at this place tapped; its page slides in. */
    private static void tapTab(RecyclerView tabs, ViewPager pages, int position) {
        AppStart.tap(tabs.findViewHolderForAdapterPosition(position).itemView);
        assertTrue(AppStart.slid(pages));
    }

    /** The named cell (null: the "none" cell) of the animation menu's page tapped. */
    private static boolean tapAnimation(AnimeInOutMenu menu, int page, String name) {
        AnimeLayerFragment fragment = menu.adapter.fragments.get(page);
        if (fragment == null || fragment.recyclerView == null) return false;
        for (int i = 0; i < fragment.recyclerView.getChildCount(); i++) {
            AnimeInnerViewHolder cell = (AnimeInnerViewHolder) fragment.recyclerView.getChildViewHolder(fragment.recyclerView.getChildAt(i));
            AnimeMenuItem item = fragment.adapter.items.get(cell.getAdapterPosition());
            if (name == null ? item.isEmpty() : name.equals(item.getName())) {
                AppStart.tap(cell.imageView);
                idle();
                return true;
            }
        }
        return false;
    }

    /**
     * Transitions: two device videos imported (Home's multi-pick); a tap on the transition point between the
     * two clips opens the transition menu with the server's scenes; the scene chosen lands between the clips.
     */
    @Test
    public void transitions() throws Exception {
        VideoEditActivity editor = twoVideos();
        List<Master> masters = masters(editor);

        // The finger on the transition icon at the first clip's end (the timeline scrolled there).
        touchTransitionIcon(editor, masters.get(0), MotionEvent.ACTION_UP);
        assertTrue(layer(editor) instanceof TransitionLayer);
        assertTrue(AppStart.requested("/scene/all"));

        // The server's scene in the menu, tapped.
        TransitionLayer menu = (TransitionLayer) layer(editor);
        assertTrue(AppStart.until(() -> {
            for (int i = 0; i < menu.recyclerView.getChildCount(); i++) {
                RecyclerView row = ((TransitionViewHolder) menu.recyclerView.getChildViewHolder(menu.recyclerView.getChildAt(i))).innerRecyclerView;
                for (int j = 0; j < row.getChildCount(); j++) {
                    TransitionInnerViewHolder cell = (TransitionInnerViewHolder) row.getChildViewHolder(row.getChildAt(j));
                    if ("Dissolve".contentEquals(cell.nameText.getText())) {
                        AppStart.tap(cell.imageView);
                        return true;
                    }
                }
            }
            return false;
        }));
        assertTrue(AppStart.until(() -> "0a1b2c3d-0003-4000-8000-000000000001".equals(masters.get(0).getTransition().getUuid())));
    }

    /** A touch on the transition icon that the system cancels is no tap: no transition menu opens. */
    @Test
    public void cancelledTouchOnTransitionOpensNoMenu() throws Exception {
        VideoEditActivity editor = twoVideos();
        List<Master> masters = masters(editor);
        touchTransitionIcon(editor, masters.get(0), MotionEvent.ACTION_CANCEL);
        assertFalse(layer(editor) instanceof TransitionLayer);
    }

    /** A finger down on the transition icon at the clip's end (the timeline scrolled there), then lifted or cancelled. */
    private static void touchTransitionIcon(VideoEditActivity editor, Master clip, int lastAction) throws Exception {
        editor.seekView.seekToWithListener(clip.getOutPoint());
        idle();
        Rect icon = new Rect();
        for (Object part : ((Map<?, ?>) field(editor.seekView, "mParts")).values()) {
            if (((ModuleTriple) part).drawer instanceof TransitionIconLayer) {
                ((TransitionIconLayer) ((ModuleTriple) part).drawer).computeIconBounds(clip, new ClipRect(), icon);
            }
        }
        long now = SystemClock.uptimeMillis();
        float x = icon.exactCenterX() - editor.seekView.getScrollX(), y = icon.exactCenterY() - editor.seekView.getScrollY();
        editor.seekView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.seekView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, lastAction, x, y, 0));
        idle();
    }

    /** Home's multi-pick of two device videos into the editor: two main-track clips. */
    private static VideoEditActivity twoVideos() throws Exception {
        MainActivity home = AppStart.home(true);
        EditorRoute.pickVideo(home, home.materialSelectionViewModel, "first.mp4", 1);
        EditorRoute.importVideo(home, home.materialSelectionViewModel);
        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        idle();
        assertEquals(2, masters(editor).size());
        return editor;
    }

    private static List<Master> masters(VideoEditActivity editor) {
        List<Master> masters = new ArrayList<>();
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Master) masters.add((Master) clip);
        return masters;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The text tool's subtitle item opens auto captions; its Start shows the recognition tip and sends the
     * clip's sound the server's way: the upload to the storage, the recognition task, then the poll for its words.
     * The server stand-in recognizes no speech: the tip closes with the program's "no speech" message, the layer is gone.
     */
    @Test
    public void autoSubtitles() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, WordTool.class);
        click(editor.layerManager.masterState, SubtitleMenuItemB.class);
        assertTrue(layer(editor) instanceof RecognizeCaptionLayer);
        AppStart.tap(editor.findViewById(R.id.recognizeCaptionExtract));
        assertNull(layer(editor));
        assertTrue(editor.subtitlePresenter.captionPopup.popupWindow.isShowing());
        assertTrue(AppStart.requested("PUT /oss/"));
        assertTrue(AppStart.requested("POST /audio2subtitle/url"));
        assertTrue(AppStart.requested("GET /audio2subtitle/multiSegmentAudio"));
        assertTrue(AppStart.until(() -> editor.getString(R.string.subtitle_no_voice).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(editor.subtitlePresenter.captionPopup.popupWindow);
        // the layer has left with its cover: the text bar takes taps again
        click(editor.layerManager.masterState, SubtitleMenuItemB.class);
        assertTrue(layer(editor) instanceof RecognizeCaptionLayer);
    }

    /**
     * A caption's style item opens the style layer on the server's fonts, with its presets and bubbles beside
     * them; a tap on the "Yellow outline" preset turns the caption of the SDK stand-in's timeline yellow, and a tap on
     * the "Plain Sans" font downloads it onto that caption.
     */
    @Test
    public void captionStyle() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Caption caption = EditorRoute.addCaption(editor);
        click(editor.layerManager.opState, AdjustMenuItemB.class);
        CaptionStyleLayer style = (CaptionStyleLayer) layer(editor);
        assertTrue(AppStart.requested("/word/sticker/font"));
        assertTrue(AppStart.requested("/word/sticker/flourish"));
        assertTrue(AppStart.requested("/word/sticker/allBubble"));
        RecyclerView fonts = ((CaptionStyleFragment) style.tabs.get(2).second).recyclerView;
        // the blank head, the default font and the server's two fonts
        assertTrue(AppStart.until(() -> fonts.getAdapter() != null && fonts.getChildCount() == 4));
        TtfSelectRVAdapter.TtfViewHolder sans = (TtfSelectRVAdapter.TtfViewHolder) fonts.getChildViewHolder(fonts.getChildAt(2));
        assertTrue(sans.fontPackageUrl.endsWith("/files/font-plain-sans.zip"));
        assertTrue(((TtfSelectRVAdapter.TtfViewHolder) fonts.getChildViewHolder(fonts.getChildAt(3))).fontPackageUrl.endsWith("/files/font-plain-serif.zip"));
        RecyclerView bubbles = ((CaptionBubbleFragment) style.tabs.get(3).second).bubbleList;
        assertTrue(AppStart.until(() -> bubbles.getAdapter() != null && bubbles.getChildCount() == 2)); // "none" and the one for this SDK
        assertEquals("Round bubble", ((BubbleSelectRVAdapter.BubbleSelectVH) bubbles.getChildViewHolder(bubbles.getChildAt(1))).resource.getStickerName());
        tapTab(style.tabLayout, style.layerView.findViewById(R.id.view_pager), 1); // presets
        RecyclerView presets = ((CombinedCaptionStyleFragment) style.tabs.get(1).second).recyclerView;
        assertTrue(AppStart.until(() -> presets.getAdapter() != null && presets.getChildCount() == 3)); // "none" and the server's two
        CombinedCaptionStyleSelectRVAdapter.CombinedStyleViewHolder yellow = (CombinedCaptionStyleSelectRVAdapter.CombinedStyleViewHolder) presets.getChildViewHolder(presets.getChildAt(2));
        assertEquals("Yellow outline", yellow.style.getName());
        AppStart.tap(yellow.itemView);
        Object captions = method(editor.textureView, "getOp", Clip.class).invoke(editor.textureView, caption);
        Object sdkCaption = ((CaptionEditor) captions).captionTracks.get(caption.getId()).clip;
        // the SDK stand-in's caption colour and font (fields: the app only sets them)
        Field color = com.meicam.sdk.NvsCaption.class.getDeclaredField("textColor");
        color.setAccessible(true);
        NvsColor text = (NvsColor) color.get(sdkCaption);
        assertEquals(0xF8 / 255f, text.r, 0.01f);
        assertEquals(0xE7 / 255f, text.g, 0.01f);
        assertEquals(0x1C / 255f, text.b, 0.01f);

        tapTab(style.tabLayout, style.layerView.findViewById(R.id.view_pager), 2); // fonts
        String downloaded = sans.resourcePath;
        AppStart.tap(sans.itemView);
        assertTrue(AppStart.requested("GET /files/font-plain-sans.zip"));
        Field font = com.meicam.sdk.NvsCaption.class.getDeclaredField("fontFilePath");
        font.setAccessible(true);
        assertTrue(AppStart.until(() -> {
            try {
                return downloaded.equals(font.get(sdkCaption));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
    }

    /**
     * The style layer's Bubble tab puts the server's "Round bubble" on the caption, its Animation tab "Fade in" and
     * "Fade out" (each package downloaded and unpacked); the model and the SDK stand-in's caption keep them after the
     * tick, and so does the draft that Home's drafts reopen.
     */
    @Test
    public void captionBubbleAndAnimations() throws Exception {
        MainActivity home = AppStart.home(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoEditActivity editor = EditorRoute.open(home);
        Caption caption = EditorRoute.addCaption(editor);
        click(editor.layerManager.opState, AdjustMenuItemB.class);
        CaptionStyleLayer style = (CaptionStyleLayer) layer(editor);
        tapTab(style.tabLayout, style.layerView.findViewById(R.id.view_pager), 3); // bubbles
        RecyclerView bubbles = ((CaptionBubbleFragment) style.tabs.get(3).second).bubbleList;
        assertTrue(AppStart.until(() -> bubbles.getAdapter() != null && bubbles.getChildCount() == 2));
        AppStart.tap(bubbles.getChildAt(1));
        assertTrue(AppStart.until(() -> caption.getCaptionBubble() != null));
        tapTab(style.tabLayout, style.layerView.findViewById(R.id.view_pager), 4); // animations
        CaptionAnimFragment anims = (CaptionAnimFragment) style.tabs.get(4).second;
        assertTrue(AppStart.until(() -> tapCaptionAnim(anims, 7, "Fade in")));
        assertTrue(AppStart.until(() -> caption.getCaptionAnim().hasInAnim()));
        AppStart.tap(((TabLayout) anims.getView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        assertTrue(AppStart.slid(anims.viewPager));
        assertTrue(AppStart.until(() -> tapCaptionAnim(anims, 8, "Fade out")));
        assertTrue(AppStart.until(() -> caption.getCaptionAnim().hasOutAnim()));
        AppStart.tap(style.mLayerRootView.findViewById(R.id.confirm));
        idle();
        assertStyled(editor);
        assertStyled(HomeDraftPresenterTest.reopened(home, editor));
    }

    /** The named cell of the caption animation tab's page of this type tapped, once its list shows it. */
    private static boolean tapCaptionAnim(CaptionAnimFragment anims, int type, String name) {
        CaptionAnimChildFragment page = anims.childFragments.get(type);
        if (page == null || page.recyclerView == null) return false;
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            AnimSelectRVAdapter.AnimViewHolder cell = (AnimSelectRVAdapter.AnimViewHolder) page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i));
            if (cell.resource != null && name.equals(cell.resource.getStickerName())) {
                AppStart.tap(cell.itemView);
                return true;
            }
        }
        return false;
    }

    /** The editor's caption holds the round bubble, the fade in and the fade out, and so does its caption in the SDK stand-in. */
    private static void assertStyled(VideoEditActivity editor) throws Exception {
        assertTrue(AppStart.until(() -> editor.presenter.seekPresenter.getAllClips().stream().anyMatch(clip -> clip instanceof Caption)));
        Caption caption = (Caption) editor.presenter.seekPresenter.getAllClips().stream().filter(clip -> clip instanceof Caption).findFirst().get();
        assertEquals("Round bubble", caption.getCaptionBubble().getName());
        assertEquals("Fade in", caption.getCaptionAnim().getInAnim().getName());
        assertEquals("Fade out", caption.getCaptionAnim().getOutAnim().getName());
        CaptionEditor captions = (CaptionEditor) method(editor.textureView, "getOp", Clip.class).invoke(editor.textureView, caption);
        assertTrue(AppStart.until(() -> captions.captionTracks.containsKey(caption.getId()))); // on the SDK's timeline
        com.meicam.sdk.NvsCaption sdkCaption = captions.captionTracks.get(caption.getId()).clip;
        Field bubble = com.meicam.sdk.NvsCaption.class.getDeclaredField("contextPackageId"); // the SDK stand-in's: the app only sets it
        bubble.setAccessible(true);
        assertEquals("Hello", bubble.get(sdkCaption));
        assertEquals("0a1b2c3d-0004-4000-8000-000000000001", sdkCaption.getModularCaptionInAnimationPackageId());
        assertEquals("0a1b2c3d-0004-4000-8000-000000000002", sdkCaption.getModularCaptionOutAnimationPackageId());
    }

    /** The text tool's lyric item opens lyric recognition; its Start sends the sound, the server finds no words. */
    @Test
    public void lyricRecognition() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, WordTool.class);
        click(editor.layerManager.masterState, SubtitleMenuItemA.class);
        assertTrue(layer(editor) instanceof RecognizeLyricCaptionLayer);
        AppStart.tap(editor.findViewById(R.id.recognizeCaptionExtract));
        assertTrue(AppStart.requested("POST /audio2subtitle/url"));
        assertTrue(AppStart.until(() -> editor.getString(R.string.subtitle_no_voice).equals(ShadowToast.getTextOfLatestToast())));
    }

    private static java.lang.reflect.Method method(Object owner, String name, Class<?>... types) throws ReflectiveOperationException {
        java.lang.reflect.Method method = owner.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method;
    }

    /**
     * The clip's matting item needs more than 2 GB free on the card: with less it refuses; with room the mask
     * layer opens on the clip's materials (the person material gets its working copy). The person model the app
     * fetched from the server at its start (awaited on the home screen) is unpacked by the engine, whose native side
     * then refuses its licence, as it does the bundled model the recognizer falls back to: no person model becomes
     * ready, the user is told that the model is not licensed and the person's frame ends without a mask.
     */
    @Test
    public void matting() throws Exception {
        MainActivity home = AppStart.home(true);
        assertTrue(AppStart.until(() -> ModelManager.ModelManagerHolder.instance.findValidModel("EDITING_HUM_HIGH",
                ModelVersionResolver.getFeatureVersion("EDITING_HUM_HIGH"), VersaDatabase.getInstance()) != null));
        EditorRoute.importVideo(home, home.materialSelectionViewModel);
        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        idle();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 500_000, 500_000, 500_000); // 4 KB blocks: ~1.9 GB
        selectMaster(editor);
        click(editor.layerManager.opState, MattingMenuItem.class);
        assertNull(layer(editor));
        assertEquals(editor.getString(R.string.disk_space_no_enough_error), ShadowToast.getTextOfLatestToast());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000); // ~3.8 GB
        click(editor.layerManager.opState, MattingMenuItem.class);
        assertTrue(layer(editor) instanceof MaskLayer);
        List<SaveResult> person = new ArrayList<>(); // the person frames' results, as the mask panel gets them
        editor.presenter.maskPresenter.addDefaultCallback(new SegCallback() {
            @Override public void onShow(RecognizedMap map, SaveResult result) { if (result.featureEnum == FeatureEnum.HUMAN) person.add(result); }
            @Override public void onHide(RecognizedMap map, SaveResult result) { if (result.featureEnum == FeatureEnum.HUMAN) person.add(result); }
        });
        Video clip = (Video) editor.presenter.getCurrentClip();
        assertTrue(AppStart.until(() -> clip.getMaskMaterials().get(FeatureEnum.HUMAN).getCacheCategory() != null));
        // The engine's model folder, under the context it is given (the app's, which Robolectric keeps from test to test).
        assertTrue(AppStart.until(() -> found(new File(ModelUtils.getModelRootDir(VideoUtils.appContext)), "human.desc")));
        assertFalse(FeatureModelLoadManager.getInstance().isModelReady(FeatureModelEnum.HUMAN));
        assertTrue(AppStart.until(() -> editor.getString(R.string.recognize_model_lic_error).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(FeatureModelLoadManager.getInstance().modelStates.get(FeatureModelEnum.HUMAN).getProgress() > 0); // the refused load is counted
        assertTrue(AppStart.until(() -> !person.isEmpty()));
        assertNull(person.get(0).mask);
        assertFalse(found(new File(SavePaths.recoDir), FeatureEnum.HUMAN.name()));
    }

    /**
     * The tracking model, which the matting layer fetches through the app's ModelManager where the engine has OpenCL
     * (the stand-in's has none, so not through the layer): its listener, which like the layer's drops itself on
     * onSuccess, hears onPause as the download starts and onStart once the file is stored.
     */
    @Test
    public void trackModelDownload() {
        AppStart.server();
        long version = ModelVersionResolver.getFeatureVersion("TRACK");
        ModelDaoImpl models = (ModelDaoImpl) VersaDatabase.getInstance().getDao();
        models.getModelsByFeatureAndVersion("TRACK", version).forEach(models::deleteModelAndFile); // the model is absent
        ModelLoader loader = ModelManager.ModelManagerHolder.instance.getOrCreateLoader(new ModelDescriptorImpl("TRACK", AppStart.url() + "files/model-track.zip",
                "d2b6fb587436af9f55f228a2c66dd52b", 1, 1, 0, version), VersaDatabase.getInstance()).initialize();
        List<String> heard = new ArrayList<>();
        loader.listeners.add(new DownloadListener2() {
            @Override public void onStart(ModelLoader l) { heard.add("start"); l.listeners.remove(this); }
            @Override public void onProgress(ModelLoader l, int progress, int totalSize) { }
            @Override public void onSuccess(ModelLoader l) { heard.add("success"); l.listeners.remove(this); }
            @Override public void onError(ModelLoader l, Throwable e) { heard.add("error"); l.listeners.remove(this); }
            @Override public void onPause(ModelLoader l) { heard.add("pause"); }
        });
        loader.startDownload();
        assertTrue(AppStart.until(() -> heard.contains("start")));
        assertEquals(List.of("pause", "start"), heard);
    }

    /** Whether a file or folder of that name lies under the folder. */
    private static boolean found(File folder, String name) {
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().equals(name) || found(files[i], name)) return true;
        }
        return false;
    }

    /** The SenseTime licence is refused at the start, so the clip menu offers no face beauty. */
    @Test
    public void faceBeautyStaysBehindItsLicence() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        assertTrue(BeautyManager.INSTANCE.isDisabled());
        for (Object item : editor.layerManager.opState.items) assertFalse(item instanceof BeautyListMenuItem);
    }
}
