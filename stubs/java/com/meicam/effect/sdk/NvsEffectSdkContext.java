// Stand-in for the proprietary video effect SDK (com.meicam.effect.sdk), a renderer that no
// registry serves: a plain stand-in that lets the app's code run (no drawing).
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsRational;

/** Entry point of the effect SDK: makes effects by name and the render core that applies them. */
public class NvsEffectSdkContext {
    private static NvsEffectSdkContext instance;

    public static synchronized NvsEffectSdkContext getInstance() {
        if (instance == null) {
            instance = new NvsEffectSdkContext();
        }
        return instance;
    }

    public NvsVideoEffect createVideoEffect(String fxName, NvsRational aspectRatio) {
        return fxName == null || fxName.isEmpty() ? null : new NvsVideoEffect(fxName);
    }

    public NvsEffectRenderCore createEffectRenderCore() {
        return new NvsEffectRenderCore();
    }
}
