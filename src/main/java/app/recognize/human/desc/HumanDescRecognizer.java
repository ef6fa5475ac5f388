/*
 * Stores and serves per-frame human descriptions through the shared humanFeature guard.
 * setSourcePath reads descriptions from the feature directory, and setOutputPath removes the
 * cached ones for a path. submit caches each non-null description under its frame index and writes
 * it to a .desc file, while release clears the whole cache. recognizeSegment looks up the
 * description for a timestamp and turns its box into a SegIntermediateState, estimating a box from
 * neighbouring descriptions when the frame has none.
 */
package app.recognize.human.desc;

import android.util.Pair;

import com.eltator.library.recognize.bean.RecognizeDesc;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.human.bbox.RecognizeHumanDescManager;
import com.eltator.library.recognize.seg.project.human.bbox.AddDescToCacheAction;
import com.eltator.library.recognize.seg.project.human.bbox.GetDescAction;
import com.eltator.library.recognize.seg.project.human.bbox.GetDescAfterAction;
import com.eltator.library.recognize.seg.project.human.bbox.GetDescBeforeAction;
import com.eltator.library.recognize.seg.project.human.bbox.ReadItemDescAction;
import com.eltator.library.recognize.seg.project.human.bbox.ClearCacheAction;
import com.eltator.library.recognize.seg.project.human.bbox.RemoveDescFromCacheAction;
import com.eltator.library.recognize.seg.project.human.bbox.SaveDescAction;

import app.core.VideoUtils;
import recognize.mask.map.RecognizedMap;
import app.model.pool.SegmentSession;
import recognize.queue.RecognizerTask;
import app.recognize.save.SavePaths;
import app.recognize.score.BoxUtil;
import app.recognize.score.FeatureGuard;
import app.recognize.score.RecognizeEngine;
import app.file.external.ExternalFilesDirectory;

import kotlin.ranges.RangesKt;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class HumanDescRecognizer implements RecognizeEngine {

    @Override
    public void setSourcePath(final String path) {
        // Reading resolves the feature file with a null third argument, whereas submit passes
        // HUMAN.name().
        final File descDir = SavePaths.featureFile(path, FeatureEnum.HUMAN, null);
        RecognizeHumanDescManager.humanFeature.runForPath(path,
                new ReadItemDescAction(descDir, path));
    }

    @Override
    public void setOutputPath(final String reversePath) {
        RecognizeHumanDescManager.humanFeature.runForPath(reversePath,
                new RemoveDescFromCacheAction(reversePath));
    }

    @Override
    public void setCallback(RecognizedMap recoMap) {
        // do nothing
    }

    @Override
    public void submit(SegmentSession recoInfo) {
        RecognizeDesc recDesc = recoInfo.recognizeDesc;
        // Sessions without a description are skipped entirely: nothing is cached or written.
        if (recDesc == null) {
            return;
        }
        final RecognizerTask config = recoInfo.config;
        // cached per frame index (33333 per frame)
        RecognizeHumanDescManager.humanFeature.runForPathFrame(config.path, (int) (config.timestamp / 33333L),
                new AddDescToCacheAction(config.path, config.timestamp, recDesc));

        // The write location uses HUMAN.name() as the third argument, unlike the read path in
        // setSourcePath.
        final File descDir = SavePaths.featureFile(config.path,
                FeatureEnum.HUMAN, FeatureEnum.HUMAN.name());
        final long ts = config.timestamp;
        saveDesc(descDir, ts, recDesc);
    }

    private void saveDesc(final File descDir,
            final long timestamp,
            final RecognizeDesc recDesc) {

        // Nothing is written unless descDir already exists as a directory; only the human_desc_v1
        // child is created here.
        if (!descDir.isDirectory()) {
            return;
        }

        final File dir = new File(descDir, "human_desc_v1");

        // The second exists() check lets a directory created elsewhere between the check and a
        // failed mkdir still count as present.
        if (!dir.exists() && !dir.mkdir() && !dir.exists()) {
            return;
        }

        // The file index comes from VideoUtils.frameIndex rather than the timestamp / 33333 key
        // used for the cache.
        final int frame = VideoUtils.frameIndex(timestamp);
        final String fileName = String.format("%s.desc", frame);
        final File descFile = new File(dir, fileName);

        // The write runs inside writeLockedFile with the SaveDescAction for this file and
        // description.
        ExternalFilesDirectory.INSTANCE.writeLockedFile(descFile,
                new SaveDescAction(descFile, recDesc));
    }

    @Override
    public boolean cancel(SegmentSession recoInfo) {
        RecognizeDesc recDesc = recoInfo.recognizeDesc;
        if (recDesc == null) {
            return false;
        }
        // Returns true only when a description exists and its result code is non-zero, and false
        // when there is none.
        return recDesc.getResultCode() != 0;
    }

    @Override
    public Pair<RecognizeDesc, RecognizeDesc.SegIntermediateState> recognizeSegment(
            final String path, final long timestamp, final int segmentIndex,
            final int segmentSize) {
        AtomicReference<RecognizeDesc> recognizeDesc = new AtomicReference<>();
        FeatureGuard runner = RecognizeHumanDescManager.humanFeature;
        // Same key as in submit, e.g. timestamp 66666 gives frame 2.
        final int frameIndex = (int) (timestamp / 33333L);
        runner.runForPathFrame(path, frameIndex,
                new GetDescAction(recognizeDesc, path, timestamp));

        RecognizeDesc descEntity = recognizeDesc.get();
        RecognizeDesc.SegIntermediateState interDesc;
        if (descEntity != null) {
            final float[] srcBbox = descEntity.getOutputBBox();
            // The ratio is the segment's position, e.g. index 1 of size 4 gives 0.25, and it is
            // passed to clampBox before the box is enlarged 1.4 times.
            final float f = 1.0f * segmentIndex / segmentSize;
            float[] box = BoxUtil.clampBox(srcBbox, f, 1f);
            box = BoxUtil.expandBox(box, 1.4f, 1.4f);
            // A final value of 0 marks a box taken from a stored description, while the estimate
            // branch uses -1.
            interDesc = new RecognizeDesc.SegIntermediateState(box, null, 0);
        } else {
            // The caller gets an empty RecognizeDesc when this frame has no cached description.
            descEntity = new RecognizeDesc();
            // no desc at this frame: estimate the box from the descs before and after it
            AtomicReference<RecognizeDesc> beforeReference = new AtomicReference<>();
            runner.runForPathFrame(path, frameIndex,
                    new GetDescBeforeAction(beforeReference, path, timestamp));
            RecognizeDesc beforeDesc = beforeReference.get();
            AtomicReference<RecognizeDesc> afterReference = new AtomicReference<>();
            runner.runForPathFrame(path, frameIndex,
                    new GetDescAfterAction(afterReference, path, timestamp));
            RecognizeDesc afterDesc = afterReference.get();
            final float ratio = 1.0f * segmentIndex / segmentSize;

            // whole frame when no neighbouring desc exists
            float[] box = {0.0f, 0.0f, 1.0f, 1.0f};
            if (beforeDesc != null || afterDesc != null) {
                // With only an earlier description, each coordinate becomes (x)/2 or (x+1)/2, e.g.
                // {0.2, 0.4, 0.6, 0.5} becomes {0.1, 0.2, 0.8, 0.75} before clamping.
                if (beforeDesc != null && afterDesc == null) {
                    float[] outputBBox = beforeDesc.getOutputBBox();
                    float half = 2;
                    outputBBox[0] = outputBBox[0] / half;
                    outputBBox[1] /= half;
                    float one = 1;
                    outputBBox[2] = (outputBBox[2] + one) / half;
                    outputBBox[3] = (outputBBox[3] + one) / half;
                    box = BoxUtil.clampBox(outputBBox, ratio, 1f);
                } else if (beforeDesc == null) {
                    float[] outputBBox = afterDesc.getOutputBBox();
                    float half = 2;
                    box[0] = outputBBox[0] / half;
                    box[1] = outputBBox[1] / half;
                    float one = 1;
                    box[2] = (outputBBox[2] + one) / half;
                    box[3] = (outputBBox[3] + one) / half;
                    box = BoxUtil.clampBox(box, ratio, 1f);
                } else {
                    // union of both boxes
                    float[] beforeBox = beforeDesc.getOutputBBox();
                    float[] afterBox = afterDesc.getOutputBBox();
                    // Boxes are read as x, y, width, height: e.g. {0.1, 0.2, 0.3, 0.3} and {0.2,
                    // 0.1, 0.4, 0.2} give left 0.1, top 0.1, width 0.6 - 0.1 = 0.5 and height 0.5
                    // - 0.1 = 0.4.
                    float left = RangesKt.coerceAtMost(beforeBox[0], afterBox[0]);
                    float top = RangesKt.coerceAtMost(beforeBox[1], afterBox[1]);
                    box = BoxUtil.expandBox(BoxUtil.clampBox(new float[]{left, top,
                            RangesKt.coerceAtLeast(beforeBox[0] + beforeBox[2], afterBox[0] + afterBox[2]) - left,
                            RangesKt.coerceAtLeast(beforeBox[1] + beforeBox[3], afterBox[1] + afterBox[3]) - top}, ratio, 1f),
                            1.4f, 1.4f);
                }
            }
            // When neither neighbour exists, the full-frame box is returned without clamping.
            interDesc = new RecognizeDesc.SegIntermediateState(box, null, -1);
        }
        return new Pair<>(descEntity, interDesc);
    }

    @Override
    public void release() {
        // Clears the cache for the whole feature, not just one path.
        RecognizeHumanDescManager.humanFeature.runForFeature(ClearCacheAction.INSTANCE);
    }

}
