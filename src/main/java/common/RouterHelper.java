/*
 * Wraps a router request so extras can be chained before start(). start() launches the request
 * without a context and logs an error when no target handled the route.
 */
package common;

import android.os.Bundle;

import com.didi.drouter.router.Request;

/**
 * Fills a DRouter request and starts it; a route without a target is logged instead of failing
 * silently.
 */
public class RouterHelper {
    public final Request request;

    public RouterHelper(Request request) {
        this.request = request;
    }

    public static RouterHelper from(Request request) {
        return new RouterHelper(request);
    }

    public RouterHelper putExtras(Bundle bundle) {
        // A null bundle is skipped and the chain goes on.
        if (bundle != null) {
            request.putExtras(bundle);
        }
        return this;
    }

    public void start() {
        request.start(null, new com.didi.drouter.router.RouterCallback() {
            @Override
            public void onResult(com.didi.drouter.router.Result result) {
                // A router size of 0 means no target matched the request URI.
                if (result.getRouterSize() == 0) {
                    logger.LogFacade.errorTagged("RouterHelper", "路由无目标: " + request.getUri());
                }
            }
        });
    }
}
