package com.eltator.vanilla.activity.ralmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel;
import com.eltator.vanilla.activity.export.ExportJobsTest;
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;
import com.eltator.vanilla.activity.sign.SignInJobsTest;
import com.eltator.vanilla.activity.video.EditorRoute;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.pay.SubscribeJobTest;
import com.eltator.vanilla.template.activity.ExportTemplateActivity;
import com.eltator.vanilla.template.business.ExportVideoSettingPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.draft.DraftManager;
import app.home.draft.HomeDraftPresenterTest;

/** The text-based quick cut. */
@RunWith(RobolectricTestRunner.class)
public class RalmeVelJobTest {

    /**
     * Home "text cut" opens the media picker for a quick cut; the video imported there opens the quick-cut screen
     * with it, which sends the video's sound to recognition (upload, task, word poll). The server stand-in finds
     * no words, so the sentence list opens empty and Done is off; multi-select, entered and left, turns it on; the
     * video plays. Complete -> export stops at the quick cut's pro switch: an unsubscribed user is sent to the
     * subscribe page.
     */
    @Test
    public void quickCutFromHome() throws Exception {
        RalmeVelActivity cut = quickCut(AppStart.home(true), false);
        assertEquals(1, cut.loadAttachItems().size());

        assertTrue(AppStart.requested("PUT /oss/"));
        assertTrue(AppStart.requested("POST /audio2subtitle/url"));
        assertTrue(AppStart.requested("POST /audio2subtitle/pollWordClip"));
        assertTrue(AppStart.until(() -> cut.binding.loadingPlaceholder.getVisibility() == View.GONE));
        assertEquals(cut.getString(R.string.recognize_done), ((TextView) cut.findViewById(R.id.tvContent)).getText().toString());
        assertTrue(cut.binding.menuLayout.getBtnSelect().isEnabled());
        assertTrue(cut.presenter.utterances.isEmpty());
        AppStart.tap(cut.binding.menuLayout.getBtnSelect());
        assertEquals(RalmeVelMode.MULTI, cut.adapterPresenter.getMode());
        AppStart.tap(cut.binding.menuLayout.getBtnSelect());
        AppStart.tap(cut.binding.ivPlay);
        assertTrue(cut.binding.textureView.isPlaying());

        AppStart.tap(cut.binding.tvComplete);
        AppStart.tap(shadowOf(cut.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.export_button));
        Intent subscribe = shadowOf(cut).getNextStartedActivityForResult().intent;
        assertEquals("文字快剪", subscribe.getStringExtra("SOURCE_ACTIVITY"));
    }

    /**
     * Past the pro gate (the signed-in user marked paid by the server's test call), two videos: the quick cut's
     * export writes a video and its share page's close ends that page; "continue editing" opens the editor with both clips, and the quick cut, which then
     * ends, saves its draft, which the open home lists. The editor, left and come back to, saves its own draft and
     * exports.
     */
    @Test
    public void paidQuickCutExportsAndContinuesInTheEditor() throws Exception {
        MainActivity home = AppStart.home(true);
        SignInJobsTest.signIn(home, "13800000006");
        SubscribeJobTest.markPaid(AppStart.url(), SignInJobsTest.storedUser().getUserId());
        AppStart.tap(home.mBottomBar.getChildAt(0));
        RalmeVelActivity cut = quickCut(home, true);
        assertTrue(AppStart.until(() -> cut.binding.loadingPlaceholder.getVisibility() == View.GONE));
        AppStart.tap(cut.binding.menuLayout.getBtnSelect()); // Done, off with no word kept, comes on as multi-select is left
        AppStart.tap(cut.binding.menuLayout.getBtnSelect());

        AppStart.tap(cut.binding.tvComplete);
        AppStart.tap(shadowOf(cut.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.export_button));
        ExportVideoSettingPresenter exporter = (ExportVideoSettingPresenter) cut.getExportPresenter();
        assertTrue(AppStart.until(() -> exporter.settingFragment.getView() != null));
        AppStart.tap(exporter.settingFragment.requireView().findViewById(R.id.tv_apply));
        ExportTemplateActivity export = AppStart.next(cut, ExportTemplateActivity.class);
        assertTrue(AppStart.until(() -> export.shareFragment != null));
        assertTrue(new File(export.shareFragment.requireArguments().getString("ARGS_OUTPUT_FILE")).length() > 0);
        AppStart.tap(export.shareFragment.requireView().findViewById(R.id.iv_export_close));
        assertTrue(export.isFinishing());
        AppStart.end(export);

        AppStart.tap(cut.binding.tvComplete);
        AppStart.tap(shadowOf(cut.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.continue_button));
        VideoEditActivity editor = AppStart.next(cut, VideoEditActivity.class);
        EditorRoute.idle();
        int masters = 0;
        for (Clip clip : editor.opManager.getLastRecord().getClips()) if (clip instanceof Master && !(clip instanceof Ending)) masters++;
        assertEquals(2, masters);
        assertTrue(cut.isFinishing());
        AppStart.end(cut);
        assertTrue(AppStart.until(() -> cut.getDraft() != null));
        assertEquals(8_000_000L, cut.getDraft().getDuration());
        HomeDraftPresenterTest.row(home.controlHelper, d -> d.getId() == cut.getDraft().getId());

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(editor); // the user leaves the editor and comes back
        assertTrue(AppStart.until(() -> editor.templateController.draft != null));
        long saved = editor.templateController.draft.getId();
        assertTrue(DraftManager.DraftManagerHolder.INSTANCE.draftSaver.getDraftInfos().getDrafts().stream()
                .anyMatch(d -> d.getId() == saved && d.getRecordRoutes().startsWith("InitOp:")));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(editor);
        AppStart.tap(ExportJobsTest.settings(editor).requireView().findViewById(R.id.tv_apply));
        assertTrue(ExportJobsTest.shared(editor).outputFile.length() > 0);
    }

    /** Home "text cut" -> the media picker for a quick cut -> the device's video (and a second) imported -> the quick cut. */
    private static RalmeVelActivity quickCut(MainActivity home, boolean twoVideos) throws Exception {
        AppStart.tap(home.findViewById(R.id.fl_ralmevel));
        MaterialWarehouseActivity picker = AppStart.next(home, MaterialWarehouseActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP, picker.getIntent().getSerializableExtra("PURPOSE"));
        MaterialSelectionViewModel selection = new ViewModelProvider(picker).get(MaterialSelectionViewModel.class);
        if (twoVideos) EditorRoute.pickVideo(picker, selection, "second.mp4", 1);
        EditorRoute.importVideo(picker, selection);
        AppStart.until(() -> shadowOf(picker).peekNextStartedActivity() != null);
        RalmeVelActivity cut = AppStart.next(picker, RalmeVelActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP, cut.getPurpose());
        return cut;
    }
}
