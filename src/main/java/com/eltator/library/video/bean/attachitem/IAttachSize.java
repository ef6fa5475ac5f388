/*
 * Width and height accessors for sized attach items such as CaptionAttachItem.
 */
package com.eltator.library.video.bean.attachitem;

public interface IAttachSize {
    float getHeight();

    float getWidth();

    void setHeight(float height);

    void setWidth(float width);
}
