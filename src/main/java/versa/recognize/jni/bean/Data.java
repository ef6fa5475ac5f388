/*
 * Wraps one block of data with a data-type tag, a format tag, a fixed element count and one
 * payload, which is a byte, float or int array or a Bitmap. Each payload constructor fills one
 * payload slot and derives the length from it. The length-only constructor leaves every slot null
 * until a put call fills one. The tags are stored as given and are not checked against the payload
 * actually supplied.
 */
package versa.recognize.jni.bean;

import android.graphics.Bitmap;

public class Data {

    public static final int DATA_TYPE_FLOAT_32 = 1;
    public static final int DATA_TYPE_INT_32 = 2;
    public static final int DATA_TYPE_UINT_8 = 3;
    public static final int DATA_TYPE_BITMAP = 4;
    /**
     * unKnow argb format.
     */
    public static final int FORMAT_UN_KNOW = 0;
    /**
     * {@link Bitmap.Config#ARGB_8888 }
     */
    public static final int FORMAT_TYPE_ARGB = 1;
    public static final int FORMAT_TYPE_ALPHA = 2;
    public static final int FORMAT_TYPE_RGB = 3;
    /**
     * {@link Bitmap.Config#ARGB_8888 }
     */
    public static final int FORMAT_TYPE_RGBA = 4;
    /**
     * Other custom formats , no compatibility required.
     */
    public static final int FORMAT_TYPE_OTHER = 5;

    private final int dataType;
    private final int formatType;
    /**
     * Fixed at construction. The put methods replace payloads without updating it, so a later
     * array of another size leaves length unchanged.
     */
    private final int length;
    private byte[] dataB;
    private float[] dataF;
    private int[] dataI;

    private Bitmap dataBitmap;

    // length: data.length   bmp.getWidth() * bitmap.getHeight() * bytesType
    public Data(byte[] data, int dataType, int formatType) {
        this.dataType = dataType;
        this.formatType = formatType;
        this.dataB = data;
        // A null array fails here with NullPointerException, as it does in the float and int
        // constructors.
        this.length = data.length;
    }

    public Data(float[] data, int dataType, int formatType) {
        this.dataType = dataType;
        this.formatType = formatType;
        this.dataF = data;
        this.length = data.length;
    }

    public Data(int[] data, int dataType, int formatType) {
        this.dataType = dataType;
        this.formatType = formatType;
        this.dataI = data;
        this.length = data.length;
    }

    public Data(Bitmap bitmap, int dataType, int formatType) {
        this.dataType = dataType;
        this.formatType = formatType;
        this.dataBitmap = bitmap;
        // Bytes per pixel times pixel count. For example, a 100 x 50 ARGB_8888 bitmap gives 100 *
        // 50 * 4 = 20000. An unsupported config throws before the field is set.
        this.length = bitmap.getWidth() * bitmap.getHeight() * getBitmapLength(bitmap.getConfig());
    }

    /**
     * All payload slots stay null until putB, putF, putI or putBitmap is called.
     */
    public Data(int length, int dataType, int formatType) {
        this.dataType = dataType;
        this.formatType = formatType;
        this.length = length;
    }


    public void putB(byte[] data) {
        this.dataB = data;
    }

    public void putF(float[] data) {
        this.dataF = data;
    }

    public void putI(int[] data) {
        this.dataI = data;
    }

    public void putBitmap(Bitmap bitmap) {
        this.dataBitmap = bitmap;
    }

    public byte[] getDataB() {
        return dataB;
    }

    public float[] getDataF() {
        return dataF;
    }

    public int[] getDataI() {
        return dataI;
    }

    public Bitmap getDataBitmap() {
        return dataBitmap;
    }

    private int getBitmapLength(final Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        } else {
            // Any other config, including a null one, is rejected, so only ARGB_8888 and ALPHA_8
            // bitmaps can be wrapped.
            throw new IllegalArgumentException("bitmap is illegal");
        }
    }

    public int length() {
        return length;
    }

    public int getDataType() {
        return dataType;
    }

    public int getFormatType() {
        return formatType;
    }
}
