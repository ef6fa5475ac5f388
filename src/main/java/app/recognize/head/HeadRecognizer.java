/*
 * Serves head-region recognition from cached descriptors. setSourcePath loads a video's saved
 * descriptors, and submit adds a finished descriptor to the cache and writes it to a per-frame
 * .desc file. recognizeSegment turns cached boxes into the input box for the next segmentation.
 * All cache access here goes through RecognizeHeadDescManager.lock, keyed by path, by path and
 * frame (timestamp divided by 33333), or by feature for release; setOutputPath drops one path's
 * cached descriptors.
 */
package app.recognize.head;

import android.util.Pair;

import com.eltator.library.recognize.bean.RecognizeDesc;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.head.bbox.RecognizeHeadDescManager;

import app.core.VideoUtils;
import app.file.external.ExternalFilesDirectory;
import app.model.pool.SegmentSession;
import recognize.mask.map.RecognizedMap;
import app.recognize.save.SavePaths;
import app.recognize.score.BoxUtil;
import app.recognize.score.FeatureGuard;
import app.recognize.score.RecognizeEngine;
import recognize.queue.RecognizerTask;

import kotlin.ranges.RangesKt;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class HeadRecognizer implements RecognizeEngine {

    /**
     * 读取视频已保存的识别描述
     *
     * @param path 视频文件路径
     */
    @Override
    public void setSourcePath(String path) {
        // The location is resolved with a null third argument, while submit passes the feature
        // name; the read then runs under the lock for this path.
        File descDir = SavePaths.featureFile(path, FeatureEnum.HEAD, null);
        RecognizeHeadDescManager.lock.runForPath(path,
                new RecognizeHeadDescManager.ReadRecognizeItemDesc(descDir, path));
    }

    @Override
    public void setOutputPath(String reversePath) {
        RecognizeHeadDescManager.lock.runForPath(reversePath,
                new RecognizeHeadDescManager.RemoveRecognizeDescFromCache(reversePath));
    }

    /**
     * 任务完成后保存结果
     */
    @Override
    public void submit(SegmentSession recoInfo) {
        RecognizeDesc recognizeDesc = recoInfo.recognizeDesc;
        // Without a descriptor there is nothing to cache or save.
        if (recognizeDesc == null) {
            return;
        }
        RecognizerTask config = recoInfo.config;
        // 按每帧 33333 微秒换算帧序号
        RecognizeHeadDescManager.lock.runForPathFrame(config.path, (int) (config.timestamp / 33333L),
                new RecognizeHeadDescManager.AddRecognizeDescToCache(config.path, config.timestamp, recognizeDesc));
        // 持久化保存
        FeatureEnum feature = FeatureEnum.HEAD;
        // If the feature folder is not an existing directory, the descriptor stays only in the
        // in-memory cache and nothing is written.
        File categoryFolder = SavePaths.featureFile(config.path, feature, feature.name());
        if (!categoryFolder.isDirectory()) {
            return;
        }

        File descDir = new File(categoryFolder, "head_desc_v1");
        // exists is checked again after a failed mkdir, so a directory created concurrently
        // between the two calls still counts as success.
        if (descDir.exists() || descDir.mkdir() || descDir.exists()) {
            int frameIdx = VideoUtils.frameIndex(config.timestamp);
            // The file is named by its frame index, e.g. index 42 gives 42.desc.
            File descFile = new File(descDir, String.format("%s.desc", frameIdx));
            // The write runs through writeLockedFile with a SaveDesc task for this file.
            ExternalFilesDirectory.INSTANCE.writeLockedFile(
                    descFile, new RecognizeHeadDescManager.SaveDesc(descFile, recognizeDesc));
        }
    }

    @Override
    public boolean cancel(SegmentSession recoInfo) {
        RecognizeDesc recognizeDesc = recoInfo.recognizeDesc;
        if (recognizeDesc == null) {
            return false;
        }
        // Returns true only when a descriptor exists and carries a nonzero result code.
        return recognizeDesc.getResultCode() != 0;
    }

    /**
     * 获取识别描述和中间状态
     *
     * @param path      视频文件路径
     * @param timestamp 帧对应的时间戳，微秒
     * @param width     宽度
     * @param height    高度
     * @return 识别描述和中间状态
     */
    @Override
    public Pair<RecognizeDesc, RecognizeDesc.SegIntermediateState> recognizeSegment(
            String path, long timestamp, int width, int height) {
        RecognizeDesc resultDesc;
        RecognizeDesc.SegIntermediateState resultState;

        // 1.先获取预处理的结果
        AtomicReference<RecognizeDesc> reference = new AtomicReference<>();
        FeatureGuard lock = RecognizeHeadDescManager.lock;
        // Same frame key as submit: the microsecond timestamp divided by 33333, e.g. 1,000,000
        // gives frame 30.
        int frameIndex = (int) (timestamp / 33333L);
        lock.runForPathFrame(path, frameIndex, new RecognizeHeadDescManager.GetRecognizeDesc(reference, path, timestamp));
        RecognizeDesc cacheDesc = reference.get();
        if (cacheDesc != null) {
            float[] targetMaskBBox = cacheDesc.getOutputBBox();
            // The cached output box is clamped for the frame's width-to-height ratio, then grown
            // by 1.4 in each direction to become the next input box.
            float[] bbox = BoxUtil.clampBox(targetMaskBBox, width * 1F / height, 1.0f);
            float[] expandBBox = BoxUtil.expandBox(bbox, 1.4f, 1.4f);
            // The third argument is 0 on this cached path and -1 on the fallback path below.
            resultState = new RecognizeDesc.SegIntermediateState(expandBBox, null, 0);
            resultDesc = cacheDesc;
        } else {
            // No cached descriptor for this frame, so an empty descriptor is returned and the
            // input box is estimated from the nearest cached frames before and after this
            // timestamp.
            resultDesc = new RecognizeDesc();

            // 2.如果缓存的没有，则把之前以及之后的desc都拿过来
            AtomicReference<RecognizeDesc> leftReference = new AtomicReference<>();
            lock.runForPathFrame(path, frameIndex,
                    new RecognizeHeadDescManager.GetRecognizeDescBeforeBy(leftReference, path, timestamp));
            RecognizeDesc leftDesc = leftReference.get();
            AtomicReference<RecognizeDesc> rightReference = new AtomicReference<>();
            lock.runForPathFrame(path, frameIndex,
                    new RecognizeHeadDescManager.GetRecognizeDescAfterBy(rightReference, path, timestamp));
            RecognizeDesc rightDesc = rightReference.get();
            float sourceWidthHeightRatio = width * 1F / height;
            // With no neighbour at all, the box stays (0, 0, 1, 1), the full frame in x, y, width,
            // height form.
            float[] finalMaskBBox = new float[]{0f, 0f, 1f, 1f};
            if (leftDesc != null || rightDesc != null) {
                if (leftDesc != null && rightDesc == null) {
                    float[] leftBBox = leftDesc.getOutputBBox();
                    // Only an earlier neighbour: the position halves and the width and height move
                    // halfway toward 1, e.g. (0.4, 0.2, 0.2, 0.4) becomes (0.2, 0.1, 0.6, 0.7)
                    // before clamping.
                    leftBBox[0] /= 2;
                    leftBBox[1] /= 2;
                    leftBBox[2] = (leftBBox[2] + 1) / 2;
                    leftBBox[3] = (leftBBox[3] + 1) / 2;
                    finalMaskBBox = BoxUtil.clampBox(leftBBox, sourceWidthHeightRatio, 1.0f);
                } else if (leftDesc == null) {
                    // Only a later neighbour: the same halfway step toward the full frame, written
                    // into the new array.
                    float[] rightBBox = rightDesc.getOutputBBox();
                    finalMaskBBox[0] = rightBBox[0] / 2;
                    finalMaskBBox[1] = rightBBox[1] / 2;
                    finalMaskBBox[2] = (rightBBox[2] + 1) / 2;
                    finalMaskBBox[3] = (rightBBox[3] + 1) / 2;
                    finalMaskBBox = BoxUtil.clampBox(finalMaskBBox, sourceWidthHeightRatio, 1.0f);
                } else {
                    //取并集
                    float[] leftBox = leftDesc.getOutputBBox();
                    float[] rightBox = rightDesc.getOutputBBox();
                    // Union of both boxes, e.g. (0.1, 0.2, 0.3, 0.3) and (0.2, 0.1, 0.4, 0.2) give
                    // left 0.1, top 0.1, right 0.6 and bottom 0.5, so (0.1, 0.1, 0.5, 0.4).
                    float left = RangesKt.coerceAtMost(leftBox[0], rightBox[0]);
                    float top = RangesKt.coerceAtMost(leftBox[1], rightBox[1]);
                    float right = RangesKt.coerceAtLeast(leftBox[0] + leftBox[2], rightBox[0] + rightBox[2]);
                    float bottom = RangesKt.coerceAtLeast(leftBox[1] + leftBox[3], rightBox[1] + rightBox[3]);
                    float[] interBox = new float[]{left, top, right - left, bottom - top};
                    interBox = BoxUtil.clampBox(interBox, sourceWidthHeightRatio, 1.0f);
                    // Only the union case is also expanded by 1.4; the single-neighbour boxes are
                    // just clamped.
                    interBox = BoxUtil.expandBox(interBox, 1.4f, 1.4f);
                    finalMaskBBox = interBox;
                } // end if
            } // end if null
            resultState = new RecognizeDesc.SegIntermediateState(finalMaskBBox, null, -1);
        }

        return new Pair<>(resultDesc, resultState);
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Clears every cached head descriptor under the feature-wide lock.
        RecognizeHeadDescManager.lock.runForFeature(RecognizeHeadDescManager.RemoveAllCache.INSTANCE);
    }

    /**
     * No callback is kept; the call has no effect.
     */
    @Override
    public void setCallback(RecognizedMap recoMap) {

    }
}
