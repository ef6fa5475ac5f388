/*
 * Contract giving an identifier plus width and height ratios for attach bounds.
 */
package tracking.attach.info;

public interface AttachBounds {

    String getIdentifier();

    float getWidthRatio();

    float getHeightRatio();
}
