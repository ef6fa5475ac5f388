/*
 * Empty class whose only role is to implement the ViewMarker interface.
 */
package app.video.mask.menu;

public final class VideoEditCallback implements ViewMarker {
}
