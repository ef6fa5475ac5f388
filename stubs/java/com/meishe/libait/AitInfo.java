// Stand-in for the proprietary auto-adjust library (com.meishe.libait) of the video SDK, which no
// registry serves: a small working replacement that measures the picture it is given.
package com.meishe.libait;

/**
 * Tone corrections for a picture. Brightness, contrast, saturation, shadow and exposure run from
 * -1 to 1 (0 leaves the picture as it is); black point and sharpness are steps from 0 to 10 and 0
 * to 5.
 */
public class AitInfo {
    double brightness;
    double contrast;
    double saturation;
    double shadow;
    double exposure;
    int blackPoint;
    int sharpness;

    public double getBrightness() {
        return brightness;
    }

    public double getContrast() {
        return contrast;
    }

    public double getSaturation() {
        return saturation;
    }

    public double getShadow() {
        return shadow;
    }

    public double getExposure() {
        return exposure;
    }

    public int getBlackPoint() {
        return blackPoint;
    }

    public int getSharpness() {
        return sharpness;
    }
}
