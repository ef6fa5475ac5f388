/*
 * Converts VideoAttachItem to and from JSON with a plain Gson that has no adapters, so it never
 * calls back into this class. On reading, the raw "path" key is checked against "originPath". If
 * only "path" is present, it becomes the origin path. If both are present and differ, "path" is
 * treated as the compressed path.
 */
package com.eltator.vanilla.activity.video.op.bean.json.clip;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;

import java.lang.reflect.Type;

public class AttachItemAdapter implements JsonDeserializer<VideoAttachItem>, JsonSerializer<VideoAttachItem>
{
    private Gson mGson = new Gson();

    @Override
    public VideoAttachItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException
    {
        VideoAttachItem item = mGson.fromJson(json, VideoAttachItem.class);
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("path"))
        {
            String path = jsonObject.get("path").getAsString();
            if (!jsonObject.has("originPath"))
            {
                item.setOriginPath(path);
            }
            else if (!TextUtils.equals(path, jsonObject.get("originPath").getAsString()))
            {
                // For example, path "b" with originPath "a" sets the compress path to "b". Equal
                // values leave the parsed item unchanged.
                item.setCompressPath(path);
            }
        }
        return item;
    }


    @Override
    public JsonElement serialize(VideoAttachItem src, Type type, JsonSerializationContext context)
    {
        // Writing adds no keys, so the path fixes above apply only when older JSON is read.
        return mGson.toJsonTree(src);
    }
}
