/*
 * Copies a bitmap's pixel bytes into a Tensor, either as unsigned float values or as the raw
 * bytes. One path takes the batch size of 1, the channel count and the dimensions from the bitmap
 * itself. The other takes them from a supplied Shape.
 */
package app.image;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import versa.recognize.pool.bean.Shape;
import versa.recognize.pool.bean.Tensor;

public class TensorConverter {

    // type 1: float data, type 2: byte data
    public Tensor toTensor(Bitmap bitmap, int type) {
        // The buffer is sized by the bitmap's whole allocation, and its backing array is passed on
        // as is. The tensor data therefore has exactly that many elements.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getAllocationByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        int channel;

        // The channel count comes from the pixel config: one byte per pixel for ALPHA_8 and four
        // for ARGB_8888. Any other config is rejected.
        switch (bitmap.getConfig()) {
            case ALPHA_8:
                channel = 1;
                break;

            case ARGB_8888:
                channel = 4;
                break;

            default:
                throw new IllegalArgumentException("Unsupported bitmap type");
        }

        ((Buffer) buffer).position(0);
        // Type 1 widens every byte to a float from 0 to 255, type 2 hands over the buffer's own
        // array, and any other type is rejected.
        if (type == 1) {
            byte[] bytes = buffer.array();
            float[] floats = new float[bytes.length];
            int index = 0;
            for (byte b : bytes) {
                // Java bytes are signed, so mask to read a channel value of 200 as 200.0f.
                floats[index++] = b & 0xFF;
            }
            return new Tensor(1, channel, bitmap.getWidth(), bitmap.getHeight(), type, floats);
        } else if (type == 2) {
            return new Tensor(1, channel, bitmap.getWidth(), bitmap.getHeight(), type, buffer.array());
        } else {
            throw new IllegalArgumentException();
        }
    }


    // type 1: float data, type 2: byte data
    public Tensor toTensorWithShape(Bitmap bitmap, Shape shape, int type) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getAllocationByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        ((Buffer) buffer).position(0);
        // Here the shape alone sets the tensor dimensions, and the bitmap config is not checked.
        if (type == 1) {
            byte[] bytes = buffer.array();
            float[] floats = new float[bytes.length];
            int index = 0;
            for (byte b : bytes) {
                floats[index++] = b & 0xFF;
            }
            return new Tensor(shape.getNumber(), shape.getChannel(), shape.getWidth(), shape.getHeight(), type, floats);
        } else if (type == 2) {
            return new Tensor(shape.getNumber(), shape.getChannel(), shape.getWidth(), shape.getHeight(), type, buffer.array());
        } else {
            throw new IllegalArgumentException();
        }
    }
}
