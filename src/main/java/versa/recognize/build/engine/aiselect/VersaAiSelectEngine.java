/*
 * Runs AI refinement of a selection through a native engine. onConfigApplied reads the model
 * description JSON and allocates model-sized bitmaps and float arrays. run draws the caller's
 * images into those buffers, packs them to floats and calls the JNI engine. It then unpacks the
 * single-channel output and draws it into a new bitmap at the caller's size. The buffers are
 * shared by every call, so run needs onConfigApplied first and cannot follow release, which
 * recycles and nulls them.
 */
package versa.recognize.build.engine.aiselect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONObject;

import versa.image.util.TensorPacking;

import versa.seg.desc.origin.OriginDesc;
import versa.seg.log.Benchmark;
import versa.seg.log.Logger;

import versa.recognize.build.engine.BaseEngine;
import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.config.EngineConfig;
import versa.recognize.jni.AiSelectEngineJni;
import versa.recognize.jni.BaseEngineJni;

/**
 * AI 抠图引擎. <br>
 */
public class VersaAiSelectEngine extends BaseEngine {

    public final AiSelectEngineJni engineJni = new AiSelectEngineJni();

    /**
     * Working buffers sized from descInfo and overwritten by every run; release recycles the
     * bitmaps and nulls the arrays but keeps descInfo.
     */
    public Bitmap inputBitmap;
    public Bitmap alphaBitmap;
    public Bitmap maskBitmap;
    public Bitmap outputBitmap;
    public float[] inputData;
    public float[] alphaData;
    public float[] maskData;
    public float[] resultData;
    public byte[] outputBytes;
    public OriginDesc descInfo;

    @Override
    public void onConfigApplied(EngineConfig config) throws Exception {
        String descPath = config.getDescPath();
        try {
            String descContent;
            try (BufferedSource source = Okio.buffer(Okio.source(new FileInputStream(new File(descPath))))) {
                descContent = source.readUtf8();
            }
            if (TextUtils.isEmpty(descContent))
                throw new IllegalArgumentException("desc File content is illegal");

            Logger.debug("read aiselect desc file: " + descContent);
            // If any of the five keys is missing or not an int, getInt throws JSONException, which
            // leaves through the declared Exception because only IOException is caught.
            JSONObject object = new JSONObject(descContent);
            OriginDesc originDesc = new OriginDesc();
            originDesc.framework = object.getInt("framework");
            originDesc.processor = object.getInt("processor");
            originDesc.originInputChannel = object.getInt("originInputChannel");
            originDesc.originWidth = object.getInt("originWidth");
            originDesc.originHeight = object.getInt("originHeight");
            descInfo = originDesc;
            // For example, originWidth 512, originHeight 512 and originInputChannel 3 give 786,432
            // floats in inputData and 262,144 entries in each single-channel array and in
            // outputBytes.
            inputBitmap = Bitmap.createBitmap(descInfo.originWidth, descInfo.originHeight, toBitmapConfig(descInfo.originInputChannel));
            inputData = new float[descInfo.originWidth * descInfo.originHeight * descInfo.originInputChannel];
            // alpha 模型只使用单通道输入
            alphaBitmap = Bitmap.createBitmap(descInfo.originWidth, descInfo.originHeight, Bitmap.Config.ALPHA_8);
            alphaData = new float[descInfo.originWidth * descInfo.originHeight];
            // mask 模型只使用单通道输入
            maskBitmap = Bitmap.createBitmap(descInfo.originWidth, descInfo.originHeight, Bitmap.Config.ALPHA_8);
            maskData = new float[descInfo.originWidth * descInfo.originHeight];
            // 输出单通道结果数据
            outputBitmap = Bitmap.createBitmap(descInfo.originWidth, descInfo.originHeight, Bitmap.Config.ALPHA_8);
            resultData = new float[descInfo.originWidth * descInfo.originHeight];
            // One byte per pixel, matching the ALPHA_8 outputBitmap that copyPixelsFromBuffer
            // fills in run.
            outputBytes = new byte[descInfo.originWidth * descInfo.originHeight];
        } catch (IOException e) {
            // Printed and rethrown, so callers still see the read failure.
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public int getModelType() {
        return 6;
    }

    @Override
    public String getFeatureId() {
        // Also labels the Benchmark timers in run.
        return "ai-select";
    }

    @Override
    public BaseEngineJni getJni() {
        return engineJni;
    }

    @Override
    public void release(boolean destroy) {
        // Buffers are only released while isAlive() is true.
        if (isAlive()) {
            super.release(destroy);
            inputBitmap.recycle();
            inputData = null;
            alphaBitmap.recycle();
            alphaData = null;
            maskBitmap.recycle();
            maskData = null;
            outputBitmap.recycle();
            outputBytes = null;
            resultData = null;
        }
    }

    /**
     * The model input width from the description, not the width of any caller image.
     */
    public int getInputWidth() {
        checkThread();
        return descInfo.originWidth;
    }

    public int getInputHeight() {
        checkThread();
        return descInfo.originHeight;
    }

    /**
     * 执行单次运算
     *
     * @param info 输入数据
     * @return 抠图结果
     */
    public AiSelectResult run(AiSelectInfo info) {
        // A null info throws NullPointerException here.
        return run(info.getOrigin(), info.getAlpha(), info.getNegative_alpha(), info.getPositive_alpha());
    }

    /**
     * 执行单次运算
     *
     * @param input             原始输入图片，需和alpha尺寸相同
     * @param alpha             alpha输入
     * @param negativeMaskAlpha 负抠图mask ，负抠图操作结果
     * @param positiveMaskAlpha 正抠图mask
     * @return AI精细化抠图结果
     */
    public AiSelectResult run(Bitmap input, Bitmap alpha, @Nullable Bitmap negativeMaskAlpha, @Nullable Bitmap positiveMaskAlpha) {
        checkThread();
        // Input and alpha must match in size and at least one mask must be given; the mask's size
        // is not checked.
        if (input.getWidth() != alpha.getWidth() || input.getHeight() != alpha.getHeight() || (negativeMaskAlpha == null && positiveMaskAlpha == null)) {
            throw new IllegalArgumentException("Invalid parameter !!");
        }
        int outputWidth = input.getWidth(), outputHeight = input.getHeight();
        Benchmark.start("run-" + getFeatureId());
        // When both masks are given, the negative one wins and the positive one is ignored.
        Bitmap maskAlpha = negativeMaskAlpha != null ? negativeMaskAlpha : positiveMaskAlpha;
        // 数据准备操作
        drawInto(inputBitmap, input);
        drawInto(alphaBitmap, alpha);
        drawInto(maskBitmap, maskAlpha);
        TensorPacking.bitmapToFloats(inputData, inputBitmap, framework);
        TensorPacking.alphaToFloats(alphaData, alphaBitmap);
        TensorPacking.alphaToFloats(maskData, maskBitmap);
        Benchmark.start("jni-" + getFeatureId());
        // 执行
        int result = negativeMaskAlpha == null ? engineJni.run(inputData, alphaData, null, maskData, resultData) :
                engineJni.run(inputData, alphaData, maskData, null, resultData);
        Benchmark.stop("jni-" + getFeatureId());
        // Any non-zero native status aborts the run with that code in the message.
        if (result != 0) {
            throw new RuntimeException("Failed to create engine" + "error code:" + result);
        }
        // ByteBuffer.wrap does not copy, so the buffer reads outputBytes directly.
        // copyPixelsFromBuffer reads from the buffer's position, so it must start at zero.
        TensorPacking.floatsToBytes(outputBytes, resultData);
        ByteBuffer bytes = ByteBuffer.wrap(outputBytes);
        bytes.position(0);
        outputBitmap.copyPixelsFromBuffer(bytes);

        Bitmap heightlight;
        if ((heightlight = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ALPHA_8)) == null || outputBitmap == null) {
            throw new IllegalArgumentException();
        }
        // A fresh bitmap is cleared and outputBitmap is stretched over it. For example, a 512x512
        // model output drawn for a 1024x768 input gives a 1024x768 alpha. Being new, it survives
        // later runs.
        android.graphics.Canvas canvas = new android.graphics.Canvas(heightlight);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(outputBitmap, null, new android.graphics.RectF(0, 0, heightlight.getWidth(), heightlight.getHeight()), paint);
        Benchmark.stop("run-" + getFeatureId());
        // The BoundaryBox is returned with no values set here.
        BoundaryBox boundaryBox = new BoundaryBox();
        return new AiSelectResult(heightlight, boundaryBox);
    }
}
