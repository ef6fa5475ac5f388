package com.eltator.vanilla.activity.video;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.AppStart;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.lang.reflect.Field;
import java.nio.file.Files;

import app.core.common.util.ui.touch.ClickGuard;
import app.core.common.util.ui.touch.PressFeedbackListener;
import app.editor.menu.MenuItemListener;
import app.editor.menu.OpToolbar;
import app.video.seek.presenter.ToolbarPresenter;
import app.video.seek.presenter.fastbar.FastbarItem;
import g.p.k.i.c1.w.z.sound.AddCaptionMenuItem;
import tool.function.WordTool;
import video.seek.module.ModuleTriple;

import static org.robolectric.Shadows.shadowOf;

/**
 * The editor as a user reaches it: Home (consent agreed), a 4 s video of the device picked into
 * Home's selection box, the box's Import button; the started VideoEditActivity is built.
 */
public final class EditorRoute {

    private EditorRoute() {
    }

    public static VideoEditActivity open() throws Exception {
        return open(AppStart.home(true));
    }

    /** The editor that the home's import of the device's video opens, at rest. */
    public static VideoEditActivity open(MainActivity home) throws Exception {
        importVideo(home, home.materialSelectionViewModel);
        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        idle();
        return editor;
    }

    /** The 4 s video of the device put into the screen's selection box, then the box's Import button. */
    public static void importVideo(android.app.Activity screen, MaterialSelectionViewModel selection) throws Exception {
        pickVideo(screen, selection, "clip.mp4", 0);
        idle();
        AppStart.tap(screen.findViewById(R.id.tvImport));
    }

    /** A 4 s 1280x720 video of the device, put into the screen's selection box at the index. */
    public static void pickVideo(android.app.Activity screen, MaterialSelectionViewModel selection, String name, int index) throws Exception {
        File video = new File(screen.getFilesDir(), name);
        Files.write(video.toPath(), new byte[256]);
        String path = video.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        AlbumVideo item = new AlbumVideo().setDuration(4000);
        item.setPath(path).setName(name);
        selection.addSelection(null, new Selection("0", String.valueOf(index), 0, index, item));
    }

    /** A video file of the device, which its media retriever reads as this long and this large: its path. */
    public static String deviceVideo(android.content.Context device, String name, long millis, int width, int height) throws Exception {
        File video = new File(device.getFilesDir(), name);
        Files.write(video.toPath(), new byte[256]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        return video.getPath();
    }

    /**
     * The timeline's first main-track clip, selected by the seek view's call for a tap on it
     * (its selector tells the editor's SelectorCallback, which shows the clip's menu).
     */
    public static Master selectMaster(VideoEditActivity editor) {
        Master master = null;
        for (com.eltator.library.video.bean.clip.Clip clip : editor.presenter.seekPresenter.getAllClips()) {
            if (clip instanceof Master && master == null) master = (Master) clip;
        }
        editor.presenter.seekPresenter.onItemTapped(master);
        idle();
        return master;
    }

    /**
     * The text tool's add-caption item puts a caption on the timeline; its text entry closed (back), the caption is
     * tapped in the timeline and its menu shows.
     */
    public static Caption addCaption(VideoEditActivity editor) {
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
        return caption;
    }

    /**
     * Taps the bar's item of this class: its view in the bar's row (separator, item, separator...), a folded bar first
     * unfolded at its toggle and the row scrolled to the item as a finger would when it lies outside the bar.
     */
    public static <T extends MenuItemListener> T click(OpToolbar bar, Class<T> type) {
        idle(); // the user waits for the screen between taps
        bar.scrollView.computeScroll(); // the frame a device draws ends the row's scroll to its start (Robolectric draws none)
        ClickGuard.lastTimeMs = 0;
        for (int i = 0; i < bar.items.size(); i++) {
            if (bar.items.get(i).getClass() == type) {
                if (bar.folded) AppStart.tap(bar.iconView);
                android.view.View view = bar.itemContainer.getChildAt(2 * i + 1);
                int left = view.getLeft() - bar.scrollView.getScrollX();
                if (left < 0 || left + view.getWidth() > bar.scrollView.getWidth()) {
                    bar.scrollView.scrollTo(view.getLeft() + view.getWidth() / 2 - bar.scrollView.getWidth() / 2, 0);
                    idle();
                }
                Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
                Object press = listeners == null ? null : ReflectionHelpers.getField(listeners, "mOnTouchListener");
                if (press instanceof PressFeedbackListener) ((PressFeedbackListener) press).lastUpTime = 0; // the item's own wait
                AppStart.tap(view);
                idle();
                return type.cast(bar.items.get(i));
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in the bar: " + bar.items);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The timeline's shortcut bar (split, copy, delete...) item of this class, as a tap on its icon runs it. */
    public static boolean shortcut(VideoEditActivity editor, Class<? extends FastbarItem> type) throws Exception {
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
}
