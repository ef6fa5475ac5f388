/*
 * Holds one mutable on/off flag, false until something sets it.
 */
package app.recognize.state;

public final class ToggleState {
    public boolean enabled;

    public ToggleState() {
    }
}
