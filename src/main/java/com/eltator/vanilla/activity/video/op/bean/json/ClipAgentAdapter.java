/*
 * Serializes and deserializes Clip values by passing each call, with the same element, type and
 * context, to a ClipAdapter it owns; TrackAdapter registers it for the whole Clip hierarchy inside
 * tracks.
 */
package com.eltator.vanilla.activity.video.op.bean.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.op.bean.json.clip.ClipAdapter;

import java.lang.reflect.Type;

public final class ClipAgentAdapter implements JsonSerializer<Clip>, JsonDeserializer<Clip> {

    /**
     * Created once with the agent and reused for every clip in both directions.
     */
    private final ClipAdapter mClipAdapter = new ClipAdapter();

    @Override
    public Clip deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) {
        return mClipAdapter.deserialize(jsonElement, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Clip src, Type typeOfSrc, JsonSerializationContext context) {
        return mClipAdapter.serialize(src, typeOfSrc, context);
    }
}
