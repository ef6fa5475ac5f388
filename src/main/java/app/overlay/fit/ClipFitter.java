/*
 * Fits an overlay rectangle into a bounds rectangle that lives in a second coordinate space. The
 * constructor maps the given bounds through S once, and matrix maps from that bounds space to the
 * rectangle's space. Both methods map the rect's corners through the inverse of matrix, work on
 * them against the bounds, then map them back through matrix. fit may enlarge the scale so the
 * rect fits, then shifts it inside. clampToBounds pulls each corner into bounds and returns the
 * rectangle inside the four corners. FitResult carries fit's rectangle and final scale.
 */
package app.overlay.fit;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class ClipFitter {

    public RectF bounds;

    public Matrix matrix;


    public ClipFitter(RectF bounds, Matrix S, Matrix M) {
        // The bounds are copied before mapping, so the caller's RectF is left unchanged, while M
        // is kept by reference.
        this.bounds = new RectF(bounds);
        S.mapRect(this.bounds);
        matrix = M;
    }

    /**
     * Scales the bounds so that the rect (in the space of {@link #matrix}) fits inside them,
     * then shifts the rect back inside the scaled bounds.
     */
    public FitResult fit(RectF rect, float scale) {

        Matrix S = new Matrix();
        // extBounds is bounds scaled by scale about its centre; fit never changes bounds itself.
        S.postScale(scale, scale, bounds.centerX(), bounds.centerY());

        RectF extBounds = new RectF(bounds);
        S.mapRect(extBounds);

        // Corners are packed as x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left; clampToBounds uses the same layout.
        float[] coords = new float[8];
        coords[0] = coords[6] = rect.left;
        coords[1] = coords[3] = rect.top;
        coords[2] = coords[4] = rect.right;
        coords[5] = coords[7] = rect.bottom;

        Matrix inverse = new Matrix(matrix);
        inverse.invert(inverse);
        inverse.mapPoints(coords);

        float tl = coords[0], tr = coords[2], br = coords[4], bl = coords[6];
        float t = coords[1], r = coords[3], b = coords[5], l = coords[7];
        float left = Math.min(tl, Math.min(tr, Math.min(br, bl)));
        float top = Math.min(t, Math.min(r, Math.min(b, l)));
        float right = Math.max(tl, Math.max(tr, Math.max(br, bl)));
        float bottom = Math.max(t, Math.max(r, Math.max(b, l)));

        // Worked example: extBounds of 100 by 200 and a corner box of 150 by 100 give rw 1.5, rh 1
        // and ratio 1.5. extBounds then grows to 150 by 300 about its centre, and a scale of 2
        // becomes 3. A box that already fits keeps ratio 1.
        float dw = right - left;
        float dh = bottom - top;
        float rw = 1f;
        if (extBounds.width() < dw) rw = dw / extBounds.width();
        float rh = 1f;
        if (extBounds.height() < dh) rh = dh / extBounds.height();
        float ratio = Math.max(rw, rh);
        S = new Matrix();
        S.setScale(ratio, ratio, extBounds.centerX(), extBounds.centerY());
        S.mapRect(extBounds);

        scale *= ratio;
        float dx = 0, dy = 0;
        // After the ratio step the box is no wider or taller than extBounds, so, barring float
        // rounding, only one check of each pair can fire.
        if (left < extBounds.left) dx = extBounds.left - left;
        if (right > extBounds.right) dx = extBounds.right - right;
        if (top < extBounds.top) dy = extBounds.top - top;
        if (bottom > extBounds.bottom) dy = extBounds.bottom - bottom;
        coords[0] += dx;
        coords[2] += dx;
        coords[4] += dx;
        coords[6] += dx;
        coords[1] += dy;
        coords[3] += dy;
        coords[5] += dy;
        coords[7] += dy;

        matrix.mapPoints(coords);
        // The result uses the mapped top-left point, the top-right x and the bottom-right y.
        RectF dst = new RectF(coords[0], coords[1], coords[2], coords[5]);
        return new FitResult(dst, scale);
    }

    public RectF clampToBounds(RectF rect) {

        float[] coords = new float[8];
        coords[0] = coords[6] = rect.left;
        coords[1] = coords[3] = rect.top;
        coords[2] = coords[4] = rect.right;
        coords[5] = coords[7] = rect.bottom;

        Matrix inverse = new Matrix(matrix);
        inverse.invert(inverse);
        inverse.mapPoints(coords);

        PointF tl = new PointF(coords[0], coords[1]);
        PointF tr = new PointF(coords[2], coords[3]);
        PointF bl = new PointF(coords[6], coords[7]);
        PointF br = new PointF(coords[4], coords[5]);

        // Clamping uses the unscaled bounds, not a scaled copy like the one fit builds.
        tl.x = Math.max(bounds.left, Math.min(bounds.right, tl.x));
        tl.y = Math.max(bounds.top, Math.min(bounds.bottom, tl.y));
        tr.x = Math.max(bounds.left, Math.min(bounds.right, tr.x));
        tr.y = Math.max(bounds.top, Math.min(bounds.bottom, tr.y));
        bl.x = Math.max(bounds.left, Math.min(bounds.right, bl.x));
        bl.y = Math.max(bounds.top, Math.min(bounds.bottom, bl.y));
        br.x = Math.max(bounds.left, Math.min(bounds.right, br.x));
        br.y = Math.max(bounds.top, Math.min(bounds.bottom, br.y));

        coords[0] = tl.x;
        coords[1] = tl.y;
        coords[2] = tr.x;
        coords[3] = tr.y;
        coords[4] = br.x;
        coords[5] = br.y;
        coords[6] = bl.x;
        coords[7] = bl.y;

        matrix.mapPoints(coords);

        // The larger of the two left-side x values and the smaller of the right-side ones, and
        // likewise for y, give the rectangle inside all four mapped corners.
        float rectleft = Math.max(coords[0], coords[6]);
        float recttop = Math.max(coords[1], coords[3]);
        float rectright = Math.min(coords[2], coords[4]);
        float rectbottom = Math.min(coords[5], coords[7]);
        return new RectF(rectleft, recttop, rectright, rectbottom);
    }


    public static class FitResult {
        public RectF rect;
        public float scale;

        public FitResult(RectF rect, float scale) {
            this.rect = rect;
            this.scale = scale;
        }
    }
}
