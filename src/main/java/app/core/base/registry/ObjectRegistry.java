package app.core.base.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects that a screen shares by name: the text-based quick cut registers its clips holder under
 * "Clips" when it is created. A later registration under the same name replaces the earlier one.
 */
public final class ObjectRegistry {

    private static final Map<String, Object> OBJECTS = new ConcurrentHashMap<>();

    private ObjectRegistry() {
    }

    public static void register(String name, Object value) {
        OBJECTS.put(name, value);
    }
}
