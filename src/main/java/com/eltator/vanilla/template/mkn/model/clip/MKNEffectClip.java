/*
 * An effect clip whose code is stored as fxCode and whose MIME type is fixed.
 */
package com.eltator.vanilla.template.mkn.model.clip;

import com.eltator.vanilla.template.mkn.model.base.MKNBaseClip;

/**
 * 特效clip
 */
public final class MKNEffectClip extends MKNBaseClip {

    private String fxCode;

    @Override
    public String getCode() {
        return this.fxCode;
    }

    @Override
    public void setCode(String fxCode) {
        this.fxCode = fxCode;
    }

    /**
     * Ignores the inherited field: setMIMEType still stores a value, but only getMimeType returns
     * it.
     */
    @Override
    public String getMIMEType() {
        return "meicam/zip-lic-effect-videofx";
    }

    public final String getFxCode() {
        return this.fxCode;
    }

    public final void setFxCode(String fxCode) {
        this.fxCode = fxCode;
    }
}
