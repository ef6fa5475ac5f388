/*
 * Holds one panoramic segmentation output (raw per-pixel instance bytes, their shape and a color
 * palette) and turns it into per-instance descriptors and rendered bitmaps on demand. Every
 * accessor first calls ensureComputed, which has PanoramicDescriber compute the descriptor map
 * once and caches it in instanceDescs; later calls reuse that map. Rendering draws at the output's
 * own resolution and then scales to the requested size.
 */
package versa.recognize.pool.panoramic;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.HashMap;

import app.image.BitmapScaler;
import app.panoramic.PanoramicDescriber;

import versa.recognize.pool.bean.Shape;
import versa.recognize.pool.tracking3d.InstanceDesc;

public class PanoramicResult {
  public final byte[] instanceData;
  public final Shape shape;
  public final int[] palette;
  public final PanoramicDescriber segmenter = new PanoramicDescriber();
  /**
   * Null until the first accessor runs; the field is public and mutable, so assigning it replaces
   * the cached map all accessors read.
   */
  public HashMap<PanoramicInstance, InstanceDesc> instanceDescs = null;

  public PanoramicResult(byte[] instanceData, Shape shape, int[] palette) {
    this.instanceData = instanceData;
    this.shape = shape;
    this.palette = palette;
  }


  /**
   * Computes only while the cache is null, so the width, height and palette in effect at the first
   * call decide the map for the object's lifetime.
   */
  public final void ensureComputed() {
    if (instanceDescs == null) {
      instanceDescs = segmenter.calculateDesc(
          instanceData, shape.getWidth(), shape.getHeight(), palette);
    }
  }

  public Bitmap allInstanceVisualization(int width, int height) {
    ensureComputed();
    Bitmap bitmap = segmenter.renderAll(instanceData, shape, instanceDescs);
    bitmap = BitmapScaler.scale(bitmap, width, height);
    return bitmap;
  }


  public HashMap<PanoramicInstance, InstanceDesc> getAllInstanceDesc() {
    ensureComputed();
    return instanceDescs;
  }

  @Nullable
  public InstanceDesc getInstanceDesc(PanoramicInstance instance) {
    ensureComputed();
    return instanceDescs.get(instance);
  }

  @Nullable
  public Bitmap instanceVisualization(PanoramicInstance instance, int width, int height) {
    ensureComputed();
    InstanceDesc instanceDesc = instanceDescs.get(instance);
    // An id with no descriptor gives null instead of a rendered bitmap.
    if (instanceDesc != null) {
      Bitmap result = segmenter.renderInstance(instance, instanceDesc, instanceData, shape);
      result = BitmapScaler.scale(result, width, height);
      return result;
    } else {
      return null;
    }
  }
}
