/*
 * Adapts the clips of a timeline to a new output size. resizeClips first stores the sizes in the
 * optional Record and has the editor change the size of the Video clips. It then recomputes each
 * clip's transform through VideoUtils.applyTransformMatrix and hands the whole list back to the
 * editor with changeClipMatrix. Paster clips go through resizeClip, which also refreshes their
 * measured size and corrects the matrix for any change in that size.
 */
package app.tordevia;

import android.graphics.Matrix;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachSize;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.vanilla.activity.video.op.Record;

import app.video.util.VideoUtils;
import app.video.effect.TimelineEditor;

import java.util.ArrayList;
import java.util.List;

public final class ClipSizeKt {

    /**
     * videoOp and clips must be non-null, or the Kotlin checks throw. record may be null, and then
     * nothing is written to it. recordWidth and recordHeight go to every transform call along with
     * the new size.
     */
    public static final void resizeClips(TimelineEditor videoOp, List<? extends Clip> clips, int newWidth, int newHeight, int recordWidth, int recordHeight, Record record) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clips, "clips");
        if (record != null) {
            record.writeSize(newWidth, newHeight, recordWidth, recordHeight);
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clips, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(Video.class, "klass");
        // Keeps only Video instances, in list order, so changeSize receives no other clip types;
        // an empty input gives an empty list.
        ArrayList videos = new ArrayList();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clips, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videos, "destination");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(Video.class, "klass");
        for (Object item : clips) {
            if (Video.class.isInstance(item)) {
                videos.add(item);
            }
        }
        videoOp.changeSize(videos, newWidth, newHeight);
        for (Clip clip : clips) {
            if (clip instanceof Video) {
                float scale;
                // Master clips are passed scale 1.0 and every other Video 0.8.
                if (clip instanceof Master) {
                    scale = 1.0f;
                } else {
                    scale = 0.8f;
                }
                VideoUtils.applyTransformMatrix(clip, newWidth, newHeight, recordWidth, recordHeight, videoOp.getOriginVideoWidth(), videoOp.getOriginVideoHeight(), scale);
            } else if (clip instanceof PasterClip) {
                PasterClip pasterClip = (PasterClip) clip;
                int originVideoWidth = videoOp.getOriginVideoWidth();
                int originVideoHeight = videoOp.getOriginVideoHeight();
                // With CHANGE_4K, resizeClip calls set4KType on a RecognizeCaption before
                // measuring it.
                ChangeSizeType changeType = ChangeSizeType.CHANGE_4K;
                if (changeType != ChangeSizeType.NORMAL || !(pasterClip instanceof RecognizeCaption)) {
                    resizeClip(pasterClip, newWidth, newHeight, recordWidth, recordHeight, originVideoWidth, originVideoHeight, changeType, videoOp);
                } else {
                    // keep the clip's center at the same relative position in the new size
                    Matrix matrix = new Matrix(pasterClip.getMatrix());
                    float width = pasterClip.getWidth();
                    float height = pasterClip.getHeight();
                    ClipMatrix clipMatrix = pasterClip.getMatrix();
                    float[] size = new float[2];
                    size[0] = width;
                    size[1] = height;
                    float[] center = new float[2];
                    center[0] = width / 2.0f;
                    center[1] = height / 2.0f;
                    matrix.mapPoints(center);
                    float ratioX = center[0] / ((float) recordWidth);
                    float ratioY = center[1] / ((float) recordHeight);
                    float[] mappedCenter = new float[2];
                    mappedCenter[0] = size[0] / 2.0f;
                    mappedCenter[1] = size[1] / 2.0f;
                    clipMatrix.mapPoints(mappedCenter);
                    clipMatrix.postTranslate((((float) newWidth) * ratioX) - mappedCenter[0], (((float) newHeight) * ratioY) - mappedCenter[1]);
                    pasterClip.setMatrix(clipMatrix);
                }
            }
        }
        // Every clip is passed here, including ones that are neither Video nor PasterClip and were
        // left unchanged above.
        videoOp.changeClipMatrix((List) clips);
    }

    /**
     * pasterClip must be a Caption or a Sticker, because the size lookup casts to one of them and
     * otherwise throws ClassCastException. Nothing changes when applyTransformMatrix returns
     * false.
     */
    public static final void resizeClip(PasterClip pasterClip, int newWidth, int newHeight, int recordWidth, int recordHeight, int originVideoWidth, int originVideoHeight, ChangeSizeType sizeType, TimelineEditor videoOp) {
        if (VideoUtils.applyTransformMatrix(pasterClip, newWidth, newHeight, recordWidth, recordHeight, originVideoWidth, originVideoHeight, 1.0f)) {
            // Width and height are read before the size refresh so the matrix can be corrected for
            // the size change at the end.
            float width = pasterClip.getWidth();
            float height = pasterClip.getHeight();
            boolean is4k = pasterClip instanceof RecognizeCaption;
            if (is4k && sizeType == ChangeSizeType.CHANGE_4K) {
                ((RecognizeCaption) pasterClip).set4KType(width, height);
            }
            // Captions are measured with getCaptionSize and all other pasters with getStickerSize.
            // The result reaches the attach item only when it implements IAttachSize.
            float[] size = pasterClip instanceof Caption ? videoOp.getCaptionSize((Caption) pasterClip) : videoOp.getStickerSize((Sticker) pasterClip);
            IAttachItem attachItem = pasterClip.getAttachItem();
            if (attachItem instanceof IAttachSize) {
                ((IAttachSize) attachItem).setWidth(size[0]);
                ((IAttachSize) attachItem).setHeight(size[1]);
            }
            // RESTORE_4K drops the 4K state only after the caption has been measured.
            if (is4k && sizeType == ChangeSizeType.RESTORE_4K) {
                ((RecognizeCaption) pasterClip).release4KType();
            }
            ClipMatrix matrix = pasterClip.getMatrix();
            // Scaling by old over new size about the origin offsets the change. If the width went
            // from 200 to 100, x is scaled by 2, so the content still spans 200 units. A new size
            // of 0 gives an infinite factor.
            matrix.preScale(width / pasterClip.getWidth(), height / pasterClip.getHeight(), 0.0f, 0.0f);
            pasterClip.setMatrix(matrix);
        }
    }
}
