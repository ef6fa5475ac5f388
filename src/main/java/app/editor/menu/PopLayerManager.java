/*
 * Keeps at most one bottom pop layer inside popContainer. showLayer wraps the layer's view in a
 * full-size wrapper, slides it up from its own height and records it as currentLayer.
 * removePopLayer slides it down, then removes the wrapper, clears currentLayer and notifies the
 * action listener. Both views are found again by their tags. showAnimator and hideAnimator exclude
 * each other, because starting one ends the other. On back, the availability controls are asked
 * first, then the layer itself, and only then is the layer dismissed.
 */
package app.editor.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.vanilla.R;

import app.editor.clip.action.ActivityListener;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import activity.helper.ActivityHelper;
import caption.style.layer.BaseLayer;
import app.video.layer.download.ConfirmCancelLayer;
import app.video.edit.action.VideoEditPresenter;
import app.track.collect.CollectorRegistry;

import java.util.ArrayList;
import java.util.List;

public class PopLayerManager {

    public final AppCompatActivity activity;
    public ActivityHelper activityHelper;
    public VideoEditPresenter presenter;
    public EditorActionListener actionListener;

    /**
     * Registered with CollectorRegistry in the constructor. showLayer stores a count of 0 for each
     * shown layer, and removePopLayer reports dismissals to it.
     */
    public LayerCountStore layerRegistry = new LayerCountStore();
    /**
     * Asked in list order on back; the first that returns true from updateAvailable(true) consumes
     * the press.
     */
    public List<AvailabilityControl> controls = new ArrayList<>();
    /**
     * Non-null from showLayer until the slide-out ends, or until setCurrentLayer clears it.
     */
    public BaseLayer currentLayer;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;

    public FrameLayout overlayContainer;
    public FrameLayout popContainer;

    /**
     * actionListener is cast to VideoEditSubtitlePresenter here, so passing any other
     * implementation fails with ClassCastException.
     */
    public PopLayerManager(AppCompatActivity activity, VideoEditPresenter presenter,
                           EditorActionListener actionListener) {
        this.presenter = presenter;
        this.actionListener = actionListener;
        this.activity = activity;
        activityHelper = new ActivityHelper(activity);
        FrameLayout topContainer = activity.findViewById(R.id.top_container);
        FrameLayout previewContainer = activity.findViewById(R.id.layout_Preview);
        popContainer = activity.findViewById(R.id.popLayout);
        overlayContainer = activity.findViewById(R.id.overlayLayout);

        //注册观察者
        CollectorRegistry.register("弹窗", layerRegistry);

        ((VideoEditSubtitlePresenter) actionListener).addCallback(new PopNameProvider());

    }

    /**
     * 弹出一个底部弹出的图层，如果已经有图层显示则返回已显示的图层
     */
    public BaseLayer showLayer(BaseLayer layer) {
        // An existing layer is returned instead of being replaced, so a caller can compare the
        // result with its argument to learn whether its layer was shown.
        if (currentLayer != null) {
            return currentLayer;
        }

        currentLayer = layer;

        // -1 is MATCH_PARENT, so the wrapper covers the whole container and its
        // OutsideTouchListener receives touches around the layer.
        FrameLayout outsideWrapper = new FrameLayout(activity);
        outsideWrapper.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        outsideWrapper.setTag("PopLayerOutside");

        // createLayerView receives these params and may change them; lp.height is read afterwards
        // to decide on the slide.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.BOTTOM;
        outsideWrapper.setOnTouchListener(new OutsideTouchListener(this));
        View wrapped = currentLayer.createLayerView(activity, lp);
        wrapped.setOnTouchListener(TouchConsumer.INSTANCE);
        // These two tags are how removePopLayer and isLayerShown find the views later.
        wrapped.setTag("PopLayer");
        outsideWrapper.addView(wrapped, lp);
        popContainer.addView(outsideWrapper);
        // Only a fixed pixel height slides in, from translationY = height to 0. MATCH_PARENT (-1)
        // and WRAP_CONTENT (-2) are negative, so such a layer appears in place without animation.
        if (lp.height >= 0) {
            animateShow(wrapped, lp.height);
        }

        BaseLayer shownLayer = currentLayer;
        shownLayer.getName();
        // Puts a count of 0 for this layer, replacing any earlier entry for the same layer.
        layerRegistry.layerCounts.put(shownLayer, 0);
        return currentLayer;
    }

    /**
     * 返回true表示拦截事件
     */
    public boolean onBackPressed() {
        // Returns false only when no layer exists; with a layer the press is always consumed, even
        // one that is already sliding out.
        if (currentLayer == null) {
            return false;
        }

        for (AvailabilityControl control : controls) {
            if (control.updateAvailable(true)) {
                return true;
            }
        }

        if (currentLayer.onBackPressed()) {
            return true;
        }

        // The isDismissed check keeps a second back press during the slide-out from cancelling and
        // removing the layer twice.
        if (!currentLayer.isDismissed()) {
            currentLayer.setDismiss();
            currentLayer.cancel();
            removePopLayer(null);
        }

        return true;
    }

    /**
     * The slide-out runs only when both tagged views exist; the dismissal steps below run at once
     * either way. animateHide can return without animating, and then this end listener, with the
     * caller's listener, does not run.
     */
    public void removePopLayer(final AnimatorListenerAdapter listener) {
        final View wrapper = popContainer.findViewWithTag("PopLayerOutside");
        final View layer = popContainer.findViewWithTag("PopLayer");
        final BaseLayer removed = currentLayer;

        if (wrapper != null && layer != null) {
            // Slides down by the layer's current height, moving it just below its resting place.
            animateHide(layer, layer.getHeight(), new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    popContainer.removeView(wrapper);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }

                    // Cleared before onLayerDismissed so that callback can already show a new layer;
                    // a layer that became current during the slide-out stays.
                    if (currentLayer == removed) {
                        currentLayer = null;
                    }
                    actionListener.onLayerDismissed();
                }
            });
        }

        View previewOverlayer = overlayContainer.findViewWithTag("PreviewOverlayer");
        if (previewOverlayer != null) {
            overlayContainer.removeView(previewOverlayer);
        }

        // setDismiss and onDismiss run now, before the slide ends, while currentLayer still refers
        // to the leaving layer.
        if (currentLayer != null) {
            currentLayer.setDismiss();
            currentLayer.onDismiss();
        }

        // Called even when currentLayer is null.
        layerRegistry.onDismiss(currentLayer);
    }

    /**
     * Ignored while a hide is running or when no layer exists, and a running show is ended first.
     * translationY goes from 0 to deltaHeight, and the layer is told its visible height
     * deltaHeight - value. Example: 600 - 200 = 400.
     */
    public void animateHide(final View view, final int deltaHeight, final AnimatorListenerAdapter listener) {
        if (hideAnimator != null) {
            return;
        } else if (currentLayer == null) {
            return;
        } else {
            if (showAnimator != null) {
                showAnimator.end();
                showAnimator = null;
            }
        }

        final BaseLayer layer = currentLayer;
        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(activity.getResources().getInteger(R.integer.duration_layer_shown));
        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.setFloatValues(0, deltaHeight);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                view.setTranslationY(value);
                layer.onAnimationHeight(false, (int) (deltaHeight - value));
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                layer.onAnimationHeightStart(false);
                layer.onHideAnimStart();
            }

            // A cancel is treated like an end, and the caller's listener gets onAnimationEnd, so
            // removePopLayer's cleanup still runs.
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                hideAnimator = null;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                layer.onAnimationHeightEnd(false);
                layer.onHideAnimEnd();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The field is cleared before the listener runs, so code started from the listener
                // sees no hide in progress.
                hideAnimator = null;
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                layer.onAnimationHeightEnd(false);
                layer.onHideAnimEnd();
            }
        });
        hideAnimator.start();
    }

    /**
     * Mirrors animateHide: translationY runs from deltaHeight to 0, and the visible height
     * reported grows from 0 to deltaHeight.
     */
    public final void animateShow(final View view, final int deltaHeight) {
        if (showAnimator != null) {
            return;
        } else if (currentLayer == null) {
            return;
        } else {
            if (hideAnimator != null) {
                hideAnimator.end();
                hideAnimator = null;
            }
        }

        final BaseLayer layer = currentLayer;
        showAnimator = new ValueAnimator();
        showAnimator.setDuration(activity.getResources().getInteger(R.integer.duration_layer_shown));
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.setFloatValues(deltaHeight, 0);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                view.setTranslationY(value);
                layer.onAnimationHeight(true, (int) (deltaHeight - value));
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                layer.onAnimationHeightStart(true);
                layer.onShowAnimStart();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                layer.onAnimationHeightEnd(true);
                layer.onShowAnimEnd();
                showAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layer.onAnimationHeightEnd(true);
                layer.onShowAnimEnd();
                showAnimator = null;
            }
        });
        showAnimator.start();
    }

    /**
     * The layer shown so far leaves the screen with its wrapper (slid out as removePopLayer does);
     * the given one, when not null, is shown in its place and becomes current.
     */
    public void setCurrentLayer(BaseLayer layer) {
        // Clearing currentLayer at once lets showLayer accept the new layer while the old one is
        // still sliding out. If the new layer slides in, animateShow ends that slide-out; its end
        // listener removes the old wrapper by reference and keeps the new current layer.
        removePopLayer(null);
        currentLayer = null;
        if (layer != null) {
            showLayer(layer);
        }
    }

    public boolean hasLayer() {
        return currentLayer != null;
    }

    /**
     * True only at translationY 0, so it is false during either slide, and true for a layer shown
     * without animation.
     */
    public boolean isLayerShown() {
        if (currentLayer == null) {
            return false;
        }
        View layer = popContainer.findViewWithTag("PopLayer");
        return layer != null && layer.getTranslationY() == 0;
    }

    /**
     * Only a ConfirmCancelLayer takes the flag; other layers and the no-layer case ignore it.
     */
    public void setLayerTouchable(boolean touchable) {
        if (currentLayer == null) {
            return;
        } else if (!(currentLayer instanceof ConfirmCancelLayer)) {
            return;
        }

        ConfirmCancelLayer cancelLayer = (ConfirmCancelLayer) currentLayer;
        cancelLayer.setTouchable(touchable);
    }

    /**
     * Added as a callback in the constructor; getTitle passes the same key used for the register
     * call to CollectorRegistry.setActiveLazy.
     */
    public static class PopNameProvider implements ActivityListener{

        @Override
        public void getTitle() {
            CollectorRegistry.setActiveLazy("弹窗");
        }
    }
}
