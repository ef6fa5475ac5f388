/*
 * The three scene classes, declared in the order of the classifier label values 0, 1 and 2.
 */
package versa.recognize.pool.scene;

public enum SceneEnum {
  INDOOR,
  OUTDOOR,
  OTHER
}
