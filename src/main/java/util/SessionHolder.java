package util;

import com.telrolia.ecloudbase.iprovider.IAccountProvider;

import app.common2.AppContext;

/** The account session that a location service runs under, taken when the service is created. */
public class SessionHolder {
    public final IAccountProvider account = AppContext.getAccountProvider();
}
