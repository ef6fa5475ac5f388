/*
 * Two axis choices whose indices 1 and 2 are distinct single-bit values, read through getIndex.
 */
package versa.recognize.pool.tracking3d;

public enum AttachDefaultDirection {
  X(0x00000001),
  Y(0x00000002);

  private final int index;

  AttachDefaultDirection(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}
