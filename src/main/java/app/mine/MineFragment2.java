/*
 * Runs the screen that lists workbench entries beside a version item, an about item, an
 * organisation-choice item and an entry button, acting as the view half of a presenter pair.
 * onCreateView builds a MinePresenter, attaches itself, wires the views and only then asks for the
 * workbench, so the adapter exists before any showWorkbench callback. Clicks go to the presenter
 * or straight to router paths, and the presenter answers through the MineView methods. APK
 * download progress comes back through onProgress, which drives one reused loading dialog.
 */
package app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseMvpFragment;

import app.bootstrap.AppUtils;
import app.common2.AppContext;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_me.R;
import com.telrolia.module_me.api.bean.MineWorkbench;
import com.telrolia.module_me.widget.item.HorizontalItemLayout;

import util.ApkInstaller;
import app.util.ScreenUtil;

import dialog.LoadingDialog2;
import app.widget.DividerDecoration;
import update.UpdateDialog;
import download.DownloadProgressListener;

import java.util.List;

/**
 * Registered with the router under this path so other modules can open the screen by path.
 */
@Router(path = "/me/entryanony")
public class MineFragment2 extends BaseMvpFragment<MinePresenter> implements View.OnClickListener, MineView,
        WorkbenchAdapter.OnWorkbenchClickListener, DownloadProgressListener {
    /**
     * Kept so that later callbacks such as showWorkbench can find child views after onCreateView
     * returns.
     */
    public View rootView;
    public IAccountProvider accountProvider;

    public FrameLayout frameLayout;
    /**
     * Created in initWorkbenchList; showWorkbench depends on it, so initViews must run before any
     * workbench result arrives.
     */
    public WorkbenchAdapter adapter;
    /**
     * Created lazily on the first progress event and then reused for later events and for
     * dismissLoading.
     */
    public LoadingDialog2 loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.g, null, false);
        frameLayout = rootView.findViewById(R.id.t);

        accountProvider = AppContext.getAccountProvider();

        // A fresh presenter is made for each created view, and attachView comes first so that its
        // callbacks have a view to reach.
        presenter = new MinePresenter();
        presenter.attachView(this);

        initViews(rootView);
        presenter.loadWorkbench();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pads the top of the container by the status bar height so its content starts below the bar.
     */
    private void applyStatusBarPadding(View root) {
        root.findViewById(R.id.t)
                .setPadding(0, ScreenUtil.getStatusBarHeight(root.getContext()), 0, 0);
    }

    /**
     * Dispatches on the clicked view's id. The item that shows the installed version name asks the
     * presenter for an update check, and the others open router paths.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.l) {
            presenter.checkUpdate();
        } else if (id == R.id.h) {
            AppUtils.route("/me/about")
                    .start();
        } else if (id == R.id.i) {
            Bundle bundle = new Bundle();
            // The organisation-choice route gets this flag set to true; the key is spelled as the
            // receiving side reads it.
            bundle.putBoolean("isOrgToogle", true);
            AppUtils.route("/login/orgchoice")
                    .putExtras(bundle)
                    .start();
        } else if (id == R.id.z) {
            AppUtils.route("/login/entry")
                    .start();
        }
    }

    @Override
    public void showUpdateUnavailable() {
        showToast(getString(R.string.f));
    }

    /**
     * whiteList selects the whitelist message instead of the normal one. The update is forced only
     * when the server's force version is above the installed code: force 12 against installed 10
     * gives a forced dialog, while 10 against 10 does not.
     */
    @Override
    public void showUpdateDialog(UpdateInfo info, boolean whiteList) {
        String content = info.getResult().getMsg();
        if (whiteList) {
            content = info.getResult().getWhiteMsg();
        }
        UpdateDialog updateDialog = new UpdateDialog().setContent(content)
                .setForceUpdate(info.getResult().getAndForceVersion() > ApkInstaller.getVersionCode(getActivity()))
                .setVersion(info.getResult().getVersionName())
                .resetShowing(true)
                .setUrl(info.getResult().getUpdateUrl())
                .setMd5(info.getResult().getFileMD5())
                .setInstallPackageName(info.getResult().getPackageName());
        updateDialog.showOnce(getChildFragmentManager());
    }

    /**
     * The list is hidden for null or empty data; the adapter itself turns null into an empty list,
     * so passing it on is fine.
     */
    @Override
    public void showWorkbench(List<MineWorkbench.DataBean> data) {
        if (data == null || data.size() == 0) {
            rootView.findViewById(R.id.q)
                    .setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.q)
                    .setVisibility(View.VISIBLE);
        }
        adapter.setItems(data);
    }

    @Override
    public void showOpenRouteFailed() {
        showToast(AppContext.getApplication()
                .getResources()
                .getString(R.string.g));
    }

    @Override
    public void showItemDisabled() {
        showToast(AppContext.getApplication()
                .getResources()
                .getString(R.string.h));
    }

    @Override
    public void showAppNotAvailable() {
        showToast(AppContext.getApplication()
                .getResources()
                .getString(R.string.i));
    }

    /**
     * A finished download only closes the dialog, if one exists, and returns without creating one.
     * Otherwise the percentage is current times 100 over total: 512 of 2048 bytes gives 25, shown
     * as "25%".
     */
    @Override
    public void onProgress(long current, long total, boolean isDone) {
        if (isDone) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2();
        }
        int percentage = (int) (current * 100 / total);
        loadingDialog.setTitle(getString(R.string.c))
                .setProgress(percentage)
                .setProgressText(percentage + "%")
                .setCancelText(getString(com.telrolia.ecloudbase.R.string.b))
                .setCancelListener(new View.OnClickListener() {
                    // Cancel stops the presenter's running download and closes the dialog itself.
                    @Override
                    public void onClick(View v) {
                        presenter.cancelDownload();
                        loadingDialog.dismiss();
                    }
                })
                .showOnce(getChildFragmentManager());
    }

    /**
     * Passes this fragment as the progress listener, so download progress for a tapped entry comes
     * back to onProgress.
     */
    @Override
    public void onItemClick(MineWorkbench.DataBean dataBean) {
        presenter.handleWorkbenchClick(dataBean, this);
    }

    /**
     * Called by the presenter when a download fails, so the progress dialog does not stay open.
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each step finds its own views in the inflated root; the workbench step is the one that
     * creates the adapter.
     */
    private void initViews(View v) {
        applyStatusBarPadding(v);

        initInfoItems(v);

        initEntryButton(v);

        initWorkbenchList(v);

        ((TextView) v.findViewById(R.id.w)).setText(R.string.a);
    }

    /**
     * The first item shows the installed version name as its value. The second item's name is a
     * format string filled with the app name.
     */
    public final void initInfoItems(View v) {
        HorizontalItemLayout updateView = v.findViewById(R.id.l);
        updateView.setItemValueInfo(ApkInstaller.getVersionName(v.getContext()));
        updateView.setOnClickListener(this);

        HorizontalItemLayout aboutView = v.findViewById(R.id.h);
        aboutView.setItemName(String.format(v.getContext()
                .getString(R.string.b), ApkInstaller.getAppName(v.getContext())));
        aboutView.setOnClickListener(this);
    }

    public final void initEntryButton(View v) {
        v.findViewById(R.id.z)
                .setOnClickListener(this);
    }

    /**
     * Nested scrolling is turned off and the size is fixed so the list scrolls with its parent.
     * This fragment is set as the adapter's listener, so taps reach onItemClick.
     */
    public final void initWorkbenchList(View v) {
        RecyclerView workbenchList = v.findViewById(R.id.q);
        workbenchList.setHasFixedSize(true);
        workbenchList.setNestedScrollingEnabled(false);
        workbenchList.addItemDecoration(new DividerDecoration(v.getContext(), DividerItemDecoration.VERTICAL, com.telrolia.ecloudbase.R.drawable.c, false));
        workbenchList.setLayoutManager(new LinearLayoutManager(v.getContext()));
        adapter = new WorkbenchAdapter();
        adapter.setListener(this);
        workbenchList.setAdapter(adapter);
    }
}
