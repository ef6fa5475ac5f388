/*
 * A RecognizeDesc that starts with no recorded states and also carries a fixed File set at
 * construction.
 */
package com.eltator.library.recognize.bean;

import java.io.File;

public final class RecognizeOccupyDesc extends RecognizeDesc {
    private final File file;

    public RecognizeOccupyDesc(File file) {
        super();
        this.file = file;
    }

    public final File getFile() {
        return this.file;
    }
}
