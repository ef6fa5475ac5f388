package app.platform.kit.fx.beauty.blend;

/**
 * The owner of the beauty blend work thread, the object a BeautyBlendHandlerProvider is made for.
 * Its callers use no member of it.
 */
public interface ThreadHost {
}
