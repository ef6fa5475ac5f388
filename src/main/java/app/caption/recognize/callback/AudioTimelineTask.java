/*
 * Starts the legacy recognizer's audio extraction. It sets stage 1, builds an AuxCompileExporter
 * from the timeline, the recognizer itself and the operation manager's last record, and stores
 * that exporter on the recognizer. The exporter then gets a separate timeline named "ExAu" in its
 * own aux context, and completeAudio runs over the last record with the cache file
 * recognizeVoiceCaptionAudio.m4a as the target.
 */
package app.caption.recognize.callback;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsVideoResolution;

import app.core.VideoUtils;
import app.editor.clip.cleanup.AuxCompileExporter;
import app.editor.clip.cleanup.ClipRemover;
import app.video.effect.TimelineManager;

public final class AudioTimelineTask implements Runnable {
    public final LegacyCaptionRecognizer presenter;

    public AudioTimelineTask(LegacyCaptionRecognizer presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final LegacyCaptionRecognizer captionRecognizer = this.presenter;
        captionRecognizer.stage = 1;
        captionRecognizer.exporter = new AuxCompileExporter(captionRecognizer.timeline, captionRecognizer, captionRecognizer.opManager.getLastRecord());
        String audioPath = VideoUtils.getCacheFilePath(captionRecognizer.activity, "recognizeVoiceCaptionAudio.m4a");
        AuxCompileExporter exporter = captionRecognizer.exporter;
        exporter.startExport(audioPath);
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        // The video side is a minimal 4x4 frame with a 1:1 pixel ratio at a 30/1 rate, while the
        // audio side is set to 44100 Hz with 2 channels.
        videoEditRes.imageWidth = 4;
        videoEditRes.imageHeight = 4;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational timelineFormat = new NvsRational(30, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        exporter.timeline = TimelineManager.INSTANCE.createTimeline("ExAu", exporter.auxContext, videoEditRes, timelineFormat, audioEditRes);
        exporter.videoOp.completeAudio(audioPath, exporter.lastRecord, exporter.auxContext, exporter.timeline, new ClipRemover());
    }
}
