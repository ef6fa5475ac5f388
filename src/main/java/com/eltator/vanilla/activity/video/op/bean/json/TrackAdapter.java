/*
 * Polymorphic track adapter: type names are relative to Track's package, and the inner Gson sends
 * every Clip and subclass inside a track through ClipAgentAdapter.
 */
package com.eltator.vanilla.activity.video.op.bean.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.track.Track;

public class TrackAdapter extends GsonAdapter<Track<? extends Clip>> {

    @Override
    public Class getBaseClazz() {
        return Track.class;
    }

    @Override
    public Gson createInnerGson() {
        GsonBuilder jsonBuilder = new GsonBuilder();
        jsonBuilder.registerTypeHierarchyAdapter(Clip.class, new ClipAgentAdapter());
        return jsonBuilder.create();
    }
}
