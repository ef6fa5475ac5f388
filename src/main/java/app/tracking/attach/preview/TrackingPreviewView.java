/*
 * Operations a tracking preview view offers to its controller. Lookups keyed by a Long time return
 * a point, a clip matrix snapshot, a key frame or attach point helper data. Other calls report
 * state such as ready, visible, editing and tracking active. The rest push updates: instance
 * masks, overlay items, preview images, progress, transforms and 3D pose with depth.
 * changeEditPreviewMode takes two callbacks.
 */
package app.tracking.attach.preview;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.List;

import tracking.attach.info.AttachBounds;
import app.tracking.attach.point.ClipMatrixSnapshot;
import app.tracking.attach.point.TrackingAttachPointHelper;

import versa.recognize.pool.depth.DepthImage;
import versa.recognize.pool.tracking3d.Pose3D;

public interface TrackingPreviewView {

    PointF getPointAt(Long l);

    boolean isReady();

    boolean isTrackingActive();

    void refreshSelection();

    void startTracking();

    ClipMatrixSnapshot getInstanceAt(Long l);

    void exitEditing();

    void applyClipMatrix(ClipMatrix clipMatrix);

    void showMessage(String str);

    void setInstanceMask(Bitmap bitmap, float f);

    void setOverlayItems(List<? extends AttachBounds> list);

    void hideMask();

    boolean isVisible();

    void resetTracking();

    boolean isEditing();

    void changeEditPreviewMode(boolean z, Function0<Unit> function0, Function0<Unit> function02);

    void setLocked(boolean z);

    void setPreviewImage(Bitmap bitmap);

    void showMask();

    void dismissLoading();

    void clearOverlays();

    void setProgress(float f);

    void updateTransform(float[] fArr, float[] fArr2, Float value, boolean z);

    TrackingKeyFrame getKeyFrame(Long l);

    void updatePose(Pose3D pose3D, DepthImage depthImage, boolean z);

    TrackingAttachPointHelper getInstanceInfo(Long l);
}
