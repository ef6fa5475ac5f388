/*
 * Notified when a 3D tracking item is selected, with its matrix provider, and when one is
 * unselected, with the tracking item and its 3D item.
 */
package app.overlay.handle;

import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;

public interface Tracking3DListener {
    void on3DItemSelect(Tracking3DTouchContainer.TrackingMatrixProvider trackingItem);
    void on3DItemUnselect(ITrackingItem trackingItem,AbsTracking3DItem absTracking3DItem);

}
