package app.video.mask.menu;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.eltator.library.recognize.bean.MaskMaterial;

import app.lifecycle.FinishCallback;

/**
 * Contract for the mask editing view; onNext and onPre return long values.
 */
public interface MaskEditView extends FinishCallback {
    void applyMaterial(int i, MaskMaterial maskMaterial);

    void clearSelection2();

    void enableUndo();

    void hideProgress();

    void onCancel();

    long onNext();

    long onPre();

    void renderMask(Bitmap image, RectF imageBounds, RectF viewBounds, long feather, boolean rectChange);

    void resetMask();

    void saveMask();

    void selectTab(int index);

    void showLoading();

    void showPanel();
}
