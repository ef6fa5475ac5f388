package com.eltator.vanilla.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.DebugActivity;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.js.BridgeJs;
import com.eltator.vanilla.activity.video.EditorRoute;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.databinding.ActivityExportTemplateBinding;
import com.eltator.vanilla.databinding.LayoutExportTemplateBinding;
import com.eltator.vanilla.databinding.LayoutShareTemplatePopBinding;
import com.eltator.vanilla.template.activity.ExportTemplateActivity;
import com.eltator.vanilla.template.activity.ExportTemplateEditActivity;
import com.eltator.vanilla.template.activity.ExternalStartProxyActivity;
import com.eltator.vanilla.template.activity.UseTemplateEditActivity;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;
import com.eltator.vanilla.activity.export.ExportSettingFragment;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivityTest;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragmentTest;
import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBinding;
import com.eltator.vanilla.databinding.FragmentUseTemplateEditBinding;
import com.eltator.vanilla.template.fragment.TemplateDetailEditFragment;
import com.eltator.vanilla.template.fragment.TemplateDraftFragment;
import com.eltator.vanilla.activity.draft.adapter.DraftHolder;
import com.eltator.library.video.draft.bean.Draft;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import com.eltator.library.base.utils.file.FileUtils;

import java.io.File;
import java.util.List;

import app.template.dialog.TemplateLoadZipDialog;
import app.template.dialog.TemplateUnlockDialog;
import app.draft.DraftManager;
import app.ui.misc.WordStickerEditPopup;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.template.pop.TemplateSharePresenter;
import app.util.store.PreferenceStore;

/** Template jobs from the home screen, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    /**
     * The template page opens; its "open template" call starts the proxy screen, which asks the server for the code:
     * the server has no such template, the proxy says so and closes.
     */
    @Test
    public void browseTemplatesOpensCodeFromPage() {
        MainActivity home = AppStart.home(true);
        AppStart.tap(home.findViewById(R.id.fl_template));
        WebActivity web = AppStart.next(home, WebActivity.class);
        assertEquals("https://activity.app.example/bugu/videoTemplate", web.getIntent().getStringExtra("URL"));

        shadowOf(web.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((BridgeJs) shadowOf(web.mWeb).getJavascriptInterface("versa")).openTemplateByCode("NOSUCH1");
        ExternalStartProxyActivity proxy = AppStart.next(web, ExternalStartProxyActivity.class);
        assertTrue(asked("queryAppTemplate", "protocolCode=NOSUCH1"));
        assertTrue(AppStart.until(() -> "no template with code NOSUCH1".equals(ShadowToast.getTextOfLatestToast()) && proxy.isFinishing()));
    }

    /** A template link handed to the home screen asks the server for the template and its share entry. */
    @Test
    public void templateLinkQueriesServer() {
        MainActivity home = AppStart.home(true);
        home.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bugu://templates.example?protocolCode=NOSUCH2&isPro=0")));
        assertTrue(asked("queryAppTemplate", "protocolCode=NOSUCH2"));
        assertTrue(asked("/montage/templateShare/shareUrl", "protocolCode=NOSUCH2"));
        assertTrue(AppStart.until(() -> "no template with code NOSUCH2".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A zip handed to the app as a template file (.clp) that holds no template files: the app says it cannot load it. */
    @Test
    public void archiveWithoutTemplateFilesCannotLoad() throws Exception {
        MainActivity home = AppStart.home(true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File zip = new File(home.getCacheDir(), "notes.clp");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("notes.txt"));
            out.write("not a template".getBytes());
            out.closeEntry();
        }
        AppStart.start(ExternalStartProxyActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
        String fail = home.getString(R.string.load_template_error);
        assertTrue(AppStart.until(() -> fail.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Template mode is on while the app has stored nothing else, so Home's double tap opens no unlock dialog;
     * the debug screen's (nothing starts it) does. The server refuses the code and template mode is not stored.
     */
    @Test
    public void unlockCodeIsRefused() {
        AppStart.server();
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        AppStart.tap(debug.findViewById(R.id.ll_setting_template));
        TemplateUnlockDialog dialog = (TemplateUnlockDialog) ShadowDialog.getLatestDialog();
        dialog.binding.input.setText("ABCDEF");
        AppStart.tap(dialog.findViewById(R.id.unlock_submit));
        assertTrue(asked("validVideoTemplateToken", "token=ABCDEF"));
        String fail = debug.getString(R.string.unlock_fail);
        assertTrue(AppStart.until(() -> fail.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(PreferenceStore.getInstance(debug).getBooleanWithDefault("TEMPLATE_MODE", false));
        assertTrue(dialog.isShowing());
    }

    /**
     * An editor project of one video -> export settings -> "create template" -> the template editor -> done:
     * the export screen builds the template, uploads its files and publishes it under a reserved code, and the
     * server then serves it to anyone with that code; the share entry is shown.
     */
    @Test
    public void createdTemplateIsPublished() throws Exception {
        ExportTemplateActivity export = publish(false);
        assertEquals(export.getString(R.string.export_template_complete), export.exportFragment.hintText.getText().toString());
        assertTrue(AppStart.requested("POST /mknOS/mknProtocol/add"));
        String code = code();
        String answer = get("montage/templateShare/queryAppTemplate?protocolCode=" + code);
        assertTrue(answer, answer.contains("\"responseCode\":\"0000\"") && answer.contains(".mkn"));
        AppStart.tap(((ActivityExportTemplateBinding) export.mBinding).backIcon); // to the template drafts
        assertTrue(shadowOf(export).getNextStartedActivity().getBooleanExtra("SHOW_TEMPLATE_DRAFT", false));
    }

    /** The published .clp's URL file names the template's video as the server serves it. */
    @Test
    public void publishedArchiveNamesItsVideo() throws Exception {
        publish(false);
        String clp = AppStart.requests().stream().filter(line -> line.startsWith("PUT /oss/") && line.endsWith(".clp")).findFirst().get();
        String video = get("montage/templateShare/queryAppTemplate?protocolCode=" + code()).replaceAll(".*\"mknVideoUrl\":\"([^\"]+)\".*", "$1");
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.net.URL(AppStart.url() + clp.substring(5)).openStream())) {
            while (!zip.getNextEntry().getName().equals("mknUrlPath")) zip.closeEntry();
            String urls = new String(zip.readAllBytes());
            assertTrue(urls + " " + video, video.endsWith(".mp4") && urls.contains("\"" + video + "\""));
        }
    }

    /** The published template's share entry, system share: the chooser offers the template's link. */
    @Test
    public void publishedTemplateSharesItsLink() throws Exception {
        ExportTemplateActivity export = publish(false);
        ViewGroup root = ((ActivityExportTemplateBinding) export.mBinding).rootLayout;
        LayoutShareTemplatePopBinding pop = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(root.getChildAt(i)) instanceof LayoutShareTemplatePopBinding) pop = DataBindingUtil.getBinding(root.getChildAt(i));
        }
        AppStart.tap(pop.previewImage);
        Intent[] chooser = new Intent[1];
        assertTrue(AppStart.until(() -> (chooser[0] = shadowOf(export).getNextStartedActivity()) != null));
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("bugu://templates.example?protocolCode=" + code() + "&"));
    }

    /**
     * A used template's "publish" in the template editor keeps its draft: back on Home, the template drafts tab
     * lists it beside the first template's; tapping it opens the template again with its slot; manage -> select ->
     * delete removes it and its files.
     */
    @Test
    public void templateDraftsTabOpensAndDeletes() throws Exception {
        TemplateDraftFragment tab = draftsTab();
        MainActivity home = runningHome();
        List<Draft> listed = tab.draftManager.adapter.drafts;
        Draft used = listed.get(0).getId() > listed.get(1).getId() ? listed.get(0) : listed.get(1);
        File files = new File(FileUtils.getFilesDir(FileUtils.FILE.TEMPLATE_DRAFT), String.valueOf(used.getId()));
        assertTrue(new File(files, used.getId() + ".mkn.mgc").exists());
        AppStart.tap(revealed(tab, used, row -> row.itemView));
        assertTrue(AppStart.until(() -> shadowOf(home).peekNextStartedActivity() != null));
        UseTemplateReplaceActivity replace = AppStart.next(home, UseTemplateReplaceActivity.class);
        assertEquals(used.getId(), replace.getIntent().getLongExtra("DRAFT_ID", 0));
        assertTrue(AppStart.until(() -> replace.getAdapter() != null));
        assertEquals(1, replace.totalCount);

        AppStart.clearTop(home);
        AppStart.tap(home.findViewById(R.id.tv_control));
        assertTrue(AppStart.until(() -> tab.draftManager.adapter.editMode && position(tab, used.getId()) >= 0));
        AppStart.tap(revealed(tab, used, row -> row.checkView));
        AppStart.tap(tab.draftManager.addButton);
        assertEquals(1, tab.draftManager.adapter.drafts.size());
        assertEquals(-1, position(tab, used.getId()));
        assertFalse(files.exists());
    }

    /**
     * The template drafts' menu: a template draft's "···" opens its entries worded by what they do (the share among them); its rename
     * renames the stored draft, its copy stores a copy with the template's files, its share shows the template's share sheet.
     */
    @Test
    public void templateDraftMenuRenamesCopiesAndShares() throws Exception {
        TemplateDraftFragment tab = draftsTab();
        Draft used = tab.draftManager.adapter.drafts.stream().max(java.util.Comparator.comparingLong(Draft::getId)).get();
        ViewGroup menu = menu(tab, used);
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) words.append(((android.widget.TextView) menu.getChildAt(i)).getText()).append('|');
        assertEquals("复制|Edit|分享|重命名|删除|Use template|取消|", words.toString());
        AppStart.tap(menu.findViewById(R.id.tv_move)); // rename
        ((android.widget.EditText) tab.draftManager.renamePopup.anchorView.findViewById(R.id.draft_rename_input)).setText("Trip");
        AppStart.tap(tab.draftManager.renamePopup.anchorView.findViewById(R.id.draft_rename_confirm));
        assertTrue(AppStart.until(() -> stored().stream().anyMatch(d -> d.getId() == used.getId() && "Trip".equals(d.getName()))));

        AppStart.tap(menu(tab, used).findViewById(R.id.tv_edit)); // copy
        assertTrue(AppStart.until(() -> tab.draftManager.adapter.drafts.size() == 3));
        Draft copy = tab.draftManager.adapter.drafts.stream().max(java.util.Comparator.comparingLong(Draft::getId)).get();
        assertTrue(new File(FileUtils.getFilesDir(FileUtils.FILE.TEMPLATE_DRAFT), copy.getId() + "/" + copy.getId() + ".mkn.mgc").exists());

        Draft published = tab.draftManager.adapter.drafts.stream().min(java.util.Comparator.comparingLong(Draft::getId)).get();
        AppStart.tap(menu(tab, published).findViewById(R.id.tv_copy)); // the published template's share
        assertTrue(AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof TemplateSharePresenter && ShadowDialog.getLatestDialog().isShowing()));
    }

    /**
     * The template drafts' menu: a template draft's 删除 deletes it: it leaves the list and the store with its files and its template
     * folder, no draft is added, and the other draft still opens.
     */
    @Test
    public void templateDraftMenuDeletes() throws Exception {
        TemplateDraftFragment tab = draftsTab();
        MainActivity home = runningHome();
        Draft used = tab.draftManager.adapter.drafts.stream().max(java.util.Comparator.comparingLong(Draft::getId)).get();
        Draft published = tab.draftManager.adapter.drafts.stream().min(java.util.Comparator.comparingLong(Draft::getId)).get();
        File[] files = {new File(used.getFilePath()), new File(used.getCoverPath()), new File(FileUtils.getFilesDir(FileUtils.FILE.TEMPLATE_DRAFT), String.valueOf(used.getId()))};
        for (File file : files) assertTrue(file + " is missing", file.exists());
        AppStart.tap(menu(tab, used).findViewById(R.id.tv_share)); // delete
        assertTrue(AppStart.until(() -> position(tab, used.getId()) == -1
                && stored().stream().map(Draft::getId).collect(java.util.stream.Collectors.toList()).equals(List.of(published.getId()))));
        assertEquals(1, tab.draftManager.adapter.drafts.size());
        for (File file : files) assertFalse(file + " is kept", file.exists());

        AppStart.tap(revealed(tab, published, row -> row.itemView));
        assertTrue(AppStart.until(() -> shadowOf(home).peekNextStartedActivity() != null));
        UseTemplateReplaceActivity replace = AppStart.next(home, UseTemplateReplaceActivity.class);
        assertEquals(published.getId(), replace.getIntent().getLongExtra("DRAFT_ID", 0));
        assertTrue(AppStart.until(() -> replace.getAdapter() != null));
    }

    /** A used template's "publish" keeps its draft; back on Home, the template drafts tab lists it beside the first template's. */
    static TemplateDraftFragment draftsTab() throws Exception {
        UseTemplateEditFragment editor = use(false);
        AppStart.tap(((FragmentUseTemplateEditBinding) editor.binding).publishButton); // saves its draft, then asks how to export
        assertTrue(AppStart.until(() -> find(editor.requireActivity(), ExportSettingFragment.class) != null));
        MainActivity home = runningHome();
        AppStart.clearTop(home); // back to the home screen
        AppStart.tap(home.mTbLayoutMain.getTabAt(2).view);
        assertTrue(AppStart.until(() -> home.viewPagerAdapter.templateDraftFragment != null && home.viewPagerAdapter.templateDraftFragment.draftManager != null
                && home.viewPagerAdapter.templateDraftFragment.draftManager.adapter.drafts.size() == 2));
        return home.viewPagerAdapter.templateDraftFragment;
    }

    /** The menu that the "···" of the listed draft opens. */
    static ViewGroup menu(TemplateDraftFragment tab, Draft draft) {
        AppStart.tap(revealed(tab, draft, row -> row.actionView));
        android.widget.PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window != null && window.isShowing());
        return (ViewGroup) window.getContentView();
    }

    /**
     * The part of the listed draft's row brought up by the finger until its centre shows, again where the list's reload
     * (which every draft store's save starts) took the list back to its top before.
     */
    static View revealed(TemplateDraftFragment tab, Draft draft, java.util.function.Function<DraftHolder, View> part) {
        RecyclerView list = tab.draftManager.draftList;
        View[] view = new View[1];
        assertTrue(AppStart.until(() -> {
            DraftHolder row = (DraftHolder) list.findViewHolderForAdapterPosition(position(tab, draft.getId()));
            if (row == null) {
                list.scrollToPosition(position(tab, draft.getId()));
                return false;
            }
            view[0] = IndexMaterialHostFragmentTest.reveal(list, part.apply(row));
            int[] at = new int[2];
            view[0].getLocationInWindow(at);
            android.graphics.Rect shown = new android.graphics.Rect();
            return view[0].getGlobalVisibleRect(shown) && shown.contains(at[0] + view[0].getWidth() / 2, at[1] + view[0].getHeight() / 2);
        }));
        return view[0];
    }

    /** The drafts in the store; none while a save writes it (the save empties the file first). */
    static List<Draft> stored() {
        com.eltator.vanilla.activity.draft.bean.DraftInfos infos = DraftManager.getInstance().draftSaver.getDraftInfos();
        return infos == null ? List.of() : infos.getDrafts();
    }

    /** The place of the draft with this id in the tab's list, -1 if it has none. */
    static int position(TemplateDraftFragment tab, long id) {
        List<Draft> drafts = tab.draftManager.adapter.drafts;
        for (int i = 0; i < drafts.size(); i++) if (drafts.get(i).getId() == id) return i;
        return -1;
    }

    /**
     * A published template's link -> its preview dialog -> use -> a 6 s video of the device picked in the screen's
     * album for its slot -> next -> the template editor -> export -> apply: the video is made from the template (an mp4
     * in DCIM) and its share page shows.
     */
    @Test
    public void templateFromLinkIsUsedAndExported() throws Exception {
        UseTemplateEditFragment editor = use(false);
        AppStart.tap(((FragmentUseTemplateEditBinding) editor.binding).exportButton);
        AppStart.tap(find(editor.requireActivity(), ExportSettingFragment.class).requireView().findViewById(R.id.tv_apply));
        ExportTemplateActivity export = AppStart.next(editor.requireActivity(), ExportTemplateActivity.class);
        assertTrue(AppStart.until(() -> export.shareFragment != null));
        assertTrue(new File(export.shareFragment.requireArguments().getString("ARGS_OUTPUT_FILE")).exists());
        assertEquals(FileUtils.getDcimVanillaDir(), new File(export.shareFragment.requireArguments().getString("ARGS_OUTPUT_FILE")).getParentFile());
    }

    /**
     * The template's text list ("Edit text"): the template's caption cleared in its text entry is kept blank, and its row, blank,
     * is tapped to enter a text again.
     */
    @Test
    public void blankedCaptionIsEditedAgain() throws Exception {
        UseTemplateEditFragment editor = use(true);
        FragmentUseTemplateEditBinding screen = (FragmentUseTemplateEditBinding) editor.binding;
        AppStart.tap(screen.tabLayout.getTabAt(1).view);
        Caption caption = (Caption) editor.record.getClips().stream().filter(clip -> clip instanceof Caption).findFirst().get();
        for (String text : new String[] {"", "Hi"}) {
            Thread.sleep(300); // a user's pause: the list's tap guard counts 300 ms of the wall clock
            AppStart.tap(IndexMaterialHostFragmentTest.reveal(screen.recyclerView, editor.adapter.captionRecyclerView.getChildAt(0)));
            WordStickerEditPopup entry = (WordStickerEditPopup) shadowOf(editor.requireActivity().getApplication()).getLatestPopupWindow();
            entry.editText.setText(text);
            AppStart.tap(entry.sendButton);
            assertEquals(text, caption.getText());
        }
    }

    /** A template published (with a caption), then taken to the template editor through its link, use, the album's 6 s video for its slot, next. */
    static UseTemplateEditFragment use(boolean caption) throws Exception {
        return use(caption, 6000);
    }

    /** A video of the device exactly as long as the template's 4 s slot fills it, and the template editor opens. */
    @Test
    public void videoAsLongAsTheSlotFillsIt() throws Exception {
        assertTrue(use(false, 4000).record != null);
    }

    /** As use(caption), with an album video of this many ms for the slot. */
    static UseTemplateEditFragment use(boolean caption, int videoMs) throws Exception {
        publish(caption);
        MainActivity home = runningHome();
        MaterialWarehouseActivityTest.DeviceMedia.videos = new String[] {EditorRoute.deviceVideo(home, "mine.mp4", videoMs, 720, 1280)};
        MaterialWarehouseActivityTest.DeviceMedia.picture = null;
        Robolectric.setupContentProvider(MaterialWarehouseActivityTest.DeviceMedia.class, "media");
        home.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("bugu://templates.example?protocolCode=" + code() + "&isPro=0")));
        assertTrue(AppStart.until(() -> ShadowDialog.getLatestDialog() instanceof TemplateLoadZipDialog));
        AppStart.tap(ShadowDialog.getLatestDialog().findViewById(R.id.description_text2));
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(AppStart.until(() -> shadowOf(home).peekNextStartedActivity() != null));
        UseTemplateReplaceActivity replace = AppStart.next(home, UseTemplateReplaceActivity.class);
        assertTrue(AppStart.until(() -> replace.getAdapter() != null));
        MaterialWarehouseActivityTest.pick(replace, 1);
        assertEquals(1, replace.selectedCount);
        AppStart.tap(((ActivityUseTemplateReplaceBinding) replace.mBinding).layoutSelect.subtitleText);
        assertTrue(AppStart.until(() -> shadowOf(replace).peekNextStartedActivity() != null));
        UseTemplateEditActivity edit = AppStart.next(replace, UseTemplateEditActivity.class);
        UseTemplateEditFragment[] editor = new UseTemplateEditFragment[1];
        assertTrue(AppStart.until(() -> (editor[0] = find(edit, UseTemplateEditFragment.class)) != null && editor[0].record != null));
        return editor[0];
    }

    static MainActivity runningHome() {
        return (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(activity -> activity instanceof MainActivity).findFirst().get();
    }

    static <T extends Fragment> T find(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(fragment)) return type.cast(fragment);
        return null;
    }

    /** Home -> editor with a 4 s video (and a caption) -> render -> create template -> template editor -> its done button. */
    static ExportTemplateActivity publish(boolean caption) throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        if (caption) {
            EditorRoute.addCaption(editor);
            AppStart.tap(((WordStickerEditPopup) shadowOf(editor.getApplication()).getLatestPopupWindow()).sendButton); // its text entry's done
        }
        AppStart.tap(editor.findViewById(R.id.tv_render));
        assertTrue(AppStart.until(() -> editor.exportModule.exportSettingFragment != null && editor.exportModule.exportSettingFragment.getView() != null));
        AppStart.tap(editor.exportModule.exportSettingFragment.requireView().findViewById(R.id.btnCreateTemplate));
        ExportTemplateEditActivity edit = AppStart.next(editor, ExportTemplateEditActivity.class);
        TemplateDetailEditFragment[] detail = new TemplateDetailEditFragment[1];
        assertTrue(AppStart.until(() -> (detail[0] = find(edit, TemplateDetailEditFragment.class)) != null && detail[0].getTemplateList() != null));
        AppStart.tap(((LayoutExportTemplateBinding) detail[0].binding).titleText);
        return exported(AppStart.next(edit, ExportTemplateActivity.class));
    }

    /** The export screen once it has published its template. */
    static ExportTemplateActivity exported(ExportTemplateActivity export) {
        // The video SDK stand-in draws no frames: the compiled video's first frame (the template's cover) is given here.
        File material = FileUtils.getFilesDir(FileUtils.FILE.MATERIAL);
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        assertTrue(AppStart.until(() -> {
            File[] videos = material.listFiles((dir, name) -> name.endsWith(".mp4"));
            for (File video : videos == null ? new File[0] : videos) ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame);
            return export.exportFinished;
        }));
        return export;
    }

    /** The code of the published template, as the export screen asked for its share entry. */
    static String code() {
        for (String line : AppStart.requests()) {
            if (line.contains("/montage/templateShare/shareUrl")) return line.replaceAll(".*protocolCode=([0-9A-F]+).*", "$1");
        }
        throw new AssertionError("nothing published: " + AppStart.requests());
    }

    static String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(AppStart.url() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Waits until one request the server got names both texts. */
    static boolean asked(String path, String param) {
        return AppStart.until(() -> AppStart.requests().stream().anyMatch(line -> line.contains(path) && line.contains(param)));
    }
}
