/*
 * Immutable holder for the single label that VersaSceneEngine.scene produces.
 */
package versa.recognize.pool.scene;

public class SceneResult {
  public final SceneEnum label;

  public SceneResult(SceneEnum label) {
    this.label = label;
  }

  public SceneEnum getLabel() {
    return label;
  }
}
