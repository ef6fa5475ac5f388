/*
 * Supplies a map from route path strings to classes, as RouteTable does.
 */
package app.route.intercept;

import java.util.Map;

/**
 * 路由表获取.
 */
public interface RouteTableProvider {

    public Map<String, Class> getRoutes();

}
