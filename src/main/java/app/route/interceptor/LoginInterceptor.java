package app.route.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.annotation.LoginRequired;
import app.info.AppInfo;
import app.route.RouteRequest;
import app.route.RouteTarget;
import app.route.intercept.RouteInterceptor;

import com.eltator.vanilla.route.VersaRouter;

/**
 * 登录拦截. A page marked {@link LoginRequired} opens the sign-in page instead while no user is
 * signed in (no token in AppInfo); every other route passes on unchanged.
 */
public final class LoginInterceptor implements RouteInterceptor {

    /**
     * 登录页路由.
     */
    public static final String LOGIN_PATH = "/activity/login";

    @Override
    public void intercept(@NonNull final Chain chain) {
        InterceptorChain interceptorChain = (InterceptorChain) chain;
        RouteRequest request = interceptorChain.request;
        if (request.wrapper.routeClass.isAnnotationPresent(LoginRequired.class)
                && TextUtils.isEmpty(AppInfo.tempText)) {
            Class<?> login = VersaRouter.Companion.getManager().getRoutes().get(LOGIN_PATH);
            RouteTarget loginTarget = new RouteTarget(login, LOGIN_PATH, null);
            request = new RouteRequest(loginTarget, request.target, request.extras, request.requestCode, request.flags);
        }
        interceptorChain.proceed(request);
    }
}
