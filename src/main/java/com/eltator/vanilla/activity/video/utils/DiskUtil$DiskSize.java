/*
 * Four constants B, KB, MB and GB each carry an int, which getSize returns widened to long.
 */
package com.eltator.vanilla.activity.video.utils;

public enum DiskUtil$DiskSize {
    B(0), KB(10), MB(20), GB(30);

    private final int size;

    DiskUtil$DiskSize(int size) {
        this.size = size;
    }

    public final long getSize() {
        return size;
    }
}
