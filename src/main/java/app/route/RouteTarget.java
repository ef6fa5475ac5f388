package app.route;

import i.s.b.m_2;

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
    public RouteTarget(final Class routeClass, final String path, final m_2 marker) {
        // Only the class is kept. The path and marker are accepted but not stored.
        this.routeClass = routeClass;
    }

}
