/*
 * Popup editor layer for recording voice-overs: it builds the record UI, owns an AudioRecorder and
 * collects finished takes in audios. createView enters record mode on the timeline and registers
 * an interrupt callback; onDismiss stops any take, leaves record mode, releases the AudioRecord
 * and unregisters the callback. stopRecording halts playback and capture and restores the idle UI.
 * onConfirm applies all takes through ConfirmRecordAudiosAction, or falls back to onCancel when
 * there are none; onCancel removes the takes and deletes their files.
 */
package app.recording;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.RecordAudio;
import com.eltator.vanilla.activity.video.menu.layer.record.CancelRecordAudiosAction;
import com.eltator.vanilla.activity.video.menu.layer.record.ConfirmRecordAudiosAction;

import app.video.util.VideoUtils;
import app.editor.clip.action.EditCallbackItem;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.menu.PopLayerManager;
import app.stat.event.EventReports;
import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceRecordLayer extends ConfirmCancelLayer {
    /**
     * Finished takes, appended by RecordFinishTask; confirm and cancel act on the whole list.
     */
    public List<RecordAudio> audios = new ArrayList();
    /**
     * Clip of the take in progress; wave, refresh and finish tasks all read it.
     */
    public RecordAudio currentClip;
    /**
     * Stops a running take when the presenter reports an interruption; registered in createView
     * and removed in onDismiss.
     */
    public EditCallbackItem layerCallback = new EditCallbackItem() {
        @Override
        public void onInterrupt() {
            if (VoiceRecordLayer.this.recording) {
                VoiceRecordLayer.this.stopRecording();
            }
        }
    };
    public AudioRecorder recorder;
    /**
     * Layer-level flag, separate from recorder.recording; volatile because RecordProgressLoop
     * reads it on a background thread.
     */
    public volatile boolean recording = false;
    public ViewGroup rootView;
    public ImageView toggleView;
    public TextView tipView;

    public VoiceRecordLayer(String str, PopLayerManager popLayerManager, VideoEditPresenter videoEditPresenter, EditorActionListener videoEditCallback) {
        super(str, popLayerManager, videoEditPresenter, videoEditCallback);
    }

    @Override
    public String getDesc(AppCompatActivity appCompatActivity) {
        return appCompatActivity.getString(2131821180);
    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Override
    public boolean needSelectedClip() {
        return false;
    }

    @Override
    public List<Class<?>> canSelectClipClasses() {
        return new ArrayList();
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    @Override
    public View createView(AppCompatActivity appCompatActivity) {
        // A fresh recorder is made per view, because onDismiss releases the previous one's
        // AudioRecord and sets it to null.
        this.recorder = new AudioRecorder();
        this.rootView = (ViewGroup) LayoutInflater.from(appCompatActivity).inflate(2131493164, null);
        this.toggleView = (ImageView) this.rootView.findViewById(2131296841);
        this.toggleView.setOnClickListener(new RecordToggleListener(this));
        this.tipView = (TextView) this.rootView.findViewById(2131297602);
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).hideHintView();
        VideoUtils.addLayer(this.mInstruction, "RECORDING");
        this.mInstruction.timeline.enterRecordMode();
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).addCallback(this.layerCallback);
        return this.rootView;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Stopping first lets the capture flag clear before the AudioRecord below is released.
        stopRecording();
        this.mInstruction.timeline.exitRecordMode();
        VideoUtils.removeLayer(this.mInstruction, "RECORDING");
        AudioRecorder recorder2 = this.recorder;
        // The null check prevents a second stop and release once a previous dismiss has already
        // cleared audioRecord.
        if (recorder2.audioRecord != null) {
            recorder2.recording = false;
            recorder2.audioRecord.stop();
            recorder2.audioRecord.release();
            recorder2.audioRecord = null;
        }
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).showHintView();
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).callbacks.remove(this.layerCallback);
    }

    @Override
    public View createLayerView(AppCompatActivity appCompatActivity, FrameLayout.LayoutParams layoutParams) {
        View createLayerView = super.createLayerView(appCompatActivity, layoutParams);
        // Confirm stays hidden until a take ends; stopRecording shows it again.
        hideConfirmButton();
        return createLayerView;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while recording, where it stops the take instead of closing the
        // layer.
        if (!this.recording) {
            return false;
        }
        stopRecording();
        return true;
    }

    public final void stopRecording() {
        if (this.recording) {
            ((VideoEditSubtitlePresenter) this.mActivityCtrl).showTipView();
            this.mInstruction.getPlaybackController().stop();
            // When the capture flag is already clear, saveRecording is called here with a null
            // clip and path instead of through the worker's finish task.
            if (!this.recorder.recording) {
                RecordingFinisher.saveRecording(this.mInstruction, null, null);
            }
            AudioRecorder recorder2 = this.recorder;
            if (recorder2.audioRecord != null) {
                // Clearing this flag ends the worker's loop, which then converts the file and
                // posts RecordFinishTask; the AudioRecord is only stopped, not released.
                recorder2.recording = false;
                recorder2.audioRecord.stop();
            }
            // Clearing the layer flag ends RecordProgressLoop and makes queued ClipRefreshTasks do
            // nothing.
            this.recording = false;
            this.tipView.setText(2131821181);
            this.toggleView.setSelected(false);
            ((VideoEditSubtitlePresenter) this.mActivityCtrl).enableActionButton();
            showCancelButton();
            showConfirmButton();
            EventReports.Events events = EventReports.events;
            HashMap map = new HashMap<>();
            // Example: a take started at 1000 ms and stopped at 4500 ms gives 3.5 seconds,
            // formatted with decimalFormat.
            String takeTime = EventReports.decimalFormat.format(Float.valueOf((System.currentTimeMillis() - EventReports.recordStart) / 1000.0f));
            map.put("takeTime", takeTime);
            TrackerHub.instance.trackValues("Audio_Voice_End", map);
        }
    }

    @Override
    public void onCancel() {
        VideoEditPresenter videoEditPresenter = this.mInstruction;
        List<RecordAudio> list = this.audios;
        VideoUtils.removeLayer(videoEditPresenter, "RECORDING");
        videoEditPresenter.getSyncManager().runSynced(new CancelRecordAudiosAction(videoEditPresenter, list));
        videoEditPresenter.opManager.prev(true);
        for (Audio audio : list) {
            // Each take's file is deleted from disk after the cancel action has been run.
            FileUtils.deleteRecursively(new File(audio.getAttachItem().getPath()));
        }
        EventReports.Events events = EventReports.events;
        int size = this.audios.size();
        HashMap map = new HashMap<>();
        map.put("num", size);
        TrackerHub.instance.trackValues("Audio_Voice_Cancel", map);
    }

    @Override
    public void onConfirm() {
        // With no takes, confirm behaves like cancel, which removes the layer and reports a count
        // of 0.
        if (this.audios.size() > 0) {
            VideoEditPresenter videoEditPresenter = this.mInstruction;
            List<RecordAudio> list = this.audios;
            VideoUtils.applyLayer(videoEditPresenter, "RECORDING");
            videoEditPresenter.getSyncManager().runSynced(new ConfirmRecordAudiosAction(videoEditPresenter, list));
            EventReports.Events events = EventReports.events;
            int size = this.audios.size();
            HashMap map = new HashMap<>();
            map.put("num", size);
            TrackerHub.instance.trackValues("Audio_Voick_Tick", map);
        } else {
            onCancel();
        }
    }
}
