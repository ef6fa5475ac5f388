package app.home.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.draft.DraftManager;

/** J10: a saved draft is listed on the home screen's drafts tab and opens in the editor; J11: the server's demo drafts. */
@RunWith(RobolectricTestRunner.class)
public class HomeDraftPresenterTest {

    @Test
    public void savedDraftIsListedAndOpensInTheEditor() throws Exception {
        AppStart.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File json = new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT), "draft.json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), "{}".getBytes());
        Draft saved = DraftManager.DraftManagerHolder.INSTANCE.draftSaver.getInfoStore()
                .saveDraft(Collections.emptyList(), null, json.getPath(), 3000, "", null, null, 0);

        MainActivity home = AppStart.home(true);
        HomeDraftPresenter drafts = home.controlHelper;
        assertTrue(AppStart.until(() -> drafts.adapter.drafts.stream().anyMatch(d -> saved.getName().equals(d.getName()))));

        Draft listed = drafts.adapter.drafts.stream().filter(d -> saved.getName().equals(d.getName())).findFirst().get();
        drafts.openDraft(listed);
        AppStart.until(() -> !drafts.isOpening);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("SOURCE_DRAFT", editor.getStringExtra("START_TYPE"));
        assertEquals(saved.getName(), ((Draft) editor.getSerializableExtra("SOURCE_DRAFT")).getName());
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

    /** J11: the server's demo draft is listed on the drafts tab; a tap downloads and unpacks it. */
    @Test
    public void demoDraftIsListedAndATapDownloadsIt() {
        MainActivity home = AppStart.home(true);
        HomeDraftPresenter drafts = home.controlHelper;
        assertTrue(AppStart.requested("/draft/viewAppDraft"));
        assertTrue(AppStart.until(() -> drafts.adapter.drafts.stream().anyMatch(d -> d instanceof DemoDraft)));
        DemoDraft demo = (DemoDraft) drafts.adapter.drafts.stream().filter(d -> d instanceof DemoDraft).findFirst().get();
        assertEquals("Demo project", demo.getName());
        assertEquals(DemoDraft.STATE.UNDOWNLOAD, demo.getDownloadState());

        int position = drafts.adapter.drafts.indexOf(demo);
        assertTrue(AppStart.until(() -> drafts.draftList.findViewHolderForAdapterPosition(position) != null));
        drafts.draftList.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(AppStart.requested("GET /files/demo-draft.zip"));
        assertTrue(AppStart.until(() -> demo.getDownloadState() == DemoDraft.STATE.DOWNLOADED));
        assertTrue(new File(demo.getFolderPath(), "demo.d").isFile());
    }
}
