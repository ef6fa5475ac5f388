// Stand-in for the proprietary video SDK (com.meicam.sdk), an engine and renderer that no
// registry serves: a plain stand-in that lets the app's code run (no decoding or drawing).
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * An effect: keyframes of its named parameters. Effects that sit on a timeline or track also span
 * an in point and an out point.
 */
public class NvsFx extends NvsObject {
    /** Built-in effect name or package id; empty for a custom effect. */
    String fxName = "";
    final Map<String, TreeMap<Long, Object>> keyframes = new HashMap<>();
    /** Time (relative to the in point) that property setters write a keyframe at; -1 for none. */
    long currentKeyFrameTime = -1;
    long inPoint;
    long outPoint;
    float zValue;
    float opacity = 1;
    private float filterIntensity = 1;
    private NvsARSceneManipulate arSceneManipulate;

    /** Sets a value: a keyframe of it when a current keyframe time is set. */
    void put(String name, Object value) {
        if (currentKeyFrameTime >= 0) {
            putKeyframe(name, value, currentKeyFrameTime);
        }
    }

    void putKeyframe(String name, Object value, long time) {
        TreeMap<Long, Object> frames = keyframes.get(name);
        if (frames == null) {
            frames = new TreeMap<>();
            keyframes.put(name, frames);
        }
        frames.put(time, value);
    }

    public void setStringVal(String name, String value) {
        put(name, value);
    }

    public void setFloatVal(String name, double value) {
        put(name, value);
    }

    public void setBooleanVal(String name, boolean value) {
        put(name, value);
    }

    public void setColorVal(String name, NvsColor color) {
        put(name, color);
    }

    /** Picks an item of a menu parameter by its name. */
    public void setMenuVal(String name, String item) {
        put(name, item);
    }

    public void setArbDataVal(String name, Object data) {
        put(name, data);
    }

    public void setFloatValAtTime(String name, double value, long time) {
        putKeyframe(name, value, time);
    }

    public void setArbDataValAtTime(String name, Object data, long time) {
        putKeyframe(name, data, time);
    }

    public boolean removeKeyframeAtTime(String name, long time) {
        TreeMap<Long, Object> frames = keyframes.get(name);
        if (frames == null || frames.remove(time) == null) {
            return false;
        }
        if (frames.isEmpty()) {
            keyframes.remove(name);
        }
        return true;
    }

    public boolean removeAllKeyframe(String name) {
        return keyframes.remove(name) != null;
    }

    public boolean hasKeyframeList(String name) {
        return keyframes.containsKey(name);
    }

    public void setCurrentKeyFrameTime(long time) {
        currentKeyFrameTime = time;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public NvsARSceneManipulate getARSceneManipulate() {
        if (arSceneManipulate == null) {
            arSceneManipulate = new NvsARSceneManipulate();
        }
        return arSceneManipulate;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public long changeInPoint(long newInPoint) {
        if (newInPoint >= 0 && newInPoint < outPoint) {
            inPoint = newInPoint;
        }
        return inPoint;
    }

    public long changeOutPoint(long newOutPoint) {
        if (newOutPoint > inPoint) {
            outPoint = newOutPoint;
        }
        return outPoint;
    }

    public void movePosition(long offset) {
        inPoint += offset;
        outPoint += offset;
    }

    public void setZValue(float zValue) {
        this.zValue = zValue;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }

    /** The corners (top left, bottom left, bottom right, top right) of a box of the given half size, rotated and moved. */
    static List<PointF> boxVertices(float halfW, float halfH, float rotationZ, PointF translation) {
        float[][] corners = {{-halfW, halfH}, {-halfW, -halfH}, {halfW, -halfH}, {halfW, halfH}};
        double angle = Math.toRadians(rotationZ);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        List<PointF> vertices = new ArrayList<>();
        for (float[] c : corners) {
            vertices.add(new PointF(c[0] * cos - c[1] * sin + translation.x, c[0] * sin + c[1] * cos + translation.y));
        }
        return vertices;
    }
}
