/*
 * Action subclass whose constructor accepts a Value and keeps nothing from it.
 */
package app.model;

public class WrappedAction extends Action {

  public WrappedAction(Value value) {
  }
}
