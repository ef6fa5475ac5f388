/*
 * Holds the outputs of one first-frame pass (a per-pixel instance byte buffer with its shape,
 * depth and foreground-depth images, a normal image and a color palette) and derives per-instance
 * descriptions from the instance buffer on first demand. Each accessor that needs descriptions
 * calls computeInstances first, which fills instanceDescMap and orderedInstanceDescs once through
 * the shared describer and reuses them afterwards. getInstance is the exception: it reads the
 * instance buffer directly and never needs the descriptions.
 */
package versa.recognize.pool.tracking3d;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.panoramic.PanoramicDescriber;
import app.image.BitmapScaler;
import versa.seg.log.Logger;

import versa.recognize.pool.bean.Shape;
import versa.recognize.pool.depth.DepthImage;
import versa.recognize.pool.panoramic.PanoramicInstance;

public class Tracking3DFirstFrameResult {
    public final PanoramicDescriber describer = new PanoramicDescriber();
    @Nullable
    public HashMap<PanoramicInstance, InstanceDesc> instanceDescMap = null;
    @Nullable
    public List<Pair<PanoramicInstance, InstanceDesc>> orderedInstanceDescs = null;
    public final byte[] instanceData;
    public final Shape instanceShape;
    public final DepthImage depth;
    public final NormalImage normalImage;
    public final DepthImage foregroundDepth;
    public final int[] colorPalette;

    /**
     * Only stores the given references; descriptions stay null until computeInstances runs.
     */
    public Tracking3DFirstFrameResult(byte[] instanceData, Shape instanceShape, DepthImage depth,
                                      DepthImage foregroundDepth, NormalImage normalImage, int[] colorPalette) {
        super();
        this.instanceData = instanceData;
        this.instanceShape = instanceShape;
        this.depth = depth;
        this.normalImage = normalImage;
        this.foregroundDepth = foregroundDepth;
        this.colorPalette = colorPalette;
    }

    /**
     * Works only while orderedInstanceDescs is null, so every later call returns at once with the
     * cached map and list; the palette must be non-empty for the modulo below.
     */
    public final void computeInstances() {
        if (orderedInstanceDescs == null) {
            instanceDescMap = describer.calculateDesc(instanceData, instanceShape.getWidth(), instanceShape.getHeight(), colorPalette);
            orderedInstanceDescs = new ArrayList<>();
            // Keep the instances ordered by descending area.
            for (Map.Entry<PanoramicInstance, InstanceDesc> entry : instanceDescMap.entrySet()) {
                // Insertion sort: each entry goes before the first element with a strictly smaller
                // area. Areas arriving as 5, 9, 5 give [9, 5, 5], and equal areas keep their
                // arrival order.
                if (orderedInstanceDescs.size() != 0) {
                    boolean inserted = false;
                    int i = 0;
                    for (Pair<PanoramicInstance, InstanceDesc> pair : orderedInstanceDescs) {
                        if (pair.second.getArea() < entry.getValue().getArea()) {
                            orderedInstanceDescs.add(i, new Pair<>(entry.getKey(), entry.getValue()));
                            inserted = true;
                            break;
                        }
                        i++;
                    }
                    // Reached when the new area is not larger than any area already in the list,
                    // so it goes last.
                    if (!inserted) {
                        orderedInstanceDescs.add(new Pair<>(entry.getKey(), entry.getValue()));
                    }
                } else {
                    orderedInstanceDescs.add(new Pair<>(entry.getKey(), entry.getValue()));
                }
            }
            // Assign palette colors cyclically in that order.
            int k = 0;
            for (Pair<PanoramicInstance, InstanceDesc> pair : orderedInstanceDescs) {
                int color = colorPalette[k % colorPalette.length];
                pair.second.setColor(color);
                k++;
            }
        }
    }

    /**
     * Renders with the full description map at the instance buffer's own size, then scales to the
     * requested width and height.
     */
    public Bitmap allInstanceVisualization(int width, int height) {
        computeInstances();
        return BitmapScaler.scale(describer.renderAll(instanceData, instanceShape, instanceDescMap), width, height);
    }

    public HashMap<PanoramicInstance, InstanceDesc> getAllInstanceDesc() {
        computeInstances();
        return instanceDescMap;
    }

    public DepthImage getDepth() {
        return depth;
    }

    public DepthImage getForegroundDepth() {
        return foregroundDepth;
    }

    /**
     * x and y are fractions of the buffer size. With width 100, height 50, x 0.5, y 0.2 and
     * channel count 4: fuzzX 50, fuzzY 10, idx 1050, byte offset 4*1050-4 = 4196, clamped into [0,
     * length-1]. The single byte there is the instance id.
     */
    public PanoramicInstance getInstance(float x, float y) {
        int fuzzX = (int) (instanceShape.getWidth() * x);
        int fuzzY = (int) (instanceShape.getHeight() * y);
        int idx = fuzzY * instanceShape.getWidth() + fuzzX;
        int instanceIdx = Math.max(Math.min((instanceShape.getChannel() * idx) - 4, instanceData.length - 1), 0);
        byte instanceIndex = instanceData[instanceIdx];
        Logger.debug("getInstance(" + x + ", " + y + ") ==> " + instanceIndex);
        return new PanoramicInstance(instanceIndex);
    }

    @Nullable
    public InstanceDesc getInstanceDesc(PanoramicInstance instance) {
        computeInstances();
        return instanceDescMap.get(instance);
    }

    public NormalImage getNormalImage() {
        return normalImage;
    }

    /**
     * Returns the cached list field itself, so changes made by a caller alter the stored order.
     */
    public List<Pair<PanoramicInstance, InstanceDesc>> getOrderlyInstanceDesc() {
        computeInstances();
        return orderedInstanceDescs;
    }

    /**
     * Yields null when the instance has no description.
     */
    @Nullable
    public Bitmap instanceVisualization(PanoramicInstance instanceIndex, int width, int height) {
        computeInstances();
        InstanceDesc desc = instanceDescMap.get(instanceIndex);
        if (desc != null) {
            return BitmapScaler.scale(describer.renderInstance(instanceIndex, desc, instanceData, instanceShape), width, height);
        } else {
            return null;
        }
    }
}
