package com.eltator.vanilla.activity.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.sign.SignInJobsTest;
import com.eltator.vanilla.activity.video.EditorRoute;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.StickerListFragment;
import com.eltator.vanilla.pay.SubscribeJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.sticker.layer.StickerLayer;
import app.util.store.PreferenceStore;
import com.eltator.library.base.utils.file.FileUtils;
import tool.function.LabelTool;

/** Export and share, from the editor's imported video. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    /** Render -> the settings panel -> apply: the choice is stored, the video is compiled into DCIM and scanned; Home leaves. */
    @Test
    public void exportWritesTheVideo() throws Exception {
        ShareFragment share = exported();
        File video = share.outputFile;
        assertEquals(FileUtils.getDcimVanillaDir(), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        assertEquals(1, PreferenceStore.getInstance(share.requireContext()).getInt("EXPORT_CLARITY_INDEX", -1));
        AppStart.tap(share.requireView().findViewById(R.id.tv_back));
        assertTrue(share.requireActivity().isFinishing());
    }

    /** The share page's "more" hands the exported file to the system's share chooser; its close ends the page. */
    @Test
    public void shareHandsTheFileToTheChooser() throws Exception {
        ShareFragment share = exported();
        AppStart.tap(share.requireView().findViewById(R.id.gp_more));
        Intent chooser = shadowOf(share.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.eltator.vanilla.shareProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(share.outputFile.getName()));
        AppStart.tap(share.requireView().findViewById(R.id.iv_export_close));
        assertTrue(share.requireActivity().isFinishing());
    }

    /** Export in 4K, on a device whose encoder (in its codec list) takes 3840x2160: the video is compiled at that size. */
    @Test
    public void fourKExportWritesA4KVideo() throws Exception {
        encoder(3840, 2160);
        VideoEditActivity editor = EditorRoute.open();
        applyFourK(editor);
        String video = new String(Files.readAllBytes(shared(editor).outputFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(video, video.contains("width=3840\nheight=2160\n"));
    }

    /** A device whose encoder stops at 1920x1080 refuses 4K: the toast, and no export starts. */
    @Test
    public void fourKIsRefusedWithoutAnEncoderOfThatSize() throws Exception {
        encoder(1920, 1080);
        VideoEditActivity editor = EditorRoute.open();
        applyFourK(editor);
        assertEquals(editor.getString(R.string.toast_export_res_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * The export's pro gate: the pro sticker "Heart" in the project; apply in the settings panel sends the unpaid
     * (signed-in) user to the subscribe page; once the server marks the user paid, apply exports the video.
     */
    @Test
    public void proStickerExportsOnlyForAPaidUser() throws Exception {
        MainActivity home = AppStart.home(true);
        SignInJobsTest.signIn(home, "13800000007");
        AppStart.tap(home.mBottomBar.getChildAt(0));
        EditorRoute.importVideo(home, home.materialSelectionViewModel);
        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        EditorRoute.idle();
        EditorRoute.click(editor.layerManager.clipState, LabelTool.class);
        StickerLayer stickers = (StickerLayer) editor.popLayerManager.currentLayer;
        assertTrue(AppStart.until(() -> tap(editor.getSupportFragmentManager(), "Heart")));
        assertTrue(AppStart.until(() -> editor.presenter.seekPresenter.getAllClips().stream().anyMatch(clip -> clip instanceof Sticker)));
        AppStart.tap(stickers.mLayerRootView.findViewById(R.id.confirm));
        AppStart.until(() -> Boolean.TRUE.equals(editor.subtitlePresenter.getProfessionalViewModel().getIsProfessionalLiveData().getValue()));

        View panel = settings(editor).requireView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.iv_pro_export).getVisibility());
        AppStart.tap(panel.findViewById(R.id.tv_apply));
        Intent subscribe = shadowOf(editor).getNextStartedActivity();
        assertEquals("export", subscribe.getStringExtra("SOURCE_ACTIVITY"));
        SubscribeJobTest.markPaid(AppStart.url(), SignInJobsTest.storedUser().getUserId());
        Thread.sleep(300); // the panel's apply takes a second press only 300 ms after the first
        AppStart.tap(panel.findViewById(R.id.tv_apply));
        assertTrue(shared(editor).outputFile.length() > 0);
    }

    /** A tap on the sticker of this name in the sticker layer's lists. */
    private static boolean tap(FragmentManager manager, String sticker) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof StickerListFragment && ((StickerListFragment) fragment).recyclerView != null) {
                StickerListFragment list = (StickerListFragment) fragment;
                for (int i = 0; i < list.items.size(); i++) {
                    RecyclerView.ViewHolder holder = list.recyclerView.findViewHolderForAdapterPosition(i);
                    if (sticker.equals(list.items.get(i).getName()) && holder != null) {
                        AppStart.tap(holder.itemView);
                        return true;
                    }
                }
            }
            if (fragment.isAdded() && tap(fragment.getChildFragmentManager(), sticker)) return true;
        }
        return false;
    }

    /** Editor -> render -> apply in the settings panel -> the export screen compiles -> its share page. */
    private static ShareFragment exported() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        AppStart.tap(settings(editor).requireView().findViewById(R.id.tv_apply));
        return shared(editor);
    }

    /** Render: the settings panel over the editor. */
    public static ExportSettingFragment settings(VideoEditActivity editor) {
        AppStart.tap(editor.findViewById(R.id.tv_render));
        assertTrue(AppStart.until(() -> editor.exportModule.exportSettingFragment != null
                && editor.exportModule.exportSettingFragment.getView() != null));
        return editor.exportModule.exportSettingFragment;
    }

    /** The export screen that the settings panel started compiles -> its share page. */
    public static ShareFragment shared(VideoEditActivity editor) {
        ExportActivity export = AppStart.next(editor, ExportActivity.class);
        assertTrue(AppStart.until(() -> export.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ShareFragment));
        return (ShareFragment) export.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Render, a finger on the clarity bar's right end (4K), apply. */
    private static void applyFourK(VideoEditActivity editor) {
        View panel = settings(editor).requireView();
        View clarity = panel.findViewById(R.id.ssb_clarity);
        long now = SystemClock.uptimeMillis();
        clarity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, clarity.getWidth(), 1, 0));
        clarity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, clarity.getWidth(), 1, 0));
        AppStart.tap(panel.findViewById(R.id.tv_apply));
    }

    /**
     * The device's codec list: one hardware H.264 encoder, up to width x height. The list is read once per
     * process, so one that an application start read already is read again.
     */
    private static void encoder(int width, int height) {
        ShadowMediaCodecList.reset();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.vendor.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height))
                        .setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build());
    }
}
