/*
 * Serves as the listener for the export settings panel and reacts to its three outcomes: cancel,
 * template creation and export confirm. The caller must set the activity, panel, view and
 * presenter fields before any callback runs, because the callbacks use them without null checks.
 * Each callback closes the settings fragment and its gray overlay, shows the top and bottom panels
 * again and resets the navigation bar color. A confirmed export logs clip counts and settings and
 * may first resize the canvas. It then saves the chosen indices, which loadSettings reads back,
 * and starts ExportActivity for a result. Large objects go to ExportActivity through its static
 * setters.
 */
package com.eltator.vanilla.activity.video.zzpart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.eltator.library.record.AbsRecord;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.core.export.ExportSetting;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.export.ExportActivity;
import com.eltator.vanilla.activity.export.ExportSettingFragment;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.template.activity.ExportTemplateEditActivity;

import app.util.store.PreferenceStore;
import app.video.editor.timeline.TimelineEditor;
import app.track.impl.TrackerHub;
import app.video.edit.action.CanvasResizer;
import app.video.edit.action.VideoEditPresenter;
import app.core.VideoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives callbacks from ExportSettingFragment and reads the shared fields below on every call.
 */
public class ExportModule implements ExportSettingFragment.OnExportListener {

    /**
     * Host activity, used for fragment transactions, intents, preferences and window color; it
     * must not be null when a callback fires.
     */
    public AppCompatActivity activity;

    public OpManager opManager;
    public VideoEditPresenter editor;
    public VideoTextureView videoTexture;
    public VideoSeekView seekView;
    /**
     * Both stay -1 unless the last confirmed export had a height of at least 2160, in which case
     * they hold the texture's video size used for the canvas resize.
     */
    public int videoWidth = -1;
    public int videoHeight = -1;
    public View topPanel;
    public View bottomPanel;
    /**
     * Both fragment references are removed from the activity when the panel closes; cancel and
     * confirm also null them, but template creation leaves them set.
     */
    public ExportSettingFragment exportSettingFragment;
    public GrayFragment grayFragment;


    /**
     * Builds a record for template editing and hands it to ExportTemplateEditActivity through its
     * static editRecord field, not through the intent.
     */
    @Override
    public void onTemplateCreate(ExportSetting exportSetting) {
        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        setNavBarColor(activity);

        // Trackable items are stripped from a copy, not from the record that getLastRecord
        // returned.
        final Record record = (Record) opManager.getLastRecord().copy();
        record.removeAllTrackableItems();

        final AbsRecord recordCopy = record.copy();
        Intent intent = new Intent(activity, ExportTemplateEditActivity.class);
        // If copy() yields an AbsRecord that is not a Record, editRecord is set to null rather
        // than throwing a ClassCastException.
        ExportTemplateEditActivity.editRecord = recordCopy instanceof Record ? (Record) recordCopy : null;
        activity.startActivity(intent);

        // Separate transactions let the panel slide out while the overlay fades;
        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws once the
        // activity has saved its state, which can happen after startActivity.
        if (exportSettingFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out)
                    .remove(exportSettingFragment).commitAllowingStateLoss();
        }
        if (grayFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                    .remove(grayFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackClick() {
        setNavBarColor(activity);
        if (exportSettingFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out)
                    .remove(exportSettingFragment).commitAllowingStateLoss();
        }
        if (grayFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                    .remove(grayFragment).commitAllowingStateLoss();
        }
        // Nulling the references makes a later callback skip removing fragments that are already
        // gone.
        exportSettingFragment = null;
        grayFragment = null;

        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);

        TrackerHub.instance.track("Export_Parameter_Cancel");
    }

    @Override
    public void onExportConfirm(ExportSetting exportSetting) {

        // The type checks are independent, so a clip matching several types adds to each total;
        // for example, clips [PicInPic, Audio, Audio] give PIP=1, Audio=2 and 0 for the rest.
        final List<Clip> clips = seekView.getPresenter().getAllClips();
        int pipTotal = 0;
        int audioTotal = 0;
        int textTotal = 0;
        int stickerTotal = 0;
        int subTitleTotal = 0;
        for (Clip clip: clips){
            if(clip instanceof PicInPic){
                pipTotal++;
            }

            if(clip instanceof Audio){
                audioTotal++;
            }

            if(clip instanceof Caption){
                textTotal++;
            }

            if(clip instanceof Sticker){
                stickerTotal++;
            }

            if(clip instanceof RecognizeCaption){
                subTitleTotal++;
            }
        }

        Map<String,Object> trackData = new HashMap<>();
        trackData.put("PIP",pipTotal);
        trackData.put("Audio",audioTotal);
        trackData.put("Text",textTotal);
        trackData.put("Label",stickerTotal);
        trackData.put("Subtitle",subTitleTotal);
        TrackerHub trackerHub = TrackerHub.instance;
        trackerHub.trackValues("Auto_Export_Condition",trackData);

        videoWidth = -1;
        videoHeight = -1;
        // A height of 2160 or more resizes the canvas to the texture's video size first; for
        // example, a 1080 height skips this and leaves both fields at -1.
        if (exportSetting.getHeight() >= 2160) {
            videoWidth = videoTexture.getVideoWidth();
            videoHeight = videoTexture.getVideoHeight();
            // The resize runs synchronously in a synced transaction. If it fails, the method returns
            // here before anything is saved or any fragment is removed, so the settings panel
            // stays open.
            if (!(Boolean) editor.syncController.runSynced(new CanvasResizer(editor, videoWidth, videoHeight))) {
                VideoUtils.showToastRes(activity, R.string.toast_export_res_error);
                return;
            }
        }

        // The thumbnail is taken from the texture with argument 0 before any panel state changes.
        Bitmap bmp = videoTexture.getImage(0);
        setNavBarColor(activity);
        // These keys must match the ones in loadSettings so the next panel opens with the same
        // choices.
        PreferenceStore.getInstance(activity).putInt("EXPORT_CLARITY_INDEX", exportSetting.clarityIndex);
        PreferenceStore.getInstance(activity).putInt("EXPORT_BITRATE_INDEX", exportSetting.mbpsIndex);
        PreferenceStore.getInstance(activity).putInt("EXPORT_FPS_INDEX", exportSetting.fpsIndex);

        if (exportSettingFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out)
                    .remove(exportSettingFragment).commitAllowingStateLoss();
        }
        if (grayFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out)
                    .remove(grayFragment).commitAllowingStateLoss();
        }

        exportSettingFragment = null;
        grayFragment = null;


        final TimelineEditor presenter = seekView.getPresenter();
        final MaskPresenter maskPresenter = editor.maskPresenter;
        final float renderProgress = editor.getRecognizeProgress();
        // objects too large for the intent are handed over through static fields
        ExportActivity.Companion.setPendingVideoOp(videoTexture);
        ExportActivity.Companion.setPendingThumbnail(bmp);
        ExportActivity.Companion.setPendingMaskPresenter(maskPresenter);
        ExportActivity.Companion.setPendingPresenterManager(presenter);
        Intent intent = new Intent(activity, ExportActivity.class);
        intent.putExtra("RENDER_PROGRESS", renderProgress);
        intent.putExtra("ARGS_EXPORT_SETTING", exportSetting);
        // The host activity's onActivityResult receives the outcome under request code 1.
        activity.startActivityForResult(intent, 1);


        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);

        Map<String,Object> values = new HashMap<>();
        values.put("Resolution",String.valueOf(exportSetting.getHeight()));
        values.put("Bitrate",String.valueOf(exportSetting.getMbpsScale()));
        values.put("FPS",String.valueOf(exportSetting.getFps()));
        trackerHub.trackValues("Export_Parameter_Done",values);

        // startActivityForResult only queues the launch, so this timestamp is set before
        // ExportActivity is created.
        ExportActivity.Companion.setStartTime(System.currentTimeMillis());
    }

    /**
     * Runs on every path that closes the panel, so the navigation bar returns to the editor's dark
     * color.
     */
    public final void setNavBarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(ResourcesCompat.getColor(activity.getResources(), R.color.color_1F1F1F, activity.getTheme()));
    }

    /**
     * Static, so it can run without a module instance; it uses the app-wide context and falls back
     * to 1, 30 and 2 when nothing has been saved yet.
     */
    public static ExportParams loadSettings(){
        int index1 = PreferenceStore.getInstance(VideoUtils.context).getInt("EXPORT_CLARITY_INDEX", 1);
        int index2 = PreferenceStore.getInstance(VideoUtils.context).getInt("EXPORT_BITRATE_INDEX", 30);
        int index3 = PreferenceStore.getInstance(VideoUtils.context).getInt("EXPORT_FPS_INDEX", 2);
        return new ExportParams(index1, index2, index3);
    }

    /**
     * Plain holder for the three saved panel indices.
     */
    public static class ExportParams {
        public int clarityIndex;
        public int mbpsIndex;
        public int fpsIndex;

        public ExportParams(int clarityIndex, int mbpsIndex, int fpsIndex) {
            this.clarityIndex = clarityIndex;
            this.mbpsIndex = mbpsIndex;
            this.fpsIndex = fpsIndex;
        }
    }

    /**
     * Overlay shown behind the settings panel; it is a public static nested class, so the fragment
     * manager can recreate it through its no-argument constructor.
     */
    public static class GrayFragment extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_export_gray, container, false);
        }
    }
}
