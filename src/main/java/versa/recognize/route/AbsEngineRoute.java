/*
 * Keeps a copy of a route-to-model-file map and answers getFitDeviceModelFile by asking the
 * subclass's onSelectRoute for a route, logging it and returning that route's file or throwing.
 */
package versa.recognize.route;

import app.util.StringHelpers;

import java.io.File;
import java.util.HashMap;

import versa.seg.log.Logger;

public abstract class AbsEngineRoute implements IEngineRouteListener {

    private final HashMap<EngineRouteEnum, File> mRouteFile = new HashMap<>();

    /**
     * The entries are copied, so later changes to the caller's map do not alter routing; an empty
     * map is rejected, but null file values are accepted.
     */
    public AbsEngineRoute(HashMap<EngineRouteEnum, File> route) {
        if (route.size() == 0) {
            throw new IllegalArgumentException("You should configure at least one gear model file !!");
        }
        mRouteFile.putAll(route);
    }

    public abstract EngineRouteEnum onSelectRoute();


    @Override
    public File getFitDeviceModelFile() {
        EngineRouteEnum enumRate = onSelectRoute();
        Logger.info(StringHelpers.newBuilderString("Route selection to ")
                .append(enumRate.name())
                .append(" gear model")
                .toString());
        // An unmapped route throws IllegalArgumentException here, while a route mapped to null
        // passes this check and fails just below.
        if (!mRouteFile.containsKey(enumRate)) {
            throw new IllegalArgumentException("You have not given the routing file for this gear !!");
        }
        File file = mRouteFile.get(enumRate);
        if (file == null) {
            throw new RuntimeException(StringHelpers.newBuilderString("You did not provide a model file for the ")
                    .append(enumRate.name())
                    .append(" gear")
                    .toString());
        }
        return file;
    }
}
