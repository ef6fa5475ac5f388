package app.mask.cache;

import androidx.annotation.NonNull;

import app.mask.render.MaskStateHolder;

import j.a.j0;

public class LoadTask {

    public final j0<MaskStateHolder> source;

    /**
     * The long argument is ignored; only the source is kept.
     */
    public LoadTask(@NonNull final j0<MaskStateHolder> source, final long n) {
        this.source = source;
    }
}
