/*
 * Classifier that rejects a detection whose mask is nearly flat along one axis, or whose mask is
 * large yet much smaller than its box. Of the constructor arguments, only midScore is kept.
 */
package app.recognize.score;

public final class BoxScoreFilter implements Classifier {
    public final float medianExp;

    public BoxScoreFilter(float minScore, float maxScore, float midScore, float minRatio, float maxRatio) {
        this.medianExp = midScore;
    }

    @Override
    public int classify(long pts, int width, int height, float[] bbox, float[] mask, int faceValue) {
        long timestamp = pts / 33333;
        int result = 0;
        float boxLeft = bbox[0];
        float boxTop = bbox[1];
        float boxWidth = bbox[2];
        float boxHeight = bbox[3];
        float maskWidth = mask[2];
        float maskHeight = mask[3];
        boolean fullHeight = boxTop == 0.0F && boxHeight == 1.0F;

        // A nearly empty mask side only counts when the box does not span the whole frame that way
        if (maskWidth < 0.01F && !(boxLeft == 0.0F && boxWidth == 1.0F)) {
            return 1;
        }

        if (maskHeight < 0.01F && !fullHeight) {
            return 2;
        }

        float maskArea = maskWidth * maskHeight;
        // The frame aspect width/height serves as maskRatio, so the mask box is squared up in
        // pixel proportions before it is compared with the box.
        float[] clamped = BoxUtil.clampBox(mask, width * 1.0F / height, 1.0F);
        float areaRatio = clamped[2] * 1.4F * clamped[3] * 1.4F / (boxWidth * boxHeight);
        // For example, a clamped mask of 0.5 by 0.5 grown by 1.4 per side covers 0.49 of a
        // full-frame box, which is under 0.7, so the result is 4 when the mask area exceeds
        // medianExp.
        return maskArea > 1.0F * this.medianExp && areaRatio < 0.7F ? 4 : result;
    }
}
