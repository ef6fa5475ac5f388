/*
 * Reads and writes FeatureEnum as a JSON string, mapping the name REALTIME_HUM_RECOGNIZE to HUMAN
 * and otherwise using a plain Gson's default enum handling.
 */
package com.eltator.vanilla.activity.video.op.bean.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.lang.reflect.Type;

public final class FeatureEnumAdapter implements JsonDeserializer<FeatureEnum>, JsonSerializer<FeatureEnum> {

    private final Gson mGson = new Gson();

    @Override
    public FeatureEnum deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
        // toString of a JSON string primitive includes the quotes, so the literal carries them
        // too; a null element compares unequal and falls through to Gson.
        if (TextUtils.equals("\"REALTIME_HUM_RECOGNIZE\"", json == null ? null : json.toString())) {
            return FeatureEnum.HUMAN;
        }
        return mGson.fromJson(json, FeatureEnum.class);
    }

    @Override
    public JsonElement serialize(final FeatureEnum src, final Type typeOfSrc, final JsonSerializationContext context) {
        // Writing has no reverse mapping; the value goes through plain Gson's default enum form.
        return mGson.toJsonTree(src).getAsJsonPrimitive();
    }
}
