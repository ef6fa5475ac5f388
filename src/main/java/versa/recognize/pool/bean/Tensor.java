/*
 * Carries a tensor's dimensions, an element type code and its data, held either as a byte array or
 * as a float array. Nothing ties the type code to which array is set, so callers read the array
 * that matches getDataType(). Constructors store the given array reference and setters replace
 * fields directly, so the object is mutable and shares its data with whoever built it.
 */
package versa.recognize.pool.bean;

public class Tensor {
    public static final int TENSOR_DATA_TYPE_FLOAT32 = 1;
    public static final int TENSOR_DATA_TYPE_UINT8 = 2;

    private int dataType;
    private byte[] dataB;
    private float[] dataF;
    /**
     * Defaults to 1, so the type-only constructor yields a single-item tensor whose other
     * dimensions stay 0 until they are set.
     */
    private int number = 1;
    private int channel;
    private int width;
    private int height;

    public Tensor(int dataType) {
        this.dataType = dataType;
    }

    public Tensor(int number, int channel, int width, int height, int dataType) {
        this.number = number;
        this.channel = channel;
        this.width = width;
        this.height = height;
        this.dataType = dataType;
    }

    public Tensor(int number, int channel, int width, int height, int dataType, byte[] data) {
        this.number = number;
        this.channel = channel;
        this.width = width;
        this.height = height;
        this.dataType = dataType;
        this.dataB = data;
    }

    public Tensor(int number, int channel, int width, int height, int dataType, float[] data) {
        this.number = number;
        this.channel = channel;
        this.width = width;
        this.height = height;
        this.dataType = dataType;
        this.dataF = data;
    }

    /**
     * Copies only the dimensions and the type code; the result has neither data array set.
     */
    @Override
    public Tensor clone() {
        return new Tensor(number, channel, width, height, dataType);
    }


    public int getChannel() {
        return channel;
    }

    public byte[] getDataB() {
        return dataB;
    }

    public float[] getDataF() {
        return dataF;
    }

    public int getDataType() {
        return dataType;
    }

    public int getHeight() {
        return height;
    }

    public int getNumber() {
        return number;
    }

    public int getWidth() {
        return width;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDataB(byte[] dataB) {
        this.dataB = dataB;
    }

    public void setDataF(float[] dataF) {
        this.dataF = dataF;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Element count as the product of all four dimensions, so 1×6×1×4 gives 24; it is 0 for a
     * tensor built with only a type code.
     */
    public int size() {
        return channel * number * height * width;
    }
}
