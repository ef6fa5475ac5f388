/*
 * Menu entry on the Tracking3DMenuItem base that locks a frame for the video behind the current 3D
 * tracking item and then makes the layer manager untouchable. FreezeMenuItem takes the same two
 * steps for the current clip.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.R;

import app.video.util.VideoUtils;
import tool.item.ToolEnvironment;

public class ReplaceClipMenuItem extends Tracking3DMenuItem {


    @Override
    public int getIconResource() {
        return R.drawable.mobile_edit;
    }

    public ReplaceClipMenuItem(Context context, ToolEnvironment presenter) {
        super(context, presenter);
    }

    @Override
    public String getName() {
        return context.getString(R.string.replace_menu_name);
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {
        // The clip argument is unused. The tracking pair and its second item must be non-null and
        // the origin clip must be a Video, or this throws.
        AbsTracking3DItem clip3DTrackingItem = presenter.tracking3DTouchContainer.editorContext.getTrackingPair().second;
        Video videoClip = (Video) clip3DTrackingItem.getOriginClip();
        VideoUtils.lockFrameForClip(editorContext, videoClip);
        layerManager.setLayerTouchable(false);
    }
}
