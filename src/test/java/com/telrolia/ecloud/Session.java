package com.telrolia.ecloud;

import com.google.gson.Gson;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.Org;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.common2.AppContext;
import app.login.LoginManager;
import login2.LoginRepository;

/**
 * Logs a user of the server stand-in's seed data (stubs/server/data/login.json, e.g. 13800000001 /
 * Patrol@2024) in the way the login screen does: the account's orgs (LoginRepository), then the
 * token, action menu and org config of one org (LoginManager), so that a test starts logged in.
 * Call it inside a Robolectric test, with EcloudServer started before the Application.
 */
public final class Session {
    private Session() {
    }

    /** Logs in to the account's first org (or the one whose sysId is given); returns the account provider. */
    public static IAccountProvider login(String phone, String password, String... sysId) {
        for (int attempt = 1; ; attempt++) {
            try {
                return loginOnce(phone, password, sysId);
            } catch (IllegalStateException e) {
                // A late request of an earlier test in this JVM (its app is gone, the server has moved
                // on) can end in a logout that cancels this login's calls ("failed"), more than once:
                // let those requests run out, then log in again.
                if (!e.getMessage().endsWith(": failed") || attempt == 3) throw e;
                AppStart.idle(Duration.ofMillis(500));
            }
        }
    }

    private static IAccountProvider loginOnce(String phone, String password, String... sysId) {
        LoginRepository repository = new LoginRepository();
        List<Org.DataBean> orgs = repository.requestOrgList(phone).blockingFirst().getData();
        Org.DataBean org = orgs.get(0);
        for (Org.DataBean o : orgs) {
            if (sysId.length > 0 && sysId[0].equals(o.getSysId())) {
                org = o;
            }
        }
        repository.saveUser(AppContext.encodeId(phone));
        repository.saveOrgList(new Gson().toJson(orgs));
        AtomicReference<String> result = new AtomicReference<>();
        LoginManager.getInstance().login(org.getApiUrl(), org.getTokenV(), org.getPwdType(), phone, password, org.getSysId(),
                new Gson().toJson(org), org.isOpenTest(), org.getEcReqTokenEnable() == 1, new LoginManager.LoginCallback() {
                    @Override
                    public void onFailure() {
                        result.set("failed");
                    }

                    @Override
                    public void onServerError(String errMsg) {
                        result.set(errMsg);
                    }

                    @Override
                    public void onSuccess(List<Login.DataBean> loginUserOrgs) {
                        result.set("");
                    }
                });
        for (int i = 0; i < 300 && result.get() == null; i++) {
            AppStart.idle(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (!"".equals(result.get())) {
            throw new IllegalStateException("login of " + phone + " failed: " + result.get());
        }
        return AppContext.getAccountProvider();
    }
}
