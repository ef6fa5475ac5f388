/*
 * Turns one Video track item into an MKNVideoClip template model. It fills, in order: size, MIME
 * type, source code, position matrices, colour adjustments, animations, beauty, filter,
 * segmentation, leg zoom, overlay, transition, speed, volume and blend mode. Files that must
 * travel with the template are handed to the resource manager along the way. This happens either
 * through bindResource with a path, or through TemplateResourceUtil.installResource with a wrapper
 * such as FilterResource or AnimeResource. convertAnime is the shared helper for the three
 * animation slots. Sections that find nothing to convert leave the matching clip field unset.
 */
package app.template.clip.factory;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.Chroma;
import com.eltator.library.video.bean.Filter;
import com.eltator.library.video.bean.PrettifyLeg;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.beauty.Beauty;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.template.mkn.model.IMKNResource;
import com.eltator.vanilla.template.mkn.model.MKNDimension;
import com.eltator.vanilla.template.mkn.model.clip.MKNVideoClip;
import com.eltator.vanilla.template.mkn.model.param.MKNAdjustParam;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimation;
import com.eltator.vanilla.template.mkn.model.param.MKNAnimationParam;
import com.eltator.vanilla.template.mkn.model.param.MKNBeautyParam;
import com.eltator.vanilla.template.mkn.model.param.MKNChromaParam;
import com.eltator.vanilla.template.mkn.model.param.MKNFilterParam;
import com.eltator.vanilla.template.mkn.model.param.MKNSegmentParam;
import com.eltator.vanilla.template.mkn.model.param.MKNTransitionParam;
import com.eltator.vanilla.template.mkn.model.param.VerticalZoomParam;
import com.eltator.vanilla.template.resource.ITemplateResourceManager;

import app.template.edit.model.TemplateEvents;
import app.template.mkn.ColorHexKt;
import app.template.mkn.MatrixPosConverter;
import app.template.mkn.MknClipConverter;
import app.template.mkn.TemplateResourceUtil;
import app.util.StringHelpers;
import app.video.timeline.editor.AbstractClipEditor;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import kotlin.io.CloseableKt;

/**
 * Has no fields, so each call builds a fresh clip and one instance can serve any number of
 * conversions.
 */
public final class VideoClipConverter implements app.template.converter.VideoClipConverter {
    @Override
    public MKNVideoClip toMknVideoClip(Video video, ITemplateResourceManager resManager, Map<String, String> recognizedPath, int bundleWidth, int bundleHeight) {
        MKNVideoClip clip = new MKNVideoClip();
        MKNDimension dimension = new MKNDimension();
        // Width and height are truncated by the int cast, for example 1080.9 becomes 1080.
        dimension.setWidth((int) video.getAttachItem().getWidth());
        dimension.setHeight((int) video.getAttachItem().getHeight());
        clip.setDimension(dimension);
        clip.setMimeType(FileUtils.getMimeType(video.getAttachItem().getPath()));
        // The type is taken from the origin attach item: 9 when it is a video, 3 otherwise.
        clip.setMknType(video.getOriginAttachItem().isVideo() ? 9 : 3);

        TemplateEvents uploadListener = resManager.getUploadListener();
        // If the attach item already carries a resource id, that id is reused as the source code.
        // Only otherwise is the origin file bound for upload.
        if (!TextUtils.isEmpty(video.getAttachItem().getResourceId())) {
            clip.setSourceCode(video.getAttachItem().getResourceId());
        } else {
            resManager.bindResource(clip, video.getOriginAttachItem().getPath());
        }

        String originPath = video.getOriginAttachItem().getOriginPath();
        // Throws NullPointerException when the origin path is missing. That aborts the whole
        // conversion before any later resource is bound.
        Objects.requireNonNull(originPath);
        clip.setLocalMaterialFile(originPath);
        clip.setLocalCompressMaterialFile(video.getOriginAttachItem().getCompressPath());
        clip.setSpeedToneModify(video.isSpeedToneModify());

        if (video.getAttachItem().isVideo()) {
            // export the frame at the clip start as a temporary PNG
            long start = video.getStart();
            String videoPath = video.getAttachItem().getPath();
            // The retriever is released right after its single frame is taken, so it is not held
            // while the file is written.
            NvsVideoFrameRetriever retriever = NvsStreamingContext.getInstance().createVideoFrameRetriever(videoPath);
            Bitmap frame = retriever.getFrameAtTime(start, 0);
            retriever.release();
            if (frame != null) {
                // The millisecond timestamp in the name gives exports made in different
                // milliseconds distinct files in the shared directory.
                String framePath = FileUtils.getDcimVanillaDir().getAbsolutePath() + File.separator + "_" + System.currentTimeMillis() + "_temp.png";
                File frameFile = new File(framePath);
                FileOutputStream stream = null;

                try {
                    if (!frameFile.exists()) {
                        frameFile.createNewFile();
                    }

                    stream = new FileOutputStream(frameFile);
                    try {
                        // Written at quality 100. A false return from compress is turned into an
                        // IOException, so the catch below treats it like any other write failure.
                        if (!frame.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                            throw new IOException("frame not written");
                        }
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(stream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(stream, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deleting the partial file is what makes the exists check below skip binding
                    // a broken frame.
                    frameFile.delete();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // When no frame could be fetched or the file could not be written, the clip gets no
                // frame resource. The conversion still continues.
                if (frameFile.exists()) {
                    // The frame file is bound under its own path, wrapped with this clip.
                    IMKNResource resource = new ClipFileResource(clip, frameFile, framePath);
                    resManager.bindResource(resource, framePath);
                }
            }
        } else {
            // When the attach item is not a video, no frame is exported. Instead a
            // ClipVideoResource over the clip and video is bound with the attach item's current
            // path.
            IMKNResource resource = new ClipVideoResource(clip, video);
            String path = video.getAttachItem().getPath();
            resManager.bindResource(resource, path);
        }

        MatrixPosConverter posConverter = MatrixPosConverter.INSTANCE;
        // Position is mapped into bundle coordinates and takes the flip flag. The texture position
        // below uses the video's own size as both source and target, with the target truncated to
        // int.
        clip.setPosParam(posConverter.toPosParam(video.getMatrix(), video.getWidth(), video.getHeight(), bundleWidth, bundleHeight, video.isFlip()));
        clip.setTexPosParam(posConverter.toRelativePosParam(video.getTexMatrix(), video.getCropMatrix(), video.getWidth(), video.getHeight(), (int) video.getWidth(), (int) video.getHeight()));
        MKNAdjustParam adjustParam = new MKNAdjustParam();
        MknClipConverter clipConverter = MknClipConverter.instance;
        adjustParam.setBlackPoint(clipConverter.toFloatOrNull(video.getAdjustBlackPoint()));
        // An opacity of exactly 1.0 is stored as null and left unset; any other value, such as
        // 0.5, is stored as it is.
        Float opacity = video.getAdjustOpacity() == 1.0F ? null : Float.valueOf(video.getAdjustOpacity());
        adjustParam.setOpacity(opacity);
        adjustParam.setBrightness(clipConverter.toFloatOrNull(video.getAdjustBrightness()));
        adjustParam.setContrast(clipConverter.toFloatOrNull(video.getAdjustContrast()));
        adjustParam.setDarkAngle(clipConverter.toFloatOrNull(video.getAdjustDarkAngle()));
        adjustParam.setHighlight(clipConverter.toFloatOrNull(video.getAdjustHighlight()));
        adjustParam.setSaturation(clipConverter.toFloatOrNull(video.getAdjustSaturation()));
        adjustParam.setShadow(clipConverter.toFloatOrNull(video.getAdjustShadow()));
        adjustParam.setSharpness(clipConverter.toFloatOrNull(video.getAdjustSharpness()));
        adjustParam.setReddening(clipConverter.toFloatOrNull(video.getAdjustReddening()));
        adjustParam.setTint(clipConverter.toFloatOrNull(video.getAdjustTint()));
        adjustParam.setTemperature(clipConverter.toFloatOrNull(video.getAdjustTemperature()));
        clip.setAdjustParam(adjustParam);
        MKNAnimationParam animationParam = new MKNAnimationParam();
        // convertAnime returns null for an empty slot. A clip with only an in animation therefore
        // gets null out and combo animations.
        animationParam.setInAnim(this.convertAnime(video.getCombinAnim().getInAnim(), resManager));
        animationParam.setOutAnim(this.convertAnime(video.getCombinAnim().getOutAnim(), resManager));
        animationParam.setComboAnim(this.convertAnime(video.getCombinAnim().getComplexAnim(), resManager));
        clip.setAnimationParam(animationParam);
        MKNBeautyParam beautyParam = new MKNBeautyParam();
        Beauty beauty = video.getBeauty();
        // The beauty param is attached only when beauty is not empty. Keys missing from the
        // effects map yield null setters, because HashMap.get returns null for them.
        if (!beauty.isBeautyEmpty()) {
            HashMap<String, Float> beautyEffects = beauty.getBeautyEffects();
            beautyParam.setWhitening(beautyEffects.get("WHITENING"));
            beautyParam.setStrength(beautyEffects.get("STRENGTH"));
            beautyParam.setSmallHead(beautyEffects.get("SMALL_HEAD"));
            beautyParam.setFaceThin(beautyEffects.get("FACE_THIN"));
            beautyParam.setEyeSize(beautyEffects.get("EYE_SIZE"));
            beautyParam.setNoseThin(beautyEffects.get("NOSE_THIN"));
            // Key names and setter names differ here and on several lines below: FACE_LONG feeds
            // small face and FACE_WIDTH feeds narrow face. Keep each pair as written when adding
            // effects.
            beautyParam.setSmallFace(beautyEffects.get("FACE_LONG"));
            beautyParam.setNarrowFace(beautyEffects.get("FACE_WIDTH"));
            beautyParam.setForeHead(beautyEffects.get("FOREHEAD"));
            beautyParam.setThinCheekBones(beautyEffects.get("SHRINK_CHEEKBONE"));
            beautyParam.setAppleMuscle(beautyEffects.get("APPLE_MUSLE"));
            beautyParam.setMouthShape(beautyEffects.get("MOUTH"));
            beautyParam.setTeethWhitening(beautyEffects.get("WHITE_TEETH"));
            beautyParam.setChin(beautyEffects.get("CHIN"));
            beautyParam.setLowerJaw(beautyEffects.get("SHRINK_JAWBONE"));
            beautyParam.setBrightEye(beautyEffects.get("BRIGHT_EYE"));
            beautyParam.setRoundEyes(beautyEffects.get("ROUND_EYE"));
            beautyParam.setEyeDistance(beautyEffects.get("EYE_DISTANCE"));
            beautyParam.setOpenCanthus(beautyEffects.get("OPEN_CANTHUS"));
            beautyParam.setEyeAngle(beautyEffects.get("EYE_DEGREE"));
            beautyParam.setOpenExternalCanthus(beautyEffects.get("EXTERNAL_CANTHUS"));
            beautyParam.setLongNose(beautyEffects.get("NOSE_LENGTH"));
            beautyParam.setSideFaceHumpNose(beautyEffects.get("PROFILE_RHINOPLASTY"));
            beautyParam.setNarrowPhiltrum(beautyEffects.get("PHILTRUM_LENGTH"));
            beautyParam.setRemoveWrinkles(beautyEffects.get("REMOVE_NASOLABIAL_FOLDS"));
            beautyParam.setRemoveDarkCircles(beautyEffects.get("REMOVE_DARK_CIRCLES"));
            beautyParam.setSharpness(beautyEffects.get("SHARPNESS"));
            beautyParam.setReddening(beautyEffects.get("REDDENING"));
            clip.setBeautyParam(beautyParam);
        }

        Filter filter = video.getFilter();
        // A filter without a resource gets no filter param on the clip at all, not only no upload.
        if (filter != null && filter.getResource() != null) {
            MKNFilterParam filterParam = new MKNFilterParam();
            filterParam.setFilterCode(String.valueOf(filter.getResourceId()));
            filterParam.setFilterName(filter.getName());
            filterParam.setFilterValue(filter.getProgress());
            clip.setFilterParam(filterParam);
            // installResource receives the same filterParam object that was attached to the clip.
            // A code set through FilterResource.setCode therefore lands in the clip's filter
            // param.
            TemplateResourceUtil.installResource(new FilterResource(filter, filterParam), resManager);
        }

        // Chroma takes precedence: a track whose selected feature is CHROMA never reaches the
        // RecognizeTrack branch, even when it is one.
        if (video.getSelectFeature() == FeatureEnum.CHROMA) {
            MaskMaterial material = video.getMaskMaterials().get(FeatureEnum.CHROMA);
            if (material != null) {
                Chroma chroma = material.getChroma();
                if (chroma != null) {
                    MKNSegmentParam segmentParam = new MKNSegmentParam();
                    // Chroma segments use type 23, with the colour converted by argbToHex and the
                    // strength copied unchanged.
                    segmentParam.setSegType(23);
                    MKNChromaParam chromaParam = new MKNChromaParam();
                    chromaParam.setColor(ColorHexKt.argbToHex(chroma.getColor()));
                    chromaParam.setStrength(chroma.getStrength());
                    segmentParam.setChromaParam(chromaParam);
                    clip.setSegmentParam(segmentParam);
                }
            }
        } else if (video instanceof RecognizeTrack) {
            RecognizeTrack track = (RecognizeTrack) video;
            // Recognition applies only when three conditions hold: the track has at least one
            // recognized range, a path map was supplied, and the map holds an existing file for
            // this track's id.
            if (!track.getRecognizeCategoryRange(null).getRangesMap().isEmpty() && recognizedPath != null) {
                String maskPath = recognizedPath.get(track.getId());
                if (!TextUtils.isEmpty(maskPath) && StringHelpers.isFileExists(maskPath)) {
                    RecognizedMap recognizedMap = track.getRecognizedMap();
                    Boolean deburred;
                    // deburred ends up true only when the recognized map lists a CUSTOM category
                    // and more than one category overall. For example, CUSTOM plus one other gives
                    // true, CUSTOM alone gives false, and no map or no CUSTOM gives false or null,
                    // stored as false.
                    if (recognizedMap == null) {
                        deburred = null;
                    } else {
                        List<Pair<FeatureEnum, String>> features = recognizedMap.listCategories();
                        Boolean hasCustom;
                        if (features == null) {
                            hasCustom = null;
                        } else {
                            boolean found = false;
                            Iterator<Pair<FeatureEnum, String>> iterator = features.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.next().first == FeatureEnum.CUSTOM) {
                                    found = true;
                                    break;
                                }
                            }
                            hasCustom = found;
                        }

                        if (Boolean.TRUE.equals(hasCustom)) {
                            List<Pair<FeatureEnum, String>> allFeatures = recognizedMap.listCategories();
                            // listCategories is called a second time here, and a null result
                            // counts as size 0.
                            deburred = (allFeatures == null ? 0 : allFeatures.size()) > 1;
                        } else {
                            deburred = false;
                        }
                    }

                    MKNSegmentParam segmentParam = new MKNSegmentParam();
                    segmentParam.setDeburred(deburred != null ? deburred : false);
                    // segmentation type chosen by the ordinal of the selected feature
                    int ordinal = track.getSelectFeature().ordinal();
                    // Ordinal 3 gives 16001, ordinal 4 gives -1 and every other ordinal gives 16.
                    // The result follows FeatureEnum's declaration order, so reordering its
                    // constants changes the output.
                    segmentParam.setSegType(ordinal != 3 ? ordinal != 4 ? 16 : -1 : 16001);
                    clip.setSegmentParam(segmentParam);
                }
            }
        }

        PrettifyLeg prettifyLeg = video.getPrettifyLeg();
        // Leg zoom is copied across when present: top, bottom, zoom factor, and the Y offset as
        // zoom centre.
        if (prettifyLeg != null) {
            VerticalZoomParam zoomParam = new VerticalZoomParam();
            zoomParam.setVerticalTop(prettifyLeg.getLegTop());
            zoomParam.setVerticalBottom(prettifyLeg.getLegBottom());
            zoomParam.setZoom(prettifyLeg.getLegZoom());
            zoomParam.setZoomCenterY(prettifyLeg.getOffsetY());
            clip.setPrettifyLegParam(zoomParam);
        }

        // Runs after the chroma and recognition steps, so an existing mask material file replaces
        // any segment param they set. This param carries no type and is bound to the mask file
        // itself.
        if (video.getAttachItem().isMaskMaterial()) {
            String maskMaterialPath = video.getAttachItem().getMaskMaterialPath();
            if (!TextUtils.isEmpty(maskMaterialPath) && StringHelpers.isFileExists(maskMaterialPath)) {
                MKNSegmentParam segmentParam = new MKNSegmentParam();
                clip.setSegmentParam(segmentParam);
                resManager.bindResource(segmentParam, maskMaterialPath);
            }
        }

        Overlay overlay = video.getOverlay();
        if (overlay != null) {
            // Overlay conversion also receives the bundle size, like the position param.
            clip.setOverlay(MknClipConverter.instance.toMknOverlay(overlay, video, bundleWidth, bundleHeight));
        }

        Transition transition = video.getTransition();
        if (transition != null) {
            MKNTransitionParam transitionParam = new MKNTransitionParam();
            // The param attached to the clip is the same object passed to TransitionResource for
            // installation.
            transitionParam.setTransitionCode(transition.getResourceId());
            transitionParam.setDuration(transition.getDuration());
            clip.setTransitionParam(transitionParam);
            TemplateResourceUtil.installResource(new TransitionResource(transition, transitionParam), resManager);
        }

        clip.setConstantSpeed(video.getSpeed());
        // Volume goes through AbstractClipEditor.scaleVolume rather than being copied raw.
        clip.setVolume(AbstractClipEditor.scaleVolume(video.getVolume()));
        String blendMode = "SRC_OVER";
        int blendingMode = video.getBlendingMode();
        // Maps the blending mode int to a blend name. 2, 4, 5 and any unlisted value keep
        // SRC_OVER; for example, 7 gives BURN and 14 gives SRC_OVER. The default label sits among
        // the cases but only matters for values without their own case, and case 13 is last, so it
        // needs no break.
        switch (blendingMode) {
            case 1:
                blendMode = "MULTIPLY";
                break;
            case 2:
            case 4:
            case 5:
            default:
                break;
            case 3:
                blendMode = "SCREEN";
                break;
            case 6:
                blendMode = "DARKEN";
                break;
            case 7:
                blendMode = "BURN";
                break;
            case 8:
                blendMode = "LINEAR_BURN";
                break;
            case 9:
                blendMode = "LIGHTEN";
                break;
            case 10:
                blendMode = "DODGE";
                break;
            case 11:
                blendMode = "OVERLAY";
                break;
            case 12:
                blendMode = "SOFTLIGHT";
                break;
            case 13:
                blendMode = "HARD_LIGHT";
        }

        clip.setBlendMode(blendMode);
        return clip;
    }

    /**
     * Builds the template animation for one slot, or returns null when the slot is empty. Its MIME
     * type matches AnimeResource. The same animation object is passed to AnimeResource, so a code
     * set through that resource changes the returned animation's anim code.
     */
    public final MKNAnimation convertAnime(Anime anime, ITemplateResourceManager resManager) {
        if (anime == null) {
            return null;
        }
        MKNAnimation animation = new MKNAnimation();
        animation.setFixed(anime.isFixedDuration());
        animation.setAnimCode(anime.getResourceId());
        animation.setDuration(anime.getDuration());
        animation.setMimeType("meicam/zip-lic-anime-videofx");
        TemplateResourceUtil.installResource(new AnimeResource(anime, animation), resManager);
        return animation;
    }
}
