package app.route.interceptor;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.route.RouteRequest;
import app.route.intercept.RouteInterceptor;

/**
 * 路由导航. The last interceptor of every route: starts the target class from the Activity or
 * Fragment of the request, with its extras, flags and request code.
 */
public final class NavigationInterceptor implements RouteInterceptor {

    @Override
    public void intercept(@NonNull final Chain chain) {
        RouteRequest request = ((InterceptorChain) chain).request;
        Object target = request.target;
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            activity.startActivityForResult(buildIntent(activity, request), request.requestCode);
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            fragment.startActivityForResult(buildIntent(fragment.requireContext(), request), request.requestCode);
        }
    }

    private static Intent buildIntent(final android.content.Context context, final RouteRequest request) {
        Intent intent = new Intent(context, request.wrapper.routeClass);
        intent.putExtras(request.extras);
        if (request.flags != 0) {
            intent.addFlags(request.flags);
        }
        return intent;
    }
}
