/*
 * Interface pairing an availability update taking a disabled flag with an availability query.
 */
package app.editor.menu;

public interface AvailabilityControl {

	boolean updateAvailable(boolean disabled);

	boolean isAvailable();
}
