/*
 * Pairs a RecognizerInfo with a RecognizedMap in one Serializable value; both references are
 * stored as given and can be replaced through the setters.
 */
package com.eltator.library.recognize.bean.file;

import com.eltator.library.recognize.bean.RecognizerInfo;

import recognize.mask.map.RecognizedMap;

import java.io.Serializable;

public class RecognizerItemInfo implements Serializable {
    /**
     * Neither argument is checked, so either field may end up null.
     */
    public RecognizerItemInfo(RecognizerInfo recognizerInfo, RecognizedMap recognizedMap) {
        this.recognizerInfo = recognizerInfo;
        this.recognizerMap = recognizedMap;
    }
    private RecognizerInfo recognizerInfo;
    //mask图信息
    private RecognizedMap recognizerMap;

    public RecognizerInfo getRecognizerInfo() {
        return recognizerInfo;
    }

    public RecognizedMap getRecognizerMap() {
        return recognizerMap;
    }

    public void setRecognizerInfo(RecognizerInfo recognizerInfo) {
        this.recognizerInfo= recognizerInfo;
    }

    public void setRecognizerMap(RecognizedMap recognizedMap) {
        this.recognizerMap= recognizedMap;
    }
}
