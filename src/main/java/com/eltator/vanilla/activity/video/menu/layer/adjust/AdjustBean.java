/*
 * Holds one adjustment entry: which Mode it drives, its icon and title resource ids, an initial
 * value, and the minimum and maximum of its slider range.
 */
package com.eltator.vanilla.activity.video.menu.layer.adjust;

public final class AdjustBean {
  public final Mode mode;
  public final int iconRes;
  public final int titleRes;
  public final int initialValue;
  public final int minValue;
  public final int maxValue;

  public AdjustBean(Mode mode, int iconRes,
      int titleRes,
      int initialValue,
      int minValue,
      int maxValue) {
    this.mode = mode;
    this.iconRes = iconRes;
    this.titleRes = titleRes;
    this.initialValue = initialValue;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  /**
   * AdjustLayer.updateForBean reads every mode except EXPOSURE, for which it throws; applyValue
   * writes nothing for EXPOSURE.
   */
  public enum Mode {
    BRIGHTNESS,
    CONTRAST,
    DARKANGLE,
    SATURATION,
    SHARPNESS,
    TEMPERATURE,
    HIGHLIGHT,
    SHADOW,
    TINT,
    BLACK_POINT,
    REDDENING,
    EXPOSURE,
  }
}
