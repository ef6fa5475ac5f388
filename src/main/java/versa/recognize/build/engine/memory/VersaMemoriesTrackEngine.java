/*
 * Tracks one portrait across video frames by passing each frame, its mask and two float
 * descriptions to a native model, and returns a matte and a body box. onConfigApplied must run
 * first: it parses the JSON desc file into modelInfo, then sizes the model-sized staging bitmaps
 * and buffers. getIFrameDescription and run both copy the caller's bitmaps into those staging
 * bitmaps, convert them to tensors and call engineJni.run with seven Data arguments.
 * getIFrameDescription starts with empty descriptions and returns the new one. run takes the
 * first-frame and previous-frame descriptions, rebuilds the matte at the caller's size and decodes
 * the box. release recycles the shared bitmaps, so no call may follow it.
 */
package versa.recognize.build.engine.memory;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import okio.Okio;

import org.json.JSONObject;

import common.util.geometry.PositionUtils;

import versa.seg.log.Benchmark;
import versa.seg.log.Logger;
import engine.model.ModelUtils;
import engine.model.TensorConverter;
import versa.seg.desc.r5.R5Desc;

import versa.recognize.build.VersaSDKManger;
import versa.recognize.build.engine.BaseBBoxEngine;
import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.config.EngineConfig;
import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.jni.BaseEngineJni;
import versa.recognize.jni.MemoriesTrackEngineJni;
import versa.recognize.jni.bean.Data;

/**
 * Portrait Memory Tracking Engine , not thread safe
 */
public class VersaMemoriesTrackEngine extends BaseBBoxEngine {

    /**
     * Native bridge, also returned by getJni; every inference in this class is one run call with
     * the same seven-argument order.
     */
    public final MemoriesTrackEngineJni engineJni = new MemoriesTrackEngineJni();
    /**
     * Converts staging bitmaps and float arrays into the Data objects the native call reads and
     * writes.
     */
    public final TensorConverter dataUtil = new TensorConverter();

    /**
     * Set only by onConfigApplied; run reads the box grid size from it, so calling run before
     * configuration fails with a NullPointerException.
     */
    public R5Desc modelInfo;

    /**
     * The picture pixel is 32 bits, that is, 4bytes, ARGB_8888
     */
    public Bitmap originBitmap;
    /**
     * Single channel, transparency values 0-255
     */
    public Bitmap maskBitmap;
    /**
     * Single channel, transparency values 0-255
     */
    public Bitmap alphaBitmap;


    /**
     * Width multiplied by height of the model input
     */
    public int pixelCount;
    /**
     * One byte per model pixel, matching the ALPHA_8 alphaBitmap it is copied into; a 256x256
     * model gives 65536 bytes.
     */
    public byte[] pixelBuffer;
    /**
     * Allocated only when framework is not TNN; under TNN it stays null and null is what the
     * converter receives.
     */
    public float[] pixelScores;
    /**
     * Float count of the box output grid, bboxWidth times bboxHeight.
     */
    public int positionLength;
    /**
     * Length of one portrait description: r5Channel times r5Width times r5Height, so 8x16x16 gives
     * 2048 floats.
     */
    public int memoryLength;
    /**
     * Input tensor storage: originInputChannel floats per pixel, so 3 channels at 256x256 gives
     * 196608 floats. It stays null under TNN.
     */
    public float[] featureBuffer;


    /**
     * Missing or non-integer keys raise a JSONException, which escapes through the throws clause.
     */
    @Override
    public void onConfigApplied(EngineConfig engineConfig) throws Exception {
        /*Read the desc file*/
        final String descPath = engineConfig.getDescPath();
        R5Desc info;
        try {
            String content;
            // Try-with-resources closes the stream even when reading fails.
            try (FileInputStream descInput = new FileInputStream(new File(descPath))) {
                content = Okio.buffer(Okio.source(descInput)).readUtf8();
            }
            // Rejects an empty file before JSON parsing, so the error names the desc file.
            if (TextUtils.isEmpty(content)) throw new IllegalArgumentException("desc File content is illegal");
            Logger.debug("read memories track desc file: " + content);
            JSONObject json = new JSONObject(content);
            info = new R5Desc();
            info.framework = json.getInt("framework");
            info.processor = json.getInt("processor");
            info.originInputChannel = json.getInt("originInputChannel");
            info.originWidth = json.getInt("originWidth");
            info.originHeight = json.getInt("originHeight");
            info.bboxWidth = json.getInt("bboxWidth");
            info.bboxHeight = json.getInt("bboxHeight");
            info.r5Channel = json.getInt("r5Channel");
            info.r5Height = json.getInt("r5Height");
            info.r5Width = json.getInt("r5Width");
        } catch (IOException e) {
            // The IOException is printed and rethrown, so modelInfo and the buffers keep their
            // previous values.
            e.printStackTrace();
            throw e;
        }
        // Assigned only after every key has parsed, so a bad file never leaves a half-filled desc
        // in place.
        modelInfo = info;

        /*Initialize object variables*/
        originBitmap = Bitmap.createBitmap(info.originWidth, info.originHeight, Bitmap.Config.ARGB_8888);
        // The staging bitmaps and every buffer are sized from the desc, and inputs of any size are
        // drawn into them.
        alphaBitmap = Bitmap.createBitmap(modelInfo.originWidth, modelInfo.originHeight, Bitmap.Config.ALPHA_8);
        pixelCount = modelInfo.originWidth * modelInfo.originHeight;
        pixelBuffer = new byte[pixelCount];
        positionLength = modelInfo.bboxWidth * modelInfo.bboxHeight;
        memoryLength = modelInfo.r5Channel * modelInfo.r5Width * modelInfo.r5Height;
        // framework comes from the base class and must be set by now, because it decides whether
        // the float staging arrays exist.
        if (framework != FrameworkEnum.TNN) {
            featureBuffer = new float[modelInfo.originInputChannel * pixelCount];
            pixelScores = new float[pixelCount];
        }
        maskBitmap = Bitmap.createBitmap(info.originWidth, info.originHeight, Bitmap.Config.ALPHA_8);

        /*Start Neural network initialization operation*/
        if (VersaSDKManger.getInstance().isNeedAccelerationFirstFrame() && ModelUtils.isBinCacheMissing(engineConfig)) {
            Data image = dataUtil.bitmapToFloats(this.featureBuffer, originBitmap, framework, false);
            Data mask = dataUtil.bitmapToAlpha(this.pixelScores, maskBitmap, framework);
            Data iframedesc = dataUtil.allocFloatData(this.memoryLength, 5);
            Data memory = dataUtil.allocFloatData(this.memoryLength, 5);
            Data pixelresult = dataUtil.allocIntData(this.pixelCount, framework);
            Data position = dataUtil.wrapInt(positionLength);
            Data pframe = dataUtil.wrapInt(memoryLength);
            engineJni.run(image, mask, iframedesc, memory, pixelresult, position, pframe);
        }
    }

    @Override
    public BaseEngineJni getJni() {
        return engineJni;
    }

    @Override
    public int getModelType() {
        return 4;
    }

    @Override
    public String getFeatureId() {
        return "memories-track";
    }

    /**
     * Compares only width and height; pixel configs may differ.
     */
    public final boolean checkSameSize(Bitmap b, Bitmap c) {
        if (b.getWidth() != c.getWidth()) {
            return false;
        }
        if (b.getHeight() != c.getHeight()) {
            return false;
        }
        return true;
    }

    /**
     * Get a description of the target portrait in the first frame image
     *
     * @param origin the original image
     * @param mask   the matting image
     * @return the description of the target portrait
     */
    public float[] getIFrameDescription(Bitmap origin, Bitmap mask) {
        // Checked first because this call overwrites the shared staging bitmaps and buffers.
        checkThread();
        // origin and mask must match each other but not the model size, since drawInto copies each
        // one into a model-sized staging bitmap.
        if (!checkSameSize(origin, mask)) {
            throw new IllegalArgumentException("Illegal parameter");
        }
        // input
        drawInto(originBitmap, origin);
        drawInto(maskBitmap, mask);
        // The conversion reads the staging bitmaps, so both drawInto calls must come before it.
        Data image = dataUtil.bitmapToFloats(this.featureBuffer, originBitmap, framework, false);
        Data mask1 = dataUtil.bitmapToAlpha(this.pixelScores, maskBitmap, framework);
        // output
        Data iframedesc = dataUtil.allocFloatData(this.memoryLength, 5);
        Data memory = dataUtil.allocFloatData(this.memoryLength, 5);
        Data pixelresult = dataUtil.allocIntData(this.pixelCount, framework);
        Data position = dataUtil.wrapInt(positionLength);
        Data pframe = dataUtil.wrapInt(this.memoryLength);
        //native
        int code = engineJni.run(image, mask1, iframedesc, memory, pixelresult, position, pframe);
        // Any nonzero native code becomes a RuntimeException carrying that code.
        if (code != 0) {
            throw new RuntimeException("Failed to create engine. error code:" + code);
        }
        // pframe is the native output buffer of memoryLength entries, read back as floats.
        return pframe.getDataF();
    }

    /**
     * video matting
     *
     * @param iFrameDescription:    getIFrameDescription
     * @param memoryFrameDescription: the target portrait description in the returned previous image, the first frame is getIFrameDescription
     * @return the alpha transparency of the original image and the specific BoundaryBox
     */
    public MemoriesTrackResult run(Bitmap origin, Bitmap mask, float[] iFrameDescription, float[] memoryFrameDescription) {
        // Guards the same shared staging state as getIFrameDescription.
        checkThread();
        if (!checkSameSize(origin, mask)) {
            throw new IllegalArgumentException("Illegal parameter");
        }
        // The caller's size is kept because the returned matte is built at this size, not at the
        // model size.
        final int originWidth = origin.getWidth();
        final int originHeight = origin.getHeight();
        // do run matting

        Benchmark.start("run-" + getFeatureId());
        // input
        drawInto(originBitmap, origin);
        drawInto(maskBitmap, mask);
        Data image = dataUtil.bitmapToFloats(this.featureBuffer, originBitmap, framework, false);
        Data mask1 = dataUtil.bitmapToAlpha(this.pixelScores, maskBitmap, framework);
        // The caller's arrays are wrapped as they are; their lengths are not checked against
        // memoryLength here.
        Data iframedesc = dataUtil.wrapFloats(iFrameDescription);
        Data memory = dataUtil.wrapFloats(memoryFrameDescription);
        // output
        Data pixelresult = dataUtil.allocIntData(this.pixelCount, framework);
        Data position = dataUtil.wrapInt(positionLength);
        Data pframe = dataUtil.wrapInt(memoryLength);
        //native
        Benchmark.start("jni-" + getFeatureId());
        int code = engineJni.run(image, mask1, iframedesc, memory, pixelresult, position, pframe);
        Benchmark.stop("jni-" + getFeatureId());
        if (code != 0) {
            throw new RuntimeException("Failed to create engine. error code:" + code);
        }
        // process output
        ByteBuffer inputMaskBuffer = dataUtil.toByteBuffer(pixelBuffer, pixelresult);
        ((Buffer) inputMaskBuffer).position(0);
        // alphaBitmap is reused and overwritten on every call.
        alphaBitmap.copyPixelsFromBuffer(inputMaskBuffer);
        // A new bitmap is made on every call and handed to the caller in the result, so the next
        // run does not overwrite it.
        Bitmap result = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ALPHA_8);
        Bitmap temp = result;
        /*Make matting results*/
        drawWithPosition(temp, alphaBitmap);
        // Timing stops here, so the box decoding below is not counted.
        Benchmark.stop("run-" + getFeatureId());
        BoundaryBox boundary = new BoundaryBox();
        // These floats are returned as the frame description; the caller passes them back as
        // memoryFrameDescription for the next frame.
        float[] alpha = pframe.getDataF();
        if (alpha == null || alpha.length == 0) {
            throw new IllegalStateException("alpha Cannot be null");
        }
        // resultBox is base-class state, and the decoded position is applied against it.
        BoundaryBox targetBoundary = resultBox;
        float[] boundaryBox = position.getDataF();
        final int boundaryBoxLength = modelInfo.bboxWidth, boundaryBoxHeight = modelInfo.bboxHeight;
        if (boundaryBox == null) {
            throw new IllegalStateException("position Cannot be null");
        }
        // The grid must hold at least bboxWidth times bboxHeight floats, for example 3072 for a
        // 64x48 grid; extra entries are ignored.
        if (boundaryBox.length < boundaryBoxLength * boundaryBoxHeight) {
            throw new IllegalStateException("position Invalid length");
        }

        // The float grid is decoded into position values and combined with resultBox, and the
        // first four results fill the returned box.
        float[] alphaPosition = PositionUtils.decodePosition(boundaryBox, boundaryBoxLength, boundaryBoxHeight);
        float[] positionResult = PositionUtils.applyBoundary(targetBoundary, alphaPosition);
        boundary.putValue(positionResult[0], positionResult[1], positionResult[2], positionResult[3]);
        return new MemoriesTrackResult(temp, boundary, alpha);
    }

    /**
     * Does nothing unless the engine is alive. Otherwise the base class is released first, then
     * the staging bitmaps are recycled and every buffer and bitmap field is nulled, so later calls
     * fail.
     */
    @Override
    public void release(boolean process) {
        if (isAlive()) {
            super.release(process);
            // Release cache
            pixelBuffer = null;
            alphaBitmap.recycle();
            featureBuffer = null;
            originBitmap.recycle();
            pixelScores = null;
            maskBitmap.recycle();
            alphaBitmap = null;
            originBitmap = null;
            maskBitmap = null;
        }
    }

    /**
     * Unpacks a MemoriesTrackInfo and forwards to the four-argument run, with the same checks and
     * results.
     */
    public MemoriesTrackResult run(MemoriesTrackInfo bean) {
        Bitmap origin = bean.getOrigin();
        Bitmap mask = bean.getMask();
        float[] iFrameDescription = bean.getiFrameDescription();
        float[] memoryFrameDescription = bean.getMemoryFrameDescription();
        return run(origin, mask, iFrameDescription, memoryFrameDescription);
    }
}
