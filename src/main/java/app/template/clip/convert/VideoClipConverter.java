/*
 * Turns one template video clip, with the MKNClip that holds its type, id and timing, into an
 * editor Video of the matching subclass. It copies the template's adjust values, animations,
 * filter, chroma key, transition, leg reshaping, speed, volume and blend mode onto that video. The
 * media comes from one of three paths: the local ending file, a download through the resource
 * manager with VideoDownloadCallback, or a generated placeholder PNG; the first and last call
 * setupClipItem directly. setupClipItem attaches the item and sets timing, matrices, beauty,
 * recognition features, overlay and keyframes. Animations, filter and transition are also
 * requested through the resource manager, and each callback is given the same object that is set
 * on the video.
 */
package app.template.clip.convert;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.video.util.VideoUtils;
import app.tordevia.MosaicBitmapHelper;
import app.log.AppLog;
import app.template.converter.VideoClipMapper;
import app.template.mkn.MatrixPosConverter;
import app.template.mkn.MknClipConverter;
import download.EndingManager;
import recognize.mask.RecognizeTrack;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.CombinationAnim;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.beauty.Beauty;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.MaskMaster;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.template.business.model.RecordBuilderRequest;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.business.model.TemplateProtocolModel;
import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.template.mkn.model.MKNClip;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.MKNTemplateModel;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;
import com.eltator.vanilla.template.mkn.model.param.MKNAdjustParam;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimationParam;
import com.eltator.vanilla.template.mkn.model.param.MKNBeautyParam;
import com.eltator.vanilla.template.mkn.model.param.MKNChromaParam;
import com.eltator.vanilla.template.mkn.model.param.MKNFilterParam;
import com.eltator.vanilla.template.mkn.model.param.MKNPosParam;
import com.eltator.vanilla.template.mkn.model.param.MKNSegmentParam;
import com.eltator.vanilla.template.mkn.model.param.MKNTransitionParam;
import com.eltator.vanilla.template.mkn.model.param.VerticalZoomParam;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;
import java.util.concurrent.ConcurrentSkipListMap;

public final class VideoClipConverter implements VideoClipMapper {
    /**
     * Returns null when the request, its MKN template or the video clip is null; mknClip and
     * iTemplateResourceManager are dereferenced without checks. Every other path returns the video
     * it built.
     */
    @Override // app.template.converter.VideoClipMapper
    public Video toVideoClip(MKNVideoClip mknVideoClip, MKNClip mknClip, final ITemplateResourceManager iTemplateResourceManager, RecordBuilderRequest recordBuilderRequest) {
        boolean isEndingClip;
        String endingClipId;
        Video video;
        int width;
        int height;
        File endingFile;
        TemplateProtocolModel template;
        TemplateProtocol templateProtocol;
        // Nothing is downloaded or created when this returns null.
        MKNTemplate mknTemplate = recordBuilderRequest == null ? null : recordBuilderRequest.getMknTemplate();
        if (mknTemplate == null || mknVideoClip == null) {
            return null;
        }
        // A missing protocol or template leaves endingClipId null, so no clip is treated as the
        // ending.
        if (recordBuilderRequest == null || (templateProtocol = recordBuilderRequest.getTemplateProtocol()) == null || (template = templateProtocol.getTemplate()) == null) {
            endingClipId = null;
        } else {
            endingClipId = template.getEndingClipId();
        }
        // Type 101 becomes an Ending when its id equals the ending clip id, else a MaskMaster or
        // Master depending on hasMaskEffect. Type 102 becomes a MaskPicInPic or PicInPic the same
        // way, and any other type becomes a plain Master.
        int type = mknClip.getType();
        if (type == 101) {
            if (endingClipId == null) {
                isEndingClip = false;
            } else {
                isEndingClip = endingClipId.equals(mknClip.getId());
            }
            if (isEndingClip) {
                Ending ending = new Ending();
                ending.setBgColor(Ending.DEFAULT_ENDING_COLOR);
                video = ending;
            } else if (hasMaskEffect(mknVideoClip)) {
                video = new MaskMaster();
            } else {
                video = new Master();
            }
        } else if (type != 102) {
            // Types other than 101 and 102 skip both the ending check and hasMaskEffect.
            video = new Master();
        } else if (hasMaskEffect(mknVideoClip)) {
            video = new MaskPicInPic();
        } else {
            video = new PicInPic();
        }
        // Only the sign of the horizontal scale sets the flip: scaleX -1.2 flips and 1.2 does not.
        // Without a position param the flip is left as it is.
        MKNPosParam posParam = mknVideoClip.getPosParam();
        if (posParam != null) {
            video.setFlip(posParam.getScaleX() < 0.0f);
        }
        video.setSpeedToneModify(mknVideoClip.getSpeedToneModify());
        // An Ending uses the local ending file, with item type 9, only when that file exists. If
        // the file is missing, the Ending goes through the same download or placeholder paths as
        // any other clip.
        if ((video instanceof Ending) && (endingFile = EndingManager.getEndingFile(VideoUtils.appContext)).exists()) {
            setupClipItem(endingFile.getAbsolutePath(), 9, video, mknClip, mknTemplate, mknVideoClip);
        } else if (!Boolean.TRUE.equals(recordBuilderRequest.getVideoUsePlaceholder())) {
            iTemplateResourceManager.downloadTemplate(new VideoClipResource(mknVideoClip, mknClip), new VideoDownloadCallback(this, video, mknClip, mknTemplate, mknVideoClip));
        } else {
            // An empty image sized like the clip stands in for the video.
            MKNDimension dimension = mknVideoClip.getDimension();
            // A missing dimension gives 1 for that side, so the placeholder bitmap always has a
            // size.
            if (dimension == null) {
                width = 1;
            } else {
                width = dimension.getWidth();
            }
            MKNDimension dimension2 = mknVideoClip.getDimension();
            if (dimension2 == null) {
                height = 1;
            } else {
                height = dimension2.getHeight();
            }
            // The placeholder is kept in the files directory for empty items, which is created on
            // first use.
            File filesDir = FileUtils.getFilesDir(FileUtils.FILE.EMPTY);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            // Placeholders are cached by size: a 720 by 1280 clip uses 720_1280_empty_video.png,
            // and an existing file is reused without being rewritten.
            StringBuilder fileName = new StringBuilder(width + "");
            fileName.append("_");
            fileName.append(height + "");
            fileName.append("_");
            fileName.append("empty_video.png");
            File file = new File(filesDir, fileName.toString());
            if (!file.exists()) {
                try {
                    // The new file is deleted again when no bitmap is made, PNG compression
                    // reports failure, or an IOException occurs. The next call with that size then
                    // tries again instead of finding a file.
                    file.createNewFile();
                    Bitmap createPlaceholderBitmap = MosaicBitmapHelper.INSTANCE.createPlaceholderBitmap(width, height);
                    if (createPlaceholderBitmap != null) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        boolean written = createPlaceholderBitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        if (!written) {
                            file.delete();
                        }
                    } else {
                        file.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
            // With item type 3, setupClipItem decides between video and image from the path's
            // extension alone.
            setupClipItem(file.getAbsolutePath(), 3, video, mknClip, mknTemplate, mknVideoClip);
        }
        // Each missing adjust value becomes 0, except opacity, which becomes 1.
        MKNAdjustParam adjustParam = mknVideoClip.getAdjustParam();
        if (adjustParam != null) {
            Float blackPoint = adjustParam.getBlackPoint();
            video.setAdjustBlackPoint(blackPoint == null ? 0.0f : blackPoint.floatValue());
            Float opacity = adjustParam.getOpacity();
            video.setAdjustOpacity(opacity == null ? 1.0f : opacity.floatValue());
            Float brightness = adjustParam.getBrightness();
            video.setAdjustBrightness(brightness == null ? 0.0f : brightness.floatValue());
            Float contrast = adjustParam.getContrast();
            video.setAdjustContrast(contrast == null ? 0.0f : contrast.floatValue());
            Float darkAngle = adjustParam.getDarkAngle();
            video.setAdjustDarkAngle(darkAngle == null ? 0.0f : darkAngle.floatValue());
            Float highlight = adjustParam.getHighlight();
            video.setAdjustHighlight(highlight == null ? 0.0f : highlight.floatValue());
            Float saturation = adjustParam.getSaturation();
            video.setAdjustSaturation(saturation == null ? 0.0f : saturation.floatValue());
            Float shadow = adjustParam.getShadow();
            video.setAdjustShadow(shadow == null ? 0.0f : shadow.floatValue());
            Float sharpness = adjustParam.getSharpness();
            video.setAdjustSharpness(sharpness == null ? 0.0f : sharpness.floatValue());
            Float reddening = adjustParam.getReddening();
            video.setAdjustReddening(reddening == null ? 0.0f : reddening.floatValue());
            Float tint = adjustParam.getTint();
            video.setAdjustTint(tint == null ? 0.0f : tint.floatValue());
            Float temperature = adjustParam.getTemperature();
            video.setAdjustTemperature(temperature == null ? 0.0f : temperature.floatValue());
        }
        // Each animation slot that is present first gets a new Anime set on the combination, and
        // requireNonNull then reads that same Anime back for loadAnimation. The combination is set
        // on the video even when all three slots are null.
        MKNAnimationParam animationParam = mknVideoClip.getAnimationParam();
        if (animationParam != null) {
            CombinationAnim combinationAnim = new CombinationAnim();
            MKNAnimation inAnim = animationParam.getInAnim();
            if (inAnim != null) {
                combinationAnim.setInAnim(new Anime());
                // Anime.toTypeInt turns the slot's TYPE into the int that the download callback
                // stores on the Anime.
                loadAnimation(inAnim, iTemplateResourceManager, Objects.requireNonNull(combinationAnim.getInAnim()), mknClip, Anime.toTypeInt(Anime.TYPE.IN));
            }
            MKNAnimation outAnim = animationParam.getOutAnim();
            if (outAnim != null) {
                combinationAnim.setOutAnim(new Anime());
                loadAnimation(outAnim, iTemplateResourceManager, Objects.requireNonNull(combinationAnim.getOutAnim()), mknClip, Anime.toTypeInt(Anime.TYPE.OUT));
            }
            MKNAnimation comboAnim = animationParam.getComboAnim();
            if (comboAnim != null) {
                combinationAnim.setComplexAnim(new Anime());
                loadAnimation(comboAnim, iTemplateResourceManager, Objects.requireNonNull(combinationAnim.getComplexAnim()), mknClip, Anime.toTypeInt(Anime.TYPE.COMPLEX));
            }
            video.setCombinAnim(combinationAnim);
        }
        // The Filter is set on the video right away with the template's name, value and code, and
        // the same instance is handed to FilterDownloadCallback.
        MKNFilterParam filterParam = mknVideoClip.getFilterParam();
        if (filterParam != null) {
            Filter filter = new Filter();
            filter.setName(filterParam.getFilterName());
            filter.setProgress(filterParam.getFilterValue());
            filter.setResourceId(filterParam.getFilterCode());
            iTemplateResourceManager.downloadTemplate(new FilterResource(filterParam), new FilterDownloadCallback(filter));
            video.setFilter(filter);
        }
        // Only segment type 23 becomes a chroma key here, and that is the same type hasMaskEffect
        // does not count as segmentation.
        MKNSegmentParam segmentParam = mknVideoClip.getSegmentParam();
        if (segmentParam != null) {
            Integer segType = segmentParam.getSegType();
            // The type check is null-safe, and a chroma param must also be present before anything
            // is set.
            if (segType != null && segType.intValue() == 23) {
                MKNSegmentParam segmentParam2 = mknVideoClip.getSegmentParam();
                MKNChromaParam chromaParam = segmentParam2 == null ? null : segmentParam2.getChromaParam();
                if (chromaParam != null) {
                    String color = chromaParam.getColor();
                    // The key color stays 0 when the string is null, empty, or matches none of the
                    // parsing attempts below.
                    int chromaColor = 0;
                    if (color != null && !TextUtils.isEmpty(color)) {
                        boolean parsed = false;
                        try {
                            // If the "#" form fails inside Color.parseColor, the error is logged
                            // and parsing falls through to Integer.parseInt. A string that is
                            // neither form is then tried as hexadecimal without the "#", and
                            // otherwise logged with the key color left at 0.
                            if (StringsKt.startsWith(color, "#", false)) {
                                chromaColor = Color.parseColor(color);
                                parsed = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.infoAll("parseColor-error", " " + color);
                        }
                        // Anything not parsed as a color string is read as a plain integer.
                        if (!parsed) {
                            // Strings of digits only are read as decimal, so "65280" gives 65280
                            // and "001100" gives 1100 rather than a hex color. A string like
                            // "00FF00" fails here and succeeds as "#00FF00" below.
                            try {
                                chromaColor = Integer.parseInt(color);
                            } catch (NumberFormatException e) {
                                try {
                                    chromaColor = Color.parseColor("#" + color);
                                } catch (IllegalArgumentException e2) {
                                    AppLog.infoAll("parseColor-error", " " + color);
                                }
                            }
                        }
                    }
                    // Chroma takes the parsed key color and the template strength, and the two
                    // 0.5f arguments are the same for every clip.
                    Chroma chroma = new Chroma(chromaColor, chromaParam.getStrength(), 0.5f, 0.5f);
                    // An existing CHROMA mask material keeps its other settings and only gets the
                    // new Chroma. Otherwise a new material with empty strings, an empty category
                    // range and two null arguments is stored under CHROMA.
                    Map<FeatureEnum, MaskMaterial> maskMaterials = video.getMaskMaterials();
                    FeatureEnum featureEnum = FeatureEnum.CHROMA;
                    if (maskMaterials.get(featureEnum) != null) {
                        MaskMaterial maskMaterial2 = maskMaterials.get(featureEnum);
                        Objects.requireNonNull(maskMaterial2);
                        maskMaterial2.setChroma(chroma);
                    } else {
                        MaskMaterial maskMaterial = new MaskMaterial("", featureEnum, "", true, new FrameRecognizerCategoryRange("", new ConcurrentSkipListMap<>()), null, null);
                        maskMaterial.setChroma(chroma);
                        maskMaterials.put(featureEnum, maskMaterial);
                    }
                    // The feature is selected only after the map holds its material, and this
                    // happens in both branches.
                    video.forceSelectFeature(featureEnum);
                }
            }
        }
        // The video's existing Transition is changed in place, with this clip's id as the
        // preceding clip id. Its resource is requested only when the transition code is not null.
        MKNTransitionParam transitionParam = mknVideoClip.getTransitionParam();
        if (transitionParam != null) {
            Transition transition2 = video.getTransition();
            transition2.setPreVideoClipId(mknClip.getId());
            transition2.setServerId(transitionParam.getTransitionCode());
            transition2.setDuration(transitionParam.getDuration());
            video.setTransition(transition2);
            if (transition2.getServerId() != null) {
                iTemplateResourceManager.downloadTemplate(new TransitionResource(transitionParam), new TransitionDownloadCallback(transition2));
            }
        }
        // Leg reshaping copies top, bottom, zoom and zoom center unchanged.
        VerticalZoomParam prettifyLegParam = mknVideoClip.getPrettifyLegParam();
        if (prettifyLegParam != null) {
            float verticalTop = prettifyLegParam.getVerticalTop();
            float verticalBottom = prettifyLegParam.getVerticalBottom();
            float zoom = prettifyLegParam.getZoom();
            video.setPrettifyLeg(new PrettifyLeg(verticalTop, verticalBottom, zoom, prettifyLegParam.getZoomCenterY()));
        }
        video.setSpeed(mknVideoClip.getConstantSpeed());
        float volume = mknVideoClip.getVolume();
        // Volumes of 1 or more are pulled toward 1: 1 stays 1, 2 becomes 1.2 and 6 becomes 2.
        // Volumes below 1 pass through unchanged.
        video.setVolume(volume >= 1.0f ? (volume + 4.0f) / 5.0f : volume);
        // A numeric string such as "5" is used directly; a name makes parseInt throw and is mapped
        // in the catch below.
        String blendMode = mknVideoClip.getBlendMode();
        int blendingMode = 0;
        try {
            blendingMode = Integer.parseInt(blendMode);
        } catch (Exception e) {
            e.printStackTrace();
            // Cases are picked by the string's hash and confirmed with equals, so "MULTIPLY" gives
            // 1 and "SCREEN" gives 3, while unknown names keep 0.
            switch (blendMode.hashCode()) {
                case -1854360468:
                    if (blendMode.equals("SCREEN")) {
                        blendingMode = 3;
                        break;
                    }
                    break;
                case -373305296:
                    if (blendMode.equals("OVERLAY")) {
                        blendingMode = 11;
                        break;
                    }
                    break;
                case 65220535:
                    if (blendMode.equals("DODGE")) {
                        blendingMode = 10;
                        break;
                    }
                    break;
                case 152940201:
                    if (blendMode.equals("LINEAR_BURN")) {
                        blendingMode = 8;
                        break;
                    }
                    break;
                case 393553519:
                    // SRC_OVER sets nothing and so keeps 0, the same result as an unknown name.
                    blendMode.equals("SRC_OVER");
                    break;
                case 726227724:
                    if (blendMode.equals("SOFTLIGHT")) {
                        blendingMode = 12;
                        break;
                    }
                    break;
                case 888528927:
                    if (blendMode.equals("LIGHTEN")) {
                        blendingMode = 9;
                        break;
                    }
                    break;
                case 1404943522:
                    if (blendMode.equals("HARD_LIGHT")) {
                        blendingMode = 13;
                        break;
                    }
                    break;
                case 1436456484:
                    if (blendMode.equals("MULTIPLY")) {
                        blendingMode = 1;
                        break;
                    }
                    break;
                case 2009328287:
                    if (blendMode.equals("DARKEN")) {
                        blendingMode = 6;
                        break;
                    }
                    break;
                case 2050511:
                    if (blendMode.equals("BURN")) {
                        blendingMode = 7;
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        video.setBlendingMode(blendingMode);
        return video;
    }

    /**
     * Does nothing when the clip has no texture position. Otherwise both the tex and crop matrices
     * are rebuilt from the video's current width and height.
     */
    public final void applyTexMatrices(MKNVideoClip mknVideoClip, Video video) {
        MKNPosParam texPosParam = mknVideoClip.getTexPosParam();
        if (texPosParam == null) {
            return;
        }
        int width = (int) video.getWidth();
        int height = (int) video.getHeight();
        // Each call starts from a fresh full-size matrix built here, so calling this method more
        // than once does not compound earlier results.
        video.setTexMatrix(MatrixPosConverter.INSTANCE.toClipMatrixFullSize(width, height, texPosParam, width, height));
        Matrix matrix2 = new Matrix();
        // The crop scale keeps the axis with the larger scale at 1 and shrinks the other by the
        // ratio, about the center. For example, scaleX 2 and scaleY 1 give a y scale of 0.5, and
        // equal scales give the identity.
        if (texPosParam.getScaleX() > texPosParam.getScaleY()) {
            matrix2.setScale(1.0f, texPosParam.getScaleY() / texPosParam.getScaleX(), width / 2.0f, height / 2.0f);
        } else {
            matrix2.setScale(texPosParam.getScaleX() / texPosParam.getScaleY(), 1.0f, width / 2.0f, height / 2.0f);
        }
        Matrix matrix3 = new Matrix(video.getTexMatrix());
        Matrix matrix4 = new Matrix();
        matrix2.invert(matrix4);
        // preConcat applies the inverse crop before the full-size matrix. The product is then
        // inverted in place and stored, while the crop itself becomes the crop matrix.
        matrix3.preConcat(matrix4);
        matrix3.invert(matrix3);
        video.setTexMatrix(matrix3);
        video.setCropMatrix(matrix2);
    }

    /**
     * Copies the fixed flag, code and duration into the Anime and requests the animation resource.
     * A null isFixed or duration makes requireNonNull throw before any request is made.
     * AnimationDownloadCallback receives the same Anime together with the animation, type and
     * clip.
     */
    public final void loadAnimation(MKNAnimation animation, ITemplateResourceManager iTemplateResourceManager, Anime anime, MKNClip mknClip, int animType) {
        Boolean fixed = animation.isFixed();
        Objects.requireNonNull(fixed);
        anime.setFixedDuration(fixed);
        anime.setResourceId(animation.getAnimCode());
        Long duration = animation.getDuration();
        Objects.requireNonNull(duration);
        anime.setDuration(duration);
        iTemplateResourceManager.downloadTemplate(new AnimationResource(animation), new AnimationDownloadCallback(anime, animation, animType, mknClip));
    }

    /**
     * True when the clip has a segment type other than 0 and 23, or when its beauty settings are
     * valid. A null segment type counts as segmentation, since equals against a number fails on
     * null. For example, type 23 with no valid beauty gives false, so a chroma-keyed clip becomes
     * a plain Master or PicInPic.
     */
    public final boolean hasMaskEffect(MKNVideoClip mknVideoClip) {
        boolean segmented = false;
        MKNSegmentParam segmentParam = mknVideoClip.getSegmentParam();
        if (segmentParam != null) {
            boolean notNone;
            MKNSegmentParam segmentParam2 = mknVideoClip.getSegmentParam();
            if (segmentParam2 == null) {
                notNone = true;
            } else {
                notNone = !Integer.valueOf(0).equals(segmentParam2.getSegType());
            }
            if (notNone) {
                MKNSegmentParam segmentParam3 = mknVideoClip.getSegmentParam();
                if (segmentParam3 == null) {
                    segmented = true;
                } else {
                    segmented = !Integer.valueOf(23).equals(segmentParam3.getSegType());
                }
            }
        }
        // buildBeauty returns a new Beauty even for a null param, so this call needs no null
        // check.
        boolean beautyValid = buildBeauty(mknVideoClip.getBeautyParam()).isBeautyValid();
        if (!segmented && !beautyValid) {
            return false;
        }
        return true;
    }

    /**
     * Returns an empty Beauty for a null param. Otherwise each non-null value is set under its
     * effect key, and null values add nothing.
     */
    public final Beauty buildBeauty(MKNBeautyParam beautyParam) {
        Beauty beauty = new Beauty();
        if (beautyParam == null) {
            return beauty;
        }
        Number whitening = beautyParam.getWhitening();
        if (whitening != null) {
            beauty.setBeautyEffect("WHITENING", whitening.floatValue());
        }
        Number strength = beautyParam.getStrength();
        if (strength != null) {
            beauty.setBeautyEffect("STRENGTH", strength.floatValue());
        }
        Number smallHead = beautyParam.getSmallHead();
        if (smallHead != null) {
            beauty.setBeautyEffect("SMALL_HEAD", smallHead.floatValue());
        }
        Number faceThin = beautyParam.getFaceThin();
        if (faceThin != null) {
            beauty.setBeautyEffect("FACE_THIN", faceThin.floatValue());
        }
        Number eyeSize = beautyParam.getEyeSize();
        if (eyeSize != null) {
            beauty.setBeautyEffect("EYE_SIZE", eyeSize.floatValue());
        }
        Number noseThin = beautyParam.getNoseThin();
        if (noseThin != null) {
            beauty.setBeautyEffect("NOSE_THIN", noseThin.floatValue());
        }
        // Some keys differ from the getter names: getSmallFace feeds FACE_LONG, getNarrowFace
        // feeds FACE_WIDTH and getRemoveWrinkles feeds REMOVE_NASOLABIAL_FOLDS.
        Number smallFace = beautyParam.getSmallFace();
        if (smallFace != null) {
            beauty.setBeautyEffect("FACE_LONG", smallFace.floatValue());
        }
        Number narrowFace = beautyParam.getNarrowFace();
        if (narrowFace != null) {
            beauty.setBeautyEffect("FACE_WIDTH", narrowFace.floatValue());
        }
        Number foreHead = beautyParam.getForeHead();
        if (foreHead != null) {
            beauty.setBeautyEffect("FOREHEAD", foreHead.floatValue());
        }
        Number thinCheekBones = beautyParam.getThinCheekBones();
        if (thinCheekBones != null) {
            beauty.setBeautyEffect("SHRINK_CHEEKBONE", thinCheekBones.floatValue());
        }
        Number appleMuscle = beautyParam.getAppleMuscle();
        if (appleMuscle != null) {
            beauty.setBeautyEffect("APPLE_MUSLE", appleMuscle.floatValue());
        }
        Number mouthShape = beautyParam.getMouthShape();
        if (mouthShape != null) {
            beauty.setBeautyEffect("MOUTH", mouthShape.floatValue());
        }
        Number teethWhitening = beautyParam.getTeethWhitening();
        if (teethWhitening != null) {
            beauty.setBeautyEffect("WHITE_TEETH", teethWhitening.floatValue());
        }
        Number chin = beautyParam.getChin();
        if (chin != null) {
            beauty.setBeautyEffect("CHIN", chin.floatValue());
        }
        Number lowerJaw = beautyParam.getLowerJaw();
        if (lowerJaw != null) {
            beauty.setBeautyEffect("SHRINK_JAWBONE", lowerJaw.floatValue());
        }
        Number brightEye = beautyParam.getBrightEye();
        if (brightEye != null) {
            beauty.setBeautyEffect("BRIGHT_EYE", brightEye.floatValue());
        }
        Number roundEyes = beautyParam.getRoundEyes();
        if (roundEyes != null) {
            beauty.setBeautyEffect("ROUND_EYE", roundEyes.floatValue());
        }
        Number eyeDistance = beautyParam.getEyeDistance();
        if (eyeDistance != null) {
            beauty.setBeautyEffect("EYE_DISTANCE", eyeDistance.floatValue());
        }
        Number openCanthus = beautyParam.getOpenCanthus();
        if (openCanthus != null) {
            beauty.setBeautyEffect("OPEN_CANTHUS", openCanthus.floatValue());
        }
        Number eyeAngle = beautyParam.getEyeAngle();
        if (eyeAngle != null) {
            beauty.setBeautyEffect("EYE_DEGREE", eyeAngle.floatValue());
        }
        Number openExternalCanthus = beautyParam.getOpenExternalCanthus();
        if (openExternalCanthus != null) {
            beauty.setBeautyEffect("EXTERNAL_CANTHUS", openExternalCanthus.floatValue());
        }
        Number longNose = beautyParam.getLongNose();
        if (longNose != null) {
            beauty.setBeautyEffect("NOSE_LENGTH", longNose.floatValue());
        }
        Number sideFaceHumpNose = beautyParam.getSideFaceHumpNose();
        if (sideFaceHumpNose != null) {
            beauty.setBeautyEffect("PROFILE_RHINOPLASTY", sideFaceHumpNose.floatValue());
        }
        Number narrowPhiltrum = beautyParam.getNarrowPhiltrum();
        if (narrowPhiltrum != null) {
            beauty.setBeautyEffect("PHILTRUM_LENGTH", narrowPhiltrum.floatValue());
        }
        Number removeWrinkles = beautyParam.getRemoveWrinkles();
        if (removeWrinkles != null) {
            beauty.setBeautyEffect("REMOVE_NASOLABIAL_FOLDS", removeWrinkles.floatValue());
        }
        Number removeDarkCircles = beautyParam.getRemoveDarkCircles();
        if (removeDarkCircles != null) {
            beauty.setBeautyEffect("REMOVE_DARK_CIRCLES", removeDarkCircles.floatValue());
        }
        Number sharpness = beautyParam.getSharpness();
        if (sharpness != null) {
            beauty.setBeautyEffect("SHARPNESS", sharpness.floatValue());
        }
        Number reddening = beautyParam.getReddening();
        if (reddening != null) {
            beauty.setBeautyEffect("REDDENING", reddening.floatValue());
        }
        return beauty;
    }

    /**
     * Attaches the media at path to the video and sets timing, layout, beauty, recognition
     * features, texture matrices, overlay and keyframes from the template. The template model and
     * its dimension must be present: getTemplate() is dereferenced directly below, and the
     * dimension goes through requireNonNull before the overlay and keyframe steps.
     */
    public final void setupClipItem(String path, int itemType, Video video, MKNClip mknClip, MKNTemplate mknTemplate, MKNVideoClip mknVideoClip) {
        boolean hasVideoExtension = false;
        for (String extension : FileUtils.VIDEO_EXTENSIONS) {
            // lastIndexOf finds the extension anywhere in the path, not only at its end.
            if (path.lastIndexOf(extension) >= 0) {
                hasVideoExtension = true;
                break;
            }
        }
        // Type 9 (the ending file) is always treated as a video.
        VideoAttachItem.Builder builder = IAttachItem.asVideo(hasVideoExtension || itemType == 9);
        Objects.requireNonNull(path);
        VideoAttachItem createItem = builder.asItem(path).create();
        Objects.requireNonNull(createItem);
        // The compressed copy path is taken from the template clip, not derived from path.
        createItem.setCompressPath(mknVideoClip.getLocalCompressMaterialFile());
        video.setAttachItem(createItem);
        video.setStart(mknClip.getStart());
        video.setEnd(mknClip.getEnd());
        video.setInPoint(mknClip.getInPoint());
        createItem.setResourceId(mknVideoClip.getCode());
        // The base matrix passes the template size as both the source and the target size, with
        // scale 1.
        MKNDimension dimension = mknTemplate.getTemplate().getDimension();
        if (dimension != null) {
            // Without a template dimension the base matrix is left unset here, though the overlay
            // step further down still needs that dimension.
            video.setBaseMatrix(VideoUtils.buildMatrixFromSize(createItem, dimension.getWidth(), dimension.getHeight(), dimension.getWidth(), dimension.getHeight(), 1.0f));
        }
        // A missing template size gives 0 by 0 for the position matrix.
        MKNTemplateModel template = mknTemplate.getTemplate();
        MKNDimension templateDimension = template == null ? null : template.getDimension();
        int width = templateDimension == null ? 0 : templateDimension.getWidth();
        MKNTemplateModel template2 = mknTemplate.getTemplate();
        MKNDimension templateDimension2 = template2 == null ? null : template2.getDimension();
        int height = templateDimension2 == null ? 0 : templateDimension2.getHeight();
        // The position matrix combines the clip's own size (0 when missing), the video's current
        // size, the position param and the template size.
        MKNPosParam posParam = mknVideoClip.getPosParam();
        if (posParam != null) {
            MatrixPosConverter matrixPosConverter = MatrixPosConverter.INSTANCE;
            MKNDimension dimension5 = mknVideoClip.getDimension();
            int clipHeight = 0;
            int clipWidth = dimension5 == null ? 0 : dimension5.getWidth();
            MKNDimension dimension6 = mknVideoClip.getDimension();
            if (dimension6 != null) {
                clipHeight = dimension6.getHeight();
            }
            video.setMatrix(matrixPosConverter.toClipMatrix(clipWidth, clipHeight, (int) video.getWidth(), (int) video.getHeight(), posParam, width, height));
        }
        video.setBeauty(buildBeauty(mknVideoClip.getBeautyParam()));
        // Only videos that also implement RecognizeTrack get recognition setup. Any segment type
        // except 0, null included, selects a feature: 16001 selects HEAD and every other value
        // selects HUMAN. The range looked up with a null key is then reset to that feature.
        if (video instanceof RecognizeTrack) {
            MKNSegmentParam segmentParam = mknVideoClip.getSegmentParam();
            if (segmentParam != null) {
                Integer segType = segmentParam.getSegType();
                if (segType == null || segType.intValue() != 0) {
                    Integer segType2 = segmentParam.getSegType();
                    FeatureEnum featureEnum = (segType2 == null || segType2.intValue() != 16001) ? FeatureEnum.HUMAN : FeatureEnum.HEAD;
                    ((RecognizeTrack) video).setTempSelectFeature(featureEnum);
                    ((RecognizeTrack) video).getRecognizeCategoryRange(null).reset(featureEnum, featureEnum.name());
                }
            }
            // A valid beauty also resets the BEAUTY range, so one clip can carry both a segment
            // feature and beauty.
            if (video.getBeauty().isBeautyValid()) {
                FeatureEnum featureEnum2 = FeatureEnum.BEAUTY;
                ((RecognizeTrack) video).getRecognizeCategoryRange(featureEnum2).reset(featureEnum2, featureEnum2.name());
            }
        }
        // Texture matrices are built before the overlay and keyframe steps and again after them,
        // each time from the video's size at that moment.
        applyTexMatrices(mknVideoClip, video);
        Objects.requireNonNull(dimension);
        // Overlay and keyframes receive the template width and height, the same size given to the
        // base matrix.
        video.setOverlay(MknClipConverter.instance.toOverlay(mknVideoClip.getOverlay(), mknVideoClip, video, dimension.getWidth(), dimension.getHeight()));
        MknClipConverter.instance.applyKeyFrames(mknVideoClip, video, dimension.getWidth(), dimension.getHeight(), mknVideoClip.getDimension(), null);
        applyTexMatrices(mknVideoClip, video);
    }
}
