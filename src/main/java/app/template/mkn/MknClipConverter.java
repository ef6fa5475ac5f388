/*
 * Converts clip data between the editor's model (Overlay, KeyFrame, Video) and the MKN template
 * model, in both directions. convertKeyFrames and toMknOverlay export: each clip keyframe becomes
 * an MKNKeyFrame keyed by its time as a string, with default adjust values dropped to null.
 * applyKeyFrames and toOverlay import the data back: they first register every template time on
 * the clip and then fill each of its frames. Overlay position and scale are stored relative to the
 * video's texture-mapped rectangle, and feather relative to half the preview diagonal, so a round
 * trip needs the same preview size in both directions.
 */
package app.template.mkn;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachSize;
import com.eltator.library.video.bean.attachitem.PendingSize;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.keyframe.IKeyFrameClip;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrames;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.clip.IMKNKeyFrameProvide;
import com.eltator.vanilla.template.mkn.model.clip.MKNKeyFrame;
import com.eltator.vanilla.template.mkn.model.clip.MKNOverlay;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;
import com.eltator.vanilla.template.mkn.model.param.MKNAdjustParam;
import com.eltator.vanilla.template.mkn.model.param.MKNPosParam;

import app.media.library.video.touch.Touchable;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 转化剪辑资源
 */
public final class MknClipConverter {

    /**
     * Shared instance; the class has no fields, so results depend only on the arguments.
     */
    public final static MknClipConverter instance = new MknClipConverter();

    /**
     * Returns null for a null overlay; a null texture or crop matrix is treated as identity.
     */
    public MKNOverlay toMknOverlay(Overlay overlay, Video video, int previewWidth, int previewHeight) {

        if (overlay == null) return null;

        Matrix texMatrix = video.getTexMatrix();
        if (texMatrix == null) {
            texMatrix = new Matrix();
        }

        Matrix cropMatrix = video.getCropMatrix();
        if (cropMatrix == null) {
            cropMatrix = new Matrix();
        }

        // texRect is the video frame mapped through the texture matrix; the exported position and
        // scale are expressed relative to it.
        RectF inRect = new RectF(0, 0, video.getWidth(), video.getHeight());

        RectF texRect = new RectF(inRect);
        texMatrix.mapRect(texRect, inRect);

        RectF cropRect = new RectF(inRect);
        cropMatrix.mapRect(cropRect, inRect);

        // 直接使用中心点。
        float centerX = (overlay.getCenterPoint().x + 1) * video.getWidth() / 2.0f;
        // The center point is in -1..1 with y pointing up; centerX (above) and centerY map it to
        // pixels of the video frame, e.g. (0, 0) on a 1000x500 video gives (500, 250).
        float centerY = (1 - overlay.getCenterPoint().y) * video.getHeight() / 2.0f;

        // Shift to texRect's origin so that, after dividing by its size, a center at texRect's
        // middle gives 0.5, 0.5.
        centerX -= texRect.left;
        centerY -= texRect.top;

        // 变换成以视频内部为坐标系
        float relCenterX = centerX / texRect.width(), relCenterY = centerY / texRect.height();

        float rx = overlay.getExScaleX(), ry = overlay.getExScaleY();

        // 以宽度为基准的
        float exScaleX = (rx * video.getWidth()) / texRect.width();
        float exScaleY = (ry * video.getHeight()) / texRect.height();

        rx = overlay.getScale();
        // 和Y相同的单位
        float scale = (rx * video.getHeight()) / texRect.height();
        // The uniform scale is folded into both axes: added directly to Y, and converted by
        // height/width for X. With an identity texture matrix, a 1000x500 video, ex-scales 0.2 and
        // 0.1 and scale 0.3, the results are 0.35 and 0.4.
        exScaleX = exScaleX + (scale * video.getHeight() / video.getWidth());
        exScaleY = exScaleY + scale;

        // With a 300x400 preview the half diagonal is 250, so a feather of 0.1 becomes 25.
        float realFeathery = overlay.getFeather();
        // 羽化系数按预览尺寸对角线的一半换算
        realFeathery = (float) (Math.sqrt((double) previewHeight * previewHeight + (double) previewWidth * previewWidth) * realFeathery / 2.0);

        // The type is written as the enum ordinal, and a null type stays null; toOverlay maps
        // these integers back.
        return new MKNOverlay(overlay.getType() == null ? null : overlay.getType().ordinal(), relCenterX, relCenterY,
                realFeathery, overlay.getRadius(), overlay.getRotation(), exScaleX, exScaleY, overlay.isReverse());
    }

    /**
     * Reverses toMknOverlay. Returns null for a null overlay or a null type; the scale split uses
     * mknVideoClip's dimension rather than the video's size.
     */
    public Overlay toOverlay(MKNOverlay mknOverlay, MKNVideoClip mknVideoClip,
        Video video, int previewWidth, int previewHeight) {

        if (mknOverlay == null) return null;

        if (mknOverlay.getType() == null) return null;

        Overlay overlay = new Overlay();

        float exScaleX = mknOverlay.getScaleX();
        exScaleX = 1.0f * exScaleX * mknVideoClip.getDimension().getWidth() / mknVideoClip.getDimension().getHeight();

        float exScaleY = mknOverlay.getScaleY();

        // Bring X into Y's units, take the smaller axis as the uniform scale and keep the rest as
        // per-axis ex-scale, so at least one ex-scale ends at zero. With a 1000x500 dimension,
        // 0.35 and 0.4 give X 0.7 and Y 0.4, hence scale 0.4, ex-scale Y 0 and ex-scale X 0.3,
        // which becomes 0.15 back in X's units.
        float curScale = Math.min(exScaleX, exScaleY);
        exScaleY = exScaleY - curScale;
        exScaleX = exScaleX - curScale;

        exScaleX = exScaleX * mknVideoClip.getDimension().getHeight() / mknVideoClip.getDimension().getWidth();


        // A missing center coordinate defaults to 0.5, the middle of texRect.
        PointF center = new PointF(
            mknOverlay.getCenterX() == null ? 0.5f : mknOverlay.getCenterX(),
            mknOverlay.getCenterY() == null ? 0.5f : mknOverlay.getCenterY()
        );

        Matrix texMatrix = video.getTexMatrix();
        if (texMatrix == null) {
            texMatrix = new Matrix();
        }
        Matrix cropMatrix = video.getCropMatrix();
        if (cropMatrix == null) {
            cropMatrix = new Matrix();
        }

        RectF inRect = new RectF(0, 0, video.getWidth(), video.getHeight());
        RectF texRect = new RectF(inRect);
        texMatrix.mapRect(texRect, inRect);
        RectF cropRect = new RectF(inRect);
        cropMatrix.mapRect(cropRect, inRect);

        // Undo the texRect-relative scaling applied on export.
        float reScaleX = (exScaleX * texRect.width() ) / video.getWidth();
        float reScaleY = (exScaleY * texRect.height()) / video.getHeight();

        overlay.setExScaleX(reScaleX);
        overlay.setExScaleY(reScaleY);
        overlay.setScale((curScale * texRect.height()) / video.getHeight());

        // Map from texRect-relative coordinates back to the frame, then to -1..1 with y up; 0.5,
        // 0.5 on an unmapped frame becomes 0, 0.
        center.x = center.x * texRect.width() + texRect.left;
        center.x = center.x / video.getWidth();

        center.y = center.y * texRect.height() + texRect.top;
        center.y = center.y / video.getHeight();

        center.x = (center.x * 2 - 1);
        center.y = (1 - center.y * 2);

        overlay.setCenterPoint(center);
        overlay.setRadius(mknOverlay.getRadius());

        // Inverse of the export formula: 25 on a 300x400 preview gives back 0.1.
        float feathery = mknOverlay.getFeather();
        // 羽化系数按预览尺寸对角线的一半还原
        feathery = (float) (feathery * 2.0);
        feathery = (float) (feathery / Math.sqrt((double) previewHeight * previewHeight + (double) previewWidth * previewWidth));
        overlay.setFeather(feathery);
        overlay.setReverse(mknOverlay.getReverse());
        overlay.setRotation(mknOverlay.getRotation());

        // 未知的类型不设置
        Overlay.TYPE type = null;
        // Integers outside 0 to 5 leave the type null.
        if (mknOverlay.getType() == 0) {
            type = Overlay.TYPE.LINE;
        } else if (mknOverlay.getType() == 1) {
            type = Overlay.TYPE.FLIP;
        } else if (mknOverlay.getType() == 2) {
            type = Overlay.TYPE.RECT;
        } else if (mknOverlay.getType() == 3) {
            type = Overlay.TYPE.OVAL;
        } else if (mknOverlay.getType() == 4) {
            type = Overlay.TYPE.HEART;
        } else if (mknOverlay.getType() == 5) {
            type = Overlay.TYPE.STAR;
        }
        overlay.setType(type);

        return overlay;
    }

    // keyframe
    public void convertKeyFrames(
        IMKNKeyFrameProvide mknKeyFrameProvide,
        IKeyFrameClip keyFrameClip, int previewWidth, int previewHeight) {

            // Only Touchable clips are exported, because their width and height feed the position
            // conversion; when there are no keyframes the provider is left unchanged.
            if (mknKeyFrameProvide == null) return;
            if (!(keyFrameClip instanceof Touchable)) return;
            KeyFrames keyFrames = keyFrameClip.getKeyFrames();
            if (keyFrames == null) return;

            // Keys are time strings, so the TreeMap orders them as text, e.g. "100" before "20".
            TreeMap<String, MKNKeyFrame> mknFrames = new TreeMap<>();
            Set<Map.Entry<Long, KeyFrame>> keyFrameEntrys =  keyFrames.getUnModifierFrames().entrySet();
            for(Map.Entry<Long, KeyFrame> entry : keyFrameEntrys) {
                KeyFrame keyFrame = entry.getValue();
                // Adjust values equal to zero, and an opacity of exactly 1, are stored as null;
                // applyKeyFrames restores these defaults.
                MKNAdjustParam mknAdjustParam = new MKNAdjustParam();
                mknAdjustParam.setBlackPoint(toFloatOrNull(keyFrame.getAdjustBlackPoint()));
                mknAdjustParam.setBrightness(toFloatOrNull(keyFrame.getAdjustBrightness()));
                mknAdjustParam.setContrast(toFloatOrNull(keyFrame.getAdjustContrast()));
                mknAdjustParam.setDarkAngle(toFloatOrNull(keyFrame.getAdjustDarkAngle()));
                mknAdjustParam.setHighlight(toFloatOrNull(keyFrame.getAdjustHighlight()));
                mknAdjustParam.setSaturation(toFloatOrNull(keyFrame.getAdjustSaturation()));
                mknAdjustParam.setShadow(toFloatOrNull(keyFrame.getAdjustShadow()));
                mknAdjustParam.setSharpness(toFloatOrNull(keyFrame.getAdjustSharpness()));
                mknAdjustParam.setReddening(toFloatOrNull(keyFrame.getAdjustReddening()));
                mknAdjustParam.setTint(toFloatOrNull(keyFrame.getAdjustTint()));
                mknAdjustParam.setTemperature(toFloatOrNull(keyFrame.getAdjustTemperature()));
                mknAdjustParam.setOpacity(keyFrame.getOpacity() == 1.0f ? null :  keyFrame.getOpacity());

                MKNOverlay overlay = null;
                // Only Video clips carry an overlay; other clips export a null one.
                if (keyFrameClip instanceof Video) {
                    overlay  = toMknOverlay(keyFrame.getOverlay(), (Video)keyFrameClip, previewWidth, previewHeight);
                }

                // Negative times are clamped to 0, so several negative keys share the key "0" and
                // the last one iterated wins.
                String l = (Math.max(entry.getKey(), 0)) + "";

                MKNPosParam mknPosParam = MatrixPosConverter.INSTANCE.toPosParam(keyFrame.getMatrix(),
                        ((Touchable)keyFrameClip).getWidth(), ((Touchable)keyFrameClip).getHeight(), previewWidth, previewHeight, null);
                mknFrames.put(l, new MKNKeyFrame(mknPosParam, mknAdjustParam, overlay));
            }

            // The provider's map is replaced as a whole.
            mknKeyFrameProvide.setKeyFrames(mknFrames);
        }

    /**
     * Maps 0, including -0.0, to null so that default values are left out of the template.
     */
    public Float toFloatOrNull(float value) {
        if (value == 0) return null;
        return value;
    }

    //  对于adjust为null，需要还原成默认的0效果才行，默认的不能为null
    public void applyKeyFrames(IMKNKeyFrameProvide mknKeyFrameProvide, IKeyFrameClip keyFrameClip, int previewWidth, int previewHeight, MKNDimension mainDimension, PendingSize pendingSize) {

        if (keyFrameClip == null) return;
        if (mknKeyFrameProvide == null) return;
        // keyFrameClip must also be a Clip; the cast throws otherwise.
        Clip  clip = (Clip) keyFrameClip;
        TreeMap<String, MKNKeyFrame> keyFrames = mknKeyFrameProvide.getKeyFrames();
        if (keyFrames == null) return;

        // Register every template time on the clip first (keys must parse as longs), then fill the
        // frames the clip holds.
        for(Map.Entry<String, MKNKeyFrame> entry : keyFrames.entrySet()) {
            keyFrameClip.addInternalKeyFrame(Long.parseLong(entry.getKey()));
        }

        KeyFrames clipKeyFrames = keyFrameClip.getKeyFrames();
        Map<Long, KeyFrame> videoClipKeyFrames = clipKeyFrames == null ? null : clipKeyFrames.getUnModifierFrames();
        if (videoClipKeyFrames == null) return ;

        boolean first = true;

        for (Map.Entry<Long, KeyFrame> timelineFrame: videoClipKeyFrames.entrySet()) {
            MKNKeyFrame mknKeyFrame = keyFrames.get(timelineFrame.getKey() + "");
            // A clip frame with no template entry ends the whole pass, leaving it and any later
            // frames as registered.
            if (mknKeyFrame == null) return;

            // pendingSize takes the main dimension times the position scale of the first frame in
            // the clip map's iteration order; e.g. 1080x1920 with scale 0.5 gives 540x960, and a
            // missing position param counts as scale 1.
            if (first && pendingSize != null) {
                first = false;
                pendingSize.setWidth(mainDimension.getWidth() * (mknKeyFrame.getPosParam() == null ? 1 : mknKeyFrame.getPosParam().getScaleX()));
                pendingSize.setHeight(mainDimension.getHeight() * (mknKeyFrame.getPosParam() == null ? 1 : mknKeyFrame.getPosParam().getScaleY()));
            }

            MKNOverlay mknOverlay = mknKeyFrame.getOverlay();
            Overlay overlay = null;
            // An overlay is rebuilt only when the provider is an MKNVideoClip and the clip is a
            // Video.
            if (mknKeyFrameProvide instanceof MKNVideoClip && keyFrameClip instanceof Video) {
                overlay = toOverlay(mknOverlay, (MKNVideoClip) mknKeyFrameProvide, (Video)keyFrameClip, previewWidth, previewHeight);
            }

            MKNPosParam mknPosParam = mknKeyFrame.getPosParam();
            // configMatrix stays null without a position param or when the attach item has no
            // size; a null mainDimension counts as 0x0.
            ClipMatrix configMatrix = null;
            if (mknPosParam != null) {
                IAttachItem attachItem = clip.getAttachItem();
                if (attachItem instanceof IAttachSize) {
                    IAttachSize attachSize = (IAttachSize) attachItem;
                    configMatrix = MatrixPosConverter.INSTANCE.toClipMatrix(
                            mainDimension == null ? 0 : mainDimension.getWidth(),
                            mainDimension == null ? 0 : mainDimension.getHeight(),
                            (int) attachSize.getWidth(),
                            (int) attachSize.getHeight(),  mknPosParam,
                            previewWidth,
                            previewHeight);
                }
            }

            // The frame is added with zeroed adjust values and then filled in place, so a null
            // adjust param leaves those zeros.
            KeyFrame keyFrame = new KeyFrame(configMatrix, 0,0,0 ,0,0,0,0,0,0,0,0,0,0, overlay);
            clipKeyFrames.addFrame(timelineFrame.getKey(), keyFrame);

            MKNAdjustParam mknAdjustParam = mknKeyFrame.getAdjustParam();
            if (mknAdjustParam == null) continue;
            // Null fields become the neutral 0 and a null opacity becomes 1, matching the values
            // convertKeyFrames dropped.
            keyFrame.setAdjustBlackPoint(mknAdjustParam.getBlackPoint() == null ? 0 : mknAdjustParam.getBlackPoint());
            keyFrame.setAdjustContrast(mknAdjustParam.getContrast() == null ? 0 : mknAdjustParam.getContrast());
            keyFrame.setAdjustDarkAngle(mknAdjustParam.getDarkAngle() == null ? 0 : mknAdjustParam.getDarkAngle());
            keyFrame.setAdjustBrightness(mknAdjustParam.getBrightness() == null ? 0 : mknAdjustParam.getBrightness());
            keyFrame.setAdjustHighlight(mknAdjustParam.getHighlight() == null ? 0 : mknAdjustParam.getHighlight());
            keyFrame.setAdjustReddening(mknAdjustParam.getReddening() == null ? 0 : mknAdjustParam.getReddening());
            keyFrame.setAdjustSaturation(mknAdjustParam.getSaturation() == null ? 0 : mknAdjustParam.getSaturation());
            keyFrame.setAdjustShadow(mknAdjustParam.getShadow() == null ? 0 : mknAdjustParam.getShadow());
            keyFrame.setAdjustSharpness(mknAdjustParam.getSharpness() == null ? 0 : mknAdjustParam.getSharpness());
            keyFrame.setAdjustTemperature(mknAdjustParam.getTemperature() == null ? 0 : mknAdjustParam.getTemperature());
            keyFrame.setAdjustTint(mknAdjustParam.getTint() == null ? 0 : mknAdjustParam.getTint());
            keyFrame.setOpacity(mknAdjustParam.getOpacity() == null ? 1.0f  : mknAdjustParam.getOpacity());
        }
    }
}
