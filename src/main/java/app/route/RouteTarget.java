package app.route;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 路由表包装.
 */
public final class RouteTarget {

    /**
     * Class.
     */
    public final Class<?> routeClass;

    /**
     * 创建RouteTarget.
     * @param routeClass Class
     * @param path 路由路径.
     * @param marker 构造标记.
     */
    public RouteTarget(final Class routeClass, final String path, final DefaultConstructorMarker marker) {
        // Only the class is kept. The path and marker are accepted but not stored.
        this.routeClass = routeClass;
    }

}
