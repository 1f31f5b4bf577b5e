package helper;

import com.didi.drouter.router.Request;

import app.bootstrap.AppUtils;
import router.RouteRequestBuilder;

/**
 * Turns a route request into a DRouter request, to start with a context and a callback.
 */
public class RouteNavigator {

    public static Request prepare(RouteRequestBuilder builder) {
        return AppUtils.route(builder.path).putExtras(builder.extras);
    }
}
