/*
 * Runs a key-point model on a bitmap and turns its three score outputs into normalized point
 * positions plus an enclosing box. onConfigApplied must run first: it reads a JSON descriptor into
 * engineInfo and allocates the reusable input bitmap and float tensor that run draws into and
 * packs. run requires the per-point score output to hold exactly 16 entries. It places each
 * decoded point inside the base class's resultBox, then derives a padded box from the valid
 * points. getPositionX, getPositionY and isEfficient read a KeyPointResult back using the same
 * 0.05 score threshold as run.
 */
package versa.recognize.build.engine.point;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.core.math.MathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

import versa.seg.desc.box.BoxDesc;
import versa.seg.log.Benchmark;
import versa.seg.log.Logger;

import versa.image.util.TensorPacking;

import engine.model.ModelUtils;

import versa.recognize.build.VersaSDKManger;
import versa.recognize.build.engine.BaseBBoxEngine;
import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.config.EngineConfig;
import versa.recognize.jni.BaseEngineJni;
import versa.recognize.jni.KeyPointEngineJni;

public class VersaKeyPointEngine extends BaseBBoxEngine {

    public final KeyPointEngineJni jniEngine;
    /**
     * Parsed in onConfigApplied; run reads its sizes on every call, so run needs onConfigApplied
     * to have completed first.
     */
    public BoxDesc engineInfo;
    /**
     * Model-sized input, created once in onConfigApplied, redrawn on every run call and recycled
     * in release.
     */
    public Bitmap inputBitmap;
    /**
     * Holds originWidth × originHeight × originInputChannel floats, refilled from inputBitmap on
     * each run.
     */
    public float[] inputTensor;

    public VersaKeyPointEngine() {
        this.jniEngine = new KeyPointEngineJni();
    }

    @Override
    public void onConfigApplied(EngineConfig config) throws Exception {

        final String descPath = config.getDescPath();
        BoxDesc boxDesc;

        try {

            // The whole descriptor is read as UTF-8; closing the buffered source also closes the
            // underlying file stream.
            FileInputStream stream = new FileInputStream(new File(descPath));
            Source source = Okio.source(stream);
            String desc;
            try (BufferedSource bufferedSource = Okio.buffer(source)) {
                desc = bufferedSource.readUtf8();
            }

            // An empty file is rejected before parsing; getInt throws JSONException if any of the
            // eight keys is missing.
            if (TextUtils.isEmpty(desc)) {
                throw new IllegalArgumentException("desc File content is illegal");
            }

            Logger.debug("read key point desc file: " + desc);

            JSONObject json = new JSONObject(desc);
            boxDesc = new BoxDesc();

            boxDesc.framework = json.getInt("framework");
            boxDesc.processor = json.getInt("processor");
            boxDesc.originInputChannel = json.getInt("originInputChannel");
            boxDesc.originWidth = json.getInt("originWidth");
            boxDesc.originHeight = json.getInt("originHeight");
            // The model's key names map onto differently named fields: run reads bboxChannel back
            // as kp_h_size, bboxHeight as kp_w_size, and bboxWidth as the per-point score count.
            boxDesc.bboxChannel = json.getInt("kp_h_size");
            boxDesc.bboxHeight = json.getInt("kp_w_size");
            boxDesc.bboxWidth = json.getInt("true_pos_size");
        } catch (IOException e1) {
            e1.printStackTrace();
            // I/O errors are printed and rethrown, so configuration fails before anything is
            // allocated.
            throw e1;
        }

        this.engineInfo = boxDesc;
        int originWidth = boxDesc.originWidth;
        int originHeight = boxDesc.originHeight;
        int inputChannel = boxDesc.originInputChannel;
        // The bitmap and tensor are allocated once here and reused by every run call.
        this.inputBitmap = Bitmap.createBitmap(originWidth, originHeight, this.toBitmapConfig(inputChannel));
        this.inputTensor = new float[this.engineInfo.originWidth * this.engineInfo.originHeight * this.engineInfo.originInputChannel];
        // When the SDK asks for first-frame acceleration and the bin cache is missing, the native
        // model runs once on the zero-filled tensor, with output buffers sized as in run; its
        // return code is ignored.
        if (VersaSDKManger.getInstance().isNeedAccelerationFirstFrame() && ModelUtils.isBinCacheMissing(config)) {
            this.jniEngine.run(this.inputTensor, new float[this.engineInfo.bboxWidth], new float[this.engineInfo.bboxHeight * this.engineInfo.bboxWidth], new float[this.engineInfo.bboxChannel * this.engineInfo.bboxWidth]);
        }
    }

    /**
     * After the native call, kp_h_result holds one score per point, while kp_w_result and
     * true_pos_result hold one score per column or row per point. Those two are interleaved with a
     * stride equal to the point count, so cell c of point p sits at c × 16 + p.
     */
    public KeyPointResult run(Bitmap input) {
        checkThread();
        Benchmark.start("run-" + getFeatureId());
        this.drawInto(this.inputBitmap, input);
        TensorPacking.fillKeyPointInput(this.inputTensor, this.inputBitmap, this.framework);
        float[] kp_h_result = new float[this.engineInfo.bboxWidth];
        float[] kp_w_result = new float[this.engineInfo.bboxHeight * this.engineInfo.bboxWidth];
        float[] true_pos_result = new float[this.engineInfo.bboxChannel * this.engineInfo.bboxWidth];
        Benchmark.start("jni-" + getFeatureId());
        int engineResult = this.jniEngine.run(this.inputTensor, kp_h_result, kp_w_result, true_pos_result);
        Benchmark.stop("jni-" + this.getFeatureId());
        // A nonzero native code throws before the run benchmark is stopped.
        if (engineResult != 0) {
            throw new RuntimeException("Failed to run engine. error code:" + engineResult);
        } else {
            Benchmark.stop("run-" + this.getFeatureId());
            int kp_h_size = this.engineInfo.bboxChannel;
            int kp_w_size = this.engineInfo.bboxHeight;
            BoundaryBox boundaryBox = new BoundaryBox();
            Matrix m = new Matrix();

            // Points are placed relative to the base class's resultBox, in normalized coordinates.
            boundaryBox.putValue(this.resultBox);

            float x;
            float y;
            float width;
            float height;


            KeyPointResult keyPointResult = null;

            // Only a 16-entry score output is decoded; any other length throws
            // IllegalArgumentException.
            if (kp_h_result.length == 16) {
                float[][] keyPoints = new float[kp_h_result.length][3];
                KeyPointEnum[] points = KeyPointEnum.values();
                int pointCount = points.length;

                // Points scoring 0.05 or less keep an all-zero row, which the box step below and
                // isEfficient treat as missing.
                for (int i = 0; i < pointCount; ++i) {

                    KeyPointEnum point = points[i];
                    boolean valid = false;
                    if (kp_h_result[point.getIndex()] > 0.05F) {
                        valid = true;
                    }

                    if (valid) {
                        keyPoints[point.getIndex()][0] = kp_h_result[point.getIndex()];

                        // position of the highest x score, stepping through the x output by the point count
                        int xIndex = point.getIndex();
                        if (kp_w_result.length != kp_w_size * kp_h_result.length) {
                            throw new IllegalArgumentException("Unqualified parameters");
                        }
                        float maxX = kp_w_result[xIndex];
                        int column = 0;
                        for (; xIndex < kp_w_result.length; xIndex += kp_h_result.length) {
                            float value = kp_w_result[xIndex];
                            // Strict comparison keeps the earliest column on ties. Example with
                            // kp_w_size 48: the best value for point 3 at flat index 195 gives
                            // column 195 / 16 = 12, so x = boxX + 12/48 × boxWidth = boxX + 0.25 ×
                            // boxWidth.
                            if (maxX < value) {
                                column = xIndex / kp_h_result.length;
                                maxX = value;
                            }
                        }
                        keyPoints[point.getIndex()][1] = boundaryBox.getNormalizedX() +
                                column * 1.0F / (float) kp_w_size
                                        * boundaryBox.getNormalizedWidth();

                        // position of the highest y score, stepping through the y output by the point count
                        int yIndex = point.getIndex();
                        if (true_pos_result.length != kp_h_size * kp_h_result.length) {
                            throw new IllegalArgumentException("Unqualified parameters");
                        }
                        float maxY = true_pos_result[yIndex];
                        int row = 0;
                        for (; yIndex < true_pos_result.length; yIndex += kp_h_result.length) {
                            float value = true_pos_result[yIndex];
                            // Ties here move to the later row, and the row is incremented
                            // afterwards, so row r maps to (r + 1) / kp_h_size. Example with
                            // kp_h_size 64: best row 31 becomes 32, giving y = boxY + 0.5 ×
                            // boxHeight.
                            if (maxY <= value) {
                                row = yIndex / kp_h_result.length;
                                maxY = value;
                            }
                        }
                        row++;
                        keyPoints[point.getIndex()][2] = boundaryBox.getNormalizedY() +
                                row * 1.0F / (float) kp_h_size
                                        * boundaryBox.getNormalizedHeight();
                    }
                }

                // kp_h_result is reused as a four-slot left, top, width, height buffer for the
                // derived box.
                kp_h_result = new float[4];

                if (keyPoints == null) {
                    throw new RuntimeException("Please call the aiDiscernLeg() method first");
                }

                // width and height hold the smallest x and y, and x and y the largest. All four
                // are seeded from point 0, then reseeded from the first valid point.
                width = keyPoints[0][1];
                height = keyPoints[0][2];
                x = keyPoints[0][1];
                y = keyPoints[0][2];
                float itemX;
                float itemY;
                float sumX = 0.0F;
                float sumY = 0.0F;
                int count = 0;

                for (float[] item : keyPoints) {

                    itemX = item[1];
                    itemY = item[2];

                    // Only points above the score threshold with non-negative coordinates count
                    // toward the extent and the mean.
                    if (item[0] > 0.05F && itemX >= 0.0F && itemY >= 0.0F) {
                        if (count == 0) {
                            width = itemX;
                            height = itemY;
                            x = itemX;
                            y = itemY;
                        }
                        width = Math.min(width, itemX);
                        height = Math.min(height, itemY);
                        x = Math.max(x, itemX);
                        y = Math.max(y, itemY);
                        sumX += itemX;
                        sumY += itemY;
                        ++count;
                    }
                }
                // The centre is the mean of the valid points, not the midpoint of their extent;
                // Math.max keeps the divisor at 1 when no point qualifies.
                float centerX = sumX / (float) Math.max(count, 1);
                float centerY = sumY / (float) Math.max(count, 1);
                float halfWidth = (x - width) / 2.0F;
                float halfHeight = (y - height) / 2.0F;
                // Margins of 0.1 horizontally and 0.24 vertically are added on each side, and each
                // edge is clamped to [0, 1]. Example: valid x from 0.4 to 0.6 and y from 0.3 to
                // 0.7, both with mean 0.5, give left 0.3, right 0.7, top 0.06, bottom 0.94.
                kp_h_result[0] = MathUtils.clamp(centerX - halfWidth - 0.1F,
                        0.0F, 1.0F);
                kp_h_result[1] = MathUtils.clamp(centerY - halfHeight - 0.24000001F,
                        0.0F, 1.0F);
                kp_h_result[2] = MathUtils.clamp(centerX + halfWidth + 0.1F,
                        0.0F, 1.0F);
                kp_h_result[3] = MathUtils.clamp(centerY + halfHeight + 0.24000001F,
                        0.0F, 1.0F);
                // The right and bottom edges become width and height, so the example yields a box
                // of 0.3, 0.06, 0.4, 0.88.
                kp_h_result[2] = kp_h_result[2] - kp_h_result[0];
                kp_h_result[3] = kp_h_result[3] - kp_h_result[1];

                keyPointResult = new KeyPointResult(keyPoints, new BoundaryBox(kp_h_result[0], kp_h_result[1], kp_h_result[2],
                        kp_h_result[3]));
            } else {
                throw new IllegalArgumentException("Illegal parameter");
            }

            return keyPointResult;
        }
    }

    @Override
    public BaseEngineJni getJni() {
        return this.jniEngine;
    }

    @Override
    public int getModelType() {
        return 5;
    }

    @Override
    public String getFeatureId() {
        // Also serves as the suffix of the run- and jni- benchmark labels.
        return "key-point";
    }

    @Override
    public void release(boolean sync) {

        // Only a live engine is released; the tensor and input bitmap are dropped after the base
        // release.
        if (this.isAlive()) {
            super.release(sync);
            this.inputTensor = null;
            this.inputBitmap.recycle();
        }
    }

    /**
     * Returns the normalized x of the point, or -1 when its score does not pass isEfficient.
     */
    public float getPositionX(KeyPointResult result, KeyPointEnum keyPoint) {

        if (this.isEfficient(result, keyPoint)) {
            return result.getKeyPoint()[keyPoint.getIndex()][1];
        } else {
            return -1.0F;
        }
    }

    /**
     * Returns the normalized y of the point, or -1 when its score does not pass isEfficient.
     */
    public float getPositionY(KeyPointResult result, KeyPointEnum keyPoint) {

        if (this.isEfficient(result, keyPoint)) {
            return result.getKeyPoint()[keyPoint.getIndex()][2];
        } else {
            return -1.0F;
        }
    }

    /**
     * Uses the same 0.05 threshold as run, so a point counts exactly when run decoded a position
     * for it.
     */
    public boolean isEfficient(KeyPointResult result, KeyPointEnum keyPoint) {

        boolean efficient = false;
        if (result.getKeyPoint()[keyPoint.getIndex()][0] > 0.05F) {
            efficient = true;
        }
        return efficient;
    }
}
