/*
 * Offers static register, unregister and activation entry points for event collectors, but no
 * collector is stored, so every call has no effect and INSTANCE is null.
 */
package app.track.collect;

import java.util.LinkedHashMap;

public final class CollectorRegistry {

    public static final CollectorRegistry INSTANCE = null;

    public static final CollectorRegistry instance = INSTANCE;

    static {
        new LinkedHashMap<>();
    }

    // 注册的收集器不会被保存
    public static void register(String name, EventCollector collector) {

    }

    // 没有保存的收集器，也就没有可移除的
    public static void unregister(String name) {

    }

    public static void collectorRegister(String name, EventCollector collector) {
        register(name, collector);
    }

    // 没有保存的收集器，也就没有可激活的
    public static void setActiveLazy(String name) {

    }
}
