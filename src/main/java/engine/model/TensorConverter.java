/*
 * Packs bitmaps and raw values into Data objects for the inference engine, choosing the layout by
 * the framework's ordinal. For ordinals 0 and 1, pixels become normalized float arrays, either
 * through TensorPacking or an inline loop. For ordinal 2, the bitmap itself is passed on after a
 * config check. Callers may pass a reusable float or byte buffer; passing null allocates a new one
 * on each call and logs a warning. toByteBuffer goes the other way, turning float or byte data
 * into a ByteBuffer.
 */
package engine.model;

import android.graphics.Bitmap;

import androidx.annotation.RestrictTo;

import java.nio.ByteBuffer;

import versa.image.util.TensorPacking;
import versa.seg.log.Logger;
import versa.recognize.build.engine.config.FrameworkEnum;
import versa.recognize.jni.bean.Data;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TensorConverter {

  public TensorConverter() {
  }

  public Data bitmapToFloats(
      float[] tmpArr, Bitmap bitmap, FrameworkEnum engineFramework, boolean useSSE) {
    Data data;
    // cases follow the declaration order of FrameworkEnum
    switch (engineFramework.ordinal()) {
      case 0:
      case 1:
        if (tmpArr == null) {
          Logger.warn("Please do not allocate array space repeatedly !!!");
          tmpArr = new float[bitmap.getWidth() * bitmap.getHeight() * 3];
        }
        // On the inline path, tmpArr must hold at least width*height*3 floats. Otherwise
        // IllegalArgumentException is thrown after the pixels are read.
        if (!useSSE) {
          TensorPacking.bitmapToFloats(tmpArr, bitmap, engineFramework);
        } else {
          // Each ARGB pixel gives R, G and B divided by 255, and alpha is dropped. For example,
          // 0xFF804020 gives 128/255≈0.502, 64/255≈0.251 and 32/255≈0.125.
          int width = bitmap.getWidth();
          int height = bitmap.getHeight();
          int area = width * height;
          int[] tmpArrSSE = new int[area];
          bitmap.getPixels(tmpArrSSE, 0, width, 0, 0, width, height);
          if (tmpArr.length < area * 3) {
            throw new IllegalArgumentException("buffer not large enough");
          } else {
            int i;
            // MACE stores pixel i at 3i..3i+2. TNN and TORCH store planes: R at i, G at area+i, B
            // at 2*area+i, so for a 2x2 image G starts at index 4.
            if (engineFramework == FrameworkEnum.MACE) {
              // interleaved RGB
              int j = 0;
              for (i = 0; i < area; j += 3) {
                tmpArr[j] = (float) (tmpArrSSE[i] >> 16 & 255) / 255.0F;
                tmpArr[j + 1] = (float) (tmpArrSSE[i] >> 8 & 255) / 255.0F;
                tmpArr[j + 2] = (float) (tmpArrSSE[i] & 255) / 255.0F;
                ++i;
              }
            } else if (engineFramework == FrameworkEnum.TNN) {
              // planar RGB
              for (i = 0; i < area; ++i) {
                tmpArr[i] = (float) (tmpArrSSE[i] >> 16 & 255) / 255.0F;
                tmpArr[area + i] = (float) (tmpArrSSE[i] >> 8 & 255) / 255.0F;
                tmpArr[area * 2 + i] = (float) (tmpArrSSE[i] & 255) / 255.0F;
              }
            } else if (engineFramework == FrameworkEnum.TORCH) {
              for (i = 0; i < area; ++i) {
                tmpArr[i] = (float) (tmpArrSSE[i] >> 16 & 255) / 255.0F;
                tmpArr[area + i] = (float) (tmpArrSSE[i] >> 8 & 255) / 255.0F;
                tmpArr[area * 2 + i] = (float) (tmpArrSSE[i] & 255) / 255.0F;
              }
            }
          }
        }
        data = new Data(tmpArr, 1, 3);
        break;
      case 2:
        // Ordinal 2 passes the bitmap itself and accepts only ARGB_8888.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
          throw new IllegalArgumentException("bitmap is illegal");
        }
        data = new Data(bitmap, 4, 1);
        break;
      default:
        throw new IllegalArgumentException();
    }
    return data;
  }

  /**
   * Follows the same pattern as bitmapToFloats, with one float per pixel taken from the alpha
   * channel by TensorPacking. Ordinal 2 requires an ALPHA_8 bitmap.
   */
  public Data bitmapToAlpha(float[] tmpArr, Bitmap bitmap, FrameworkEnum engineFramework) {
    Data data;
    // cases follow the declaration order of FrameworkEnum
    switch (engineFramework.ordinal()) {
      case 0:
      case 1:
        if (tmpArr == null) {
          Logger.warn("Please do not allocate array space repeatedly !!!");
          tmpArr = new float[bitmap.getWidth() * bitmap.getHeight()];
        }
        TensorPacking.alphaToFloats(tmpArr, bitmap);
        data = new Data(tmpArr, 1, 2);
        break;
      case 2:
        if (bitmap.getConfig() != Bitmap.Config.ALPHA_8) {
          throw new IllegalArgumentException("bitmap is illegal");
        }
        data = new Data(bitmap, 4, 2);
        break;
      default:
        throw new IllegalArgumentException();
    }
    return data;
  }

  public Data allocFloatData(int length, int baseConfig) {
    int channel = 1;
    return new Data(new float[length], channel, baseConfig);
  }

  public Data wrapFloats(float[] arr) {
    return new Data(arr, 1, 5);
  }

  public Data allocIntData(int length, FrameworkEnum engineFramework) {
    // TNN gets three channels; every other framework gets one.
    int channel = engineFramework == FrameworkEnum.TNN ? 3 : 1;
    return new Data(length, channel, 2);
  }

  public Data wrapInt(int value) {
    return new Data(value, 1, 5);
  }

  /**
   * Accepts only Data with format type 2. Float data (type 1) is packed into tmpArray, which is
   * allocated as data.length() bytes when null. Byte data (type 3) is wrapped as is, so the buffer
   * shares that array. Any other combination throws IllegalArgumentException.
   */
  public ByteBuffer toByteBuffer(byte[] tmpArray, Data data) {
    ByteBuffer result;
    if (data.getFormatType() == 2) {
      switch (data.getDataType()) {
        case 1:
          if (tmpArray == null) {
            Logger.warn("Please do not allocate array space repeatedly !!!");
            tmpArray = new byte[data.length()];
          }
          TensorPacking.floatsToBytes(tmpArray, data.getDataF());
          result = ByteBuffer.wrap(tmpArray);
          break;
        case 3:
          result = ByteBuffer.wrap(data.getDataB());
          break;
        default:
          throw new IllegalArgumentException();
      }
    } else {
      throw new IllegalArgumentException();
    }
    return result;
  }

}
