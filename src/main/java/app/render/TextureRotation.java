package app.render;

/**
 * Texture coordinates of the full-screen quad, in the corner order of FilterGroup.CUBE_VERTICES
 * (bottom-left, bottom-right, top-left, top-right), and their vertical flip.
 */
public final class TextureRotation {
    public static final float[] TEXTURE_NORMAL = new float[]{
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private TextureRotation() {
    }

    /**
     * Mirrors one texture coordinate in [0, 1]: 0 becomes 1 and 1 becomes 0.
     */
    public static float flipY(float value) {
        return 1.0f - value;
    }
}
