/*
 * Converts a time-keyed map of key frames to and from a JSON object. Each member name is the map
 * key written as a decimal string, and each value is one key frame converted by KeyFrameAdapter.
 * Reading parses the names back to longs and rebuilds a TreeMap, so the frames come back in
 * numeric key order whatever order the JSON had.
 */
package com.eltator.vanilla.template.adapter.data.mkn2record;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.vanilla.activity.video.op.bean.json.KeyFrameAdapter;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 关键帧序列化逻辑
 */
public final class TemplateKeyFrameAdapter implements JsonSerializer<TreeMap<Long, KeyFrame>>, JsonDeserializer<TreeMap<Long, KeyFrame>> {

    @Override
    public TreeMap deserialize(JsonElement json, Type type, JsonDeserializationContext context){
        // Returns a raw TreeMap and passes the work to deserializeKeyFrames.
        return deserializeKeyFrames(json, context);
    }

    @Override
    public JsonElement serialize(TreeMap<Long, KeyFrame> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject keyFramesJsonObject = new JsonObject();
        // A null map is written as an empty object.
        if (src != null) {
            for (Map.Entry<Long, KeyFrame> entry : src.entrySet()) {
                keyFramesJsonObject.add(
                        String.valueOf(entry.getKey()),
                        keyFrameAdapter.serialize(entry.getValue(), entry.getClass(), context)
                );
            }
        }
        return keyFramesJsonObject;
    }

    /**
     * 从 json 中 生成 关键帧
     * @param jsonElement json元素
     * @param context 上下文
     * @return 关键帧map
     */
    public TreeMap<Long, KeyFrame> deserializeKeyFrames(JsonElement jsonElement, JsonDeserializationContext context) {
        // A null element gives an empty map, not null.
        TreeMap<Long, KeyFrame> keyFrames = new TreeMap<>();
        if (jsonElement != null) {
            // The element must be a JSON object, or getAsJsonObject throws.
            Set<Map.Entry<String, JsonElement>> keyFrameEntry = jsonElement.getAsJsonObject().entrySet();
            if (keyFrameEntry != null) {
                for (Map.Entry<String, JsonElement> it : keyFrameEntry) {
                    // Each member name must parse as a long, or parseLong throws
                    // NumberFormatException. Keys sort numerically, so "1000" comes after "200".
                    Long key = Long.parseLong(it.getKey());
                    KeyFrame value = keyFrameAdapter.deserialize(it.getValue(), KeyFrame.class, context);
                    keyFrames.put(key, value);
                }
            }
        }
        return keyFrames;
    }
    /**
     * Converts each single key frame in both directions.
     */
    public final KeyFrameAdapter keyFrameAdapter = new KeyFrameAdapter();
}
