/*
 * Fluent builder that collects a source Activity, intent flags and extras for a RouteTarget, then
 * on start packs them with the request code into a RouteRequest and gives it to the interceptor
 * list. Setters return the builder for chaining; from must be called before start.
 */
package app.route;

import android.app.Activity;
import android.os.Bundle;

import app.route.intercept.RouteInterceptor;
import app.route.interceptor.InterceptorChain;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public class ActivityRouteBuilder {

    /**
     * 路由目标.
     */
    public final RouteTarget routeWrapper;

    /**
     * 传递的数据.
     */
    public final Bundle extras;

    /**
     * 路由拦截器.
     */
    public final List<RouteInterceptor> interceptors;

    /**
     * flags.
     */
    public int flags;

    /**
     * activity.
     */
    public Activity activity;

    /**
     * 创建ActivityRouteBuilder.
     * @param routeWrapper 路由目标.
     * @param interceptors 路由拦截器.
     */
    @SuppressWarnings("unchecked")
    public ActivityRouteBuilder(final RouteTarget routeWrapper,
                                final List<? extends RouteInterceptor> interceptors) {
        Intrinsics.checkNotNullParameter(routeWrapper, "routeWrapper");
        Intrinsics.checkNotNullParameter(interceptors, "interceptors");
        this.routeWrapper = routeWrapper;
        // The cast only narrows the generic type; the caller's list object itself is stored and
        // read again at start.
        this.interceptors = (List<RouteInterceptor>) interceptors;
        // One Bundle per builder: every with* call writes into it and start hands this same Bundle
        // to the RouteRequest, so a repeated key keeps its last value.
        this.extras = new Bundle();
    }

    /**
     * The activity
     * @param context Activity.
     * @return ActivityRouteBuilder.
     */
    public final ActivityRouteBuilder from(final Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.activity = context;
        return this;
    }

    /**
     * Intent flags.
     * @param flags Int
     * @return ActivityRouteBuilder
     */
    public final ActivityRouteBuilder addFlags(final int... flags) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        int length = flags.length;
        int i;
        // Each flag is ORed in, so calls accumulate: 0x10000000 then 0x04000000 leaves 0x14000000;
        // duplicates change nothing and an empty argument list leaves flags as they were.
        for (i = 0; i < length; ++i) {
            int flag = flags[i];
            this.flags = this.flags | flag;
        }
        return this;
    }

    public final ActivityRouteBuilder withString(final String key, final String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.extras.putString(key, value);
        return this;
    }

    public final ActivityRouteBuilder withBoolean(final String key, final boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.extras.putBoolean(key, value);
        return this;
    }

    public final ActivityRouteBuilder withSerializable(final String key, final Serializable value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.extras.putSerializable(key, value);
        return this;
    }

    public void start(final int requestCode) {
        // Fails with an exception when from was never called, before any request is built.
        Intrinsics.checkNotNull(this.activity);
        RouteRequest routePost = new RouteRequest(this.routeWrapper, this.activity, this.extras, requestCode, this.flags);
        Intrinsics.checkNotNullParameter(this.interceptors, "interceptors");
        Intrinsics.checkNotNullParameter(routePost, "routePost");
        // With an empty interceptor list start returns silently and nothing is routed. Otherwise
        // the first interceptor is invoked directly, with a chain whose index argument is 1.
        if (this.interceptors.size() > 0) {
            InterceptorChain chain = new InterceptorChain(this.interceptors, routePost, 0 + 1);
            this.interceptors.get(0).intercept(chain);
        }
    }

}
