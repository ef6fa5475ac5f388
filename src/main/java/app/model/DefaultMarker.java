/*
 * Marker subclass exposing one shared instance through a mutable static field.
 */
package app.model;

public class DefaultMarker extends Marker {
  public static DefaultMarker instance = new DefaultMarker();
}
