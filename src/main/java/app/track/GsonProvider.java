package app.track;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;


public final class GsonProvider {

	public final Gson gson;

    /**
     * The builder's excluder is cloned with only @Expose fields kept, so the original excluder instance is
     * left unchanged.
     */
    public GsonProvider() {
        GsonBuilder builder = new GsonBuilder();
        // a modified copy of the builder's excluder (fields without @Expose left out) replaces the original
        builder.excludeFieldsWithoutExposeAnnotation();
        gson = builder.create();
    }

}
