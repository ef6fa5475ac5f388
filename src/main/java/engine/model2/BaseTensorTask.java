/*
 * Base for tasks that feed tensors to the engine. Subclasses fill the tensors map with named
 * templates. feedBitmap converts a bitmap into a tensor shaped like one of those templates, and
 * getTensor hands out clones so the stored templates are not changed through the returned copy.
 * The config getters wrap native lookups and reject negative results.
 */
package engine.model2;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.image.TensorConverter;

import versa.recognize.jni.EnginePoolJni;
import versa.recognize.pool.bean.Shape;
import versa.recognize.pool.bean.Tensor;

public abstract class BaseTensorTask {

    public final TensorConverter runner = new TensorConverter();
    public final HashMap<String, Tensor> tensors = new HashMap<>();
    public final List<Long> handles = new ArrayList<>();

    public Tensor feedBitmap(String key, Bitmap bitmap) {
        Tensor target = tensors.get(key);
        if (target == null) {
            throw new IllegalArgumentException("non-existent tensor name ==> " + key);
        }
        // The shape is rebuilt from the template's number, channel, width and height, with an
        // empty name. The template object itself is left untouched.
        return runner.toTensorWithShape(bitmap, new Shape("", target.getNumber(), target.getChannel(),
                target.getWidth(), target.getHeight()), 2);
    }

    public Tensor getTensor(String key) {
        Tensor target = tensors.get(key);
        if (target == null) {
            throw new IllegalArgumentException("non-existent tensor name ==> " + key);
        }
        return target.clone();
    }

    /**
     * A result of 0 is accepted. Any negative native return throws an IllegalArgumentException
     * with no message, and the same rule applies to getConfigLong.
     */
    public int getConfigInt(long configKey) {
        int ret = EnginePoolJni.getVisionConfigInt(configKey);
        if (ret < 0) {
            throw new IllegalArgumentException();
        }
        return ret;
    }

    public long getConfigLong(long configKey) {
        long ret = EnginePoolJni.getVisionConfigLong(configKey);
        if (ret < 0) {
            throw new IllegalArgumentException();
        }
        return ret;
    }
}
