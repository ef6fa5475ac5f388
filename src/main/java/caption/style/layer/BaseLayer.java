/*
 * Base for pop layers managed by PopLayerManager. The constructor picks the presenter (inside an
 * AdjustPreviewMenu, the preview layer's instruction) and removes PasterClip from the touchable
 * clip classes. It also registers itself as a Navigable when the activity implements
 * NavigationListener, and takes the shared StackTimer. onDismiss undoes this: it restores
 * PasterClip, reports the elapsed time under TICK and unregisters the navigation hook. Subclasses
 * supply the view, confirm and cancel, and the show and hide animation callbacks.
 */
package caption.style.layer;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.clip.action.EditorActionListener;
import app.editor.menu.AdjustPreviewMenu;
import app.editor.menu.Navigable;
import app.editor.menu.NavigationListener;
import app.editor.menu.PopLayerManager;
import app.memory.monitor.ActivityRefTracker;
import app.monitor.lifecycle.StackTimer;
import app.video.edit.action.VideoEditPresenter;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.VideoFxClip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.activity.video.widget.touch.AbsTouchView;

import java.util.ArrayList;

public abstract class BaseLayer implements Navigable{

    public static final String TICK = "TICK";
    public String mName;
    public PopLayerManager mLayer;
    public VideoEditPresenter mInstruction;
    public EditorActionListener mActivityCtrl;
    private NavigationListener mHookDelegate;

    public boolean isDismissed = false;

    /**
     * Inside an AdjustPreviewMenu, the instruction argument is ignored.
     */
    public BaseLayer(String name, PopLayerManager layer, VideoEditPresenter instruction, EditorActionListener activityCtrl) {
        mName = name;
        mLayer = layer;
        if (mLayer instanceof AdjustPreviewMenu) {
            mInstruction = ((AdjustPreviewMenu) mLayer).previewLayer.instruction;
        } else {
            mInstruction = instruction;
        }
        mActivityCtrl = activityCtrl;
        // Needs mInstruction, so it must follow the assignment above.
        setClipFilter();
        initButtonHook(layer.activity);
        functionDuration = StackTimer.INSTANCE;
        ActivityRefTracker.INSTANCE.track(this);
    }

    /**
     * Inside an AdjustPreviewMenu, returns the origin clip of the preview's current tracking item,
     * or null. Otherwise returns the current clip, or the tracking pair's origin clip when a pair
     * exists.
     */
    public Clip getSelectedClip() {
        if (mLayer instanceof AdjustPreviewMenu) {
            AbsTracking3DItem currentTracking = ((AdjustPreviewMenu) mLayer).previewLayer.tracking3DInstruction.getTrackingPair().second;
            if (currentTracking == null || currentTracking.getOriginClip() == null) {
                return null;
            }
            return currentTracking.getOriginClip();
        }

        if (mInstruction.getTrackingPair() == null) {
            return mInstruction.getCurrentClip();
        }

        return mInstruction.getTrackingPair().second.getOriginClip();
    }

    public boolean isDismissed() {
        return isDismissed;
    }

    /**
     * Drops PasterClip from the touchable classes while the layer is open; reSetClipFilter adds it
     * back on dismiss.
     */
    public void setClipFilter() {
        AbsTouchView mAbsTouchView = mInstruction.getTouchView();
        ArrayList<Class<? extends Clip>> list = new ArrayList<>();
        list.add(Master.class);
        list.add(PicInPic.class);
        list.add(VideoFxClip.class);
        mAbsTouchView.setTouchableFilters(list);
    }

    /**
     * Restores the touch filters, adding PasterClip back.
     */
    public void reSetClipFilter() {
        AbsTouchView mAbsTouchView = mInstruction.getTouchView();
        ArrayList<Class<? extends Clip>> list = new ArrayList<>();
        list.add(Master.class);
        list.add(PicInPic.class);
        list.add(PasterClip.class);
        list.add(VideoFxClip.class);
        mAbsTouchView.setTouchableFilters(list);
    }

    private StackTimer functionDuration;

    public void setDismiss() {
        this.isDismissed = true;
    }

    /**
     * Subclasses that override this need to call it, since it restores the filter and removes the
     * navigation hook.
     */
    public void onDismiss() {
        reSetClipFilter();
        functionDuration.reportTakeTime(mLayer.activity, functionDuration.getStartTimeType(), TICK);
        removeButtonHook();

    }

    public abstract void cancel();

    public abstract void confirm();

    public abstract View createLayerView(AppCompatActivity activity, FrameLayout.LayoutParams layoutParams);

    public boolean canOutsideClose() {
        return true;
    }

    public boolean onBackPressed() {
        return false;
    }

    public String getName() {
        return mName;
    }

    public abstract void onShowAnimStart();

    public abstract void onShowAnimEnd();

    public void onAnimationHeight(boolean fromUserTouch, int height) {
    }

    public void onAnimationHeightStart(boolean fromUserTouch) {
    }

    public void onAnimationHeightEnd(boolean fromUserTouch) {
    }

    public abstract void onHideAnimStart();

    public abstract void onHideAnimEnd();

    /**
     * Still called by LayerManager.selectClip on each clip tap; it does nothing by default.
     */
    @Deprecated
    public void onClickOtherClip(Clip clip) {

    }

    private void initButtonHook(Object o) {
        if (o instanceof NavigationListener) {
            mHookDelegate = (NavigationListener) o;
            mHookDelegate.onNavigatePrevious(this);
        }
    }

    /**
     * These helpers rely on mHookDelegate, which is set only when the activity implements
     * NavigationListener. onNavigatePrevious adds a Navigable and onNavigateNext removes one.
     */
    private void removeButtonHook() {
        mHookDelegate.onNavigateNext(this);
    }

    public void addOpButtonHook(Navigable navigable) {
        mHookDelegate.onNavigatePrevious(navigable);
    }

    public void removeOpButtonHook(Navigable navigable) {
        mHookDelegate.onNavigateNext(navigable);
    }

    @Override
    public boolean onNext() {
        return false;
    }

    @Override
    public boolean onPre() {
        return false;
    }

    public void updateNextEnable(boolean enable) {
        mHookDelegate.updateNextEnable(enable);
    }

    public void updatePreEnable(boolean enable) {
        mHookDelegate.updatePreEnable(enable);
    }

    /**
     * Inside an AdjustPreviewMenu this returns the preview layer itself, while mInstruction holds
     * that layer's instruction field, so the two differ there.
     */
    public VideoEditPresenter getInstruction() {
        if (mLayer instanceof AdjustPreviewMenu) {
            return ((AdjustPreviewMenu) mLayer).previewLayer;
        } else {
            return mInstruction;
        }
    }
}
