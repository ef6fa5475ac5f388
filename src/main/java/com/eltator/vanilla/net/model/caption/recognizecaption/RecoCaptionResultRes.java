package com.eltator.vanilla.net.model.caption.recognizecaption;

import java.io.Serializable;

/**
 * Answer of a recognition poll: the recognised captions as JSON text (a list of
 * RecognizeCaptionNetRaw), or null while the task runs.
 */
public class RecoCaptionResultRes implements Serializable {
    private String result;

    public String getResult() {
        return this.result;
    }

    public void setResult(String str) {
        this.result = str;
    }
}
