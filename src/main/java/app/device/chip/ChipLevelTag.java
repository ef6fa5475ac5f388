/*
 * Declares an empty class with no fields or methods.
 */
package app.device.chip;

public class ChipLevelTag {
}
