/*
 * Maps the segmentation label indices 0 to 16 to named categories, each tied to an Android string
 * resource that supplies its display name.
 */
package versa.recognize.pool.panoramic;

import android.content.Context;

import versa.recognize.R;

public enum PanoramicInstanceLabel {
  OTHER(0, R.string.label_other),
  FLOOR(1, R.string.label_floor),
  WALL(2, R.string.label_wall),
  DOOR(3, R.string.label_door),
  WINDOW(4, R.string.label_window),
  CURTAIN(5, R.string.label_curtain),
  MURAL(6, R.string.label_mural),
  CEILING(7, R.string.label_ceiling),
  FURNISHING(8, R.string.label_furnishing),
  HOME_APPLICATION(9, R.string.label_home_appliances),
  HUMAN(10, R.string.label_human),
  ANIMAL(11, R.string.label_animal),
  SKY(12, R.string.label_sky),
  WATER_SURFACE(13, R.string.label_water_surface),
  BUILDING(14, R.string.label_building),
  MOUNTAINS(15, R.string.label_mountains),
  VEHICLE(16, R.string.label_vehicle);

  /**
   * Equals the number of constants, one more than the highest index 16.
   */
  public static final int MAX = 17;
  public static final boolean FILTER_OTHER = false;

  private final int index;
  private final int mValue;

  PanoramicInstanceLabel(int idx, int value) {
    this.index = idx;
    mValue = value;
  }

  /**
   * Searches values() by the stored index rather than the ordinal; any other number, e.g. 17 or
   * -1, throws EnumConstantNotPresentException, and that exception also escapes the InstanceDesc
   * constructor.
   */
  public static PanoramicInstanceLabel getInstance(int index) {
    for (PanoramicInstanceLabel instance : PanoramicInstanceLabel.values()) {
      if (instance.index == index) {
        return instance;
      }
    }
    throw new EnumConstantNotPresentException(
        PanoramicInstanceLabel.class, "label index:" + index);
  }

  public int getIndex() {
    return index;
  }

  /**
   * Resolves the string through the application context's resources rather than the passed
   * context's own, so the context passed in only has to reach its application.
   */
  public String getLabelName(Context context) {
    return context.getApplicationContext().getResources().getString(this.mValue);
  }
}
