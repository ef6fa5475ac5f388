/*
 * Contract for the mask panel view. The presenter pushes features, materials, view resources,
 * thumbnails, recognized tracks, chroma, loading, progress and undo/redo enable states through it.
 * The panel extends Liveness, and two default methods forward to setFeatures and setLoading, so
 * implementers supply only the abstract methods.
 */
package app.video.mask.menu;

import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.MaskThumbnail;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.core.BaseNvsLiveWindow;

import app.lifecycle.Liveness;
import app.video.effect.PlayCallback;
import recognize.mask.RecognizeTrack;

import java.util.List;

public interface MaskPanelView extends Liveness {
    void addPlayCallback(PlayCallback playCallback);

    void addRecognizedItem(RecognizeTrack recognizeTrack);

    void clearMaterials();

    /**
     * getLiveWindow is the only method here that hands a value back to the caller; every other
     * method returns void.
     */
    BaseNvsLiveWindow getLiveWindow();

    void hideMaskPanel();

    void hideThumbnails();

    void refreshView();

    void selectIndex(int index);

    void setChroma(Chroma chroma, boolean isChanged);

    /**
     * Carries the operation, feature, chroma and two flags in one call, so the panel can update
     * them together on a mode switch.
     */
    void onEditModeChange(int operate, FeatureEnum featureId, Chroma chroma, boolean isChanged, boolean refreshMaterial);

    void setFeatures(List<? extends FeatureEnum> list, float values, boolean feather);

    void setLoading(boolean loading);

    /** The features whose models still load, shown at the given progress (mask panel start). */
    default void showModelProgress(List<? extends FeatureEnum> list, float progress, boolean feather) {
        // The progress value is passed in the slot setFeatures names values.
        setFeatures(list, progress, feather);
    }

    default void setModelLoading(boolean loading) {
        // Forwards unchanged, so overriding setLoading also changes this method.
        setLoading(loading);
    }

    void setMaskVisible(boolean visible);

    void showColorPicker(boolean show);

    void setTouchable2(boolean isTouchable);

    void showAddGuide(boolean isShow);

    void showMaterials(List<MaskMaterial> list);

    void showThumbnail(MaskThumbnail thumbnail, Video video);

    void showViewRes(List<MaskMaterial.ViewRes> list);

    /**
     * The next and previous enable states are set by separate calls, so each can change on its
     * own.
     */
    void updateNextEnable(boolean isEnabled);

    void updatePreEnable(boolean isEnabled);

    void updateProgress(int progress, int total);
}
