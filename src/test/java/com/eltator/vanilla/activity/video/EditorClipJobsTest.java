package com.eltator.vanilla.activity.video;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.reverse.backtool.ExtractAudioMenuItem;
import app.reverse.backtool.FadeMenuItem;
import app.reverse.backtool.FreezeMenuItem;
import app.reverse.backtool.ReverseBackItem;
import app.reverse.backtool.SubMenuListItem;
import app.reverse.backtool.TrackingVideoMenuItem;
import app.reverse.backtool.VolumeItem;
import app.video.volumefade.VolumeFadeLayer;
import app.studio.video.edit.editor.menu.item.submenu.PrimarySubMenuItem;
import app.video.seek.presenter.fastbar.CopyOp2;
import app.video.seek.presenter.fastbar.DeleteOp2;
import app.video.seek.presenter.fastbar.FastbarItem;
import app.video.seek.presenter.fastbar.SplitOp;
import g.p.k.i.c1.w.z.sound.AddCaptionMenuItem;
import g.p.k.i.c1.w.z.sound.Ratio1x1MenuItem;
import tool.function.BackgroundTool;
import tool.function.PipTool;
import tool.function.ProportionTool;
import tool.function.WordTool;
import video.menu.background.color.BackgroundColorMenu;
import volume.VolumeLayer;

import static com.eltator.vanilla.activity.video.EditorRoute.click;
import static com.eltator.vanilla.activity.video.EditorRoute.idle;
import static com.eltator.vanilla.activity.video.EditorRoute.selectMaster;
import static com.eltator.vanilla.activity.video.EditorRoute.shortcut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's clip jobs (J12-J27), each from Home's import of a device video into VideoEditActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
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

    /** J12: split at the playhead, undo and redo (the editor's arrows), then copy and delete from the timeline's bar. */
    @Test
    public void splitUndoRedoCopyDelete() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        selectMaster(editor);
        editor.seekView.seekToWithListener(2_000_000L); // the user drags the timeline to 2 s
        idle();
        assertTrue(shortcut(editor, SplitOp.class));
        assertEquals(2, masters(editor));
        editor.preButton.performClick();
        idle();
        assertEquals(1, masters(editor));
        editor.nextButton.performClick();
        idle();
        assertEquals(2, masters(editor));
        assertTrue(shortcut(editor, CopyOp2.class));
        assertEquals(3, masters(editor));
        assertTrue(shortcut(editor, DeleteOp2.class));
        assertEquals(2, masters(editor));
    }

    /** J13: the clip's canvas item -> rotate turns the clip by 90 degrees. */
    @Test
    public void rotate() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        click(editor.layerManager.opState, SubMenuListItem.class);
        click(editor.layerManager.subMenuBar, PrimarySubMenuItem.class);
        assertEquals(90f, master.getMatrix().getRotation(), 0.01f);
    }

    /** The timeline's main-track clip, selected as a tap on it does (the seek view's clip, not the op record's copy). */
    private static Master tapMaster(VideoEditActivity editor) {
        Master master = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Master) master = (Master) clip;
        editor.presenter.seekPresenter.select(master);
        editor.layerManager.selectClip(master, null); // what the selector's callback does with a tapped clip
        idle();
        return master;
    }

    /** A finger's press and release at this fraction of the view's width. */
    private static void touch(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() * fraction, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        idle();
    }

    /** J14: the clip's volume (its layer's bar), extract audio puts its sound on an audio track, whose fade-in is set. */
    @Test
    public void volumeExtractAudioFade() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        click(editor.layerManager.opState, VolumeItem.class);
        VolumeLayer volume = (VolumeLayer) editor.layerManager.panel.currentLayer;
        touch(volume.seekBar, 0.5f);
        volume.mLayerRootView.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(0.5f, master.getVolume(), 0.01f);
        // the device's player reads the video's sound track (4 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(master.getAttachItem().getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        click(editor.layerManager.opState, ExtractAudioMenuItem.class);
        assertEquals(1, clips(editor, ExtractAudio.class));
        ExtractAudio audio = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof ExtractAudio) audio = (ExtractAudio) clip;
        editor.presenter.seekPresenter.select(audio);
        editor.layerManager.selectClip(audio, null); // what the selector's callback does with a tapped clip
        idle();
        click(editor.layerManager.opState, FadeMenuItem.class);
        VolumeFadeLayer fade = (VolumeFadeLayer) editor.layerManager.panel.currentLayer;
        touch(fade.fadeInSeekBar, 0.5f);
        assertTrue(audio.getVolumeFadeIn() > 0);
        assertEquals(fade.fadeInSeekBar.getValue(), audio.getVolumeFadeIn(), 1f);
    }

    /** J14: reverse converts the clip's file backwards (the convertor stand-in) and the clip plays the reversed file. */
    @Test
    public void reverse() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = tapMaster(editor);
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

    /** J14: freeze at 2 s grabs the frame under the playhead (the SDK stand-in's plain frame) and puts it between the clip's two halves. */
    @Test
    public void freeze() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        editor.seekView.seekToWithListener(2_000_000L);
        idle();
        tapMaster(editor);
        click(editor.layerManager.opState, FreezeMenuItem.class);
        assertTrue(AppStart.until(() -> clips(editor, Master.class) == 3));
        int stills = 0;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Master && ((Master) clip).isIsFrameLock()) stills++;
        assertEquals(1, stills);
    }

    /** J13: the ratio tool's 1:1 makes the timeline square. */
    @Test
    public void ratio() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, ProportionTool.class);
        click(editor.layerManager.masterState, Ratio1x1MenuItem.class);
        assertEquals(editor.presenter.playbackController.getVideoWidth(), editor.presenter.playbackController.getVideoHeight());
        assertEquals(1f, editor.opManager.getLastRecord().readSizeRate(), 0.001f);
    }

    /** J13: the background tool's colour picker paints the timeline's background with the picked colour. */
    @Test
    public void background() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, BackgroundTool.class);
        BackgroundColorMenu menu = (BackgroundColorMenu) editor.layerManager.panel.currentLayer;
        View swatch = menu.colorPicker.getChildAt(2);
        AppStart.tap(swatch);
        int picked = ((ColorUncheckablePicker.ColorViewHolder) menu.colorPicker.getChildViewHolder(swatch)).colorValue;
        menu.mLayerRootView.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(picked, editor.presenter.seekPresenter.getBackgroundColor());
    }

    /** J18: the text tool's add-caption item puts a caption on the timeline (its text entry opens over it). */
    @Test
    public void addCaption() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, WordTool.class);
        click(editor.layerManager.masterState, AddCaptionMenuItem.class);
        assertEquals(1, clips(editor, Caption.class));
    }

    /** J27: a caption's tracking item opens the tracking page over the video under it. */
    @Test
    public void motionTracking() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, WordTool.class);
        click(editor.layerManager.masterState, AddCaptionMenuItem.class);
        editor.onBackPressed(); // closes the text entry
        idle();
        Caption caption = null;
        for (Clip clip : editor.presenter.seekPresenter.getAllClips()) if (clip instanceof Caption) caption = (Caption) clip;
        editor.presenter.seekPresenter.select(caption);
        idle();
        if (!editor.layerManager.opState.shown) editor.layerManager.selectClip(caption, null);
        idle();
        click(editor.layerManager.opState, TrackingVideoMenuItem.class);
        boolean shown = false;
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) shown |= fragment instanceof TrackingAttachFragment;
        assertTrue(shown);
    }

    /** J23: the picture-in-picture tool opens the album (request 101); the picked video becomes a PiP clip. */
    @Test
    public void pictureInPicture() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        click(editor.layerManager.clipState, PipTool.class);
        Intent album = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MaterialWarehouseActivity.class.getName(), album.getComponent().getClassName());
        AlbumVideo item = new AlbumVideo().setDuration(4000);
        item.setPath(new File(editor.getFilesDir(), "clip.mp4").getPath()).setName("clip.mp4");
        shadowOf(editor).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("ALBUM_RESULT", new AlbumResult(item)));
        idle();
        assertEquals(1, clips(editor, PicInPic.class));
    }
}
