/*
 * Builds the user's personal page. onCreateView inflates the layout, attaches a MinePresenter and
 * asks it to load workbench entries. It then fills the user header, info rows, settings button and
 * workbench list from the account provider's selected-organisation JSON. Clicks on the rows and
 * the settings button go through onClick to the presenter, the router or the help dialog. The
 * presenter answers through the MineView methods. Download progress arrives through onProgress,
 * which drives one reused progress dialog, and each resume reloads the banner image from the theme
 * config.
 */
package app.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseMvpFragment;
import app.bootstrap.AppUtils;
import app.common2.AppContext;
import androidx.core.content.ContextCompat;
import dialog.LoadingDialog2;
import download.DownloadProgressListener;
import app.help.HelpDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;
import util.ApkInstaller;
import app.util.ScreenUtil;
import app.widget.DividerDecoration;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_me.R;
import com.telrolia.module_me.api.bean.MineWorkbench;
import com.telrolia.module_me.widget.item.HorizontalItemLayout;

import update.UpdateDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Router(path = "/me/entry")
public class MineFragment extends BaseMvpFragment<MinePresenter> implements View.OnClickListener, MineView, WorkbenchAdapter.OnWorkbenchClickListener, DownloadProgressListener {
    /**
     * Background drawn by applyBackground; zero means none is applied.
     */
    public int backgroundResId = R.mipmap.a;
    public FrameLayout bannerLayout;
    public IAccountProvider accountProvider;
    public LoadingDialog2 loadingDialog;
    public WorkbenchAdapter workbenchAdapter;
    public View rootView;

    public final void showHelpDialog() {
        new HelpDialog().show(getChildFragmentManager());
    }

    private void applyStatusBarPadding(View rootView) {
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        rootView.findViewById(R.id.t).setPadding(0, ScreenUtil.getStatusBarHeight(rootView.getContext()), 0, 0);
    }

    private void initViews(View rootView) {
        applyStatusBarPadding(rootView);
        initUserInfo(rootView);
        initInfoItems(rootView);
        initSettingsButton(rootView);
        initWorkbench(rootView);
    }

    /**
     * Reads the selected organisation; if it is missing or is not valid JSON, the exception is
     * printed and the header is left unfilled.
     */
    public final void initUserInfo(View rootView) {
        JSONObject selectedOrgJsonObject = null;
        try {
            selectedOrgJsonObject = new JSONObject(accountProvider.getSelectedOrg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedOrgJsonObject == null) {
            return;
        }

        // 用户名
        String userName = selectedOrgJsonObject.optString("realName", "-").trim();
        CircleNameTextView avatar = rootView.findViewById(R.id.b);
        String sex = selectedOrgJsonObject.optString("sex");
        // 女性用户使用另一种背景色
        if ("女".equals(sex)) {
            avatar.setBackgroundColor(ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.b));
        }
        avatar.setOriText(userName);

        TextView userNameView = rootView.findViewById(R.id.A);
        userNameView.setText(userName);

        // 用户岗位
        TextView userPostsView = rootView.findViewById(R.id.H);
        String userPosts = selectedOrgJsonObject.optString("uposts");
        // Empty or missing posts hide the line rather than leave a blank row.
        if (TextUtils.isEmpty(userPosts)) {
            userPostsView.setVisibility(View.GONE);
        } else {
            userPostsView.setText(userPosts);
        }

        // 登录单位
        TextView loginOrgView = rootView.findViewById(R.id.w);
        loginOrgView.setText(selectedOrgJsonObject.optString("sysName", "-"));
    }

    private void initInfoItems(View rootView) {
        HorizontalItemLayout updateItem = rootView.findViewById(R.id.l);
        updateItem.setItemValueInfo(ApkInstaller.getVersionName(rootView.getContext()));
        updateItem.setOnClickListener(this);

        HorizontalItemLayout aboutItem = rootView.findViewById(R.id.h);
        aboutItem.setItemName(String.format(rootView.getContext().getString(R.string.b), ApkInstaller.getAppName(rootView.getContext())));
        aboutItem.setOnClickListener(this);

        HorizontalItemLayout loginOrgItem = rootView.findViewById(R.id.i);
        loginOrgItem.setOnClickListener(this);

        JSONObject selectedOrgJsonObject = null;
        try {
            // With one organisation or none there is nothing to switch to, so the switch row is
            // hidden; if the list or the selected organisation can't be parsed, the row stays
            // visible with no value.
            if (new JSONArray(accountProvider.getUserOrgList()).length() <= 1) {
                loginOrgItem.setVisibility(View.GONE);
                return;
            }
            selectedOrgJsonObject = new JSONObject(accountProvider.getSelectedOrg());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedOrgJsonObject == null) {
            return;
        }
        String sysName = selectedOrgJsonObject.optString("sysName", "-");
        loginOrgItem.setItemValueInfo(sysName);
    }

    private void initSettingsButton(View rootView) {
        rootView.findViewById(R.id.z).setOnClickListener(this);
    }

    private void initWorkbench(View rootView) {
        RecyclerView workbenchListView = rootView.findViewById(R.id.q);
        workbenchListView.setHasFixedSize(true);
        workbenchListView.setNestedScrollingEnabled(false);
        DividerDecoration divider = new DividerDecoration(rootView.getContext(), 1, com.telrolia.ecloudbase.R.drawable.c, false);
        workbenchListView.addItemDecoration(divider);

        workbenchListView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));

        // 工作台数据
        workbenchAdapter = new WorkbenchAdapter();
        workbenchAdapter.setListener(this);
        workbenchListView.setAdapter(workbenchAdapter);
    }

    public void setBackgroundResId(int resId) {
        this.backgroundResId = resId;
    }

    public void applyBackground() {
        // Zero is skipped, so setBackgroundResId(0) leaves the layout's own background; rootView
        // must already be inflated when this runs.
        if (this.backgroundResId != 0) {
            rootView.findViewById(R.id.t).setBackground(ContextCompat.getDrawable(getContext(), this.backgroundResId));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        // Each branch matches a view that was given this listener in initInfoItems or
        // initSettingsButton.
        if (id == R.id.l) {
            // 检查更新
            presenter.checkUpdate();
        } else if (id == R.id.h) {
            // 关于
            AppUtils.route("/me/about").start();
        } else if (id == R.id.i) {
            // 单位切换
            Bundle bundle = new Bundle();
            // The organisation chooser route receives this flag set to true.
            bundle.putBoolean("isOrgToogle", true);
            AppUtils.route("/login/orgchoice").putExtras(bundle).start();
        } else if (id == R.id.z) {
            showHelpDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the root element are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.f, null, false);
        bannerLayout = rootView.findViewById(R.id.t);
        accountProvider = AppContext.getAccountProvider();
        // The presenter is attached before loadWorkbench so that its results can reach this view.
        presenter = new MinePresenter();
        presenter.attachView(this);
        presenter.loadWorkbench();
        initViews(rootView);
        applyBackground();
        return rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Running on each resume picks up a banner that changed in the theme config while the page
        // was hidden.
        loadBanner();
    }

    public final void loadBanner() {
        try {
            IAccountProvider provider = AppContext.getAccountProvider();
            // Any failure here, such as config text that is not valid JSON, is caught below and
            // leaves the current background in place.
            JSONObject themeConfig = new JSONObject(provider.getConfig()).optJSONObject("theme");
            if (themeConfig != null) {
                String userCenterBanner = themeConfig.optString("userCenterBanner");
                if (!TextUtils.isEmpty(userCenterBanner)) {
                    // submit() loads the image without a target view, and the drawable is applied
                    // in onResourceReady; returning false from both callbacks leaves Glide's own
                    // handling unchanged.
                    Glide.with(requireContext()).load(userCenterBanner).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource sourceType, boolean isFirstResource) {
                            bannerLayout.setBackground(drawable);
                            return false;
                        }
                    }).submit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWorkbench(List<MineWorkbench.DataBean> list) {
        // A null or empty list hides the workbench, but the list is still handed to the adapter.
        if (list == null || list.size() == 0) {
            rootView.findViewById(R.id.q).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.q).setVisibility(View.VISIBLE);
        }
        workbenchAdapter.setItems(list);
    }

    @Override
    public void onItemClick(MineWorkbench.DataBean dataBean) {
        presenter.handleWorkbenchClick(dataBean, this);
    }

    @Override
    public void showAppNotAvailable() {
        showMessage(AppContext.getApplication().getResources().getString(R.string.i));
    }

    @Override
    public void showUpdateUnavailable() {
        showMessage(getString(R.string.f));
    }

    @Override
    public void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public void showUpdateDialog(UpdateInfo updateInfo, boolean useWhiteMsg) {
        // When useWhiteMsg is true, the alternative message text from the result replaces the
        // default message.
        String msg = updateInfo.getResult().getMsg();
        if (useWhiteMsg) {
            msg = updateInfo.getResult().getWhiteMsg();
        }
        // Forced when the server's forced version is above this app's version code: a forced
        // version of 12 against an installed 10 forces the update, and 10 against 10 does not.
        new UpdateDialog().setContent(msg).setForceUpdate(updateInfo.getResult().getAndForceVersion() > ApkInstaller.getVersionCode(getActivity())).setVersion(updateInfo.getResult().getVersionName()).resetShowing(true).setUrl(updateInfo.getResult().getUpdateUrl()).setMd5(updateInfo.getResult().getFileMD5()).setInstallPackageName(updateInfo.getResult().getPackageName()).showOnce(getChildFragmentManager());
    }

    @Override
    public void showOpenRouteFailed() {
        showMessage(AppContext.getApplication().getResources().getString(R.string.g));
    }

    @Override
    public void showItemDisabled() {
        showMessage(AppContext.getApplication().getResources().getString(R.string.h));
    }

    @Override
    public void onProgress(final long read, final long count, boolean done) {
        // When done, the dialog is dismissed but kept, so a later download reuses it.
        if (done) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
            return;
        }
        if (this.loadingDialog == null) {
            // One dialog is created on first progress and then updated by every later event.
            this.loadingDialog = new LoadingDialog2();
        }
        // The multiplication is done in long before dividing, so small fractions aren't lost: 512
        // read of 2048 gives 51200 / 2048 = 25.
        int progress = (int) ((100 * read) / count);
        this.loadingDialog.setTitle(getString(R.string.c)).setProgress(progress).setProgressText(progress + "%").setCancelText(getString(com.telrolia.ecloudbase.R.string.b)).setCancelListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Cancelling stops the download through the presenter and closes the dialog.
                presenter.cancelDownload();
                loadingDialog.dismiss();
            }
        }).show(getChildFragmentManager());
    }
}
