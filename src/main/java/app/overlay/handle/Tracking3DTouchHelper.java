/*
 * Pairs a view with a tracking matrix provider built for it at construction, and offers a triangle
 * containment test on Vector3 values.
 */
package app.overlay.handle;

import android.view.View;

import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;

public final class Tracking3DTouchHelper {
    public final View view;
    public Tracking3DTouchContainer.TrackingMatrixProvider listener;

    public Tracking3DTouchHelper(View view) {
        this.view = view;
        this.listener = new Tracking3DTouchContainer.TrackingMatrixProviderImpl(view);
    }

    // Barycentric test: whether point lies in the triangle spanned by the edge vectors v0 and v1.
    public final boolean isInsideTriangle(Vector3 v0, Vector3 v1, Vector3 point) {
        float dot00 = v0.dot(v0);
        float dot01 = v0.dot(v1);
        float dot02 = point.dot(v0);
        float dot11 = v1.dot(v1);
        float dot12 = point.dot(v1);
        // point must be relative to the vertex both edges start from. With v0 (1,0,0), v1 (0,1,0)
        // and point (0.25,0.25,0), denom is 1 and u and v are 0.25, so the point is inside.
        // Parallel edges make denom 0, so u and v become infinite or NaN and the test returns
        // false.
        float denom = dot00 * dot11 - dot01 * dot01;
        float u = (dot11 * dot02 - dot01 * dot12) / denom;
        float v = (dot00 * dot12 - dot01 * dot02) / denom;
        return (0.0 <= (double)u && (double)u <= 1.0) && (0.0 <= (double)v && (double)v <= 1.0) && u + v <= 1.0F;
    }

}
