/*
 * Base class for menu items in the 3D tracking editor. The constructor requires the layer manager
 * to be an AdjustPreviewMenu and keeps it as presenter. getClip returns the original clip of the
 * second element of the current tracking pair.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;

import app.editor.menu.AdjustPreviewMenu;
import tool.item.ToolEnvironment;

public abstract class Tracking3DMenuItem extends AnimatedMenuItem {
    public  Tracking3DMenuItem(Context context, ToolEnvironment menuOp) {
        super(context,menuOp);
        // Subclasses use presenter, so construction fails with IllegalArgumentException when the
        // layer manager is of any other type.
        if (!(layerManager instanceof AdjustPreviewMenu)) {
            throw new IllegalArgumentException("Third3DMenu 传入的 mLayer 需要是 Layer3DPresenter，否则无法调用3D追踪物的 Instruction");
        }
        presenter = (AdjustPreviewMenu) layerManager;
    }

    public AdjustPreviewMenu presenter;
    @Nullable
    @Override
    public Clip getClip() {
        return presenter.trackingController.editPresenter.getTrackingPair().second.getOriginClip();
    }
}
