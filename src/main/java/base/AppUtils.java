package base;

import app.common2.AppContext;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

/**
 * Access to the application-wide objects held by app.common2.AppContext.
 */
public class AppUtils {

    public static IAccountProvider getAccountProvider() {
        return AppContext.getAccountProvider();
    }
}
