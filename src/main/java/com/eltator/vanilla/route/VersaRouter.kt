package com.eltator.vanilla.route

import app.route.ActivityRouteBuilder
import app.route.RouteBuilder
import app.route.RouteTarget
import app.route.intercept.InterceptorProvider
import app.route.intercept.RouteInterceptor
import app.route.intercept.RouteTableProvider
import app.route.interceptor.NavigationInterceptor
import com.eltator.vanilla.route.exception.InitException

class VersaRouter private constructor() {
    companion object {
        /**
         * Must be assigned before any build call, or access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var manager: RouteTableProvider
        lateinit var interceptorManager: InterceptorProvider
        var initialized: Boolean = false
        val router: VersaRouter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            VersaRouter()
        }

        @JvmStatic
        fun getInstance(): VersaRouter {
            return router
        }

        /**
         * Takes the route table and the registered interceptors (the app's are RouteTable and
         * InterceptorRegistry); a second call throws InitException.
         */
        @JvmStatic
        fun init(routes: RouteTableProvider, interceptorProvider: InterceptorProvider) {
            if (initialized) throw InitException()
            manager = routes
            interceptorManager = interceptorProvider
            initialized = true
        }
    }

    fun buildRoute(path: String): ActivityRouteBuilder {
        // A new list is filled on every build and handed to its builder, so a builder from an
        // earlier call keeps its own list.
        val interceptors = ArrayList<RouteInterceptor>()
        // An unknown path throws here.
        if (!manager.routes.containsKey(path)) throw RouteNotFoundException()
        val clazz = manager.routes[path] as Class<*>
        val routeTarget = RouteTarget(clazz, path, null)
        // Registered interceptors go in reverse order, and navigation is always last: registered
        // [A, B, C] gives [C, B, A, NavigationInterceptor].
        for (i in interceptorManager.interceptors.size - 1 downTo 0) {
            interceptors.add(interceptorManager.interceptors[i])
        }
        interceptors.add(NavigationInterceptor())
        return ActivityRouteBuilder(routeTarget, interceptors)
    }

    fun buildRouteChain(path: String): RouteBuilder {
        val interceptors = ArrayList<RouteInterceptor>()
        if (!manager.routes.containsKey(path)) throw RouteNotFoundException()
        val clazz = manager.routes[path] as Class<*>
        val routeTarget = RouteTarget(clazz, path, null)
        for (i in interceptorManager.interceptors.size - 1 downTo 0) {
            interceptors.add(interceptorManager.interceptors[i])
        }
        interceptors.add(NavigationInterceptor())
        return RouteBuilder(routeTarget, interceptors)
    }
}
