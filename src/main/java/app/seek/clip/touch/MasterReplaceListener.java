/*
 * Callbacks for preparing and performing a drag that replaces a master clip.
 */
package app.seek.clip.touch;

import com.eltator.library.video.bean.clip.Master;

public interface MasterReplaceListener {

    void onMasterReplaceDrag(Master clip, long start, long offset);

    void onMasterReplacePrepareDrag(Master master);

}
