/*
 * Turns an Overlay's shape into an NvsMaskRegionInfo that describes a mask in video coordinates.
 * buildMaskRegion picks a shape from the overlay type and lays out its outline points around the
 * overlay centre in the overlay's own coordinates. Those points then go through toNvsPositions,
 * which applies only the per-axis scale from createVideoMatrix. Rotation is never baked into the
 * points. Each region instead gets a Transform2D whose anchor is the centre mapped through the
 * same matrix and whose rotation is the overlay rotation negated.
 */
package app.overlay.mask;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.meicam.sdk.NvsMaskRegionInfo;
import com.meicam.sdk.NvsPosition2D;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.overlay.Overlay;

import kotlin.collections.ArraysKt;
import app.video.ops.VideoMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so every call builds fresh matrices, lists and region
 * objects.
 */
public final class OverlayMaskKt {
    // Maps overlay points from preview space into video space; centerPoint and rotation are not used here.
    public static final List<NvsPosition2D> toNvsPositions(PointF centerPoint, PointF[] pointFArr, int i2, int i3, float f2, Video video) {
        // The matrix is built once and reused for every point. It scales each axis about the
        // origin and never translates, so a point's x depends only on its x and its y only on its
        // y.
        Matrix createVideoMatrix = createVideoMatrix(i2, i3, video);
        ArrayList<NvsPosition2D> arrayList = new ArrayList<>();
        int length = pointFArr.length;
        int index = 0;
        // Output order matches input order, which the region relies on to connect the outline. An
        // empty array gives an empty list.
        while (index < length) {
            PointF pointF = pointFArr[index];
            index++;
            float[] fArr = {pointF.x, pointF.y};
            // mapPoints writes the mapped pair back into fArr in place, so the scaled values are
            // read from the same array.
            createVideoMatrix.mapPoints(fArr);
            PointF pointF2 = new PointF(fArr[0], fArr[1]);
            arrayList.add(new NvsPosition2D(pointF2.x, pointF2.y));
        }
        return arrayList;
    }

    /**
     * Builds exactly one RegionInfo per call and wraps it in a new NvsMaskRegionInfo. A null type,
     * or any type without a case here, throws IllegalArgumentException.
     */
    public static final NvsMaskRegionInfo buildMaskRegion(Overlay oVar, VideoMetrics videoMetrics, Video video) {
        Overlay.TYPE type = oVar.getType();
        if (type == null) {
            throw new IllegalArgumentException("Error Overlay Type");
        }
        NvsMaskRegionInfo nvsMaskRegionInfo;
        switch (type) {
            // LINE and FLIP run identical code: a four-corner polygon taken from the overlay
            // rectangle.
            case LINE: {
                PointF centerPoint = oVar.getCenterPoint();
                RectF overlayRect = oVar.getOverlayRect(videoMetrics.getVideoWidth(), videoMetrics.getVideoHeight(), video);
                // Note the argument order here: video comes before rotation, unlike
                // toNvsPositions.
                nvsMaskRegionInfo = createPolygonRegion(centerPoint, rectCorners(overlayRect), videoMetrics.getVideoWidth(), videoMetrics.getVideoHeight(), video, oVar.getRotation());
                break;
            }
            case FLIP: {
                PointF centerPoint = oVar.getCenterPoint();
                RectF overlayRect = oVar.getOverlayRect(videoMetrics.getVideoWidth(), videoMetrics.getVideoHeight(), video);
                nvsMaskRegionInfo = createPolygonRegion(centerPoint, rectCorners(overlayRect), videoMetrics.getVideoWidth(), videoMetrics.getVideoHeight(), video, oVar.getRotation());
                break;
            }
            case RECT: {
                // Rounded rectangle built from curve segments along each edge
                PointF centerPoint = oVar.getCenterPoint();
                RectF overlayRect = oVar.getOverlayRect(videoMetrics.getVideoWidth(), videoMetrics.getVideoHeight(), video);
                float radius = oVar.getRadius();
                int videoWidth = videoMetrics.getVideoWidth();
                int videoHeight = videoMetrics.getVideoHeight();
                float exScaleX = oVar.getExScaleX();
                float exScaleY = oVar.getExScaleY();
                float rotation = oVar.getRotation();
                nvsMaskRegionInfo = new NvsMaskRegionInfo();
                // Uses region kind 1, the same kind HEART uses. Its points are filled three at a
                // time by appendRegionPoints instead of being set in one list.
                NvsMaskRegionInfo.RegionInfo regionInfo = new NvsMaskRegionInfo.RegionInfo(1);
                float absWidth = Math.abs(overlayRect.width());
                float two = 2;
                // The extra scale is added on both sides, so the box grows by twice exScaleX and
                // twice exScaleY. Absolute sizes keep a flipped rectangle positive.
                float width = exScaleX * two + absWidth;
                float height = two * exScaleY + Math.abs(overlayRect.height());
                float heightRatio = height / video.getWidth();
                float scaledHeight = video.getHeight() * heightRatio;
                float halfRadius = radius * 0.5F;
                float cornerX;
                float cornerY;
                // Compares width with height scaled by the video aspect, then bases the corner
                // size on one side and derives the other side from it through that aspect. Example
                // with a 1920x1080 video, width 400, height 300 and radius 0.5: scaledHeight =
                // 300*1080/1920 = 168.75. Width is larger, so cornerY = 0.25*300 = 75 and cornerX
                // = 75*1080/1920 = 42.1875.
                if (width >= scaledHeight) {
                    cornerY = halfRadius * height;
                    cornerX = video.getHeight() * cornerY / video.getWidth();
                } else {
                    cornerX = halfRadius * width;
                    cornerY = video.getWidth() * cornerX / video.getHeight();
                }
                // Control offsets sit at 0.45 of the corner size along the same edge. In the
                // example above, controlX is about 18.98 and controlY is 33.75.
                float controlX = cornerX * 0.45F;
                float controlY = cornerY * 0.45F;
                float halfWidth = width * 0.5F;
                float halfHeight = height * 0.5F;
                // Eight calls append 24 points. Each edge gets two calls, in this order: left edge
                // going down, bottom edge going right, right edge going up, top edge going left.
                // Reordering the calls reorders the outline.
                PointF control1 = new PointF(centerPoint.x - halfWidth, centerPoint.y - halfHeight + controlY);
                appendRegionPoints(centerPoint, regionInfo, new PointF(centerPoint.x - halfWidth, centerPoint.y - halfHeight + cornerY), control1,
                        new PointF(centerPoint.x - halfWidth, centerPoint.y + halfHeight - cornerY), videoWidth, videoHeight,
                        rotation, video);
                PointF control2 = new PointF(centerPoint.x - halfWidth, centerPoint.y - halfHeight + cornerY);
                appendRegionPoints(centerPoint, regionInfo, new PointF(centerPoint.x - halfWidth, centerPoint.y + halfHeight - cornerY), control2,
                        new PointF(centerPoint.x - halfWidth, centerPoint.y + halfHeight - controlY), videoWidth, videoHeight,
                        rotation, video);
                PointF control3 = new PointF(centerPoint.x - halfWidth + controlX, centerPoint.y + halfHeight);
                // Bottom edge: y stays fixed at the centre plus halfHeight, while x runs from the
                // left corner inset toward the right one.
                appendRegionPoints(centerPoint, regionInfo, new PointF(centerPoint.x - halfWidth + cornerX, centerPoint.y + halfHeight), control3,
                        new PointF(centerPoint.x + halfWidth - cornerX, centerPoint.y + halfHeight), videoWidth, videoHeight,
                        rotation, video);
                PointF control4 = new PointF(centerPoint.x - halfWidth + cornerX, centerPoint.y + halfHeight);
                appendRegionPoints(centerPoint, regionInfo, new PointF(centerPoint.x + halfWidth - cornerX, centerPoint.y + halfHeight), control4,
                        new PointF(centerPoint.x + halfWidth - controlX, centerPoint.y + halfHeight), videoWidth, videoHeight,
                        rotation, video);
                PointF control5 = new PointF(centerPoint.x + halfWidth, centerPoint.y + halfHeight - controlY);
                // Right edge: x stays fixed at the centre plus halfWidth, while y moves upward
                // from the bottom corner inset.
                appendRegionPoints(centerPoint, regionInfo, new PointF(centerPoint.x + halfWidth, centerPoint.y + halfHeight - cornerY), control5,
                        new PointF(centerPoint.x + halfWidth, centerPoint.y - halfHeight + cornerY), videoWidth, videoHeight,
                        rotation, video);
                PointF control6 = new PointF(centerPoint.x + halfWidth, centerPoint.y + halfHeight - cornerY);
                appendRegionPoints(centerPoint, regionInfo, new PointF(centerPoint.x + halfWidth, centerPoint.y - halfHeight + cornerY), control6,
                        new PointF(centerPoint.x + halfWidth, centerPoint.y - halfHeight + controlY), videoWidth, videoHeight,
                        rotation, video);
                PointF control7 = new PointF(centerPoint.x + halfWidth - controlX, centerPoint.y - halfHeight);
                // Top edge: y stays fixed at the centre minus halfHeight, while x runs back toward
                // the left corner inset where the outline started.
                appendRegionPoints(centerPoint, regionInfo, new PointF(centerPoint.x + halfWidth - cornerX, centerPoint.y - halfHeight), control7,
                        new PointF(centerPoint.x - halfWidth + cornerX, centerPoint.y - halfHeight), videoWidth, videoHeight,
                        rotation, video);
                PointF control8 = new PointF(centerPoint.x + halfWidth - cornerX, centerPoint.y - halfHeight);
                appendRegionPoints(centerPoint, regionInfo, new PointF(centerPoint.x - halfWidth + cornerX, centerPoint.y - halfHeight), control8,
                        new PointF(centerPoint.x - halfWidth + controlX, centerPoint.y - halfHeight), videoWidth, videoHeight,
                        rotation, video);
                // The anchor must go through the same matrix as the points, or the rotation would
                // pivot around a point that is off the mapped shape.
                float[] fArr = {centerPoint.x, centerPoint.y};
                createVideoMatrix(videoWidth, videoHeight, video).mapPoints(fArr);
                NvsMaskRegionInfo.Transform2D transform2D = new NvsMaskRegionInfo.Transform2D();
                // The overlay's rotation is negated before it goes to the mask transform, and this
                // holds in every case.
                transform2D.setRotation(-rotation);
                transform2D.setAnchor(new NvsPosition2D(fArr[0], fArr[1]));
                regionInfo.setTransform2D(transform2D);
                nvsMaskRegionInfo.addRegionInfo(regionInfo);
                break;
            }
            case OVAL: {
                PointF centerPoint = oVar.getCenterPoint();
                RectF overlayRect = oVar.getOverlayRect(videoMetrics.getVideoWidth(), videoMetrics.getVideoHeight(), video);
                int videoWidth = videoMetrics.getVideoWidth();
                int videoHeight = videoMetrics.getVideoHeight();
                float exScaleX = oVar.getExScaleX();
                float exScaleY = oVar.getExScaleY();
                float rotation = oVar.getRotation();
                float[] fArr = {centerPoint.x, centerPoint.y};
                // Works on a copy, so the rectangle returned by the overlay is left unchanged.
                RectF rectF = new RectF(overlayRect);
                rectF.left -= exScaleX;
                rectF.right += exScaleX;
                // The y bounds move in the opposite sense to the x bounds. The abs on the height
                // below keeps the vertical radius non-negative whichever way top and bottom end
                // up.
                rectF.top += exScaleY;
                rectF.bottom -= exScaleY;
                Matrix createVideoMatrix = createVideoMatrix(videoWidth, videoHeight, video);
                // Both the box and the centre are scaled by the same matrix, so the radii and the
                // ellipse centre come out in matching units.
                createVideoMatrix.mapRect(rectF);
                createVideoMatrix.mapPoints(fArr);
                float width = rectF.width();
                float two = 2;
                // The horizontal radius is width/2 without abs, while the vertical one uses abs.
                // Example under an identity matrix: a 220x120 box gives radii 110 and 60.
                float height = Math.abs(rectF.height()) / two;
                nvsMaskRegionInfo = new NvsMaskRegionInfo();
                NvsMaskRegionInfo.RegionInfo regionInfo = new NvsMaskRegionInfo.RegionInfo(2);
                // The ellipse's own rotation is 0, because rotation comes only from the
                // Transform2D added next.
                regionInfo.setEllipse2D(new NvsMaskRegionInfo.Ellipse2D(new NvsPosition2D(fArr[0], fArr[1]), width / two, height, 0.0f));
                NvsMaskRegionInfo.Transform2D transform2D = new NvsMaskRegionInfo.Transform2D();
                transform2D.setRotation(-rotation);
                transform2D.setAnchor(new NvsPosition2D(fArr[0], fArr[1]));
                regionInfo.setTransform2D(transform2D);
                nvsMaskRegionInfo.addRegionInfo(regionInfo);
                break;
            }
            case HEART: {
                PointF centerPoint = oVar.getCenterPoint();
                RectF overlayRect = oVar.getOverlayRect(videoMetrics.getVideoWidth(), videoMetrics.getVideoHeight(), video);
                int videoWidth = videoMetrics.getVideoWidth();
                int videoHeight = videoMetrics.getVideoHeight();
                float rotation = oVar.getRotation();
                nvsMaskRegionInfo = new NvsMaskRegionInfo();
                float width = overlayRect.width();
                float two = 2;
                float halfWidth = width / two;
                float halfHeight = overlayRect.height() / two;
                NvsMaskRegionInfo.RegionInfo regionInfo = new NvsMaskRegionInfo.RegionInfo(1);
                // Worked example with halfWidth 70 and halfHeight 60: topCenter sits 20 above the
                // centre, and the lobes sit 50 to each side and 48 up. The sides sit about 86.15
                // out and 6 down, and bottomTip sits 60 down.
                PointF topCenter = new PointF(centerPoint.x, centerPoint.y - 0.33333334F * halfHeight);
                PointF bottomTip = new PointF(centerPoint.x, centerPoint.y + halfHeight);
                float lobeX = 0.71428573F * halfWidth;
                float lobeY = 0.8F * halfHeight;
                PointF rightLobe = new PointF(centerPoint.x + lobeX, centerPoint.y - lobeY);
                PointF leftLobe = new PointF(centerPoint.x - lobeX, centerPoint.y - lobeY);
                float sideX = halfWidth * 1.2307693F;
                float sideY = halfHeight * 0.1F;
                PointF leftSide = new PointF(centerPoint.x - sideX, centerPoint.y + sideY);
                // Points are passed in this fixed order: topCenter, leftLobe, rightLobe,
                // bottomTip, right side, left side. The region consumes them in that sequence.
                List<NvsPosition2D> points = toNvsPositions(centerPoint,
                        new PointF[]{topCenter, leftLobe, rightLobe, bottomTip, new PointF(centerPoint.x + sideX, centerPoint.y + sideY), leftSide},
                        videoWidth, videoHeight, rotation, video);
                float[] fArr = {centerPoint.x, centerPoint.y};
                createVideoMatrix(videoWidth, videoHeight, video).mapPoints(fArr);
                regionInfo.setPoints(points);
                NvsMaskRegionInfo.Transform2D transform2D = new NvsMaskRegionInfo.Transform2D();
                transform2D.setRotation(-rotation);
                transform2D.setAnchor(new NvsPosition2D(fArr[0], fArr[1]));
                regionInfo.setTransform2D(transform2D);
                nvsMaskRegionInfo.addRegionInfo(regionInfo);
                break;
            }
            case STAR: {
                PointF centerPoint = oVar.getCenterPoint();
                RectF overlayRect = oVar.getOverlayRect(videoMetrics.getVideoWidth(), videoMetrics.getVideoHeight(), video);
                int videoWidth = videoMetrics.getVideoWidth();
                int videoHeight = videoMetrics.getVideoHeight();
                float rotation = oVar.getRotation();
                // Width is taken as is, but height uses abs. Both are halved below into the star's
                // horizontal and vertical radii.
                float rectWidth = overlayRect.width();
                float rectHeight = Math.abs(overlayRect.height());
                nvsMaskRegionInfo = new NvsMaskRegionInfo();
                NvsMaskRegionInfo.RegionInfo regionInfo = new NvsMaskRegionInfo.RegionInfo(0);
                float width = rectWidth / 2.0F;
                float height = rectHeight / 2.0F;
                // Outer star vertices
                PointF[] pointFArr = new PointF[5];
                int i2 = 1;
                // Runs i2 from 1 to 5 and stores into index i2-1. The break after the fifth pass
                // fills all five slots. x subtracts the sine term, and y adds the cosine term
                // scaled by the vertical radius.
                while (true) {
                    int i3 = i2 + 1;
                    double centerX = centerPoint.x;
                    double angle = i2 * 1.2566371F;
                    double sin = Math.sin(angle);
                    double centerY = centerPoint.y;
                    double cos = Math.cos(angle);
                    pointFArr[i2 - 1] = new PointF((float) (centerX - sin * width), (float) (cos * height + centerY));
                    if (i3 > 5) {
                        break;
                    }
                    i2 = i3;
                }
                // The Kotlin check throws IllegalArgumentException if any slot is null. Both loops
                // fill every slot, so it passes and its return value is not needed.
                ArraysKt.requireNoNulls(pointFArr);
                // Inner vertices use half the outer radii, which produces the star's indentations.
                float f2 = width * 0.5f;
                float f3 = height * 0.5f;
                // Inner star vertices, rotated between the outer ones
                PointF[] pointFArr2 = new PointF[5];
                int i4 = 1;
                while (true) {
                    int i5 = i4 + 1;
                    double centerX2 = centerPoint.x;
                    // Uses the same step as the outer loop plus a fixed angular offset, so each
                    // inner vertex falls between two outer ones.
                    double angle2 = i4 * 1.2566371F + 1.5707963267948966 - 0.9424777960769379;
                    double sin2 = Math.sin(angle2);
                    double centerY2 = centerPoint.y;
                    float y2 = (float) (Math.cos(angle2) * f3 + centerY2);
                    pointFArr2[i4 - 1] = new PointF((float) (centerX2 - sin2 * f2), y2);
                    if (i5 > 5) {
                        break;
                    }
                    i4 = i5;
                }
                ArraysKt.requireNoNulls(pointFArr2);
                // Alternate outer and inner vertices
                PointF[] pointFArr3 = new PointF[10];
                int i6 = 0;
                // Interleaves the two arrays so even indexes hold outer vertices and odd indexes
                // hold inner ones. That gives the 10-point order outer0, inner0, outer1, inner1,
                // and so on.
                while (true) {
                    int i7 = i6 + 1;
                    pointFArr3[i6 * 2] = pointFArr[i6];
                    pointFArr3[(i6 * 2) + 1] = pointFArr2[i6];
                    if (i7 > 4) {
                        break;
                    }
                    i6 = i7;
                }
                ArraysKt.requireNoNulls(pointFArr3);
                regionInfo.setPoints(toNvsPositions(centerPoint, pointFArr3, videoWidth, videoHeight, rotation, video));
                float[] fArr = {centerPoint.x, centerPoint.y};
                createVideoMatrix(videoWidth, videoHeight, video).mapPoints(fArr);
                NvsMaskRegionInfo.Transform2D transform2D = new NvsMaskRegionInfo.Transform2D();
                transform2D.setRotation(-rotation);
                transform2D.setAnchor(new NvsPosition2D(fArr[0], fArr[1]));
                regionInfo.setTransform2D(transform2D);
                nvsMaskRegionInfo.addRegionInfo(regionInfo);
                break;
            }
            // Enum values without a case end up here with the same message as the null check.
            default:
                throw new IllegalArgumentException("Error Overlay Type");
        }
        return nvsMaskRegionInfo;
    }

    /**
     * Corners go in the order top-left, top-right, bottom-right, bottom-left, one lap around the
     * rectangle.
     */
    public static final PointF[] rectCorners(RectF rectF) {
        return new PointF[]{new PointF(rectF.left, rectF.top), new PointF(rectF.right, rectF.top), new PointF(rectF.right, rectF.bottom), new PointF(rectF.left, rectF.bottom)};
    }

    /**
     * Builds a region of kind 0 from the given points after scaling. The anchor is the scaled
     * centre and the rotation is f2 negated, matching how buildMaskRegion treats the other shapes.
     */
    public static final NvsMaskRegionInfo createPolygonRegion(PointF pointF, PointF[] pointFArr, int i2, int i3, Video video, float f2) {
        List<NvsPosition2D> points = toNvsPositions(pointF, pointFArr, i2, i3, f2, video);
        NvsMaskRegionInfo nvsMaskRegionInfo = new NvsMaskRegionInfo();
        NvsMaskRegionInfo.RegionInfo regionInfo = new NvsMaskRegionInfo.RegionInfo(0);
        regionInfo.setPoints(points);
        float[] fArr2 = {pointF.x, pointF.y};
        createVideoMatrix(i2, i3, video).mapPoints(fArr2);
        NvsMaskRegionInfo.Transform2D transform2D = new NvsMaskRegionInfo.Transform2D();
        transform2D.setRotation(-f2);
        transform2D.setAnchor(new NvsPosition2D(fArr2[0], fArr2[1]));
        regionInfo.setTransform2D(transform2D);
        nvsMaskRegionInfo.addRegionInfo(regionInfo);
        return nvsMaskRegionInfo;
    }

    /**
     * Returns a pure scale whose factors are the size of the video after it is fitted into an i2
     * by i3 box, divided by that box. For a 1920x1080 video in a 960x540 box the fit fills the
     * box, so the factors are (1, 1). In a 1080x1920 box the fitted size is 1080x607.5, so the
     * factors are (1, about 0.316).
     */
    public static final Matrix createVideoMatrix(int i2, int i3, Video video) {
        RectF rectF = new RectF(0.0f, 0.0f, video.getWidth(), video.getHeight());
        RectF rectF2 = new RectF(0.0f, 0.0f, (float) i2, (float) i3);
        Matrix matrix = new Matrix();
        // CENTER keeps the video's aspect and uses the smaller of the two axis ratios, so on one
        // axis the fitted size equals the box.
        matrix.setRectToRect(rectF, rectF2, Matrix.ScaleToFit.CENTER);
        // mapRect overwrites rectF with the fitted rectangle. Only its width and height are used,
        // so the centring offset is dropped.
        matrix.mapRect(rectF);
        Matrix matrix2 = new Matrix();
        // A zero i2 or i3 makes these float divisions produce infinity or NaN rather than throw.
        matrix2.postScale(rectF.width() / rectF2.width(), rectF.height() / rectF2.height(), 0.0f, 0.0f);
        return matrix2;
    }

    /**
     * Scales the three points and appends them to the region's existing point list, so the order
     * of calls fixes the point order.
     */
    public static final void appendRegionPoints(PointF centerPoint, NvsMaskRegionInfo.RegionInfo regionInfo, PointF pointF, PointF pointF2, PointF pointF3, int i2, int i3, float f2, Video video) {
        List<NvsPosition2D> points = toNvsPositions(centerPoint, new PointF[]{pointF, pointF2, pointF3}, i2, i3, f2, video);
        // Depends on getPoints returning a list that accepts additions.
        regionInfo.getPoints().addAll(points);
    }
}
