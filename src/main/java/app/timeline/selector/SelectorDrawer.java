/*
 * Contract for painting a selector onto a canvas at a given alpha; it returns a boolean.
 */
package app.timeline.selector;

import android.graphics.Canvas;

import app.editor.timeline.track.DrawerMarker;

public interface SelectorDrawer {

    boolean draw(Canvas canvas, DrawerMarker marker, float alpha);

}
