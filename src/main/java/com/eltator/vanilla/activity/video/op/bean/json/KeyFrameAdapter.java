/*
 * Reads and writes KeyFrame with a plain Gson, then handles its ClipMatrix separately as a
 * comma-separated string under "matrix", using MatrixUtils in both directions.
 */
package com.eltator.vanilla.activity.video.op.bean.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.keyframe.KeyFrame;

import java.lang.reflect.Type;

public final class KeyFrameAdapter implements JsonDeserializer<KeyFrame>, JsonSerializer<KeyFrame> {

    private final Gson mGson = new Gson();

    @Override
    public KeyFrame deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context) {
        KeyFrame keyFrame = mGson.fromJson(element, KeyFrame.class);
        JsonObject jsonObject = element.getAsJsonObject();
        // Only a present "matrix" key replaces what Gson set; MatrixUtils also reads
        // "matrixRotation" when the string has nine values.
        if (jsonObject.has("matrix")) {
            keyFrame.setMatrix(MatrixUtils.deserializeClipMatrix(jsonObject));
        }
        return keyFrame;
    }

    @Override
    public JsonElement serialize(KeyFrame src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = mGson.toJsonTree(src).getAsJsonObject();

        ClipMatrix matrix = src.getMatrix();
        if (matrix != null) {
            // getMatrix returns a ClipMatrix, so the string holds ten values, the tenth being
            // rotation; add replaces any "matrix" entry Gson already wrote.
            JsonPrimitive m = new JsonPrimitive(MatrixUtils.serializeMatrix(matrix));
            jsonObject.add("matrix", m);
        }
        return jsonObject;
    }
}
