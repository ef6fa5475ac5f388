/*
 * Runs a segmentation model through JNI. onConfigApplied reads the JSON description named by the
 * engine config and uses it to size buffers that every later run reuses. It must therefore finish
 * before run, which relies on descriptor and those buffers. For each bitmap, run returns an alpha
 * mask at the caller's size and a normalized bounding box taken from a score grid. release
 * recycles the shared bitmaps.
 */
package versa.seg.desc.seg;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

import common.util.geometry.PositionUtils;

import engine.model.ModelUtils;
import engine.model.TensorConverter;

import versa.recognize.build.VersaSDKManger;
import versa.recognize.build.engine.BaseBBoxEngine;
import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.config.EngineConfig;
import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.build.engine.segmentation.SegmentationResult;
import versa.recognize.jni.BaseEngineJni;
import versa.recognize.jni.SegmentationEngineJni;
import versa.recognize.jni.bean.Data;

import versa.seg.log.Benchmark;
import versa.seg.log.Logger;

public abstract class SegmentationEngine extends BaseBBoxEngine {
    public final SegmentationEngineJni jni = new SegmentationEngineJni();
    public final TensorConverter dataConverter = new TensorConverter();

    /**
     * Stays null until onConfigApplied succeeds; run and the buffer sizes depend on it.
     */
    public SegDesc descriptor;
    public Bitmap inputBitmap;
    public Bitmap maskBitmap;
    /**
     * Allocated only when the framework is not TNN; otherwise it stays null when it is passed to
     * toByteBuffer.
     */
    public byte[] maskBuffer;
    public float[] inputData;
    public int inputSize;
    public int bboxSize;

    @Override
    public void onConfigApplied(EngineConfig engineConfig) throws Exception {
        String descFilePath = engineConfig.getDescPath();
        File descFile = new File(descFilePath);
        SegDesc desc;
        try {
            FileInputStream inputStream = new FileInputStream(descFile);
            Intrinsics.checkParameterIsNotNull(inputStream, "$this$source");
            Source source = Okio.source(inputStream);
            Intrinsics.checkParameterIsNotNull(source, "$this$buffer");
            String s;
            try (BufferedSource buffer = Okio.buffer(source)) {
                s = buffer.readUtf8();
            }
            if (TextUtils.isEmpty(s))
                throw new IllegalArgumentException("desc File content is illegal");
            Logger.debug("read segmentation desc file: " + s);
            // Each key read below must exist and hold an integer, or getInt throws JSONException
            // and descriptor keeps its old value.
            JSONObject jsonObject = new JSONObject(s);
            desc = new SegDesc();
            desc.framework = jsonObject.getInt("framework");
            desc.processor = jsonObject.getInt("processor");

            desc.originInputChannel = jsonObject.getInt("originInputChannel");
            desc.originWidth = jsonObject.getInt("originWidth");
            desc.originHeight = jsonObject.getInt("originHeight");

            desc.bboxWidth = jsonObject.getInt("bboxWidth");
            desc.bboxHeight = jsonObject.getInt("bboxHeight");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        descriptor = desc;

        // The ARGB_8888 input bitmap and the ALPHA_8 mask bitmap use the model's own size and are
        // reused on every run; ALPHA_8 stores one byte per pixel.
        inputBitmap = Bitmap.createBitmap(descriptor.originWidth, descriptor.originHeight, Bitmap.Config.ARGB_8888);
        maskBitmap = Bitmap.createBitmap(descriptor.originWidth, descriptor.originHeight, Bitmap.Config.ALPHA_8);
        // One float per pixel per channel; for example, 256 by 256 with 3 channels gives 196608
        // floats.
        inputData = new float[descriptor.originWidth * descriptor.originHeight * descriptor.originInputChannel];
        inputSize = descriptor.originWidth * descriptor.originHeight;
        // The number of cells in the score grid; for example, a 16 by 16 grid gives 256.
        bboxSize = descriptor.bboxWidth * descriptor.bboxHeight;


        if (this.framework != FrameworkEnum.TNN) maskBuffer = new byte[descriptor.originWidth * descriptor.originHeight];

        // When first-frame acceleration is on and the model's bin cache is missing, the model runs
        // once on the still blank input bitmap, and the return code of that run is ignored.
        if (VersaSDKManger.getInstance().isNeedAccelerationFirstFrame() && ModelUtils.isBinCacheMissing(engineConfig)) {
            // The last argument is true only when the model type is 0 and the framework is TORCH.
            Data dataIn = dataConverter.bitmapToFloats(inputData, inputBitmap, framework, getModelType() == 0 && this.framework == FrameworkEnum.TORCH);
            Data dataOut = dataConverter.allocIntData(inputSize, framework);
            Data bboxData = dataConverter.wrapInt(bboxSize);
            jni.run(dataIn, dataOut, bboxData);
        }

    }

    public SegmentationResult run(Bitmap bitmap) throws RuntimeException {
        checkThread();
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        Benchmark.start("run-"+getFeatureId());
        // Fills the reused model-size input bitmap from the caller's bitmap, so the tensor
        // conversion always sees the size set in the descriptor.
        drawInto(inputBitmap, bitmap);

        Data dataIn = dataConverter.bitmapToFloats(inputData, inputBitmap, framework, getModelType() == 0 && this.framework == FrameworkEnum.TORCH);
        Data dataOut = dataConverter.allocIntData(inputSize, framework);
        Data bboxData = dataConverter.wrapInt(bboxSize);

        Benchmark.start("jni-"+getFeatureId());
        final int retCode = jni.run(dataIn, dataOut, bboxData);
        Benchmark.stop("jni-"+getFeatureId());
        // A nonzero return code throws before the mask or the box is built.
        if (retCode != 0) throw new RuntimeException("Failed to run engine. error code:" + retCode);
        ByteBuffer buffer = dataConverter.toByteBuffer(maskBuffer, dataOut);
        ((Buffer) buffer).position(0);
        maskBitmap.copyPixelsFromBuffer(buffer);
        // A new mask is allocated at the caller's size on every call and returned to the caller;
        // drawWithPosition fills it from the model-size mask.
        Bitmap originMaskBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ALPHA_8);
        drawWithPosition(originMaskBitmap, maskBitmap);

        Benchmark.stop("run-" + getFeatureId());

        float[] position = bboxData.getDataF();

        // [ox,oy][sx,sy]
        BoundaryBox newBoundaryBox = new BoundaryBox();

        // Despite their names, these two hold the width and height of the score grid, not the
        // image size.
        int originWidth = descriptor.bboxWidth;
        int originHeight = descriptor.bboxHeight;
        final int positionLen = originWidth * originHeight;

        float[] ret = new float[]{0f,0f,1f,1f};

        if (position == null) {
            throw new IllegalStateException("position Cannot be null");
        }

        // A shorter array throws; if the array is longer, only the first width times height values
        // are read.
        if (position.length < positionLen) {
            throw new IllegalStateException("position Invalid length");
        }

        // The bounds start inverted, at x1 = width and x2 = 0, so the first cell above 0 sets all
        // four bounds; if no cell is above 0, x2 <= x1 holds and the code falls back below.
        int itr = 0;
        // 边界
        float x1 = originWidth, y1 = originHeight, x2 = 0, y2 = 0;

        for (int h = 0; h != originHeight; h++) {
            for (int w = 0; w != originWidth; w++) {
                // Cells above 0 count as foreground. For example, h=1, w=2 on a grid with
                // originWidth 4 gives index 6.
                itr = h * originWidth + w;
                if (position[itr] > 0) {
                    x1 = Math.min(x1, w);
                    x2 = Math.max(x2, w);
                    y1 = Math.min(y1, h);
                    y2 = Math.max(y2, h);
                }
            }
        }

        Pair<float[], Boolean> bbox;

        // A foreground that spans a single column or a single row also gives x2 == x1 or y2 == y1,
        // so it falls back to the box 0, 0, 1, 1 with the flag set to true.
        if (x2 <= x1 || y2 <= y1) { // 无效的 bbox  使用原图边界
            bbox = new Pair<>(ret, true);
        } else {

            // Worked example on a 16 by 16 grid with x1=4, x2=12, y1=2, y2=10: the box becomes
            // 0.25, 0.125, 0.5, 0.5. The width is x2 minus x1, with no +1.
            ret[0] =  x1 / originWidth;
            ret[1] =  y1 / originHeight;

            ret[2] = (x2 - x1) / originWidth;
            ret[3] = (y2 - y1) / originHeight;

            // 如果 bbox 宽高之乘积，小于原始尺寸的 5%  也认为是无意义的
            if (ret[2] * ret[3] < 0.05f) {
                // For example, a box 0.2 wide and 0.2 high has an area of 0.04, which is below
                // 0.05, so the box is kept but the flag is set to true.
                bbox = new Pair<>(ret, true);
            } else {
                bbox = new Pair<>(ret, false);
            }

        }



        // The inherited resultBox and the normalized box go through PositionUtils.applyBoundary;
        // its four outputs and the flag become the returned box.
        float[] t = PositionUtils.applyBoundary(resultBox,bbox.first);
        newBoundaryBox.putValue(t[0], t[1], t[2], t[3],bbox.second);
        return new SegmentationResult(originMaskBitmap, newBoundaryBox);
    }

    @Override
    public BaseEngineJni getJni() {
        return jni;
    }

    @Override
    public void release(boolean isBrand) {
        // Does nothing when the engine is no longer alive, so calling release twice does no harm.
        if (!isAlive()) {
            return;
        }
        super.release(isBrand);
        inputBitmap.recycle();
        maskBitmap.recycle();
        inputData = null;
        maskBitmap = null;
    }
}
