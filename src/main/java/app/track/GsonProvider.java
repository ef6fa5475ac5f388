package app.track;

import com.google.gson.Gson;
import com.google.gson.internal.Excluder;

import g.h.b.d_2;

import i.c_2;

@c_2
public final class GsonProvider {

	public final Gson gson;

    /**
     * The builder's excluder is cloned and its d flag set, so the original excluder instance is
     * left unchanged.
     */
    public GsonProvider() {
        d_2 builder = new d_2();
        // a modified copy of the builder's excluder replaces the original
        Excluder excluder = builder.a.clone();
        excluder.d = true;
        builder.a = excluder;
        gson = builder.a();
    }

}
