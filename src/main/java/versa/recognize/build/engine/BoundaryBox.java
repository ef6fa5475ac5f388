/*
 * Holds a rectangle as fractions of a container, with x, y, width and height each in [0, 1], plus
 * a cached center and a nothing flag. Setters validate each value with checkBorder and refresh the
 * center with updateCenter. putScale scales the box about that center and putTranslate shifts it,
 * both clamping the result into the unit square in one of two modes. The getX, getY, getWidth and
 * getHeight methods turn fractions into container units.
 */
package versa.recognize.build.engine;

import android.graphics.PointF;

import androidx.core.math.MathUtils;

import versa.seg.log.Logger;

/**
 * 可保存任意位置比例的矩形框
 */
public class BoundaryBox {
    /**
     * Marks a box with no content; only the copy constructor and the five-argument putValue set
     * it, while toFull and the coordinate-only putValue leave it as is.
     */
    public boolean nothing = false;

    /**
     * 归一化
     */
    public float normalizedX = 0.0F;
    public float normalizedY = 0.0F;
    public float normalizedWidth = 1.0F;
    public float normalizedHeight = 1.0F;
    /**
     * Scaling pivot for mapPoint, normally the box center but replaceable by setZoomCenterPoint
     * until the next updateCenter.
     */
    public float centerX;
    public float centerY;

    /**
     * Defaults give the full box (0, 0, 1, 1) with center (0.5, 0.5).
     */
    public BoundaryBox() {
        updateCenter();
    }

    public BoundaryBox(BoundaryBox boundaryBox) {
        normalizedX = boundaryBox.normalizedX;
        normalizedY = boundaryBox.normalizedY;
        normalizedWidth = boundaryBox.normalizedWidth;
        normalizedHeight = boundaryBox.normalizedHeight;
        nothing = boundaryBox.nothing;
        updateCenter();
    }

    public BoundaryBox(float x, float y, float width, float height) {
        // Each value is checked alone, so x plus width is not limited to 1 here.
        checkBorder(x);
        checkBorder(y);
        checkBorder(width);
        checkBorder(height);
        this.normalizedX = x;
        this.normalizedY = y;
        this.normalizedWidth = width;
        this.normalizedHeight = height;
        updateCenter();
    }

    /**
     * Reads x, y, width, height in the same order pushArray writes them.
     */
    public BoundaryBox(float[] coordinates) {
        if (coordinates.length != 4) {
            throw new IllegalArgumentException("position length must 4");
        }
        checkBorder(coordinates[0]);
        checkBorder(coordinates[1]);
        checkBorder(coordinates[2]);
        checkBorder(coordinates[3]);

        normalizedX = coordinates[0];
        normalizedY = coordinates[1];
        normalizedWidth = coordinates[2];
        normalizedHeight = coordinates[3];
        updateCenter();
    }

    /**
     * 获取矩形框面积
     */
    public float area() {
        return normalizedWidth * normalizedHeight;
    }

    /**
     * 检查边框(0.0~1.0)
     */
    public final void checkBorder(float value) {
        if (value < 0.0F || value > 1.0F) {
            throw new IllegalArgumentException("The interval of the border data is [0, 1]");
        }
    }

    public final void updateCenter() {
        centerX = normalizedX + normalizedWidth / 2;
        centerY = normalizedY + normalizedHeight / 2;
    }

    public final PointF mapPoint(float x, float y, float scaleX, float scaleY) {
        // Moves the point away from or toward the pivot by the scale; e.g. pivot 0.5 with x=0.7
        // and scale 2 gives 0.9.
        return new PointF(centerX + (x - centerX) * scaleX, centerY + (y - centerY) * scaleY);
    }

    /**
     * 获取中心坐标
     */
    public PointF getCenterPoint() {
        float left = normalizedX;
        // Computed from the coordinates, so it ignores any pivot set by setZoomCenterPoint.
        float bottom = normalizedY;

        float x = left + normalizedWidth / 2.0F;
        float y = bottom + normalizedHeight / 2.0F;
        return new PointF(x, y);
    }

    /**
     * 返回指定区域的高度
     *
     * @param containerHeight 整个区域的高度
     */
    public float getHeight(float containerHeight) {
        return normalizedHeight * containerHeight;
    }

    /**
     * 获取当前百分比框的高度
     */
    public float getNormalizedHeight() {
        return normalizedHeight;
    }

    /**
     * 获取当前百分比框的宽度
     */
    public float getNormalizedWidth() {
        return normalizedWidth;
    }

    public float getNormalizedX() {
        return normalizedX;
    }

    public float getNormalizedY() {
        return normalizedY;
    }

    /**
     * 返回指定区域的宽度
     *
     * @param containerWidth 整个区域的宽度
     */
    public float getWidth(float containerWidth) {
        return normalizedWidth * containerWidth;
    }

    /**
     * @return 和指定区域相对应的矩形框的x坐标
     */
    public float getX(float containerWidth) {
        return normalizedX * containerWidth;
    }

    /**
     * @return 和指定区域相对应的矩形框的y坐标
     */
    public float getY(float containerHeight) {
        return normalizedY * containerHeight;
    }

    /**
     * 矩形框是否占满整个区域
     */
    public boolean isFull() {
        // Exact float comparison, so a box only close to full still counts as a crop.
        return normalizedX == 0 && normalizedY == 0 && normalizedWidth == 1.0F && normalizedHeight == 1.0F;
    }

    /**
     * 是否啥也没有
     */
    public boolean isNothing() {
        return nothing;
    }

    public void pushArray(float[] array) {
        // The array needs at least four slots.
        array[0] = normalizedX;
        array[1] = normalizedY;
        array[2] = normalizedWidth;
        array[3] = normalizedHeight;
    }

    /**
     * 对矩形框进行缩放
     *
     * @param sx      widthRatio
     * @param sy      heightRatio
     * @param isFixed 是否将边框约束在[0, 1]区域内
     */
    public void putScale(float sx, float sy, boolean isFixed) {
        if (sx < 0 || sy < 0) {
            throw new IllegalArgumentException("The interval of the border data is [0, n]");
        }

        // Both corners are mapped around the current pivot, so a pivot from setZoomCenterPoint
        // takes effect here.
        PointF left = mapPoint(normalizedX, normalizedY, sx, sy);
        PointF right = mapPoint(normalizedX + normalizedWidth, normalizedY + normalizedHeight, sx, sy);
        // Fixed mode keeps the scaled size (up to 1) and slides the box back inside; e.g. x=0.6,
        // w=0.4 (pivot 0.8) scaled by 2 gives corners 0.4 and 1.2, width 0.8, and a shift of -0.2
        // to x=0.2, so the box ends at 1.0.
        if (isFixed) {
            // 约束边框
            normalizedWidth = MathUtils.clamp(right.x - left.x, 0.0F, 1.0F);
            normalizedHeight = MathUtils.clamp(right.y - left.y, 0.0F, 1.0F);

            // X轴
            if (normalizedWidth == 1.0F) {
                normalizedX = 0.0F;
            } else {
                float nx = 0.0F;
                if (left.x < 0.0F) {
                    nx = -left.x;
                } else {
                    if (right.x > 1.0F) {
                        nx = 1.0F - right.x;
                    }
                }
                nx += left.x;
                // 移动
                normalizedX = MathUtils.clamp(nx, 0.0F, 1.0F);
            }

            // y轴
            if (normalizedHeight == 1.0F) {
                normalizedY = 0.0F;
            } else {
                float ny = 0;
                if (left.y < 0.0F) {
                    ny = -left.y;
                } else {
                    if (right.y > 1.0F) {
                        ny = 1.0F - right.y;
                    }
                }
                ny += left.y;
                normalizedY = MathUtils.clamp(ny, 0.0F, 1.0F);
            }
        } else {
            // Unfixed mode clips the corners instead, so the same example gives x=0.4 and width
            // 0.6.
            normalizedX = MathUtils.clamp(left.x, 0.0F, 1.0F);
            normalizedY = MathUtils.clamp(left.y, 0.0F, 1.0F);
            normalizedWidth = MathUtils.clamp(MathUtils.clamp(right.x, 0.0F, 1.0F) - normalizedX, 0.0F, 1.0F);
            normalizedHeight = MathUtils.clamp(MathUtils.clamp(right.y, 0.0F, 1.0F) - normalizedY, 0.0F, 1.0F);
        }
        Logger.info("After zoom" + "(sx = " + sx + ", sy = " + sy + ")." +
                "  boundary box percentage:" + (normalizedWidth * normalizedHeight) + " value = " + toString());
        // Refreshes the pivot so the next scale centers on the new box.
        updateCenter();
    }

    /**
     * 对整个框进行移动操作
     *
     * @param dx      x方向偏移
     * @param dy      y方向偏移
     * @param isFixed 是否将边框固定在约束盒内，或者直接翻译边框（范围可能会改变）
     */
    public void putTranslate(float dx, float dy, boolean isFixed) {
        if (dx < -1.0F || dx > 1.0F || dy < -1.0F || dy > 1.0F) {
            throw new IllegalArgumentException("The interval of the border data is [-1, 1]");
        }

        if (isFixed) {
            // Fixed mode keeps the size and stops at the edges; e.g. w=0.4, x=0.5, dx=0.3 gives
            // x=0.6 rather than 0.8.
            normalizedX = MathUtils.clamp(normalizedX + dx, 0.0F, 1.0F - normalizedWidth);
            normalizedY = MathUtils.clamp(normalizedY + dy, 0.0F, 1.0F - normalizedHeight);
        } else {
            float l, from, r, b;
            // Unfixed mode moves both edges and clips them, so the box shrinks at a border; the
            // same example gives x=0.8 and width 0.2.
            l = MathUtils.clamp(normalizedX + dx, 0.0F, 1.0F);
            from = MathUtils.clamp(normalizedY + dy, 0.0F, 1.0F);
            r = MathUtils.clamp(normalizedX + normalizedWidth + dx, 0.0F, 1.0F);
            b = MathUtils.clamp(normalizedY + normalizedHeight + dy, 0.0F, 1.0F);

            normalizedX = MathUtils.clamp(l, 0.0F, 1.0F);
            normalizedY = MathUtils.clamp(from, 0.0F, 1.0F);
            normalizedWidth = MathUtils.clamp(r - l, 0.0F, 1.0F);
            normalizedHeight = MathUtils.clamp(b - from, 0.0F, 1.0F);
        }
        Logger.info("After translate" + "(dx = " + dx + ", dy = " + dy + ")." +
                "  boundary box percentage:" + (normalizedWidth * normalizedHeight) + " value = " + toString());
        updateCenter();
    }

    public void putValue(float normalizedX, float normalizedY, float normalizedWidth, float normalizedHeight) {
        checkBorder(normalizedX);
        checkBorder(normalizedY);
        checkBorder(normalizedWidth);
        checkBorder(normalizedHeight);
        this.normalizedX = normalizedX;
        this.normalizedY = normalizedY;
        this.normalizedWidth = normalizedWidth;
        this.normalizedHeight = normalizedHeight;
        updateCenter();
    }

    public void putValue(float normalizedX, float normalizedY, float normalizedWidth, float normalizedHeight, boolean nothing) {
        checkBorder(normalizedX);
        checkBorder(normalizedY);
        checkBorder(normalizedWidth);
        checkBorder(normalizedHeight);
        this.normalizedX = normalizedX;
        this.normalizedY = normalizedY;
        this.normalizedWidth = normalizedWidth;
        this.normalizedHeight = normalizedHeight;
        updateCenter();
        // Only the warning depends on the flag; the coordinates are stored either way.
        if (nothing) {
            Logger.warn("currently bbox has nothing");
        }
        this.nothing = nothing;
    }

    /**
     * 复制值
     *
     * @param boundaryBox 源矩形框
     */
    public void putValue(BoundaryBox boundaryBox) {
        // Copies only the four coordinates; the nothing flag keeps its old value.
        normalizedX = boundaryBox.normalizedX;
        normalizedY = boundaryBox.normalizedY;
        normalizedWidth = boundaryBox.normalizedWidth;
        normalizedHeight = boundaryBox.normalizedHeight;
        updateCenter();
    }

    public void setZoomCenterPoint(int x, int y) {
        // checkBorder on ints accepts only 0 and 1, so each pivot axis can only be set to 0 or 1.
        checkBorder(x);
        checkBorder(y);
        this.centerX = x;
        this.centerY = y;
    }

    /**
     * 将矩形框重置为占满整个区域
     */
    public void toFull() {
        // The nothing flag is not reset.
        normalizedX = 0;
        normalizedY = 0;
        normalizedWidth = 1.0F;
        normalizedHeight = 1.0F;
        updateCenter();
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("BoundaryBox")
                .append("{x=")
                .append(normalizedX)
                .append(", y=")
                .append(normalizedY)
                .append(", w=")
                .append(normalizedWidth)
                .append(", h=")
                .append(normalizedHeight)
                .append('}')
                .toString();
    }
}
