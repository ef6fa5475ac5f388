package app.video.mask.menu;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.eltator.library.recognize.bean.MaskMaterial;

/**
 * What the mask panel asks of its presenter: confirm, cancel and teardown, undo and redo (both
 * return the time to seek to), a material tap, a finished brush stroke, and a refresh after leaving
 * an edit mode.
 */
public interface MaskEditView {
    void onConfirm();

    void onCancel();

    void onDestroy();

    long onNext();

    long onPre();

    void onItemClick(int position, MaskMaterial maskMaterial);

    void onAiEditChange(Bitmap paintMaskBmp, RectF paintRectF, RectF visibleRectF, long timestamp, boolean isSrcMaster);

    void onRequestRefresh();
}
