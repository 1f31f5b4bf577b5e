/*
 * Callers fill extras before navigate hands the path and the Bundle to AppUtils.route and starts
 * the route. The extras are not cleared afterwards.
 */
package router;

import android.os.Bundle;

import app.bootstrap.AppUtils;

/**
 * Opens a route (DRouter) with optional extras.
 */
public class RouteRequestBuilder {
    public final String path;
    public final Bundle extras = new Bundle();

    public RouteRequestBuilder(String path) {
        this.path = path;
    }

    public static RouteRequestBuilder of(String path) {
        return new RouteRequestBuilder(path);
    }

    public void navigate() {
        AppUtils.route(path).putExtras(extras).start();
    }
}
