/*
 * Converts one template text clip and its timeline clip into an editor Caption. It copies style
 * fields, turns colour strings into ints, and starts font, bubble and animation downloads through
 * the resource manager, with callbacks that fill in the same caption. It then derives the
 * attachment size, base matrix, position matrix and keyframes from the clip's dimension, its
 * position parameters and the template canvas dimension taken from the request. The caption is
 * returned as soon as the downloads are requested, so its font, bubble and animation fields depend
 * on when the callbacks run.
 */
package com.eltator.vanilla.template.adapter.data.mkn2record;

import android.graphics.Color;
import android.text.TextUtils;

import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.library.video.bean.CaptionBubble;
import com.eltator.library.video.bean.attachitem.CaptionAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.PendingSize;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.RecognizeVoiceCaption;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.mkn.model.ITemplateDownload;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.clip.MKNTextClip;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimationParam;
import com.eltator.vanilla.template.mkn.model.param.MKNPosParam;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.template.clip.convert.AnimationResource;
import app.template.converter.CaptionClipMapper;
import app.template.mkn.MatrixPosConverter;
import app.template.mkn.MknClipConverter;
import app.video.util.VideoUtils;
import app.log.AppLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.text.StringsKt;

public final class TextClipAdapter implements CaptionClipMapper {

    /**
     * Returns null only when the text clip is null; otherwise it returns a caption even when every
     * optional field is missing.
     */
    @Nullable
    @Override
    public Caption toCaptionClip(@Nullable MKNTextClip clip, @NotNull MKNClip mknClip, @NotNull ITemplateResourceManager resManager, @Nullable RecordBuilderRequest resourceRequest) {
        if(clip == null) {
            return null;
        }

        Caption captionClip;
        // Type 203 builds a RecognizeVoiceCaption, which also receives the text at construction;
        // every other type gets a plain Caption with the same in-point and duration.
        if(mknClip.getType() == 203){ //语音识别
            captionClip = new RecognizeVoiceCaption(clip.getTextContent(), mknClip.getInPoint(), mknClip.getDuration());
        }else {
            captionClip = new Caption(mknClip.getInPoint(), mknClip.getDuration());
        }

        captionClip.setAlignType(clip.getAlignType());
        captionClip.setText(clip.getTextContent());
        captionClip.setBold(clip.getBold());
        captionClip.setItalic(clip.getItalic());
        captionClip.setLineSpacing(clip.getLineSpacing());



        // The text, background and stroke colours below are parsed the same way as this one. A
        // string starting with "#" goes through Color.parseColor; if that throws, the error is
        // logged and the value stays 0. Any other non-empty string is read as a decimal int, so
        // "-1" gives -1, and a non-numeric string throws NumberFormatException out of this method.
        // An empty string gives 0.
        String shadowColor = clip.getShadowColor();
        if(shadowColor != null){
            int shadowColorInt = 0;
            if (!TextUtils.isEmpty(shadowColor)) {
                boolean parsed = false;
                try {
                    if (shadowColor.startsWith("#")) {
                        shadowColorInt = Color.parseColor(shadowColor);
                        parsed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.infoAll("parseColor-error", " " + shadowColor);
                }
                // 非"#"开头时按整数解析
                if (!parsed && !shadowColor.startsWith("#")) {
                    shadowColorInt = Integer.parseInt(shadowColor);
                }
            }
            captionClip.setShadowColor(shadowColorInt);

            // The shadow type is applied only inside the non-null colour branch, so a shadow type
            // without a shadow colour is dropped.
            Integer shadowType = clip.getShadowType();
            if(shadowType != null) {
                captionClip.setShadowType(shadowType);
            }
        }


        captionClip.setVertical(clip.getVerticalDirection());

        // 字间距百分比无效时默认值赋为100
        if(clip.getLetterPercent() != null) {
            // For example, a percent of 0 or -5 becomes 100, while 120 stays 120.
            if(clip.getLetterPercent() <= 0){
                captionClip.setLetterSpacing(100);
            }else {
                captionClip.setLetterSpacing(clip.getLetterPercent());
            }
        }else {
            // With no percent given, spacing switches to type 1 and takes the clip's absolute
            // letter-spacing value.
            captionClip.setLetterSpacingType(1);
            captionClip.setLetterSpacing(clip.getLetterSpacing());
        }

        String textColor = clip.getTextColor();
        if(textColor != null){
            int textColorInt = 0;
            if (!TextUtils.isEmpty(textColor)) {
                boolean parsed = false;
                try {
                    if (textColor.startsWith("#")) {
                        textColorInt = Color.parseColor(textColor);
                        parsed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.infoAll("parseColor-error", " " + textColor);
                }
                if (!parsed && !textColor.startsWith("#")) {
                    textColorInt = Integer.parseInt(textColor);
                }
            }
            captionClip.setTextColor(textColorInt);
        }


        captionClip.setStrokeWidth(clip.getStrokeWidth());

        //解析特殊样式
        CaptionBubble bubble = captionClip.getCaptionBubble();
        // This touches only a bubble the caption already holds; the downloaded bubble is installed
        // later by BubbleDownloadCallback.
        if(bubble != null) {
            bubble.setUuid(clip.getBubbleCode());
        }

        String bg = clip.getBackgroundColor();
        if(bg != null){
            int bgInt = 0;
            if (!TextUtils.isEmpty(bg)) {
                boolean parsed = false;
                try {
                    if (bg.startsWith("#")) {
                        bgInt = Color.parseColor(bg);
                        parsed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.infoAll("parseColor-error", " " + bg);
                }
                if (!parsed && !bg.startsWith("#")) {
                    bgInt = Integer.parseInt(bg);
                }
            }
            captionClip.setBackgroundColor(bgInt);
        }


        captionClip.setCombinedStyleId(clip.getCombinationCode());


        String strokeColor = clip.getStrokeColor();
        if(strokeColor != null){
            int strokeInt = 0;
            if (!TextUtils.isEmpty(strokeColor)) {
                boolean parsed = false;
                try {
                    if (strokeColor.startsWith("#")) {
                        strokeInt = Color.parseColor(strokeColor);
                        parsed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.infoAll("parseColor-error", " " + strokeColor);
                }
                if (!parsed && !strokeColor.startsWith("#")) {
                    strokeInt = Integer.parseInt(strokeColor);
                }
            }
            captionClip.setStrokeColor(strokeInt);
        }

        // 字体
        resManager.downloadTemplate(new FontResource(clip), new FontDownloadCallback(captionClip, clip));

        // 气泡
        String bubbleCode = clip.getBubbleCode();
        // The bubble download is requested only for a non-null code, whereas the font download
        // above is requested every time.
        if(bubbleCode != null){
            resManager.downloadTemplate(new BubbleResource(bubbleCode), new BubbleDownloadCallback(captionClip, bubbleCode));
        }

        MKNDimension oriDimen = null;
        // The canvas dimension stays null unless the request, its template and the inner template
        // all exist; later steps then use 0 for its width and height.
        if(resourceRequest != null && resourceRequest.getMknTemplate() != null
                && resourceRequest.getMknTemplate().getTemplate() != null){
            oriDimen = resourceRequest.getMknTemplate().getTemplate().getDimension();
        }


        MKNDimension dimension = clip.getDimension();
        if(dimension != null){
            captionClip.setAttachItem(IAttachItem.asCaption().asItem(null, dimension.getWidth(), dimension.getHeight(), null, null, null, null, mknClip.getEnd() - mknClip.getStart()).create());
            // The pending size is the dimension scaled by the position scale, which defaults to 1
            // without a position parameter; for example, a width of 200 with scaleX 1.5 gives 300.
            captionClip.getAttachItem().setPendingSize(new PendingSize(dimension.getWidth() * (clip.getPosParam() == null ? 1 : clip.getPosParam().getScaleX()), dimension.getHeight() * (clip.getPosParam() == null ? 1 : clip.getPosParam().getScaleY())));

            if(oriDimen != null){
                // Computed only when the canvas size is known; that size is used as both source
                // and target, with a factor of 1.
                ClipMatrix ClipMatrix = VideoUtils.computeBaseMatrix(captionClip.getAttachItem(), oriDimen.getWidth(), oriDimen.getHeight(), oriDimen.getWidth(), oriDimen.getHeight(), 1f);
                captionClip.setBaseMatrix(ClipMatrix);
            }
        }

        // 描边是否启用
        captionClip.setStrokeEnable(clip.getStrokeColor() != null);
        // 阴影是否启用
        captionClip.setShadow(clip.getShadowColor() != null);
        // 背景是否启用
        captionClip.setBackgroundEnable(clip.getBackgroundColor() != null);


        captionClip.setStart(mknClip.getStart());
        captionClip.setEnd(mknClip.getEnd());

        ClipMatrix ClipMatrix = null;
        MKNPosParam posParam = clip.getPosParam();
        if(posParam != null){
            // A missing clip dimension or canvas dimension is passed to the converter as 0 width
            // and height.
            ClipMatrix = MatrixPosConverter.INSTANCE.toClipMatrixFullSize(clip.getDimension() == null ? 0 : clip.getDimension().getWidth(), clip.getDimension() == null ? 0 : clip.getDimension().getHeight(), posParam, oriDimen == null ? 0 : oriDimen.getWidth(), oriDimen == null ? 0 : oriDimen.getHeight());
        }
        // This runs every time, so a clip without position parameters leaves the caption with a
        // null matrix.
        captionClip.setMatrix(ClipMatrix);

        MKNAnimationParam animationParam = clip.getAnimationParam();
        if(animationParam != null){
            // One CaptionAnim collects all three slots. Each loadAnimation call skips a null
            // animation, and its callback fills only the slot chosen by its AnimType.
            CaptionAnim anim = new CaptionAnim();
            loadAnimation(animationParam.getInAnim(), anim, resManager, mknClip, AnimType.IN);
            loadAnimation(animationParam.getOutAnim(), anim, resManager, mknClip, AnimType.OUT);
            loadAnimation(animationParam.getComboAnim(), anim, resManager, mknClip, AnimType.COMBO);
            captionClip.setCaptionAnim(anim);
        }

        CaptionAttachItem attachItem = captionClip.getAttachItem();

        // Keyframes are applied only when the caption has an attach item, such as the one built
        // from the dimension above, using its scaled pending size and the canvas size (0 when
        // unknown).
        if(attachItem != null){
            MknClipConverter.instance.applyKeyFrames(clip, captionClip, oriDimen == null ? 0 : oriDimen.getWidth(), oriDimen == null ? 0 : oriDimen.getHeight(), clip.getDimension(), attachItem.getPendingSize());
        }

        return captionClip;
    }

    /**
     * Requests one animation resource. In the zip callback it builds a CaptionAnimChild and stores
     * it in the target's in, out or loop slot according to animType. A null animation returns
     * without any request, and the plain-file and failure callbacks only run the interface
     * defaults.
     */
    public final void loadAnimation(MKNAnimation anim, CaptionAnim target, ITemplateResourceManager resManager, MKNClip mknClip, AnimType animType){
        if(anim == null){
            return;
        }
        resManager.downloadTemplate(new AnimationResource(anim), new ITemplateDownload() {
            @Override
            public void normalFileCallback(@Nullable String filePath, int resType) {
                ITemplateDownload.super.normalFileCallback(filePath, resType);
            }

            @Override
            public void zipFileCallback(@NotNull String filePath, @NotNull String fileDir, @NotNull String fileCode) {
                String animCode = anim.getAnimCode();
                String uuid = "";
                // 动画编码中"_"之后的部分作为uuid
                if(!TextUtils.isEmpty(animCode) && animCode.contains("_")){
                    // Splitting on every "_" and taking index 1 keeps only the second segment:
                    // "in_abc" gives "abc", and "a_b_c" gives "b". Without an "_", the uuid stays
                    // empty.
                    List<String> animCodes = StringsKt.split(animCode, new String[]{"_"}, false, 0);
                    String s = animCodes.get(1);
                    uuid = s;
                }

                CaptionAnim.CaptionAnimChild child = new CaptionAnim.CaptionAnimChild(uuid, filePath, fileDir,fileCode, "", animCode);
                // A missing duration counts as 0 microseconds.
                child.setDurationMicroSec(anim.getDuration() == null ? 0 : anim.getDuration());
                // This is the fraction of the clip taken by the animation: 500000 over a clip
                // duration of 2000000 gives 0.25. A zero clip duration gives infinity or NaN,
                // since float division does not throw.
                child.setAnimDurationPercent((float) child.getDurationMicroSec() / (float) mknClip.getDuration());
                switch (animType){
                    case IN:
                        target.setInAnim(child);
                        break;
                    case OUT:
                        target.setOutAnim(child);
                        break;
                    case COMBO:
                        target.setLoopAnim(child);
                        break;
                    default: break;
                }
            }

            @Override
            public void downloadFail(@Nullable Throwable throwable) {
                ITemplateDownload.super.downloadFail(throwable);
            }
        });
    }

    /**
     * Selects which CaptionAnim slot a downloaded animation fills; COMBO maps to the loop slot.
     */
    public enum AnimType {
        IN,
        OUT,
        COMBO;
    }

}
