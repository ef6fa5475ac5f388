/*
 * Base for menu entries that adjust a tracked item through a preview screen. shouldInterceptClick
 * reads the editor's tracking pair, and when its first element is set it builds a
 * TrackingAdjustPreviewFragment around a MaskMaster copy of that item. It then gives the preview
 * the layer class from the subclass's getFragmentClass and adds it through the action listener. It
 * returns true whether or not a preview was added.
 */
package app.reverse.backtool;

import android.content.Context;
import android.util.Pair;

import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.MenuItemLayer;
import app.editor.menu.MenuItemListener;
import tool.item.ToolEnvironment;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.MaskMaster;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment;

import java.util.List;

public abstract class TrackingAdjustMenuItem extends AnimatedMenuItem {
    /**
     * Kept for subclasses, which resolve their labels with it.
     */
    public final Context menuContext;

    public TrackingAdjustMenuItem(Context context, ToolEnvironment menuOp) {
        super(context, menuOp);
        this.menuContext = context;
    }

    @Override
    public boolean shouldInterceptClick(Clip nativeClip, MenuItemListener menuItem) {
        Pair selectedTrackingItems = editorContext.getTrackingPair();
        // Continues only when a pair exists and its first element is non-null. The first element
        // must also be an ITrackingItem and a Clip, and the second an AbsTracking3DItem, or the
        // casts below throw.
        if ((selectedTrackingItems == null ? null : (ITrackingItem) selectedTrackingItems.first) != null) {
            TrackingAdjustPreviewFragment previewFragment = new TrackingAdjustPreviewFragment();
            VideoEditPresenter videoInstruction = editorContext;
            EditorActionListener activityCtrl = layerManager.actionListener;
            previewFragment.setInstructionAndContact(videoInstruction, activityCtrl);
            ITrackingItem trackingItem = (ITrackingItem) selectedTrackingItems.first;
            AbsTracking3DItem selectedTrackableItem = (AbsTracking3DItem) selectedTrackingItems.second;
            previewFragment.setInitialStickerId(selectedTrackableItem.getId());

            // preview a copy of the tracked clip, shifted so that it starts at zero
            MaskMaster maskMaster = new MaskMaster();
            maskMaster.copy((Clip) trackingItem, false);
            // Example: a copy with in point 5000 is moved to start at 0, and an origin clip at
            // 7000 moves to 2000, so offsets are kept. Origin clips that are null are skipped.
            long inPoint = maskMaster.getInPoint();
            maskMaster.setInPoint(0L);
            List<AbsTracking3DItem> tracking3DItems = maskMaster.getTracking3DItems();
            for (AbsTracking3DItem trackableItem : tracking3DItems) {
                Clip originClip = trackableItem.getOriginClip();
                if (originClip == null) {
                    continue;
                }
                originClip.setInPoint(originClip.getInPoint() - inPoint);
            }
            // The preview copy cannot be selected and is not flipped.
            maskMaster.setCanSelected(false);
            maskMaster.setFlip(false);
            previewFragment.setSelectVideo(maskMaster);

            // The preview stores the subclass's class as the layer it should open next.
            previewFragment.setPendingLayerClass(getFragmentClass());

            ((VideoEditSubtitlePresenter) activityCtrl).addFragment(previewFragment, false);


        }
        return true;
    }

    /**
     * Names the layer class given to the preview; the four subclasses shown each return a
     * different class.
     */
    public abstract Class<? extends MenuItemLayer> getFragmentClass();


}
