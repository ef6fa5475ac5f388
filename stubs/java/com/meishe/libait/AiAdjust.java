// Stand-in for the proprietary auto-adjust library (com.meishe.libait) of the video SDK, which no
// registry serves: a small working replacement that measures the picture it is given.
package com.meishe.libait;

/**
 * Works out tone corrections from a picture's pixels: each correction moves a measure of the
 * picture towards a middle target (mean luma 128, luma spread 64, saturation 0.4, tenth-percentile
 * luma 64), in proportion to how far it is off.
 */
public class AiAdjust {
    private static final double TARGET_LUMA = 128;
    private static final double TARGET_SPREAD = 64;
    private static final double TARGET_SATURATION = 0.4;
    private static final double TARGET_SHADOW_LUMA = 64;

    /**
     * Measures a picture of width x height pixels, 4 bytes each in the order blue, green, red and
     * one unused, and writes the corrections into info, which it returns.
     */
    public static AitInfo getAutoToneParameter(byte[] pixels, int width, int height, AitInfo info) {
        int count = Math.min(width * height, pixels.length / 4);
        if (count <= 0) {
            return info;
        }
        int[] histogram = new int[256];
        double lumaSum = 0;
        double lumaSquares = 0;
        double saturationSum = 0;
        double gradientSum = 0;
        int previousLuma = -1;
        for (int i = 0; i < count; i++) {
            int b = pixels[i * 4] & 255;
            int g = pixels[i * 4 + 1] & 255;
            int r = pixels[i * 4 + 2] & 255;
            int luma = (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
            histogram[luma]++;
            lumaSum += luma;
            lumaSquares += (double) luma * luma;
            int max = Math.max(r, Math.max(g, b));
            int min = Math.min(r, Math.min(g, b));
            saturationSum += max == 0 ? 0 : (max - min) / (double) max;
            if (previousLuma >= 0 && i % width != 0) {
                gradientSum += Math.abs(luma - previousLuma);
            }
            previousLuma = luma;
        }
        double mean = lumaSum / count;
        double spread = Math.sqrt(Math.max(0, lumaSquares / count - mean * mean));
        info.brightness = clamp((TARGET_LUMA - mean) / TARGET_LUMA);
        info.contrast = clamp((TARGET_SPREAD - spread) / TARGET_SPREAD);
        info.saturation = clamp((TARGET_SATURATION - saturationSum / count) / TARGET_SATURATION);
        info.exposure = clamp((TARGET_LUMA - percentile(histogram, count, 0.5)) / TARGET_LUMA);
        info.shadow = clamp((TARGET_SHADOW_LUMA - percentile(histogram, count, 0.1)) / TARGET_SHADOW_LUMA);
        // how far the darkest tones (first percentile) sit above black, in tenths of 255
        info.blackPoint = (int) Math.round(percentile(histogram, count, 0.01) * 10 / 255.0);
        // the flatter the picture (mean step between neighbours), the more sharpening
        info.sharpness = (int) Math.max(0, Math.min(5, 5 - Math.round(gradientSum / count / 4)));
        return info;
    }

    /** The corrections scaled by strength (0 to 1), written into out, which it returns. */
    public static AitInfo getUserParameters(AitInfo auto, AitInfo out, float strength) {
        out.brightness = auto.brightness * strength;
        out.contrast = auto.contrast * strength;
        out.saturation = auto.saturation * strength;
        out.shadow = auto.shadow * strength;
        out.exposure = auto.exposure * strength;
        out.blackPoint = Math.round(auto.blackPoint * strength);
        out.sharpness = Math.round(auto.sharpness * strength);
        return out;
    }

    private static int percentile(int[] histogram, int count, double fraction) {
        long seen = 0;
        for (int value = 0; value < histogram.length; value++) {
            seen += histogram[value];
            if (seen >= count * fraction) {
                return value;
            }
        }
        return histogram.length - 1;
    }

    private static double clamp(double value) {
        return Math.max(-1, Math.min(1, value));
    }
}
