/*
 * Converts a list of template clip records to and from a JSON array with one object per clip. The
 * matrices are stored as strings through MatrixUtils, the key frames are handed to the shared
 * TemplateKeyFrameAdapter, and the overlay is kept as JSON text inside a string field using this
 * adapter's own Gson. When reading, any missing key falls back to null, zero, false or an empty
 * id. When writing, null matrices and null key frames are left out, but the id, overlay, size,
 * times and ending flag are always written.
 */
package com.eltator.vanilla.template.adapter.data.mkn2record;

import android.graphics.Matrix;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.op.bean.json.MatrixUtils;
import com.eltator.vanilla.template.business.model.TemplateClipRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Clip 格式 (更详细的参数分析 参考)
 * @see TemplateKeyFrameAdapter
 *
 * example
 * <pre>
 *     [
 *         {
 *             matrix: string
 *             texMatrix: string
 *             cropMatrix: string
 *             baseMatrix: string
 *             keyFrames: object
 *             clipId: string,
 *             overlay: string,
 *             width: number
 *             height: number
 *             start: number
 *             end: number
 *             isEnding: boolean
 *         },
 *         {...}
 *     ]
 * </pre>
 */
public final class TemplateClipRecordAdapter implements JsonSerializer<List<TemplateClipRecord>>, JsonDeserializer<List<TemplateClipRecord>> {

    @Override
    public List<TemplateClipRecord> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {

        // String => Object  []
        List<TemplateClipRecord> clipRecords = new ArrayList<>();

        // A null element gives an empty list. Each array element must be a JSON object, or
        // getAsJsonObject throws.
        JsonArray jsonArray = json == null ? null : json.getAsJsonArray();
        if (jsonArray != null) {
            for (JsonElement element : jsonArray) {
                JsonObject jsonObject = element.getAsJsonObject();

                // The clip matrix is read from the whole clip object ("matrix" and its rotation);
                // the texture and crop matrices are read from their own keys.
                ClipMatrix matrix = jsonObject.has("matrix") ? MatrixUtils.deserializeClipMatrix(jsonObject) : null;

                // The texture, crop and base matrices must be stored as strings. A missing key
                // leaves that matrix null.
                Matrix texMatrix = jsonObject.has("texMatrix") ? MatrixUtils.deserializeMatrix(jsonObject.get("texMatrix").getAsString()) : null;

                Matrix cropMatrix = jsonObject.has("cropMatrix") ? MatrixUtils.deserializeMatrix(jsonObject.get("cropMatrix").getAsString()) : null;

                Matrix baseMatrix = jsonObject.has("baseMatrix") ? MatrixUtils.deserializeMatrix(jsonObject.get("baseMatrix").getAsString()) : null;

                // The overlay is JSON text inside a string. A written null overlay is stored as
                // the text "null", which Gson reads back as null.
                Overlay overlay =  jsonObject.has("overlay") ? gson.fromJson(jsonObject.get("overlay").getAsString(), Overlay.class) : null;

                // Key frames come back as a TreeMap sorted by time key. If the key is absent, the
                // field is null rather than an empty map.
                TreeMap<Long, KeyFrame> keyFrames = jsonObject.has("keyFrames")
                        ? keyFrameAdapter.deserializeKeyFrames(jsonObject.get("keyFrames").getAsJsonObject(), context)
                        : null;

                // A missing clip id becomes an empty string, not null.
                String clipId = jsonObject.has("clipId") ? jsonObject.get("clipId").getAsString() : "";

                // A missing size or time reads as zero.
                float width = jsonObject.has("width") ? jsonObject.get("width").getAsFloat() : 0f;

                float height = jsonObject.has("height") ? jsonObject.get("height").getAsFloat() : 0f;

                long start = jsonObject.has("start") ? jsonObject.get("start").getAsLong() : 0L;

                long end = jsonObject.has("end") ? jsonObject.get("end").getAsLong() : 0L;

                // The flag is false unless the key is present and holds true.
                boolean isEnding = jsonObject.has("isEnding") && jsonObject.get("isEnding").getAsBoolean();


                // The constructor takes start and end before width and height, an order that
                // differs from the JSON layout.
                clipRecords.add(new TemplateClipRecord(
                    matrix, texMatrix,
                    cropMatrix, baseMatrix,
                    overlay, keyFrames,
                    start, end,
                    width, height,
                    clipId, isEnding
                ));
            }
        }

        return clipRecords;
    }

    @Override
    public JsonElement serialize(List<TemplateClipRecord> src, Type typeOfSrc, JsonSerializationContext context) {
        // Object  => []
        JsonArray jsonArray = new JsonArray();

        // Records are written in list order, one object each.
        for (TemplateClipRecord clipRecord : src) {

            JsonObject jsonObject = new JsonObject();

            Matrix matrix = clipRecord.getMatrix();
            if (matrix != null) {
                // The clip matrix is written as a single matrix string.
                jsonObject.add("matrix", new JsonPrimitive(MatrixUtils.serializeMatrix(matrix)));
            }

            Matrix texMatrix = clipRecord.getTexMatrix();
            if (texMatrix != null) {
                jsonObject.add("texMatrix", new JsonPrimitive(MatrixUtils.serializeMatrix(texMatrix)));
            }

            Matrix cropMatrix = clipRecord.getCropMatrix();
            if (cropMatrix != null) {
                jsonObject.add("cropMatrix", new JsonPrimitive(MatrixUtils.serializeMatrix(cropMatrix)));
            }

            Matrix baseMatrix = clipRecord.getBaseMatrix();
            if (baseMatrix != null) {
                jsonObject.add("baseMatrix", new JsonPrimitive(MatrixUtils.serializeMatrix(baseMatrix)));
            }

            TreeMap<Long, KeyFrame> keyFrames = clipRecord.getKeyFrames();
            if (keyFrames != null) {
                // Key frames are written as a nested object, not a string, which matches the
                // getAsJsonObject read above.
                JsonElement keyFramesJson = keyFrameAdapter.serialize(keyFrames, keyFrames.getClass(), context);
                jsonObject.add("keyFrames", keyFramesJson);
            }

            JsonPrimitive clipId = new JsonPrimitive(clipRecord.getClipId());
            jsonObject.add("clipId", clipId);

            // Gson turns the overlay into text first, and the text is then wrapped as a string
            // value.
            JsonPrimitive overlayJson = new JsonPrimitive(gson.toJson(clipRecord.getOverlay()));
            jsonObject.add("overlay", overlayJson);

            // Width, height, start and end are written even when they are zero.
            JsonPrimitive widthJson = new JsonPrimitive(clipRecord.getWidth());
            jsonObject.add("width", widthJson);

            JsonPrimitive heightJson = new JsonPrimitive(clipRecord.getHeight());
            jsonObject.add("height", heightJson);

            JsonPrimitive startJson = new JsonPrimitive(clipRecord.getStart());
            jsonObject.add("start", startJson);

            JsonPrimitive endJson = new JsonPrimitive(clipRecord.getEnd());
            jsonObject.add("end", endJson);

            JsonPrimitive isEndingJson = new JsonPrimitive(clipRecord.isEnding());
            jsonObject.add("isEnding", isEndingJson);


            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    /**
     * One key-frame adapter and one Gson instance are shared by every conversion this adapter
     * makes.
     */
    public final TemplateKeyFrameAdapter keyFrameAdapter = new TemplateKeyFrameAdapter();
    public final Gson gson = new Gson();
}
