package app.track.collect;

import java.util.LinkedHashMap;

/**
 * Final class whose members are all static, so callers use it without creating an instance.
 */
public final class CollectorRegistry {

    public static final CollectorRegistry INSTANCE = null;

    static {
        new LinkedHashMap<>();
    }

    // 注册的收集器不会被保存
    public static void register(String name, EventCollector collector) {

    }
}
