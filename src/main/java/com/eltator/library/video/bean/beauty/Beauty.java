/*
 * Holds one face-beauty state: makeup entries keyed by makeup type, beauty effect strengths keyed
 * by unique name, and the id and combined strength of the current makeup look. clone copies each
 * makeup through SingleMakeup.clone and copies the effect map, so the copy can be edited alone.
 */
package com.eltator.library.video.bean.beauty;

import app.core.common.provider.ConfigService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Beauty implements Serializable {
    private HashMap<String, SingleMakeup> makeups = new HashMap<>();
    private String uniqueId = "";
    private float composeStrength;
    private HashMap<String /*uniqueName*/, Float> beautyEffects = new HashMap<>();
    public boolean hasMakeup(String uniqueName) {
        return makeups.containsKey(uniqueName);
    }

    public SingleMakeup getMakeup(String uniqueName) {
        return makeups.get(uniqueName);
    }

    public HashMap<String, SingleMakeup> getMakeups() {
        return makeups;
    }

    public void setMakeups(HashMap<String, SingleMakeup> makeups) {
        this.makeups = makeups;
    }

    public boolean isMakeupEmpty() {
        return makeups.isEmpty();
    }

    public void addOrReplaceMakeup(SingleMakeup makeup) {
        // Keyed by the makeup's type, so each type holds at most one entry and a new one replaces
        // the old; hasMakeup, getMakeup and removeMakeup take that type as the key.
        makeups.put(makeup.getMakeupType(), makeup);
    }

    public void removeMakeup(String type) {
        makeups.remove(type);
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean isBeautyEmpty() {
        return beautyEffects.isEmpty();
    }

    public float getBeautyEffectValue(String uniqueName) {
        // The stored value, or 0 when none is set, is passed as the fallback to the config
        // service's getFloatOr for the same name.
        return ConfigService.provider.getInstance().getFloatOr(uniqueName, beautyEffects.containsKey(uniqueName) ? beautyEffects.get(uniqueName) : 0f);
    }

    public HashMap<String, Float> getBeautyEffects() {
        return beautyEffects;
    }

    public void setComposeStrength(float composeStrength) {
        this.composeStrength = composeStrength;
    }

    public float getComposeStrength() {
        return this.composeStrength;
    }

    public void setBeautyEffect(String uniqueName, float value) {
        beautyEffects.put(uniqueName, value);
    }

    public void clearBeautyEffects() {
        beautyEffects.clear();
    }

    public void clearMakeups() {
        // Resets the look id and combined strength along with the makeups, but leaves beauty
        // effects alone.
        uniqueId = "";
        composeStrength = 0f;
        makeups.clear();
    }

    @Override
    public String toString() {
        return "BeautyMakeup{" +
                "uniqueId='" + uniqueId + '\'' +
                ", makeups=" + makeups +
                ", beautyEffects=" + beautyEffects +
                '}';
    }

    @Override
    public Beauty clone() {
        final Beauty beauty = new Beauty();
        final HashMap<String, SingleMakeup> makeups = new HashMap<>();
        if (!this.makeups.isEmpty()) {
            for (String s : this.makeups.keySet()) {
                makeups.put(s, this.makeups.get(s).clone());
            }
        }
        beauty.setMakeups(makeups);
        beauty.setUniqueId(this.uniqueId);
        beauty.setComposeStrength(this.composeStrength);
        beauty.beautyEffects.clear();
        beauty.beautyEffects.putAll(this.beautyEffects);
        return beauty;
    }

    public boolean isBeautyValid() {
        // True only if at least one stored strength differs from 0 under Float.compare, so a map
        // holding only 0 values counts as not in use.
        if (beautyEffects.isEmpty()) return false;
        for (Map.Entry<String, Float> entry : beautyEffects.entrySet()) {
            if (Float.compare(entry.getValue(), 0f) != 0) {
                return true;
            }
        }
        return false;
    }
}
