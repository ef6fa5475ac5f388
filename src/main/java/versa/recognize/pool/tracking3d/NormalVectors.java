/*
 * Holds one 3D offset per segmented instance, keyed by PanoramicInstance id. putVector builds the
 * key from a plain int, and getVector3D and hasInstance match any PanoramicInstance of equal id.
 */
package versa.recognize.pool.tracking3d;

import androidx.annotation.Nullable;

import app.cydadex.Offset;

import java.util.HashMap;
import java.util.Map;

import versa.seg.log.Logger;

import versa.recognize.pool.panoramic.PanoramicInstance;

public class NormalVectors {
  public final HashMap<PanoramicInstance, Offset> vectorsByInstance = new HashMap<>();

  @Nullable
  public Offset getVector3D(PanoramicInstance instance) {
    // An unknown instance gives null; only found vectors are logged.
    Offset offset = vectorsByInstance.get(instance);
    if (offset != null) {
      Logger.debug("getVector3D(" + instance + ") ==> " + offset.toString());
    }
    return offset;
  }

  public boolean hasInstance(PanoramicInstance instance) {
    return vectorsByInstance.containsKey(instance);
  }

  /**
   * A second call with the same id replaces the earlier vector, because equal ids make equal keys.
   */
  public void putVector(int instance, float dx, float dy, float dz) {
    Offset offset = new Offset(dx, dy, dz);
    PanoramicInstance panoramicInstance = new PanoramicInstance(instance);
    vectorsByInstance.put(panoramicInstance, offset);
  }

  @Override
  public String toString() {
    // Output starts with a newline and prints each entry bracketed on its own line, in HashMap
    // iteration order, which is unspecified.
    StringBuilder b = new StringBuilder("\n");
    for (Map.Entry<PanoramicInstance, Offset> entry : vectorsByInstance.entrySet()) {
      b.append("[");
      b.append(entry.getKey());
      b.append(" ");
      b.append(entry.getValue());
      b.append("]\n");
    }
    return b.toString();
  }
}
