package app.home.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.draft.adapter.DraftHolder;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.draft.bean.DraftInfos;
import com.eltator.vanilla.activity.video.EditorRoute;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import app.core.common.util.ui.touch.ClickGuard;
import app.draft.DraftManager;
import app.video.seek.presenter.fastbar.SplitOp;

/** The editor's draft is listed on the home screen's drafts tab, reopens in the editor and is managed there; also the server's demo drafts. */
@RunWith(RobolectricTestRunner.class)
public class HomeDraftPresenterTest {

    /**
     * A video imported into the editor and split there at 2 s; the editor's close saves the project as a
     * draft, which Home's drafts tab lists; a tap on its row opens it in the editor, with its two clips.
     */
    @Test
    public void savedDraftIsListedAndOpensInTheEditor() throws Exception {
        AppStart.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = AppStart.home(true);
        EditorRoute.importVideo(home, home.materialSelectionViewModel);
        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        EditorRoute.idle();
        EditorRoute.selectMaster(editor);
        editor.seekView.seekToWithListener(2_000_000L); // the user drags the timeline to 2 s
        EditorRoute.idle();
        assertTrue(EditorRoute.shortcut(editor, SplitOp.class));
        assertTrue(AppStart.until(() -> editor.templateController.draft != null)); // its autosave landed
        VideoEditActivity reopened = reopened(home, editor);
        assertEquals("SOURCE_DRAFT", reopened.getIntent().getStringExtra("START_TYPE"));
        assertTrue(AppStart.until(() -> reopened.opManager.getLastRecord() != null));
        List<Master> masters = new ArrayList<>();
        for (Clip clip : reopened.opManager.getLastRecord().getClips()) if (clip instanceof Master) masters.add((Master) clip);
        assertEquals(2, masters.size());
        for (Master master : masters) {
            assertEquals(new File(home.getFilesDir(), "clip.mp4").getPath(), master.getAttachItem().getPath());
        }
        assertEquals(2_000_000L, masters.get(0).getEnd() - masters.get(0).getStart());
    }

    /**
     * Draft management: a draft's menu (its entries labelled by what they do) renames it and copies it, the copy's menu deletes it, then the
     * tab's edit mode selects the draft and deletes it; each result is in the stored draft list.
     */
    @Test
    public void draftIsRenamedCopiedAndDeleted() throws Exception {
        AppStart.server();
        File json = new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT), "draft.json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), "{}".getBytes());
        File cover = new File(json.getParentFile(), "cover.p");
        Files.write(cover.toPath(), new byte[16]);
        DraftManager store = DraftManager.DraftManagerHolder.INSTANCE;
        Draft saved = store.draftSaver.getInfoStore()
                .saveDraft(Collections.emptyList(), cover.getPath(), json.getPath(), 3000, "", null, null, 0);
        MainActivity home = AppStart.home(true);
        HomeDraftPresenter drafts = home.controlHelper;

        AppStart.tap(shown(drafts, row(drafts, d -> d.getId() == saved.getId()).actionView));
        View menu = drafts.menuPopup.anchorView; // its first two entries read rename and copy
        assertEquals("重命名 复制", ((TextView) menu.findViewById(R.id.draft_action_share)).getText() + " " + ((TextView) menu.findViewById(R.id.draft_action_favor)).getText());
        AppStart.tap(menu.findViewById(R.id.draft_action_share)); // its rename entry
        ((EditText) drafts.renamePopup.anchorView.findViewById(R.id.draft_rename_input)).setText("Trip");
        AppStart.tap(drafts.renamePopup.anchorView.findViewById(R.id.draft_rename_confirm));
        assertTrue(AppStart.until(() -> names(store).equals(Collections.singletonList("Trip"))));

        AppStart.tap(shown(drafts, row(drafts, d -> d.getId() == saved.getId()).actionView));
        AppStart.tap(drafts.menuPopup.anchorView.findViewById(R.id.draft_action_favor)); // its copy entry
        assertTrue(AppStart.until(() -> names(store).size() == 2));
        Draft copy = store.draftSaver.getDraftInfos().getDrafts().stream().filter(d -> d.getId() != saved.getId()).findFirst().get();
        assertTrue(new File(copy.getFilePath()).isFile());

        AppStart.tap(shown(drafts, row(drafts, d -> d.getId() == copy.getId()).actionView));
        AppStart.tap(drafts.menuPopup.anchorView.findViewById(R.id.draft_action_delete));
        assertTrue(AppStart.until(() -> names(store).equals(Collections.singletonList("Trip"))));
        assertFalse(new File(copy.getFilePath()).exists());

        AppStart.tap(home.findViewById(R.id.tv_control)); // the tab's edit mode
        AppStart.tap(shown(drafts, row(drafts, d -> d.getId() == saved.getId()).checkView));
        AppStart.tap(home.findViewById(R.id.create_button)); // delete the selected drafts
        assertTrue(AppStart.until(() -> names(store).isEmpty()));
        assertFalse(json.exists());
    }

    /** A stored draft list cut short (unreadable) is not overwritten by the next save, so its drafts are not lost. */
    @Test
    public void unreadableDraftListIsNotOverwrittenBySave() throws Exception {
        File json = new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT), "draft.json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), "{}".getBytes());
        app.draft.manager.DraftManager infos = DraftManager.DraftManagerHolder.INSTANCE.draftSaver.getInfoStore();
        infos.saveDraft(Collections.emptyList(), null, json.getPath(), 3000, "", null, null, 0);
        File list = new File(json.getParentFile(), "dr");
        byte[] whole = Files.readAllBytes(list.toPath());
        byte[] cut = java.util.Arrays.copyOf(whole, whole.length / 2);
        Files.write(list.toPath(), cut);

        try {
            infos.saveDraft(Collections.emptyList(), null, json.getPath(), 3000, "", null, null, 0);
        } catch (Exception refused) {
            // the save is refused rather than written over the list
        }
        assertTrue(java.util.Arrays.equals(cut, Files.readAllBytes(list.toPath())));
    }

    /** The names in the stored draft list. */
    private static List<String> names(DraftManager store) {
        DraftInfos infos = store.draftSaver.getDraftInfos();
        return infos == null ? Collections.emptyList() : infos.getDrafts().stream().map(Draft::getName).collect(Collectors.toList());
    }

    /** The laid-out row of the first listed draft that matches, once the tab shows all it loaded and lists one. */
    public static DraftHolder row(HomeDraftPresenter drafts, Predicate<Draft> which) {
        assertTrue(AppStart.until(() -> {
            frame(drafts.draftList);
            return drafts.activity.mainController.recyclerVisible && drafts.pendingDrafts == null
                    && drafts.adapter.drafts.stream().anyMatch(which);
        }));
        int position = drafts.adapter.drafts.indexOf(drafts.adapter.drafts.stream().filter(which).findFirst().get());
        assertTrue(AppStart.until(() -> drafts.draftList.findViewHolderForAdapterPosition(position) != null));
        return (DraftHolder) drafts.draftList.findViewHolderForAdapterPosition(position);
    }

    /** The editor closed by its close button (which saves its draft), and that draft reopened by a tap on its row in Home's list. */
    public static VideoEditActivity reopened(MainActivity home, VideoEditActivity editor) throws Exception {
        AppStart.tap(editor.findViewById(R.id.fl_close));
        assertTrue(editor.isFinishing());
        closed(editor);
        HomeDraftPresenter drafts = home.controlHelper;
        // A save of the closed editor that lands as the finger lifts reloads the list, which can take the tapped row
        // (and its click) away: the user, seeing nothing open, taps the row again.
        for (int tries = 0; tries < 3 && shadowOf(home).peekNextStartedActivity() == null; tries++) {
            DraftHolder row = row(drafts, d -> !(d instanceof DemoDraft));
            ClickGuard.lastTimeMs = 0;
            AppStart.tap(shown(drafts, row.itemView));
            AppStart.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        }
        return AppStart.next(home, VideoEditActivity.class);
    }

    /** The view of a listed draft, the list dragged until it shows there, as the user's finger brings it up. */
    public static View shown(HomeDraftPresenter drafts, View view) {
        return IndexMaterialHostFragmentTest.reveal(drafts.draftList, view);
    }

    /**
     * A frame of the window drawn now, as the device draws one each vsync: a load shows once the list's item
     * animation has ended, which runs as frames are drawn, and Robolectric draws none.
     */
    private static void frame(View view) {
        try {
            Field attached = View.class.getDeclaredField("mAttachInfo");
            attached.setAccessible(true);
            Object info = attached.get(view);
            if (info == null) return; // not in a window: nothing draws it
            Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            time.setLong(info, SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }

    /**
     * A finished screen as the system ends it (paused, stopped, destroyed); AppStart.ended() then
     * no longer ends it again.
     */
    private static void closed(Activity screen) throws Exception {
        Field field = AppStart.class.getDeclaredField("started");
        field.setAccessible(true);
        List<?> started = (List<?>) field.get(null);
        for (Object controller : new ArrayList<>(started)) {
            if (((ActivityController<?>) controller).get() == screen) {
                ((ActivityController<?>) controller).pause().stop().destroy();
                started.remove(controller);
            }
        }
        EditorRoute.idle();
    }

    /** A draft marked as holding user template drafts but holding none is refused instead of opened. */
    @Test
    public void templateDraftWithoutItsTemplatesIsNotOpened() throws Exception {
        AppStart.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = AppStart.home(true);
        File json = new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT), "template.json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), "{}".getBytes());
        Draft draft = new Draft();
        draft.setName("template");
        draft.setFilePath(json.getPath());
        draft.setHasUserTemplateDraft(true);

        home.controlHelper.openDraft(draft);
        AppStart.until(() -> !home.controlHelper.isOpening);
        assertEquals(home.getString(com.eltator.vanilla.R.string.resource_insufficient), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** The server's demo draft is listed on the drafts tab; a tap downloads and unpacks it, the next opens it in the editor with its clip. */
    @Test
    public void demoDraftIsListedAndATapDownloadsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity home = AppStart.home(true);
        HomeDraftPresenter drafts = home.controlHelper;
        assertTrue(AppStart.requested("/draft/viewAppDraft"));
        assertTrue(AppStart.until(() -> drafts.adapter.drafts.stream().anyMatch(d -> d instanceof DemoDraft)));
        DemoDraft demo = (DemoDraft) drafts.adapter.drafts.stream().filter(d -> d instanceof DemoDraft).findFirst().get();
        assertEquals("Demo project", demo.getName());
        assertEquals(DemoDraft.STATE.UNDOWNLOAD, demo.getDownloadState());

        int position = drafts.adapter.drafts.indexOf(demo);
        assertTrue(AppStart.until(() -> drafts.draftList.findViewHolderForAdapterPosition(position) != null));
        AppStart.tap(shown(drafts, drafts.draftList.findViewHolderForAdapterPosition(position).itemView));
        assertTrue(AppStart.requested("GET /files/demo-draft.zip"));
        assertTrue(AppStart.until(() -> demo.getDownloadState() == DemoDraft.STATE.DOWNLOADED));
        assertTrue(new File(demo.getFolderPath(), "demo.d").isFile());

        ClickGuard.lastTimeMs = 0;
        AppStart.tap(shown(drafts, drafts.draftList.findViewHolderForAdapterPosition(position).itemView));
        AppStart.until(() -> !drafts.isOpening);
        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        assertTrue(AppStart.until(() -> editor.opManager.getLastRecord() != null));
        List<Clip> clips = editor.opManager.getLastRecord().getClips();
        assertEquals(1, clips.size());
        assertEquals(new File(demo.getFolderPath(), "clip.mp4").getPath(), ((Master) clips.get(0)).getAttachItem().getPath());
        assertFalse(editor.isFinishing());
    }
}
