/*
 * Deserializes recognizer category ranges into the requested type with a plain Gson, first copying
 * the value under "rangesMap" to "rangeMap" so either key name is read as rangeMap.
 */
package com.eltator.vanilla.activity.video.op.bean.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeReader;
import com.eltator.library.recognize.bean.range.AbsRecognizerCategoryRange;

import java.lang.reflect.Type;

public final class RecognizerCategoryRangeGsonAdapter implements JsonDeserializer<AbsRecognizerCategoryRange> {

    private final Gson gson = new Gson();


    @Override
    public AbsRecognizerCategoryRange deserialize(JsonElement element, Type typeOfT, JsonDeserializationContext context) {

        JsonObject rangeJson = element.getAsJsonObject();
        // copy the old "rangesMap" key to "rangeMap"
        if (rangeJson.has("rangesMap")) {
            JsonElement e = rangeJson.get("rangesMap");
            if (e == null) {
                e = JsonNull.INSTANCE;
            }
            // This mutates the caller's element, keeps "rangesMap" in place, and overwrites any
            // "rangeMap" already there.
            rangeJson.add("rangeMap", e);
        }
        // A separate Gson is used rather than the context, so this adapter isn't entered again.
        return gson.fromJson(new JsonTreeReader(rangeJson), typeOfT);
    }
}
