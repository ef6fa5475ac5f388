/*
 * Builds an MKNTextClip from a Caption by copying style, colour, position and size fields, then
 * registers each attached asset through TemplateResourceUtil.installResource with the caller's
 * resource manager. Each asset is wrapped in an IMKNResource: an anonymous one for the font,
 * BubbleResource for the bubble, and one per animation child from buildAnimation. The clip must
 * exist before any wrapper is made, because the wrappers' setCode callbacks write codes back into
 * the clip or animation objects. Only the bubble and animation installs are conditional; the font
 * install runs for every caption.
 */
package app.template.clip.factory;

import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.CaptionBubble;
import com.eltator.library.video.bean.CaptionTtf;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimationParam;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.template.mkn.ColorHexKt;
import app.template.mkn.MatrixPosConverter;
import app.template.mkn.TemplateResourceUtil;
import kotlin.jvm.internal.Intrinsics;

public final class CaptionClipConverter implements app.template.converter.CaptionClipConverter {
    /**
     * Returns a fully populated clip. Optional styles (shadow, stroke, background) are written
     * only when their enable flag is set, so the clip's own defaults stay in place otherwise.
     */
    @Override
    public MKNTextClip toMknTextClip(final Caption caption, ITemplateResourceManager resManager, final int canvasWidth, final int canvasHeight) {
        Intrinsics.checkNotNullParameter(resManager, "resManager");
        MKNTextClip clip = new MKNTextClip();
        clip.setAlignType(caption.getAlignType());
        clip.setTextContent(caption.getText());
        clip.setBold(caption.isBold());
        clip.setItalic(caption.isItalic());
        clip.setLineSpacing(caption.getLineSpacing());
        if (caption.isShadow()) {
            clip.setShadowColor(ColorHexKt.argbToHex(caption.getShadowColor()));
            clip.setShadowType(caption.getShadowType());
        }
        clip.setVerticalDirection(caption.isVertical());
        // Only type 1 is treated as an absolute spacing, and every other type value is stored as a
        // percentage. For example, type 1 with spacing 2.0 calls setLetterSpacing(2.0), while type
        // 0 with 2.0 calls setLetterPercent(2.0).
        if (caption.getLetterSpacingType() == 1) {
            clip.setLetterSpacing(caption.getLetterSpacing());
        } else {
            clip.setLetterPercent(caption.getLetterSpacing());
        }
        // Colours pass through argbToHex before storage, as the shadow, stroke and background
        // colours do.
        clip.setTextColor(ColorHexKt.argbToHex(caption.getTextColor()));
        if (caption.isStrokeEnable()) {
            clip.setStrokeColor(ColorHexKt.argbToHex(caption.getStrokeColor()));
            clip.setStrokeWidth(caption.getStrokeWidth());
        }
        if (caption.isBackgroundEnable()) {
            clip.setBackgroundColor(ColorHexKt.argbToHex(caption.getBackgroundColor()));
        }
        // mask 32: the sixth argument falls back to its default value
        clip.setPosParam(MatrixPosConverter.INSTANCE.toPosParam(caption.getMatrix(), caption.getWidth(), caption.getHeight(), canvasWidth, canvasHeight, Boolean.FALSE));
        // The int casts drop the fraction toward zero, so a caption width of 120.7 becomes 120.
        MKNDimension dimension = new MKNDimension();
        dimension.setWidth((int) caption.getWidth());
        dimension.setHeight((int) caption.getHeight());
        clip.setDimension(dimension);
        CaptionTtf captionTtf = caption.getCaptionTtf();
        // A caption without a TTF leaves the font code null, which also decides the MIME step at
        // the end.
        clip.setFontCode(captionTtf == null ? null : captionTtf.getResourceId());
        // 字体文件
        TemplateResourceUtil.installResource(new IMKNResource() {
            @Override
            public String getClipId() {
                // Members left to the interface defaults are forwarded to them explicitly,
                // as the converted Kotlin did.
                return IMKNResource.super.getClipId();
            }

            // Fixed biz type for this install, distinct from the 7 used by BubbleResource and the
            // 8 used in buildAnimation.
            @Override
            public int getMknBizType() {
                return 6;
            }

            @Override
            public String getCode() {
                // Re-reads the caption on each call instead of using the captionTtf local, and
                // yields null when no TTF is attached.
                return (caption.getCaptionTtf() == null) ? null : caption.getCaptionTtf().getResourceId();
            }

            @Override
            public void setCode(String s) {
                // Overwrites the font code set from the TTF above with whatever code is assigned
                // to this resource.
                clip.setFontCode(s);
            }

            @Override
            public String getUploadFilePath() {
                // Dereferences the TTF without a null check, so this throws NullPointerException
                // when the caption has no TTF.
                return caption.getCaptionTtf().getTtfFilePath();
            }

            @Override
            public String getMIMEType() {
                return "application/octet-stream";
            }

            @Override
            public void setMIMEType(String s) {
                IMKNResource.super.setMIMEType(s);
            }

            @Override
            public void setMknBizType(int i) {
                IMKNResource.super.setMknBizType(i);
            }

            @Override
            public String getOssUrl() {
                return IMKNResource.super.getOssUrl();
            }

            @Override
            public void setOssUrl(String s) {
                IMKNResource.super.setOssUrl(s);
            }

            @Override
            public String getLocalMaterialFile() {
                return IMKNResource.super.getLocalMaterialFile();
            }

            @Override
            public void setLocalMaterialFile(String s) {
                IMKNResource.super.setLocalMaterialFile(s);
            }

            @Override
            public String getLocalCompressMaterialFile() {
                return IMKNResource.super.getLocalCompressMaterialFile();
            }

            @Override
            public void setLocalCompressMaterialFile(String s) {
                IMKNResource.super.setLocalCompressMaterialFile(s);
            }

            @Override
            public String getZipSuffix() {
                return IMKNResource.super.getZipSuffix();
            }

            @Override
            public String getDownloadParent() {
                return IMKNResource.super.getDownloadParent();
            }
        }, resManager);
        // 字幕动画
        if (caption.getCaptionAnim() != null) {
            // Built only when an animation bean exists. Each of the three children may still be
            // null, in which case buildAnimation returns null and that slot stays null.
            MKNAnimationParam param = new MKNAnimationParam();
            // 入场动画
            param.setInAnim(buildAnimation(caption.getCaptionAnim().getInAnim(), "meicam/zip-lic-captioninanimation", resManager));
            // 出场动画
            param.setOutAnim(buildAnimation(caption.getCaptionAnim().getOutAnim(), "meicam/zip-lic-captionoutanimation", resManager));
            // 循环动画
            param.setComboAnim(buildAnimation(caption.getCaptionAnim().getLoopAnim(), "meicam/zip-lic-captionanimation", resManager));
            clip.setAnimationParam(param);
        }
        // 字幕气泡
        CaptionBubble captionBubble = caption.getCaptionBubble();
        // The bubble id is written first, and BubbleResource.setCode can later replace it on the
        // same clip.
        if (captionBubble != null) {
            clip.setBubbleCode(captionBubble.getResourceId());
            TemplateResourceUtil.installResource(new BubbleResource(clip, captionBubble), resManager);
        }
        // 组合字幕
        clip.setCombinationCode(caption.getCombinedStyleId());

        // The clip's MIME type is set only when a font code ended up present, whether from the TTF
        // or from setCode. Otherwise it keeps its default.
        if (clip.getFontCode() != null) {
            clip.setMIMEType("application/octet-stream");
        }
        return clip;
    }

    /**
     * Creates an MKNAnimation from one animation child and installs that child as a resource
     * tagged with the given MIME type. It returns null without installing anything when the child
     * is null.
     */
    public final MKNAnimation buildAnimation(CaptionAnim.CaptionAnimChild child, String mimeType, ITemplateResourceManager resManager) {
        if (child == null) {
            return null;
        }
        MKNAnimation animation = new MKNAnimation();
        animation.setAnimCode(child.getResourceId());
        // The child's duration is copied unchanged.
        animation.setDuration(child.getDurationMicroSec());
        animation.setMimeType(mimeType);
        // The anonymous resource captures child, animation and mimeType, so later setCode calls
        // update the same animation object this method returns.
        TemplateResourceUtil.installResource(new IMKNResource() {
            @Override
            public String getClipId() {
                return IMKNResource.super.getClipId();
            }

            @Override
            public int getMknBizType() {
                return 8;
            }

            @Override
            public String getCode() {
                return child.getResourceId();
            }

            @Override
            public void setCode(String s) {
                // Replaces the anim code copied from the child, so the returned animation reflects
                // the assigned code.
                animation.setAnimCode(s);
            }

            @Override
            public String getUploadFilePath() {
                return child.getResPath();
            }

            @Override
            public String getMIMEType() {
                // Returns the same string already stored on the animation, which keeps the
                // installed resource and the animation's MIME in step.
                return mimeType;
            }

            @Override
            public void setMIMEType(String s) {
                IMKNResource.super.setMIMEType(s);
            }

            @Override
            public void setMknBizType(int i) {
                IMKNResource.super.setMknBizType(i);
            }

            @Override
            public String getOssUrl() {
                return IMKNResource.super.getOssUrl();
            }

            @Override
            public void setOssUrl(String s) {
                IMKNResource.super.setOssUrl(s);
            }

            @Override
            public String getLocalMaterialFile() {
                return IMKNResource.super.getLocalMaterialFile();
            }

            @Override
            public void setLocalMaterialFile(String s) {
                IMKNResource.super.setLocalMaterialFile(s);
            }

            @Override
            public String getLocalCompressMaterialFile() {
                return IMKNResource.super.getLocalCompressMaterialFile();
            }

            @Override
            public void setLocalCompressMaterialFile(String s) {
                IMKNResource.super.setLocalCompressMaterialFile(s);
            }

            @Override
            public String getZipSuffix() {
                return IMKNResource.super.getZipSuffix();
            }

            @Override
            public String getDownloadParent() {
                return IMKNResource.super.getDownloadParent();
            }
        }, resManager);
        return animation;
    }
}
