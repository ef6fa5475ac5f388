package com.eltator.vanilla.activity.video;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.widget.seek.VideoSeekView;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.ExtractAudio;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import app.reverse.backtool.ExtractAudioMenuItem;
import app.reverse.backtool.SubMenuListItem;
import app.reverse.backtool.TrackingVideoMenuItem;
import app.studio.video.edit.editor.menu.item.submenu.PrimarySubMenuItem;
import app.video.seek.presenter.ToolbarPresenter;
import app.video.seek.presenter.fastbar.CopyOp2;
import app.video.seek.presenter.fastbar.DeleteOp2;
import app.video.seek.presenter.fastbar.FastbarItem;
import app.video.seek.presenter.fastbar.SplitOp;
import g.p.k.i.c1.w.z.sound.AddCaptionMenuItem;
import tool.function.PipTool;
import tool.function.WordTool;
import video.seek.module.ModuleTriple;

import static com.eltator.vanilla.activity.video.EditorRoute.click;
import static com.eltator.vanilla.activity.video.EditorRoute.idle;
import static com.eltator.vanilla.activity.video.EditorRoute.selectMaster;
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

    /** The timeline's shortcut bar (split, copy, delete...) item of this class, as a tap on its icon runs it. */
    private static boolean shortcut(VideoEditActivity editor, Class<? extends FastbarItem> type) throws Exception {
        Field parts = VideoSeekView.class.getDeclaredField("mParts");
        parts.setAccessible(true);
        for (Object triple : ((Map<?, ?>) parts.get(editor.seekView)).values()) {
            if (((ModuleTriple) triple).presenter instanceof ToolbarPresenter) {
                ToolbarPresenter bar = (ToolbarPresenter) ((ModuleTriple) triple).presenter;
                bar.invalidate();
                for (FastbarItem item : bar.items) {
                    if (item.getClass() == type) {
                        boolean done = item.execute();
                        idle();
                        return done;
                    }
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in the timeline's bar");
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

    /** J14: extract audio puts the clip's sound on an audio track. */
    @Test
    public void extractAudio() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        Master master = selectMaster(editor);
        // the device's player reads the video's sound track (4 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(master.getAttachItem().getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        click(editor.layerManager.opState, ExtractAudioMenuItem.class);
        assertEquals(1, clips(editor, ExtractAudio.class));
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
