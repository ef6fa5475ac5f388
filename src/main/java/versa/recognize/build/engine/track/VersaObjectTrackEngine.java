/*
 * Runs a native object-tracking model on an origin bitmap plus a mask. onConfigApplied reads a
 * JSON descriptor of input, box and r5 sizes, allocates model-sized working bitmaps and buffers
 * from it, and may make one warm-up native call; it must run before the other methods, which read
 * those fields. getIFrameDescription runs the model once to obtain a float descriptor, and run
 * then feeds origin, mask and that descriptor back to produce an alpha bitmap at the caller's size
 * and a bounding box. All calls share the working bitmaps and buffers, and release recycles them.
 */
package versa.recognize.build.engine.track;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

import versa.seg.log.Benchmark;
import versa.seg.log.Logger;
import engine.shape.ShapeInfo;
import engine.model.ModelUtils;
import engine.model.TensorConverter;

import versa.recognize.build.VersaSDKManger;
import versa.recognize.build.engine.BaseBBoxEngine;
import versa.recognize.build.engine.BoundaryBox;
import versa.recognize.build.engine.config.EngineConfig;
import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.jni.BaseEngineJni;
import versa.recognize.jni.ObjectTrackEngineJni;
import versa.recognize.jni.bean.Data;

import common.util.geometry.PositionUtils;

// 物体跟踪
@Deprecated
public class VersaObjectTrackEngine extends BaseBBoxEngine {

    /**
     * Native bridge that every run call goes through; getJni hands it to the base class.
     */
    public final ObjectTrackEngineJni jniEngine = new ObjectTrackEngineJni();
    /**
     * Wraps the engine's arrays and bitmaps into Data objects for the native calls.
     */
    public final TensorConverter dataFactory = new TensorConverter();

    /**
     * Sizes parsed from the desc file; null until onConfigApplied, and every buffer below is sized
     * from it.
     */
    public ShapeInfo descriptor;
    /**
     * Working bitmaps at the model's originWidth x originHeight; callers' bitmaps are drawn into
     * origin and mask before each native call, and the alpha output is copied into alphaBitmap.
     */
    public Bitmap originBitmap;
    public Bitmap maskBitmap;
    public Bitmap alphaBitmap;

    /**
     * originWidth * originHeight, e.g. 256 x 256 gives 65536, the byte length of maskBuffer and
     * the int length of the position output.
     */
    public int pixelCount;
    public byte[] maskBuffer;
    /**
     * bboxWidth * bboxHeight (e.g. 4 x 1 gives 4) and r5Channel * r5Width * r5Height (e.g. 2 x 8 x
     * 8 gives 128), wrapped as the count arguments of each native run.
     */
    public int positionLength;
    public int r5Length;

    /**
     * Stay null when framework is TNN; otherwise iFrameScores holds pixelCount floats and
     * featureBuffer pixelCount * originInputChannel, e.g. 65536 * 3 = 196608.
     */
    public float[] iFrameScores;
    public float[] featureBuffer;

    /**
     * An IOException from reading is printed and rethrown; a missing JSON key makes getInt throw
     * JSONException and an empty file gives IllegalArgumentException, so in those cases no buffers
     * are allocated.
     */
    @Override
    public void onConfigApplied(EngineConfig config) throws Exception {
        String descPath = config.getDescPath();

        //*******************************Read Desc File*******************************
        try {
            // The stream is closed along with bufferedSource when the try-with-resources block
            // ends.
            FileInputStream inputStream = new FileInputStream(new File(descPath));//读输入流
            String descFileString;
            try (BufferedSource bufferedSource = Okio.buffer(Okio.source(inputStream))) {
                descFileString = bufferedSource.readUtf8();//读取文件内容，直接读成string
            }
            if (TextUtils.isEmpty(descFileString)) {
                throw new IllegalArgumentException("desc File content is illegal");
            }
            Logger.debug("read object track desc file: " + descFileString);
            JSONObject jsonObject = new JSONObject(descFileString);
            ShapeInfo shapeInfo = new ShapeInfo();
            shapeInfo.framework = jsonObject.getInt("framework");
            shapeInfo.processor = jsonObject.getInt("processor");
            //************************************Original image*****************************************
            shapeInfo.originInputChannel = jsonObject.getInt("originInputChannel");
            shapeInfo.originWidth = jsonObject.getInt("originWidth");
            shapeInfo.originHeight = jsonObject.getInt("originHeight");
            //************************************bbox******************************
            shapeInfo.bboxWidth = jsonObject.getInt("bboxWidth");
            shapeInfo.bboxHeight = jsonObject.getInt("bboxHeight");
            //*******************************r5 shape*********************************
            shapeInfo.r5Channel = jsonObject.getInt("r5Channel");
            shapeInfo.r5Height = jsonObject.getInt("r5Height");
            shapeInfo.r5Width = jsonObject.getInt("r5Width");
            descriptor = shapeInfo;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        // alphaBitmap uses ALPHA_8, one byte per pixel, so its pixel data is pixelCount bytes,
        // matching maskBuffer.
        originBitmap = Bitmap.createBitmap(descriptor.originWidth, descriptor.originHeight, Bitmap.Config.ARGB_8888);
        alphaBitmap = Bitmap.createBitmap(descriptor.originWidth, descriptor.originHeight, Bitmap.Config.ALPHA_8);

        pixelCount = descriptor.originWidth * descriptor.originHeight;
        maskBuffer = new byte[pixelCount];
        //bbox占用数组数量
        positionLength = descriptor.bboxWidth * descriptor.bboxHeight;
        //r5占用float数量
        r5Length = descriptor.r5Channel * descriptor.r5Width * descriptor.r5Height;
        // framework is inherited; for TNN the two float buffers are not allocated and null is
        // handed to the converter.
        if (framework != FrameworkEnum.TNN) {
            //origin Bitmap 转换为 float占用数组数量
            featureBuffer = new float[pixelCount * descriptor.originInputChannel];
            iFrameScores = new float[pixelCount];
        }
        maskBitmap = Bitmap.createBitmap(descriptor.originWidth, descriptor.originHeight, Bitmap.Config.ALPHA_8);

        // With first-frame acceleration on and no cached bin for this config, one native run is
        // made on the freshly created, still empty bitmaps; its error code is not checked.
        if (VersaSDKManger.getInstance().isNeedAccelerationFirstFrame()) {
            if (ModelUtils.isBinCacheMissing(config)) {
                Data feature = dataFactory.bitmapToFloats(featureBuffer, originBitmap, framework, false);
                Data score = dataFactory.bitmapToAlpha(iFrameScores, maskBitmap, framework);
                Data r5 = dataFactory.allocFloatData(r5Length, 5);
                Data position = dataFactory.allocIntData(pixelCount, framework);
                Data positionCount = dataFactory.wrapInt(positionLength);
                Data r5Count = dataFactory.wrapInt(r5Length);
                jniEngine.run(feature, score, r5, position, positionCount, r5Count);
            }
        }
    }

    /**
     * Needs onConfigApplied first and a mask the same size as the origin, else
     * IllegalArgumentException; a nonzero native code becomes RuntimeException. The array read
     * from r5Count after the run is what run() takes as r5Des, for example via ObjectTrackInfo.
     */
    public float[] getIFrameDescription(Bitmap originBitmap, Bitmap maskBitmap) {

        checkThread();
        if (!checkSameSize(originBitmap, maskBitmap)) {
            throw new IllegalArgumentException("Illegal parameter");
        }

        // Copies caller bitmaps into the shared model-sized working bitmaps, overwriting whatever
        // the previous call left there.
        drawInto(this.originBitmap, originBitmap);
        drawInto(this.maskBitmap, maskBitmap);

        Data feature = dataFactory.bitmapToFloats(featureBuffer, this.originBitmap, framework, false);
        Data score = dataFactory.bitmapToAlpha(iFrameScores, this.maskBitmap, framework);
        // Here r5 is freshly allocated, whereas run wraps a caller-supplied descriptor in that
        // slot.
        Data r5 = dataFactory.allocFloatData(r5Length, 5);
        Data position = dataFactory.allocIntData(pixelCount, framework);
        Data positionCount = dataFactory.wrapInt(positionLength);
        Data r5Count = dataFactory.wrapInt(r5Length);

        int errorCode = jniEngine.run(feature, score, r5, position, positionCount, r5Count);
        if (errorCode != 0) {
            throw new RuntimeException("Failed to create engine. error code:" + errorCode);
        }

        return r5Count.getDataF();
    }

    /**
     * Unpacks the info's origin, mask and descriptor into the three-argument run.
     */
    public ObjectTrackResult run(ObjectTrackInfo trackInfo) {
        return run(trackInfo.getOrigin(), trackInfo.getMask(), trackInfo.getiFrameDescription());
    }

    /**
     * Same preconditions and error handling as getIFrameDescription; returns a new ALPHA_8 bitmap
     * at the caller's size and a box decoded from the native position output.
     */
    public ObjectTrackResult run(Bitmap originBitmap, Bitmap maskBitmap, float[] r5Des) {

        checkThread();
        if (!checkSameSize(originBitmap, maskBitmap)) {
            throw new IllegalArgumentException("Illegal parameter");
        }

        //Recovery size after engine calculation
        int originWidth = originBitmap.getWidth();
        int originHeight = originBitmap.getHeight();

        // The run- timer stops before box decoding, so it covers conversion, the native call and
        // the mask copy; the nested jni- timer covers only the native call.
        Benchmark.start("run-" + getFeatureId());
        drawInto(this.originBitmap, originBitmap);
        drawInto(this.maskBitmap, maskBitmap);

        Data feature = dataFactory.bitmapToFloats(featureBuffer, this.originBitmap, framework, false);
        Data score = dataFactory.bitmapToAlpha(iFrameScores, this.maskBitmap, framework);
        // The caller's descriptor fills the r5 slot that getIFrameDescription allocates fresh.
        Data r5 = dataFactory.wrapFloats(r5Des);
        Data position = dataFactory.allocIntData(pixelCount, framework);
        Data positionCount = dataFactory.wrapInt(positionLength);
        Data r5Count = dataFactory.wrapInt(r5Length);

        Benchmark.start("jni-" + getFeatureId());
        int errorCode = jniEngine.run(feature, score, r5, position, positionCount, r5Count);
        Benchmark.stop("jni-" + getFeatureId());
        if (errorCode != 0) {
            throw new RuntimeException("Failed to create engine. error code:" + errorCode);
        }
        // The int position output is turned into bytes in maskBuffer; rewinding to 0 is needed
        // because copyPixelsFromBuffer reads from the buffer's current position.
        ByteBuffer byteBuffer = dataFactory.toByteBuffer(maskBuffer, position);
        byteBuffer.position(0);
        alphaBitmap.copyPixelsFromBuffer(byteBuffer);
        // This local shadows the field, hence this.alphaBitmap; each call hands the caller a fresh
        // bitmap while the field stays engine-owned.
        Bitmap alphaBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ALPHA_8);
        drawWithPosition(alphaBitmap, this.alphaBitmap);
        //************************************get bboxes************************************
        Benchmark.stop("run-" + getFeatureId());

        BoundaryBox boundaryBox = new BoundaryBox();
        // At this point resultBox names the inherited field; the local resultBox declared below
        // shadows it only from its declaration on.
        BoundaryBox rawBBox = resultBox;
        // Box data is read from positionCount after the native call; it needs at least bboxWidth *
        // bboxHeight floats, e.g. 4 for a 4 x 1 box, or an IllegalStateException follows.
        float[] positionData = positionCount.getDataF();
        int bboxWidth = descriptor.bboxWidth;
        int bboxHeight = descriptor.bboxHeight;
        if (positionData == null) {
            throw new IllegalStateException("position Cannot be null");
        }
        if (positionData.length < bboxWidth * bboxHeight) {
            throw new IllegalStateException("position Invalid length");
        }
        float[] resultBox = PositionUtils.applyBoundary(rawBBox, PositionUtils.decodePosition(positionData, bboxWidth, bboxHeight));
        // The first four decoded values become the box.
        boundaryBox.putValue(resultBox[0], resultBox[1], resultBox[2], resultBox[3]);
        return new ObjectTrackResult(alphaBitmap, new BoundaryBox(boundaryBox));
    }

    @Override
    public BaseEngineJni getJni() {
        return jniEngine;
    }

    /**
     * Also forms the benchmark keys run-object-track and jni-object-track.
     */
    @Override
    public String getFeatureId() {
        return "object-track";
    }

    @Override
    public int getModelType() {
        return 3;
    }

    /**
     * Returns false on a width or height mismatch, and also when either bitmap is null, because
     * the NullPointerException is caught; callers then throw IllegalArgumentException.
     */
    public final boolean checkSameSize(Bitmap originBitmap, Bitmap maskBitmap) {
        try {
            //Check image size
            if (originBitmap.getWidth() != maskBitmap.getWidth()) {
                Logger.error("Please keep the same width !!!");
                return false;
            }
            if (originBitmap.getHeight() != maskBitmap.getHeight()) {
                Logger.error("Please keep the same height !!!");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Acts only while isAlive; afterwards the working bitmaps are recycled and the buffers null,
     * while descriptor is kept.
     */
    @Override
    public void release(boolean releaseFactory) {
        if (isAlive()) {
            super.release(releaseFactory);
            maskBuffer = null;
            alphaBitmap.recycle();
            featureBuffer = null;
            originBitmap.recycle();
            iFrameScores = null;
            maskBitmap.recycle();
        }
    }
}
