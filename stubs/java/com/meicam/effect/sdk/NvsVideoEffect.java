// Stand-in for the proprietary video effect SDK (com.meicam.effect.sdk), a renderer that no
// registry serves: a plain stand-in that lets the app's code run (no drawing).
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsColor;

import java.util.HashMap;
import java.util.Map;

/** A built-in effect by name, with its parameters kept as set. */
public class NvsVideoEffect {
    private final String fxName;
    private final Map<String, Object> values = new HashMap<>();

    NvsVideoEffect(String fxName) {
        this.fxName = fxName;
    }

    public void setColorVal(String name, NvsColor color) {
        values.put(name, color);
    }

    public void setMenuVal(String name, String item) {
        values.put(name, item);
    }

    public void setFloatVal(String name, double value) {
        values.put(name, value);
    }

    public void release() {
        values.clear();
    }
}
