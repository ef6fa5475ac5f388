/*
 * Checked exception with no fields, message or cause of its own; callers can tell it apart only by
 * its type.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach;

public final class LowMemoryException extends Exception {
}
