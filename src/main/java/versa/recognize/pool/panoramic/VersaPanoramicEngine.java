/*
 * Runs the panoramic segmentation model through the engine's native bridge and wraps its output in
 * a PanoramicResult. panoramic relies on the tensors and the ARGB_8888 input bitmap that onCreate
 * prepares, sized like the pano-image tensor; each call draws the source into that one bitmap and
 * feeds it to the model. onRelease recycles the bitmap and clears the field.
 */
package versa.recognize.pool.panoramic;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.List;

import app.panoramic.PanoTask;
import app.panoramic.PanoramicDescriber;

import versa.seg.log.Benchmark;

import versa.recognize.pool.BaseTrackEngine;
import versa.recognize.pool.bean.Shape;
import versa.recognize.pool.bean.Tensor;

public class VersaPanoramicEngine extends BaseTrackEngine {
  public final PanoTask inference = new PanoTask();
  /**
   * Single input buffer overwritten by every panoramic call; null before onCreate and after
   * onRelease.
   */
  public Bitmap inputBitmap = null;


  @Override
  public List<Long> getRequiredFeatureIds() {
    // Returns the task's own handles list, not a copy.
    return inference.handles;
  }

  @Override
  public void onCreate() {
    inference.prepareTensors();
    inference.addTimestamp();

    Tensor image = inference.getTensor("pano-image");
    inputBitmap = Bitmap.createBitmap(
        image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
  }

  public PanoramicResult panoramic(Bitmap source, @Nullable int[] palette) {
    checkState();
    drawBitmapScaled(this.inputBitmap, source);
    Tensor inputTensor = inference.feedBitmap("pano-image", inputBitmap);
    Tensor outputTensor = inference.getTensor("pano-panoramic");
    Benchmark.start("jni-panoramic");
    // The native call fills outputTensor in place; a nonzero code throws before any result is
    // built.
    int code = engineJni.panoramic(inputTensor, outputTensor);
    Benchmark.stop("jni-panoramic");
    if (code != 0) {
      throw new RuntimeException("Failed to run engine. error code:" + code);
    }
    // A null or empty palette falls back to PanoramicDescriber's default one.
    if (palette == null || palette.length == 0) {
      palette = PanoramicDescriber.palette;
    }
    byte[] data = outputTensor.getDataB();
    int width = outputTensor.getWidth();
    int height = outputTensor.getHeight();
    // Width and height come from the output tensor, not the source bitmap, so the result stays at
    // model resolution until its render methods scale it.
    Shape shape = new Shape("instance data shape", 1, 4, width, height);
    return new PanoramicResult(data, shape, palette);
  }


  @Override
  public void onRelease() {
    if (this.inputBitmap != null) {
      this.inputBitmap.recycle();
      this.inputBitmap = null;
    }
  }
}
