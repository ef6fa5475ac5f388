/*
 * Runs a native pre-processing model on a base bitmap and a mask of equal size and returns two
 * masks scaled back to the input size, each with a 0-or-1 flag. onConfigApplied must run first: it
 * reads the model size from a JSON descriptor and allocates four reusable single-channel bitmaps
 * with their float and byte buffers. run draws both inputs into the model-sized bitmaps and packs
 * them into float buffers for the native model. It then copies each alpha result into a
 * model-sized bitmap and draws that onto a new bitmap of the input size. release recycles only the
 * reusable bitmaps.
 */
package versa.recognize.build.engine.pre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.TextUtils;

import versa.image.util.TensorPacking;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

import versa.seg.log.Benchmark;
import versa.seg.log.Logger;

import versa.recognize.build.engine.BaseEngine;
import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.config.EngineConfig;
import versa.recognize.jni.BaseEngineJni;
import versa.recognize.jni.PreProcessEngineJni;
import versa.recognize.jni.bean.PreProcessResultInfo;

public class VersaPreProcessEngine extends BaseEngine {

    public final PreProcessEngineJni jniEngine;
    /**
     * All four are ALPHA_8 at the model size: the first two receive the inputs, the last two
     * receive the model's alpha outputs, and each is overwritten on every run.
     */
    public Bitmap baseInputBitmap, alphaInputBitmap, baseAlphaBitmap, alphaBitmap;
    /**
     * One float or byte per pixel, matching the single-channel bitmaps.
     */
    public float[] baseInputBuffer, alphaInputBuffer;
    public byte[] baseAlphaBytes, alphaBytes;

    public VersaPreProcessEngine() {
        jniEngine = new PreProcessEngineJni();
    }

    @Override
    public void onConfigApplied(final EngineConfig config) throws Exception {

        int originWidth, originHeight;
        final String descPath = config.getDescPath();

        try {

            FileInputStream stream = new FileInputStream(new File(descPath));
            Source source = Okio.source(stream);
            String desc;
            try (BufferedSource bufferedSource = Okio.buffer(source)) {
                desc = bufferedSource.readUtf8();
            }
            // Empty descriptors are rejected; every key read by getInt must be present or parsing
            // throws, though only originWidth and originHeight are used afterwards.
            if (TextUtils.isEmpty(desc)) {
                throw new IllegalArgumentException("desc File content is illegal");
            }

            Logger.debug("read pre process desc file: " + desc);

            JSONObject json = new JSONObject(desc);
            int framework = json.getInt("framework");
            int processor = json.getInt("processor");
            originWidth = json.getInt("originWidth");
            originHeight = json.getInt("originHeight");
            int bboxWidth = json.getInt("bboxWidth");
            int bboxHeight = json.getInt("bboxHeight");

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        this.baseInputBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ALPHA_8);
        this.baseInputBuffer = new float[originWidth * originHeight];
        this.alphaInputBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ALPHA_8);
        this.alphaInputBuffer = new float[originWidth * originHeight];

        this.baseAlphaBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ALPHA_8);
        this.baseAlphaBytes = new byte[originWidth * originHeight];
        this.alphaBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ALPHA_8);
        this.alphaBytes = new byte[originWidth * originHeight];
    }

    public PreProcessResult run(final Bitmap base, final Bitmap mask) {

        checkThread();
        // Base and mask must share dimensions, since both results are drawn back at the base's
        // size.
        boolean equalSize = base.getWidth() == mask.getWidth() && base.getHeight() == mask.getHeight();
        if (!equalSize) {
            throw new IllegalArgumentException("Invalid parameter !!");
        }
        int inputWidth = base.getWidth();
        int inputHeight = base.getHeight();
        Benchmark.start("run-" + getFeatureId());
        // Both inputs are drawn into the model-size bitmaps, then packed into the float buffers
        // the native run reads.
        drawInto(baseInputBitmap, base);
        drawInto(alphaInputBitmap, mask);
        TensorPacking.fillPreProcessInput(this.baseInputBuffer, this.baseInputBitmap);
        TensorPacking.fillPreProcessInput(this.alphaInputBuffer, this.alphaInputBitmap);

        PreProcessResultInfo baseResult = new PreProcessResultInfo();
        PreProcessResultInfo alphaResult = new PreProcessResultInfo();


        Benchmark.start("jni-" + getFeatureId());
        // The native run fills baseResult and alphaResult, each with an alpha array and a flag.
        int engineResult = jniEngine.run(baseInputBuffer, alphaInputBuffer, baseResult, alphaResult);
        Benchmark.stop("jni-" + getFeatureId());
        // Any nonzero code throws before either result is used.
        if (engineResult != 0) {
            throw new RuntimeException("Failed to create engine. error code:" + engineResult);
        }

        TensorPacking.copyAlphaBytes(this.baseAlphaBytes, baseResult.alpha);
        ByteBuffer baseAlphaBuffer = ByteBuffer.wrap(baseAlphaBytes);
        // The position is set to 0 so the copy starts at the first pixel; the byte array holds
        // exactly one byte per ALPHA_8 pixel.
        baseAlphaBuffer.position(0);
        baseAlphaBitmap.copyPixelsFromBuffer(baseAlphaBuffer);

        TensorPacking.copyAlphaBytes(this.alphaBytes, alphaResult.alpha);
        ByteBuffer alphaBuffer = ByteBuffer.wrap(alphaBytes);
        alphaBuffer.position(0);
        alphaBitmap.copyPixelsFromBuffer(alphaBuffer);

        Benchmark.stop("run-" + getFeatureId());

        BoundaryBox addBox = new BoundaryBox();
        BoundaryBox subBox = new BoundaryBox();

        // Flag 2 is Paint.FILTER_BITMAP_FLAG, so scaling the model-size masks to the input size is
        // filtered.
        Paint paint = new Paint(2);
        Bitmap addBitmap = baseAlphaBitmap;
        // A fresh bitmap is made on each call, so the returned mask is not overwritten by later
        // runs the way baseAlphaBitmap is.
        Bitmap newMaskBitmap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ALPHA_8);
        if (addBitmap != null && newMaskBitmap != null) {
            Canvas addCanvas = new Canvas(newMaskBitmap);
            // The canvas is cleared before the mask is stretched over its whole area.
            addCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            addCanvas.drawBitmap(addBitmap, null, new RectF(0.0F, 0.0F,
                    (float) newMaskBitmap.getWidth(), (float) newMaskBitmap.getHeight()), paint);

            int addFlag = baseResult.flag;
            // Only flags 0 and 1 are accepted; anything else throws.
            boolean disableFlag = addFlag == 0 || addFlag == 1;
            if (!disableFlag) {
                throw new IllegalArgumentException("Invalid parameter");
            }

            Bitmap subBitmap = alphaBitmap;
            Bitmap maskMap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ALPHA_8);
            if (subBitmap != null && maskMap != null) {

                Canvas subCanvas = new Canvas(maskMap);
                subCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                subCanvas.drawBitmap(subBitmap, null, new RectF(0.0F, 0.0F, (float) maskMap.getWidth(),
                        (float) maskMap.getHeight()), paint);
                int subFlag = alphaResult.flag;
                // The mask result's flag obeys the same 0-or-1 rule as the base result's.
                if (!(subFlag == 0 || subFlag == 1)) {
                    throw new IllegalArgumentException("Invalid parameter");
                } else {
                    // Both boxes are default-constructed; the add result comes from the base input
                    // and the sub result from the mask input.
                    MaskWithFlagInfo maskResult = new MaskWithFlagInfo(newMaskBitmap, addBox, addFlag);
                    MaskWithFlagInfo subResult = new MaskWithFlagInfo(maskMap, subBox, subFlag);
                    return new PreProcessResult(maskResult, subResult);
                }
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * base_alpha is passed as the base and alpha as the mask, so both must have the same size.
     */
    public PreProcessResult run(final PreProcessInfo input) {
        return run(input.getBase_alpha(), input.getAlpha());
    }

    @Override
    public BaseEngineJni getJni() {
        return jniEngine;
    }

    @Override
    public int getModelType() {
        return 7;
    }

    @Override
    public String getFeatureId() {
        return "pre-process";
    }

    @Override
    public void release(boolean sync) {

        // Only the four model-size bitmaps are recycled here; bitmaps returned in earlier results
        // are separate objects and are left untouched.
        if (isAlive()) {
            super.release(sync);
            baseInputBitmap.recycle();
            baseInputBuffer = null;

            alphaInputBitmap.recycle();
            alphaInputBuffer = null;

            baseAlphaBitmap.recycle();
            baseAlphaBytes = null;

            alphaBitmap.recycle();
            alphaBytes = null;
        }
    }


}
