/*
 * Shared RGB triples in the 0 to 1 range; SceneRenderer adds alpha 1 when it sets colors.
 */
package app.render.axis;

public final class Colors {

  public static final float[] colorYellow = {1f, 1f, 0f};
  public static final float[] colorGreen = {0f, 1f, 0f};
  public static final float[] colorRed = {1f, 0f, 0f};
  public static final float[] colorWhite = {1f, 1f, 1f};
  public static final float[] colorBlack = {0f, 0f, 0f};

}
