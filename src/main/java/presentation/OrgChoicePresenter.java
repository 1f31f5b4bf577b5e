package presentation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolia.ecloudbase.common.EPConfigStore;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.api.bean.EPConfigResponseBean;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.api.bean.OrgConfig;

import java.util.List;

import app.base.Destroyable;
import app.common2.AppContext;
import app.login.LoginManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import network.ApiClient;
import network.ApiService;
import util.SpUtils;

/**
 * Lists the orgs of the logged-in account (the saved list, or the latest from the server) and
 * switches to the one chosen: it becomes the selected org, the token is refreshed for it (the
 * refresh names the selected org as tenant), then its action menu and org config are loaded.
 */
public class OrgChoicePresenter implements Destroyable {
    public OrgChoiceView view;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(OrgChoiceView view) {
        this.view = view;
    }

    public void loadLocalOrgList() {
        show(SpUtils.get(AppContext.getApplication(), "login_user_org_list", "[]").toString());
    }

    public void loadOrgList() {
        disposables.add(Observable.fromCallable(() -> AppContext.getAccountProvider().refreshOrgListSync())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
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
        Org.DataBean selected = new Gson().fromJson(AppContext.getAccountProvider().getSelectedOrg(), Org.DataBean.class);
        view.showOrgList(orgs, selected);
    }

    public void switchOrg(final Org.DataBean org, boolean useLocalOrgData) {
        final LoginManager manager = LoginManager.getInstance();
        disposables.add(Observable.fromCallable(() -> {
                    IAccountProvider account = AppContext.getAccountProvider();
                    manager.saveSelectedOrg(new Gson().toJson(org), org.isOpenTest(), org.getPhone());
                    manager.saveSm2KeyPair(org, false);
                    if (TextUtils.isEmpty(account.refreshTokenSync())) {
                        throw new IllegalStateException("no token for " + org.getSysId());
                    }
                    String url = org.getApiUrl() + "/ebu/api/v@/getActionMenu".replace("@", Math.max(3, account.getEpAppVersion()) + "");
                    EPConfigResponseBean menu = ApiClient.getInstance().create(ApiService.class).getActionMenu(url).blockingFirst();
                    EPConfigStore.INSTANCE.saveConfig(menu.getData());
                    OrgConfig config = manager.requestOrgConfig(org.getSysId(), org.isOpenTest()).blockingFirst();
                    if (config.getData() != null) {
                        manager.saveOrgConfig(org.getSysId(), new Gson().toJson(config.getData()), org.isOpenTest());
                    }
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> view.onOrgSwitched(), throwable -> {
                    throwable.printStackTrace();
                    view.onOrgListFailed();
                }));
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        view = null;
    }
}
