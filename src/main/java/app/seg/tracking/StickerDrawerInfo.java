package app.seg.tracking;

/**
 * GL state of one sticker drawn by StickerRenderer: its front/back textures, the vertex and the
 * two texture-coordinate buffers, the model-view matrix set per frame, and how it is blended.
 */
public final class StickerDrawerInfo {
    public int frontMaterial;
    public int backMaterial;
    public final int vertexVao;
    public final int fontTexVao;
    public final int backTexVao;
    /** Stickers with needRender false are skipped when drawing. */
    public boolean needRender;
    /** True: straight-alpha src-over blending; false: premultiplied colors. */
    public final boolean blendSrcOver;
    /** View matrix times model matrix, written before each draw. */
    public final float[] modelMatrix = new float[16];

    public StickerDrawerInfo(int frontMaterial, int backMaterial, int vertexVao, int fontTexVao, int backTexVao,
                             boolean needRender, boolean blendSrcOver) {
        this.frontMaterial = frontMaterial;
        this.backMaterial = backMaterial;
        this.vertexVao = vertexVao;
        this.fontTexVao = fontTexVao;
        this.backTexVao = backTexVao;
        this.needRender = needRender;
        this.blendSrcOver = blendSrcOver;
    }
}
