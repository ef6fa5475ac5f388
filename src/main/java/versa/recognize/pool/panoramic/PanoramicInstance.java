/*
 * Immutable wrapper around an int instance id, used as a hash-map key for per-instance descriptors
 * and normal vectors; equality and hashing depend only on that id.
 */
package versa.recognize.pool.panoramic;

import java.util.Objects;

public class PanoramicInstance {

  public final int value;

  public PanoramicInstance(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  @Override
  public PanoramicInstance clone() {
    return new PanoramicInstance(value);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PanoramicInstance instance = (PanoramicInstance) o;
    // Objects of the same id are equal even when created separately, so NormalVectors.putVector
    // can store a fresh key and a different object with that id still finds it.
    return value == instance.value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(value);
  }

  @Override
  public String toString() {
    return "{instance =" + value + '}';
  }
}
