/*
 * A mutable width and height in pixels. Both values start at 0, and the setters accept any int,
 * including zero and negative values, without checks.
 */
package com.eltator.vanilla.template.mkn.model;

import java.io.Serializable;

/**
 * 类描述: 画布或片段的尺寸（像素），MKN 模板文件的一部分
 */
public final class MKNDimension implements Serializable {
    private int width;
    private int height;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }
}
