/*
 * Text caption clip that stores its text plus the full style: font, colour, stroke, shadow,
 * background, bold and italic, alignment, spacing, bubble, animation and combined-style id and
 * name. copy clones the attach item and text, then delegates to copyStyle, which deep-clones the
 * font, bubble and animation objects. setCombinedStyles rewrites the colour-related style either
 * from a combined style or from a template caption, falling back to the static global style.
 * getApplyResourceIds gathers the resource ids of the font, bubble and animations. The
 * shadow-offset getters return one shared static PointF.
 */
package com.eltator.library.video.bean.clip;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.CaptionBubble;
import com.eltator.library.video.bean.CaptionTtf;
import com.eltator.library.video.bean.attachitem.CaptionAttachItem;

import app.media.library.video.touch.Touchable;

import java.util.List;

public class Caption extends PasterClip implements Touchable {
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
    /**
     * BOTTOM and RIGHT both equal 2, so the meaning of a stored 2 depends on which field holds it.
     */
    public static final int BOTTOM = 2;
    public static final int BOTTOM_RIGHT = 3;
    public static final int PIXEL=1;
    public static final int PERCENT=0;


    /**
     * This single shared instance is overwritten by both shadow-offset getters, so each call
     * replaces the point returned by the previous one.
     */
    public static final PointF DEFAULT_SHADOW_OFFSET = new PointF();
    public static final int CLOSE = 1;
    public final boolean CAPTION127 = false;

    /**
     * Member-less marker annotations, used only to tag the int style fields and their accessors
     * below.
     */
    public @interface LetterSpacingType {
    }

    public static final float DEFAULT_FEATHER_RADIUS = 2f;

    public @interface ShadowType {
    }

    public @interface AlignType {
    }


    private CaptionAttachItem mAttachItem;

    private String text;    // 文字内容
    /**
     * 字间距类型
     */
    @LetterSpacingType
    private int letterSpacingType = 0;

    // 字体
    private CaptionTtf captionTtf;

    /**
     * Null means no text colour has been set; copyStyle and setCombinedStyles pass null through
     * unchanged.
     */
    @ColorInt @Nullable private Integer textColor;

    /**
     * 描边
     */
    private boolean strokeEnable;   // 描边开关
    /**
     * ARGB opaque black by default.
     */
    @ColorInt private int strokeColor = 0xFF000000;     // 描边颜色
    /**
     * Held in pixels; setCombinedStyles converts a combined style's progress value with
     * progress2pixelsStrokeWidth.
     */
    private int strokeWidth;        // 描边宽度

    /**
     * 阴影
     */
    private boolean shadowEnable;   // 阴影开关
    private boolean shadowFeather;  // 阴影羽化
    private int shadowColor = 0xFF000000;   // 阴影颜色
    @ShadowType private int shadowType = 3;

    private boolean backgroundEnable;       // 背景开关
    /**
     * Alpha 0, so the default background is fully transparent.
     */
    private int backgroundColor = 0x00000000;   // 背景颜色

    private boolean bold = true;    // 加粗

    private boolean italic;         // 斜体
    /**
     * 文字用的气泡
     **/
    @Nullable
    private CaptionBubble captionBubble;

    private int alignType = CENTER; // 对齐：0左，1中，2右

    // true-竖, false-横
    private boolean verticalDirection = false;

    /**
     * 字间距，比例值
     */
    private float letterSpacing = 100f;

    /**
     * 行间距，比例值
     */
    private float lineSpacing = 0f;
    @Nullable
    private CaptionAnim captionAnim;

    private String combinedStyleId; //合体字样式ID，默认空
    private String combinedStyleName;//合体字样式名字，默认空

    @Override
    public boolean canTouch() {return true;}
    /**
     * Factor used by getTouchMatrix to enlarge the touch area around the caption centre.
     */
    private float mTouchScale = 1.2f;
    /**
     * Integer division truncates, so the conversions are lossy: progress 12 gives 2 px, and 2 px
     * maps back to progress 10.
     */
    public static int progress2pixelsStrokeWidth(int progress) {
        return progress / 5;
    }

    public static int pixels2progressStrokeWidth(float pixels) {
        return (int) (pixels * 5);
    }


    public Caption() {
    }

    /**
     * Unlike the empty constructor, this one creates the font and animation objects, so a
     * default-constructed caption has both as null.
     */
    public Caption(long start, long end) {
        setInPoint(start);
        setEnd(end);
        setShowing(true);

        captionTtf = new CaptionTtf();
        captionAnim = new CaptionAnim();
    }

    @Override
    public void copy(Clip clip, boolean isFromDraft) {
        super.copy(clip, isFromDraft);
        // instanceof is false for null, so a null or non-Caption source only gets the base-class
        // fields.
        if (clip instanceof Caption) {
            final Caption caption = (Caption) clip;
            if (caption.mAttachItem != null) {
                mAttachItem = caption.mAttachItem.cloneItem();
            }
            text = caption.text;
            copyStyle(caption);
        }
    }

    /**
     * Copies style only, never text or the attach item. Font, bubble and animation are cloned so
     * edits to either caption stay separate. When the source's object is null, this caption keeps
     * its own.
     */
    public void copyStyle(Caption caption) {
        if (caption.captionTtf != null){
            captionTtf = caption.captionTtf.clone();
        }
        textColor = caption.textColor;
        strokeEnable = caption.strokeEnable;
        strokeColor = caption.strokeColor;
        strokeWidth = caption.strokeWidth;
        shadowEnable = caption.shadowEnable;
        shadowFeather = caption.shadowFeather;
        shadowColor = caption.shadowColor;
        backgroundEnable = caption.backgroundEnable;
        backgroundColor = caption.backgroundColor;
        bold = caption.bold;
        italic = caption.italic;
        alignType = caption.alignType;
        letterSpacing = caption.letterSpacing;
        lineSpacing = caption.lineSpacing;
        verticalDirection = caption.verticalDirection;
        combinedStyleId = caption.combinedStyleId;
        combinedStyleName = caption.combinedStyleName;
        shadowType = caption.shadowType;
        letterSpacingType = caption.letterSpacingType;

        if (caption.captionBubble != null) {
            this.captionBubble = caption.captionBubble.clone();
        }

        if (caption.captionAnim != null) {
            this.captionAnim = caption.captionAnim.clone();
        }
    }

    @Nullable
    public CaptionBubble getCaptionBubble() {
        return captionBubble;
    }

    public void setCaptionBubble(CaptionBubble captionBubble) {
        this.captionBubble = captionBubble;
    }


    public CaptionTtf getCaptionTtf() {
        return captionTtf;
    }

    public void setCaptionTtf(CaptionTtf captionTtf) {
        this.captionTtf = captionTtf;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    public boolean isStrokeEnable() {
        return strokeEnable;
    }

    public void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnable = strokeEnable;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isShadow() {
        return shadowEnable;
    }

    public void setShadow(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    public boolean isShadowFeather() {
        return shadowFeather;
    }

    public void setShadowFeather(boolean shadowFeather) {
        this.shadowFeather = shadowFeather;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public boolean isBackgroundEnable() {
        return backgroundEnable;
    }

    public void setBackgroundEnable(boolean backgroundEnable) {
        this.backgroundEnable = backgroundEnable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    @AlignType
    public int getAlignType() {
        return alignType;
    }

    public void setAlignType(@AlignType int alignType) {
        this.alignType = alignType;
    }

    public boolean isVertical() {
        return verticalDirection;
    }

    public void setVertical(boolean verticalDirection) {
        this.verticalDirection = verticalDirection;
    }

    public String getCombinedStyleId() {
        return combinedStyleId;
    }

    public void setCombinedStyleId(@Nullable String combinedStyleId) {
        this.combinedStyleId = combinedStyleId;
    }

    public String getCombinedStyleName() {
        return combinedStyleName;
    }

    public void setCombinedStyleName(@Nullable String combinedStyleName) {
        this.combinedStyleName = combinedStyleName;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setShadowType(@ShadowType int shadowType) {
        this.shadowType = shadowType;
    }

    @ShadowType
    public int getShadowType() {
        return shadowType;
    }

    public void setLetterSpacingType(@LetterSpacingType int type) {
        letterSpacingType = type;
    }

    @LetterSpacingType
    public int getLetterSpacingType() {
        return letterSpacingType;
    }

    /**
     * 根据combinedStyle重置文字样式
     *
     * @param resources 资源
     */
    public void setCombinedStyles(Resources resources, CombinedCaptionStyle combined, Caption captionStyle) {
        if (combined != null) {
            combinedStyleId = combined.getId();
            combinedStyleName  = combined.getName();
            textColor = combined.getTextColor();

            shadowEnable = combined.isShadowEnable();
           if (shadowEnable) {
                shadowColor = combined.getShadowColor();
               shadowFeather = combined.isShadowFeather();
            }

            strokeEnable = combined.isStrokeEnable();
            if (strokeEnable) {
                strokeColor = combined.getStrokeColor();
                // The combined style gives stroke width in progress units, for example 25 becomes
                // 5 px; the template path below copies pixels directly.
                strokeWidth = progress2pixelsStrokeWidth(combined.getStrokeWidth());
            }
            backgroundEnable =  combined.isBgEnable();
            if (backgroundEnable) {
                backgroundColor = combined.getBgColor();
            }
        } else {
            Caption template = captionStyle;
            if (template == null) {
                // Falls back to the shared static style when no template caption is passed.
                template = sGlobalCaptionStyle;
            }
            // Reads the template's fields directly, bypassing its getters.
            combinedStyleId = template.combinedStyleId;
            combinedStyleName  = template.combinedStyleName;
            textColor = template.getTextColor();

            shadowEnable = template.isShadow();
            if (shadowEnable) {
                shadowColor = template.getShadowColor();
                shadowFeather = template.isShadowFeather();
            }

            strokeEnable = template.isStrokeEnable();
            if (strokeEnable) {
                strokeColor = template.getStrokeColor();
                strokeWidth = template.getStrokeWidth();
            }

            backgroundEnable = template.isBackgroundEnable();
            if (backgroundEnable) {
                backgroundColor = template.getBackgroundColor();
            }
        }
    }

    @Override
    public Clip clone(boolean isFromDraft) {
        final Caption clip = new Caption();
        clip.copy(this, isFromDraft);
        return clip;
    }

    /**
     * Same as clone, but typed as Caption so callers need no cast.
     */
    public Caption cloneToCaption(boolean isFromDraft) {
        final Caption caption = new Caption();
        caption.copy(this, isFromDraft);
        return caption;
    }

    public void setAttachItem(CaptionAttachItem item) {
        mAttachItem = item;
        // Requires a non-null item; the end becomes its initial duration and the start is reset to
        // 0.
        setEnd(mAttachItem.getInitializeDuration());
        setStart(0);
    }

    @Override
    public CaptionAttachItem getOriginAttachItem() {
        return mAttachItem;
    }


    @Override
    public CaptionAttachItem getAttachItem() {
        // The interceptor may return a different item than the stored one; getOriginAttachItem
        // gives the raw field.
        return attributeIntercept.interceptAttachItem(this, mAttachItem);
    }


    @Override
    public void setVisible(boolean visible) {
        // Only sets the flag, with no other side effect.
        isVisible = visible;
    }

    public void adapterAnimDraft() {
       // Does nothing for captions without an animation, such as those made with the empty
       // constructor.
       if (captionAnim != null){
           captionAnim.adapterDraft();
       }
    }

    @Override
    public Class getBaseClass() {
        return Caption.class;
    }

    public String getTrackInText() {
        return text;
    }

    public PointF getScaleShadowOffset(float scale) {
        // Diagonal offset of 3 units per scale: scale 2 gives (6, -6).
        DEFAULT_SHADOW_OFFSET.set(scale * 3, -scale * 3);

        return DEFAULT_SHADOW_OFFSET;
    }

    public PointF getBottomScaleShadowOffset(float scale) {
        // Vertical-only offset: scale 2 gives (0, -6).
        DEFAULT_SHADOW_OFFSET.set(0, scale * -3);

        return DEFAULT_SHADOW_OFFSET;
    }

    public CaptionAnim getCaptionAnim() {
        return captionAnim;
    }

    public void setCaptionAnim(@Nullable CaptionAnim captionAnim) {
        this.captionAnim = captionAnim;
    }

    @Override
    public Matrix getTouchMatrix() {
        Matrix matrix = new Matrix();
        // The pivot is the caption centre, so a 200 by 100 caption scales 1.2 times about (100,
        // 50).
        final float[] center = { getWidth() / 2f, getHeight() / 2f };
        matrix.setScale(mTouchScale, mTouchScale, center[0], center[1]);
        return matrix;
    }

    /**
     * Static and mutable, shared by every caption; clearStyle swaps in a fresh default-constructed
     * Caption, whose font and animation are null.
     */
    public static Caption sGlobalCaptionStyle = new Caption();
    public static void clearStyle() {
        sGlobalCaptionStyle = new Caption();
    }
    @Override
    public List<String> getApplyResourceIds() {
        // Appends to the list from the superclass. Empty ids are skipped but duplicates are not
        // removed, so a font and a bubble with the same id appear twice.
        List<String> resources = super.getApplyResourceIds();
        if (captionTtf != null && !TextUtils.isEmpty(captionTtf.getResourceId())) {
           resources.add(captionTtf.getResourceId());
       }
        if (captionBubble != null && !TextUtils.isEmpty(captionBubble.getResourceId())) {
            resources.add(captionBubble.getResourceId());
        }
        // captionAnim stays null for captions made with the default constructor
        if (captionAnim != null) {
            CaptionAnim.CaptionAnimChild inChild = captionAnim.getInAnim();
            if (inChild != null && !TextUtils.isEmpty(inChild.getResourceId())) {
                // The in, out and loop animations each add their own id when present and
                // non-empty.
                resources.add(captionAnim.getInAnim().getResourceId());
            }
            CaptionAnim.CaptionAnimChild outAnim = captionAnim.getOutAnim();
            if (outAnim != null && !TextUtils.isEmpty(outAnim.getResourceId())) {
               resources.add(captionAnim.getOutAnim().getResourceId());
            }
            CaptionAnim.CaptionAnimChild combo = captionAnim.getLoopAnim();
            if (combo != null && !TextUtils.isEmpty(combo.getResourceId())) {
                resources.add(captionAnim.getLoopAnim().getResourceId());
            }
        }

        return resources;
    }
}
