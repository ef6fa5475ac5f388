/*
 * Coordinates the four OpToolbar instances of the editor's bottom menu. Selecting a clip swaps the
 * clip or master toolbar for the op toolbar. That toolbar is filled by the first ClipBuilder in
 * editorsByClip whose key class is assignable from the clip's class, and a shown lockState blocks
 * the swap. Tools in presenters are matched the same way, and their sub items go into masterState.
 * Each swap animates only while the panel reports no pop layer shown. Item clicks cascade from
 * lockState through opState and masterState to clipState; back presses go to the panel first, then
 * lockState, opState and masterState.
 */
package app.editor.menu;

import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import app.editor.clip.action.EditorActionListener;
import app.editor.clip.menu.ClipBuilder;
import app.monitor.lifecycle.StackTimer;
import app.sync.SyncController;
import app.video.edit.action.VideoEditPresenter;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.op.IOpListener;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.widget.BanTouchFrameLayout;
import tool.function.FunctionTool;
import tool.function.ProportionTool;
import tool.item.ToolEnvironment;
import app.main.feature.editor.video.menu.MenuToolEnvironment;
import app.studio.video.edit.editor.menu.EditorToolEnvironment;
import g.p.k.i.c1.w.z.sound.Ratio16x9MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio1x1MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio3x4MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio4x3MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio6x7MenuItem;
import g.p.k.i.c1.w.z.sound.Ratio9x16MenuItem;
import g.p.k.i.c1.w.z.sound.RatioFreeMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements IOpListener so each op change reaches all four toolbars.
 */
public class LayerManager extends EditorToolEnvironment implements ToolEnvironment, IOpListener {

    /**
     * Bottom toolbar that showMasterDrawer brings back after dismissing masterState, and that
     * resetCurrentClip shows when masterState is not marked shown.
     */
    public OpToolbar clipState = new OpToolbar();

    public OpToolbar masterState = new OpToolbar();

    {
        // A tool's sub-items are shown in the master toolbar; that is where they are checked.
        menuSelection = masterState;
    }

    /**
     * Holds the items built for the selected clip; selectClip rebuilds them and resetCurrentClip
     * dismisses them.
     */
    public OpToolbar opState = new OpToolbar();

    /**
     * While shown, selectClip keeps the current op items, and showPresenter, showMasterDrawer and
     * resetCurrentClip return early; refreshLockState swaps it back for opState.
     */
    public OpToolbar lockState = new OpToolbar();

    {
        // A menu item's sub menus are shown in the lock toolbar, in place of the op toolbar.
        subMenuBar = lockState;
        menuBar = opState;
    }
    /**
     * Scanned in order, and the first pair whose class is assignable from the clip class wins, so
     * a subclass entry placed after its superclass is never reached; pairs with a null class are
     * skipped.
     */
    public List<Pair<Class<? extends Clip>, FunctionTool>> presenters = new ArrayList<>();

    /**
     * Searched for the first key assignable from the clip class, in the map's iteration order.
     */
    public Map<Class<? extends Clip>, ClipBuilder> editorsByClip = new ArrayMap<>();

    public AppCompatActivity activity;
    public PopLayerManager panel;
    public VideoEditPresenter instruction;
    public EditorActionListener activityController;
    public SyncController effectController;
    public StackTimer drawerController;

    public MenuMarker host;
    public BanTouchFrameLayout container;
    /**
     * Together with currentTag and opState.shown, decides whether selectClip rebuilds the op
     * items; null forces a rebuild. The tag is compared by reference, so an equal but distinct tag
     * also forces one.
     */
    public String currentClipId = null;
    public Object currentTag = null;

    /**
     * Refills masterState with the first matching tool's sub items without changing which toolbar
     * is visible; nothing happens while masterState is hidden or when no pair matches.
     */
    public void applyClipPresenter(Class<? extends Clip> clipClazz) {
        if (!masterState.shown) {
            return;
        }
        for (Pair<Class<? extends Clip>, FunctionTool> presenterPair : presenters) {
            if (presenterPair.first != null && presenterPair.first.isAssignableFrom(clipClazz)) {
                applyAspectPresenter(presenterPair.second);
                break;
            }
        }
    }

    public void dismissPanel() {
        panel.removePopLayer(null);
    }

    public final void refreshLockState() {
        if (lockState.shown) {
            boolean performAnimation = !panel.isLayerShown();
            lockState.dismiss(performAnimation);

            opState.show(performAnimation);
        }
    }

    /**
     * Returns early while the op or lock toolbar is shown. Otherwise it sets the timeline drawer
     * to MASTER, then swaps masterState for clipState if masterState is shown.
     */
    public void showMasterDrawer() {
        if (opState.shown || lockState.shown) {
            return;
        }
        instruction.setDrawerMode(DrawerMode.MASTER);
        if (masterState.shown) {
            boolean performAnimation = !panel.isLayerShown();
            masterState.dismiss(performAnimation);

            clipState.show(performAnimation);
        }
    }

    /**
     * Clearing currentClipId makes the next selectClip rebuild, even for the same clip. The op
     * toolbar gives way to masterState if that is still marked shown, else to clipState.
     */
    public final void resetCurrentClip() {
        if (lockState.shown) {
            return;
        }
        currentClipId = null;

        if (opState.shown) {
            boolean performAnimation = !panel.isLayerShown();
            opState.dismiss(performAnimation);
            if (masterState.shown) {
                masterState.show(performAnimation);
            } else {
                clipState.show(performAnimation);
            }
        }
    }

    /**
     * Returns true when some part took the back press; clipState never gets one here.
     */
    public boolean consumeBackPress() {
        if (panel.onBackPressed()) {
            return true;
        }

        if (lockState.performBackClick()) {
            return true;
        } else if (opState.performBackClick()) {
            // locked was set in selectClip when masterState was hidden at selection time; in that
            // case the master toolbar also takes a back click.
            if (opState.locked) {
                masterState.performBackClick();
            }
            return true;
        } else if (masterState.performBackClick()) {
            return true;
        }

        return false;
    }

    /**
     * For a non-Master clip, first shows or refreshes the matching tool in masterState. Then,
     * unless lockState is shown, rebuilds opState for the clip and tag and swaps it in. A null
     * clip closes the lock and op toolbars instead. An open pop layer is told about the tap in
     * either case.
     */
    public void selectClip(Clip clip, Object tag) {
        if (clip != null) {
            // Captured before refreshLockState, which can change the toolbar states.
            boolean masterHidden = !masterState.shown;
            refreshLockState();
            if (!(clip instanceof Master)) {
                if (!masterState.shown) {
                    resetCurrentClip();

                    FunctionTool presenter = null;
                    for (Pair<Class<? extends Clip>, FunctionTool> presenterPair : presenters) {
                        if (clip.getClass() == null) continue;
                        if (presenterPair.first != null && presenterPair.first.isAssignableFrom(clip.getClass())) {
                            presenter = presenterPair.second;
                            break;
                        }
                    }
                    if (presenter != null) {
                        showPresenter(presenter);
                    }
                } else {
                    // Master stays visible; only its items switch to the tool for this clip class.
                    applyClipPresenter(clip.getClass());
                }
            }


            if (lockState.shown) {
                //OpToolbar 被锁定,不允许切换到操作页面
            } else if (!opState.shown || currentClipId == null || !clip.getId().equals(currentClipId) || tag != currentTag) {
                currentClipId = clip.getId();
                currentTag = tag;

                ClipBuilder clipMenu = null;
                for (Map.Entry<Class<? extends Clip>, ClipBuilder> entry : editorsByClip.entrySet()) {
                    if (entry.getKey().isAssignableFrom(clip.getClass())) {
                        clipMenu = entry.getValue();
                        break;
                    }
                }
                List<MenuItemListener> newChildItems = clipMenu.build(activity, clip, this, tag);
                opState.setItems(newChildItems);


                // When op is already shown, the new items replace the old ones in place, with no
                // transition.
                if (!opState.shown) {
                    boolean performAnimation = !panel.isLayerShown();
                    if (masterState.shown) {
                        masterState.hide(performAnimation);
                    } else {
                        clipState.hide(performAnimation);
                    }

                    // Records whether masterState was hidden at the start; consumeBackPress reads
                    // this later.
                    opState.setLocked(masterHidden);
                    opState.appear(performAnimation);
                }
            }
        } else {
            // The lock toolbar goes first because resetCurrentClip returns early while lockState
            // is shown and could not dismiss opState.
            refreshLockState();
            resetCurrentClip();
        }

        // clip may be null here.
        if (panel.currentLayer != null && !panel.currentLayer.isDismissed()) {
            panel.currentLayer.onClickOtherClip(clip);
        }
    }

    /**
     * A tool without a drawer mode leaves the timeline as it is.
     */
    public void applyDrawerMode(FunctionTool filterPreset) {
        DrawerMode mode = filterPreset.getDrawerMode();
        if (mode != null) {
            instruction.timelineController.applyDrawerMode(mode, false);
        }
    }

    /**
     * Loads a tool's sub items into masterState and locks it. The items are cached on the tool, so
     * getSubItems runs once; if it returns null nothing happens, and it is tried again on the next
     * call. For a ProportionTool, the item matching the current canvas ratio is also selected.
     */
    public final void applyAspectPresenter(FunctionTool presenter) {
        List<MenuItemListener> items = presenter.subItems != null ? presenter.subItems : (presenter.subItems = presenter.getSubItems());
        if (items == null) {
            return;
        }

        OpToolbar newToolbar = masterState;
        newToolbar.setItems(items);
        newToolbar.setLocked(true);

        if (host != null) {
            // host must be a VideoEditActivity for this cast.
            VideoEditActivity editActivity = (VideoEditActivity) host;
            if (presenter instanceof ProportionTool) {
                // Select the ratio item that matches the current canvas ratio
                float ratio = editActivity.opManager.getLastRecord().readSizeRate();
                Class ratioItem;
                // A negative ratio selects the free item. The rest use exact float equality, so
                // 3:4 must arrive as exactly 0.75F. A ratio such as 0.7501F matches nothing,
                // selects no item and only applies the drawer mode.
                if (ratio < 0.0F) {
                    ratioItem = RatioFreeMenuItem.class;
                } else if (ratio == 1.0F) {
                    ratioItem = Ratio1x1MenuItem.class;
                } else if (ratio == 0.75F) {
                    ratioItem = Ratio3x4MenuItem.class;
                } else if (ratio == 1.3333334F) {
                    ratioItem = Ratio4x3MenuItem.class;
                } else if (ratio == 1.7777778F) {
                    ratioItem = Ratio16x9MenuItem.class;
                } else if (ratio == 0.5625F) {
                    ratioItem = Ratio9x16MenuItem.class;
                } else if (ratio == 0.85714287F) {
                    ratioItem = Ratio6x7MenuItem.class;
                } else {
                    applyDrawerMode(presenter);
                    return;
                }
                newToolbar.setSelectedItem(ratioItem, true);
            }
        }

        applyDrawerMode(presenter);
    }

    /**
     * Ignored while the op or lock toolbar is shown. Otherwise it loads the tool into masterState
     * and swaps masterState in for clipState if masterState was hidden.
     */
    public void showPresenter(FunctionTool presenter) {
        if (opState.shown || lockState.shown) {
            return;
        }

        applyAspectPresenter(presenter);

        if (!masterState.shown) {
            boolean performAnimation = !panel.isLayerShown();
            OpToolbar showingToolbar = clipState;
            OpToolbar newToolbar = masterState;
            showingToolbar.hide(performAnimation);
            newToolbar.appear(performAnimation);
        }
    }

    @Override
    public VideoEditPresenter getEditorState() {
        return instruction;
    }

    @Override
    public PopLayerManager getCommandBus() {
        return panel;
    }

    @Override
    public EditorActionListener getResourceProvider() {
        return activityController;
    }

    /**
     * Sends a click for the given item class to the first toolbar, from lock down to clip, that
     * accepts it; the empty branches only stop the cascade.
     */
    public void handleClipRemoved(Class<? extends MenuItemListener> currentClip) {
        if (lockState.performItemClick(currentClip)) {

        } else if (opState.performItemClick(currentClip)) {

        } else if (masterState.performItemClick(currentClip)) {

        } else {
            clipState.performItemClick(currentClip);
        }
    }

    /**
     * Animates alpha only, over 300 ms; visibility and touch handling are unchanged.
     */
    public void fadeOut() {
        container.animate().alpha(0f).setDuration(300).setInterpolator(new DecelerateInterpolator());
    }

    public void setFrozen(boolean flag) {
        opState.setItemsLocked(flag);
    }

    @Override
    public void onOpChanged(List<Record> op, List<Record> op0, boolean pageSwitch) {
        clipState.onOpChanged(op, op0, pageSwitch);
        masterState.onOpChanged(op, op0, pageSwitch);
        opState.onOpChanged(op, op0, pageSwitch);
        lockState.onOpChanged(op, op0, pageSwitch);
    }

    /**
     * The first flag controls the toolbar container, the second the pop layer.
     */
    public void setTouchEnabled(boolean flag, boolean flag1) {
        container.setTouchable(flag);
        panel.setLayerTouchable(flag1);
    }

    /**
     * Does nothing; present only to satisfy IOpListener.
     */
    @Override
    public void onOpNeedSave() {

    }

    public void setVisible(boolean visible) {
        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void fadeIn() {
        container.animate().alpha(1f).setDuration(300).setInterpolator(new DecelerateInterpolator());
    }
}
