package versa.recognize.pool.bean;

/**
 * Fills a fixed-length Shape array in the order put() is called.
 */
public class ShapeBuilder {
    private final Shape[] mShapes;
    private int index = 0;

    private ShapeBuilder(int size) {

        mShapes = new Shape[size];
        index = 0;
    }

    /**
     * @param size shape的长度
     *             size 为需要的shape长度
     */
    public static ShapeBuilder create(int size) {
        return new ShapeBuilder(size);
    }

    /**
     * Returns the backing array itself; slots never filled by put() stay null.
     */
    public Shape[] build() {
        return mShapes;
    }

    /**
     * @param name    名称
     * @param layer   数目
     * @param channel 通道数
     * @param width   宽度
     * @param height  高度
     */
    public ShapeBuilder put(
            String name,
            int layer,
            int channel,
            int width,
            int height
    ) {
        // Puts beyond the size given to create() are dropped silently, and the array never grows.
        if (index >= mShapes.length) {
            return this;
        }
        mShapes[index++] = new Shape(name, layer, channel, width, height);
        return this;
    }
}
