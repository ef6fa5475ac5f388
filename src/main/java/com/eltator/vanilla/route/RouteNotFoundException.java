/*
 * Checked exception whose fixed message says no page matches the current route.
 */
package com.eltator.vanilla.route;

public final class RouteNotFoundException extends Exception {
    @Override
    public String getMessage() {
        return "找不到当前路由对应的页面，请检查路径或注册路由";
    }
}
