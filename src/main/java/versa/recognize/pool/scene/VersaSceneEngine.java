/*
 * Classifies a bitmap as indoor, outdoor or other through the native scene call. onCreate prepares
 * the task tensors and allocates an input bitmap sized like the FORWARD_IMAGE tensor; scene draws
 * each source into that bitmap, feeds it, runs the engine and reads one float from FORWARD_LABEL.
 * onRelease recycles the bitmap and clears the field.
 */
package versa.recognize.pool.scene;

import android.graphics.Bitmap;

import java.util.List;

import app.forward.ForwardTask;

import versa.recognize.pool.BaseTrackEngine;
import versa.recognize.pool.bean.Tensor;

public class VersaSceneEngine extends BaseTrackEngine {
  public final ForwardTask inference = new ForwardTask();
  public Bitmap inputBitmap;


  @Override
  public List<Long> getRequiredFeatureIds() {
    return inference.handles;
  }

  @Override
  public void onCreate() {
    inference.prepareTensors();
    inference.addTimestamp();
    Tensor image = inference.getTensor("FORWARD_IMAGE");
    inputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
  }

  public SceneResult scene(Bitmap source) {
    checkState();
    drawBitmapScaled(this.inputBitmap, source);
    Tensor inputTensor = inference.feedBitmap("FORWARD_IMAGE", inputBitmap);
    Tensor outputTensor = inference.getTensor("FORWARD_LABEL");
    // A nonzero return code throws before the label is read.
    int code = engineJni.scene(inputTensor, outputTensor);
    if (code != 0) {
      throw new RuntimeException("Failed to run engine. error code:" + code);
    }
    // This default is always overwritten, because the range checks below leave only the cases 0, 1
    // and 2.
    SceneEnum scene = SceneEnum.OTHER;
    float[] labels = outputTensor.getDataF();
    // The label tensor must hold exactly one float, otherwise the call throws.
    if (labels.length != 1) {
      throw new IllegalStateException("label length error");
    }
    // Values outside 0 to 2 inclusive throw rather than becoming OTHER.
    if (labels[0] < 0) {
      throw new IllegalStateException("label number error");
    }
    if (labels[0] > 2) {
      throw new IllegalStateException("label number error");
    }
    // The cast truncates toward zero, so a label of 1.7 reads as OUTDOOR and 2.0 as OTHER.
    switch ((int) labels[0]) {
    case 0:
      scene = SceneEnum.INDOOR;
      break;
    case 1:
      scene = SceneEnum.OUTDOOR;
      break;
    case 2:
      scene = SceneEnum.OTHER;
    }
    return new SceneResult(scene);
  }

  @Override
  public void onRelease() {
    if (this.inputBitmap != null) {
      this.inputBitmap.recycle();
      this.inputBitmap = null;
    }
  }
}
