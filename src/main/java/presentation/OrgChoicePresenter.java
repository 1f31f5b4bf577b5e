/*
 * Runs its account work on an RxJava io thread and hands results to the attached OrgChoiceView on
 * the main thread, keeping every subscription in one CompositeDisposable. attachView must come
 * before any load or switch, because the callbacks and show call the view directly. Both org-list
 * paths end in show, which parses the JSON list with Gson and pairs it with the selected org.
 * switchOrg does all its steps in one blocking callable, so any failure stops the later steps and
 * reaches the view as onOrgListFailed.
 */
package presentation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.EPConfigStore;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.api.bean.EPConfigResponseBean;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.OrgConfig;
import com.telrolia.module_login.api.bean.Token;

import java.util.List;
import java.util.Locale;

import app.base.Destroyable;
import app.common2.AppContext;
import app.login.LoginManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import network.ApiClient;
import network.ApiService;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONObject;
import retrofit2.Response;
import util.SpUtils;

/**
 * Lists the orgs of the logged-in account (the saved list, or the latest from the server) and
 * switches to the one chosen: it becomes the selected org, the token is refreshed for it (the
 * refresh names the selected org as tenant), then its action menu and org config are loaded. A
 * device that the server has not seen for the account in that org is verified first.
 */
public class OrgChoicePresenter implements Destroyable {
    public OrgChoiceView view;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(OrgChoiceView view) {
        this.view = view;
    }

    public void loadLocalOrgList() {
        // The stored list falls back to "[]", which parses to an empty list rather than failing.
        show(SpUtils.get(AppContext.getApplication(), "login_user_org_list", "[]").toString());
    }

    public void loadOrgList() {
        // refreshOrgListSync blocks, so it runs on the io scheduler. A null answer makes
        // fromCallable emit an error, which also ends in onOrgListFailed.
        disposables.add(Observable.fromCallable(() -> AppContext.getAccountProvider().refreshOrgListSync())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An empty list string counts as a failure, the same as an exception.
                    if (TextUtils.isEmpty(list)) {
                        view.onOrgListFailed();
                    } else {
                        show(list);
                    }
                }, throwable -> view.onOrgListFailed()));
    }

    private void show(String list) {
        List<Org.DataBean> orgs = new Gson().fromJson(list, new TypeToken<List<Org.DataBean>>() {
        }.getType());
        // Gson returns null for a null or empty selected-org string, and that null is passed to
        // the view as the selected org.
        Org.DataBean selected = new Gson().fromJson(AppContext.getAccountProvider().getSelectedOrg(), Org.DataBean.class);
        view.showOrgList(orgs, selected);
    }

    public void switchOrg(final Org.DataBean org, boolean useLocalOrgData) {
        final LoginManager manager = LoginManager.getInstance();
        disposables.add(Observable.fromCallable(() -> {
                    IAccountProvider account = AppContext.getAccountProvider();
                    // The org is saved as selected before any network call. If a later step fails,
                    // or the device must first be verified, the chosen org stays saved.
                    manager.saveSelectedOrg(new Gson().toJson(org), org.isOpenTest(), org.getPhone());
                    manager.saveSm2KeyPair(org, false);
                    // The token refreshed for the chosen org, as AccountProviderImpl.refreshTokenSync
                    // asks it; the answer 16006 (this device not yet verified there) is kept.
                    JSONObject body = new JSONObject().put("refreshToken", SpUtils.get(AppContext.getApplication(), "refreshToken", "").toString())
                            .put("userId", org.getUserId()).put("tenantId", org.getSysId());
                    // For an org API URL U and a token version "V2", this posts to
                    // U/ebu/api/v2/refreshToken. execute() is synchronous, which is why it sits in
                    // the io callable.
                    Response<Token> answer = ApiClient.getInstance().create(ApiService.class).refreshTokenCall(org.getApiUrl()
                            + "/ebu/api/" + account.getTokenV().toLowerCase(Locale.ROOT) + "/refreshToken",
                            RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8"))).execute();
                    // A null body is read as a refusal from errorBody. Only error code 16006 turns
                    // into false. Any other refusal, or an error body that cannot be read, throws.
                    if (answer.body() == null) {
                        BaseHttpBean refused = new Gson().fromJson(answer.errorBody().string(), BaseHttpBean.class);
                        if (refused != null && refused.getError() != null && refused.getError().getErrorCode() == 16006) {
                            return false;
                        }
                        throw new IllegalStateException("no token for " + org.getSysId());
                    }
                    // From here the token is saved. A failure in the menu or config steps still
                    // reports onOrgListFailed with that token already stored.
                    manager.saveTokenInfo(answer.body().getData(), account.getTokenV());
                    // replace binds to the literal path only, so an "@" in the API URL is left
                    // alone. Math.max keeps the version at 3 or above: app version 2 gives
                    // v3/getActionMenu, and version 5 gives v5.
                    String url = org.getApiUrl() + "/ebu/api/v@/getActionMenu".replace("@", Math.max(3, account.getEpAppVersion()) + "");
                    // blockingFirst waits on the io thread. An error, or a stream that ends empty,
                    // throws and ends the switch.
                    EPConfigResponseBean menu = ApiClient.getInstance().create(ApiService.class).getActionMenu(url).blockingFirst();
                    EPConfigStore.INSTANCE.saveConfig(menu.getData());
                    // The org config is saved only when it has data. A config with no data is not
                    // an error, and the switch still succeeds.
                    OrgConfig config = manager.requestOrgConfig(org.getSysId(), org.isOpenTest()).blockingFirst();
                    if (config.getData() != null) {
                        manager.saveOrgConfig(org.getSysId(), new Gson().toJson(config.getData()), org.isOpenTest());
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    // false comes only from the 16006 answer. By that point the org and its key
                    // pair are already saved.
                    if (done) {
                        view.onOrgSwitched();
                    } else {
                        view.onDeviceVerifyRequired(org);
                    }
                }, throwable -> {
                    // Network, parsing and refusal failures all reach the view through the same
                    // onOrgListFailed used for list failures.
                    throwable.printStackTrace();
                    view.onOrgListFailed();
                }));
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        // clear disposes pending subscriptions before the view is dropped. Unlike dispose, clear
        // leaves the container usable for new subscriptions.
        view = null;
    }
}
