/*
 * Wraps a list of MaskFileInfo entries that starts empty; getGlobals returns the list itself, so
 * callers edit it in place.
 */
package com.eltator.library.recognize.bean.file;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录mask的访问
 */

public class MaskGlobalInfo implements Serializable{
    private List<MaskFileInfo> globals = new ArrayList<>();

    public List<MaskFileInfo> getGlobals() {
        return globals;
    }

    public void setGlobals(List<MaskFileInfo> globals) {
        this.globals = globals;
    }
}
