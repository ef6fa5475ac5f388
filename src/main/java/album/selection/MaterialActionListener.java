/*
 * Callbacks for material list actions: refresh, close, and starting a download with a filter, two
 * positions and a trigger.
 */
package album.selection;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;

import g.p.k.i.n0.download.MaterialFilter;

public interface MaterialActionListener {
    void refresh();

    void onClose();

    void startDownload(
            MaterialFilter filter, BaseMaterial material, int position, int position2, DownloadTrigger trigger
    );
}
