/*
 * Bundles the editor screen's views, presenters and managers into one object whose fields are set
 * once in the constructor. The nested LayerContainers groups the five views that make up the
 * layout's layers in the same way. Only tracking3DContainer can be replaced after construction,
 * and every other field is final.
 */
package app.editor.selector;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.op.OpManager;
import com.eltator.vanilla.activity.video.widget.touch.TouchContainer;
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;

import app.editor.menu.LayerManager;
import app.video.edit.action.VideoEditPresenter;
import newbie.NewbieGuideController;

/**
 * Container for main UI components of the editor activity
 */
public class EditorViews {
    public final AppCompatActivity activity;
    public final LayerContainers layers;

    public final VideoEditPresenter sessionManager;
    public final MaskPresenter maskPresenter;
    public final VideoSeekView seekView;
    public final VideoTextureView textureView;
    public final TouchContainer touchContainer;
    public final ImageView imageView;
    public final LayerManager featureHelper;
    /**
     * This is the only non-final field, so another 3D tracking container can be stored here after
     * the editor views are built.
     */
    public Tracking3DTouchContainer tracking3DContainer;
    public final OpManager opManager;
    public final NewbieGuideController featureRegistry;

    /**
     * The arguments are positional, and most are stored under the field of the same name. The
     * exceptions are videoSessionManager, stored as sessionManager, recordView, stored as
     * imageView, and layerContainer, stored as layers. A caller must pass them in exactly this
     * order.
     */
    public EditorViews(
            final AppCompatActivity activity,
            final VideoEditPresenter videoSessionManager,
            final MaskPresenter maskPresenter,
            final VideoSeekView seekView,
            final VideoTextureView textureView,
            final TouchContainer touchContainer,
            final Tracking3DTouchContainer tracking3DTouchContainer,
            final ImageView recordView,
            final LayerManager featureHelper,
            final OpManager opManager,
            final NewbieGuideController featureRegistry,
            final LayerContainers layerContainer) {
        this.activity = activity;
        this.sessionManager = videoSessionManager;
        this.maskPresenter = maskPresenter;
        this.seekView = seekView;
        this.textureView = textureView;
        this.touchContainer = touchContainer;
        this.imageView = recordView;
        this.featureHelper = featureHelper;
        this.opManager = opManager;
        this.layers = layerContainer;
        this.tracking3DContainer = tracking3DTouchContainer;
        this.featureRegistry = featureRegistry;
    }

    /**
     * Holds the top, middle and overlay frames, the divider and the bottom bar as given. The
     * constructor takes them in the same order as the fields are declared, and none can be
     * reassigned afterwards.
     */
    public static class LayerContainers {
        public final FrameLayout topLayer;
        public final View divider;
        public final FrameLayout middleLayer;
        public final LinearLayout bottomBar;
        public final FrameLayout overlayLayer;

        public LayerContainers(FrameLayout topLayer,
                               View divider,
                               FrameLayout middleLayer,
                               LinearLayout bottomBar,
                               FrameLayout overlayLayer) {
            this.topLayer = topLayer;
            this.divider = divider;
            this.middleLayer = middleLayer;
            this.bottomBar = bottomBar;
            this.overlayLayer = overlayLayer;
        }
    }
}
