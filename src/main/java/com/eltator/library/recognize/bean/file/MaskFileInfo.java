/*
 * Tracks one mask file by its path and its last access time in milliseconds.
 */
package com.eltator.library.recognize.bean.file;

import java.io.Serializable;

/**
 * 记录mask图的访问信息
 */

public class MaskFileInfo implements Serializable{
    public MaskFileInfo(String path) {
        this.path = path;
        // The access time starts at the construction moment and changes only through setUsed.
        this.used = System.currentTimeMillis();
    }
    //文件路径
    private String path;
    //最后访问时间
    private long used;

    public String getPath() {
        return path;
    }

    public long getUsed() {
        return used;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUsed(long used) {
        this.used = used;
    }
}
