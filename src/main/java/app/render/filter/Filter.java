package app.render.filter;

/**
 * A single-program filter: the stages of the two-pass filters and the mask filters that bind
 * extra textures.
 */
public class Filter extends BaseFilter {
    public Filter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }
}
