/*
 * Abstract base with no members; DefaultMarker extends it.
 */
package app.model;

public abstract class Marker {
}
