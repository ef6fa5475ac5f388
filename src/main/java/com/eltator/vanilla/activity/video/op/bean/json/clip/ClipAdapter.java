/*
 * Reads and writes Clip objects as JSON through the base GsonAdapter, whose inner Gson gets
 * adapters for attach items, key frames, feature enums, 3D tracking items and category ranges. On
 * reading, the base result is patched from raw keys: matrices stored as strings, older animation
 * and caption layouts, a missing previous-clip id on transitions and missing mask materials. Some
 * results are swapped for another class: an exact RecognizeCaption becomes a
 * RecognizeVoiceCaption, and a Master or PicInPic with valid beauty becomes its mask variant.
 * Writing adds the matrix strings and a CAPTION127 marker, which reading checks to choose between
 * the new and old caption layout.
 */
package com.eltator.vanilla.activity.video.op.bean.json.clip;

import android.graphics.Matrix;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.AbsRecognizerCategoryRange;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.video.bean.Anime;
import com.eltator.library.video.bean.OldCaptionAnimAndTtf;
import com.eltator.library.video.bean.Transition;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.ITexClip;
import com.eltator.library.video.bean.clip.MaskMaster;
import com.eltator.library.video.bean.clip.MaskPicInPic;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.PicInPic;
import com.eltator.library.video.bean.clip.RecognizeCaption;
import com.eltator.library.video.bean.clip.RecognizeVoiceCaption;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.keyframe.IKeyFrameInterface;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.keyframe.KeyFrameHelper;
import com.eltator.vanilla.activity.video.op.bean.json.FeatureEnumAdapter;
import com.eltator.vanilla.activity.video.op.bean.json.GsonAdapter;
import com.eltator.vanilla.activity.video.op.bean.json.KeyFrameAdapter;
import com.eltator.vanilla.activity.video.op.bean.json.MatrixUtils;
import com.eltator.vanilla.activity.video.op.bean.json.RecognizerCategoryRangeGsonAdapter;
import com.eltator.vanilla.activity.video.op.bean.json.Tracking3DItemAdapter;

import recognize.mask.RecognizeTrack;
import app.media.library.video.touch.Touchable;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class ClipAdapter extends GsonAdapter<Clip>
{
    /**
     * Cached reflective handle to Transition's private mPreVideoClipId, filled lazily on first
     * use.
     */
    private Field mPreVideoClipIdFieldForCompatibility;

    /**
     * Builds the Gson the base class works with. The attach item adapter comes from an overridable
     * method, so a subclass can change how attach items inside a clip are read and written.
     */
    @Override
    public Gson createInnerGson()
    {
        GsonBuilder builder = new GsonBuilder();

        builder.registerTypeAdapter(VideoAttachItem.class, getAttachItemTypeAdapter());
        builder.registerTypeAdapter(KeyFrame.class, new KeyFrameAdapter());
        builder.registerTypeAdapter(FeatureEnum.class, new FeatureEnumAdapter());
        builder.registerTypeAdapter(AbsTracking3DItem.class, new Tracking3DItemAdapter(this));
        builder.registerTypeAdapter(AbsRecognizerCategoryRange.class, new RecognizerCategoryRangeGsonAdapter());

        return builder.create();
    }

    /**
     * Returned as Object because registerTypeAdapter accepts any adapter type.
     */
    public Object getAttachItemTypeAdapter()
    {
        return new AttachItemAdapter();
    }

    @Override
    public Class getBaseClazz()
    {
        return Clip.class;
    }

    @Override
    public Clip deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException
    {
        // Every step below adjusts the object returned by the base class, reading extra keys
        // straight from the raw JSON object.
        Clip deSerializeClip = super.deserialize(json, type, context);
        JsonObject asJsonObject = json.getAsJsonObject();
        if (deSerializeClip instanceof Touchable)
        {
            Touchable touchable = (Touchable) deSerializeClip;
            // clip's matrix
            ClipMatrix clipMatrixForGson = MatrixUtils.deserializeClipMatrix(asJsonObject);
            touchable.setMatrixForGson(clipMatrixForGson);

            // crop matrix
            if (asJsonObject.has("cropMatrix"))
            {
                // These values are strings produced by MatrixUtils.serializeMatrix in serialize
                // below.
                touchable.setCropMatrix(MatrixUtils.deserializeMatrix(asJsonObject.get("cropMatrix").getAsString()));
            }
            // base matrix
            if (asJsonObject.has("baseMatrix"))
            {
                touchable.setBaseMatrix(MatrixUtils.deserializeMatrix(asJsonObject.get("baseMatrix").getAsString()));
            }
        }
        if (deSerializeClip instanceof ITexClip)
        {
            if (asJsonObject.has("texMatrix"))
            {
                // texMatrix is written by serialize for any ITexClip with a non-null matrix, and
                // here it is applied through the Video setter.
                Matrix matrix = MatrixUtils.deserializeMatrix(asJsonObject.get("texMatrix").getAsString());
                ((Video) deSerializeClip).setTexMatrix(matrix);
            }
        }
        if (deSerializeClip instanceof Video)
        {
            Video v = (Video) deSerializeClip;
            // Only an empty combined animation triggers the fallback to a single older "mAnime"
            // entry under "properties". If "properties" is absent or not an object, the exception
            // is thrown inside the try and only logged.
            if (v.getCombinAnim().isEmpty())
            {
                try
                {
                    JsonElement properties = asJsonObject.get("properties");
                    JsonObject propertyJson = properties.getAsJsonObject();
                    JsonElement mAnimnJson = propertyJson.get("mAnime");
                    if (mAnimnJson != null)
                    {
                        Gson mGson = new Gson();
                        Anime anime = mGson.fromJson(mAnimnJson, Anime.class);
                        if (anime != null)
                        {
                            // The animation's type picks the slot (in, out or complex). Any other
                            // type leaves the combined animation empty.
                            switch (anime.toType())
                            {
                                case IN:
                                    v.getCombinAnim().setInAnim(anime);
                                    break;

                                case OUT:
                                    v.getCombinAnim().setOutAnim(anime);
                                    break;

                                case COMPLEX:
                                    v.getCombinAnim().setComplexAnim(anime);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            Transition transition = v.getTransition();
            // A transition without a previous-clip id gets this clip's own id, written through
            // reflection because the field is private.
            if (transition.getPreVideoClipId() == null)
            {
                try
                {
                    getTransitionPreVideoClipIdField().set(transition,v.getId());
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }

        }
        if (deSerializeClip instanceof Caption)
        {
            Caption caption = (Caption) deSerializeClip;
            // The CAPTION127 key is written for every Caption by serialize. Its absence marks the
            // older layout, whose animation data sits under "properties" and is converted onto the
            // caption. A conversion failure is logged and the caption is kept as parsed.
            boolean newCap = json.getAsJsonObject().get("CAPTION127") != null;
            if (!newCap)
            {
                JsonElement properties = json.getAsJsonObject().get("properties");
                try
                {
                    OldCaptionAnimAndTtf oldCaptionAnimAndTtf = mInnerGson.fromJson(properties, OldCaptionAnimAndTtf.class);
                    OldCaptionAnimAndTtf.parseToCaptionAnim(oldCaptionAnimAndTtf,caption);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Runs for every caption, old or new layout, after any conversion.
            caption.adapterAnimDraft();
        }

        // This is an exact class check, so subclasses are not converted. The copy is returned at
        // once, which skips the mask, beauty and key-frame steps below.
        if (deSerializeClip.getClass() == RecognizeCaption.class)
        {
            RecognizeCaption oldCaption = (RecognizeCaption) deSerializeClip;
            RecognizeVoiceCaption newCaption = new RecognizeVoiceCaption();
            newCaption.copy(oldCaption);
            return newCaption;
        }


        if (deSerializeClip instanceof Video)
        {
            Video video = (Video) deSerializeClip;
            // Clips read without mask materials get empty ones created here.
            if (video.getMaskMaterials() == null)
            {
                video.createEmptyMaskMaterials();
            }
            if (deSerializeClip instanceof RecognizeTrack)
            {
                RecognizeTrack recognizeTrack = (RecognizeTrack) deSerializeClip;
                // A recognize track that has a range under the null key but none for BEAUTY gets
                // that range reset to HUMAN.
                if (recognizeTrack.getRecognizeCategoryRange(null) != null
                        && recognizeTrack.getRecognizeCategoryRange(FeatureEnum.BEAUTY) == null)
                {
                    ICategoryRange range = recognizeTrack.getRecognizeCategoryRange(null);
                    range.reset(FeatureEnum.HUMAN, FeatureEnum.HUMAN.name());
                }
            }
            // Valid beauty on a Master or PicInPic replaces the result with its mask variant and
            // resets that variant's BEAUTY range. Other Video types, and recognize tracks, keep
            // the clip as it is.
            if (video.getBeauty().isBeautyValid() && !(video instanceof RecognizeTrack))
            {
                ICategoryRange range;
                if (video instanceof Master)
                {
                    MaskMaster master = ((Master) video).switchToMaskMaster();
                    range = master.getRecognizeCategoryRange(FeatureEnum.BEAUTY);
                    range.reset(FeatureEnum.BEAUTY, FeatureEnum.BEAUTY.name());
                    deSerializeClip = master;
                }
                else if (video instanceof PicInPic)
                {
                    MaskPicInPic picInPic = ((PicInPic) video).switchToMaskPicInPic();
                    range = picInPic.getRecognizeCategoryRange(FeatureEnum.BEAUTY);
                    range.reset(FeatureEnum.BEAUTY, FeatureEnum.BEAUTY.name());
                    deSerializeClip = picInPic;
                }
            }
        }

        // Runs on the final object, including a mask variant from the step above, so the helper
        // refers to the clip actually returned.
        if (deSerializeClip instanceof IKeyFrameInterface)
        {
            IKeyFrameInterface iKeyFrameInterface = (IKeyFrameInterface) deSerializeClip;
            KeyFrameHelper keyFrameHelper = iKeyFrameInterface.getKeyFrameHelper();
            keyFrameHelper.setMClip(deSerializeClip);
            keyFrameHelper.setMInterface(iKeyFrameInterface);
        }
        return deSerializeClip;
    }

    /**
     * Looks up the field once and caches it. If the field is not found, the error is logged and
     * null is returned, and the next call tries the lookup again.
     */
    private Field getTransitionPreVideoClipIdField()
    {
        if (mPreVideoClipIdFieldForCompatibility == null)
        {
            try
            {
                mPreVideoClipIdFieldForCompatibility = Transition.class.getDeclaredField("mPreVideoClipId");
                mPreVideoClipIdFieldForCompatibility.setAccessible(true);
            }
            catch (NoSuchFieldException e)
            {
                e.printStackTrace();
            }
        }
        return mPreVideoClipIdFieldForCompatibility;
    }

    @Override
    public JsonElement serialize(Clip src, Type type, JsonSerializationContext context)
    {
        // The cast requires the base serializer to produce a JSON object. The keys added below are
        // the ones deserialize reads back.
        JsonObject jsonObject = (JsonObject) super.serialize(src, type, context);
        if (src instanceof Touchable)
        {
            Touchable touchable = (Touchable) src;
            // clip's matrix
            ClipMatrix matrix = touchable.getMatrix();
            // "matrix" is always written for a Touchable clip. Crop and base matrices are written
            // only when non-null, matching the has() checks on reading.
            JsonPrimitive matrixPrimitive = new JsonPrimitive(MatrixUtils.serializeMatrix(matrix));
            jsonObject.add("matrix", matrixPrimitive);
            // crop matrix
            Matrix cropMatrix = touchable.getCropMatrix();
            if (cropMatrix != null)
            {
                JsonPrimitive cropPrimitive = new JsonPrimitive(MatrixUtils.serializeMatrix(cropMatrix));
                jsonObject.add("cropMatrix", cropPrimitive);
            }
            // base matrix
            Matrix baseMatrix = touchable.getBaseMatrix();
            if (baseMatrix != null)
            {
                JsonPrimitive basePrimitive = new JsonPrimitive(MatrixUtils.serializeMatrix(baseMatrix));
                jsonObject.add("baseMatrix", basePrimitive);
            }
        }

        if (src instanceof ITexClip)
        {
            Matrix texMatrix = ((ITexClip) src).getTexMatrix();
            if (texMatrix != null)
            {
                JsonPrimitive basePrimitive = new JsonPrimitive(MatrixUtils.serializeMatrix(texMatrix));
                jsonObject.add("texMatrix", basePrimitive);
            }
        }

        // The marker makes deserialize skip the old caption conversion for this clip.
        if (src instanceof Caption)
        {
            JsonPrimitive captionPrimitive = new JsonPrimitive(Boolean.TRUE);
            jsonObject.add("CAPTION127", captionPrimitive);
        }

        // An exact RecognizeCaption is written as a RecognizeVoiceCaption copy through the base
        // serializer alone. The keys added above stay on the discarded jsonObject.
        if (src.getClass() == RecognizeCaption.class)
        {
            RecognizeCaption oldCaption = (RecognizeCaption) src;
            RecognizeVoiceCaption newCaption = new RecognizeVoiceCaption();
            newCaption.copy(oldCaption);
            return super.serialize(newCaption, type, context);
        }

        return jsonObject;
    }
}
