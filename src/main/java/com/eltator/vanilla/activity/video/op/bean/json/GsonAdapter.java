/*
 * Base for polymorphic Gson adapters: each value is written as an object with "type" and
 * "properties", where type is the runtime class name minus the base class's package, and reading
 * prepends that package and loads the class reflectively. Subclasses pick the base class and the
 * inner Gson that handles the properties.
 */
package com.eltator.vanilla.activity.video.op.bean.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public abstract class GsonAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

    /**
     * Set during construction, before subclass fields exist, so createInnerGson can't rely on
     * subclass state.
     */
    public Gson mInnerGson = createInnerGson();

    @Override
    @SuppressWarnings("unchecked")
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        String type = jsonObject.get("type").getAsString();
        JsonElement element = jsonObject.get("properties");
        try {
            // Failures are printed and yield null; a missing "type" key throws before the try.
            return (T) mInnerGson.fromJson(element, Class.forName(getBaseClazz().getPackage().getName() + type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject result = new JsonObject();
        result.add("type", new JsonPrimitive(getType(src)));
        JsonElement e = mInnerGson.toJsonTree(src);
        if (e == null) {
            e = JsonNull.INSTANCE;
        }
        result.add("properties", e);
        return result;
    }

    private String getType(T src) {
        // Base package a.op and class a.op.impl.X give ".impl.X", whose leading dot makes the
        // concatenation in deserialize exact.
        return src.getClass().getName().replace(getBaseClazz().getPackage().getName(), "");
    }

    public abstract Class getBaseClazz();

    public abstract Gson createInnerGson();
}
