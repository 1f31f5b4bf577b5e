package app.bootstrap;

import android.app.Application;
import android.content.Context;

import app.common2.AppContext;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.router.Request;
import com.didi.drouter.service.ServiceLoader;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

/**
 * Entry to DRouter for pages (route) and services (create), set up once by init.
 */
public class AppUtils {

    public static void init(Application app) {
        DRouter.init(app);
    }

    /**
     * A request for the page at path; start() it, optionally with a context and a callback.
     */
    public static Request route(String path) {
        return DRouter.build(path);
    }

    /**
     * A loader for the services registered for the given interface.
     */
    public static <T> ServiceLoader<T> create(Class<T> clazz) {
        return DRouter.build(clazz);
    }

    public static IAccountProvider getAccountProvider() {
        return AppContext.getAccountProvider();
    }

    public static Application getApp() {
        return AppContext.getApplication();
    }

    public static Context getContext() {
        return AppContext.getApplication();
    }

    public static String encode(String id) {
        return AppContext.encodeId(id);
    }
}
