/*
 * Shows the organizations a user can sign into and switches to the one that is tapped. On creation
 * it attaches an OrgChoicePresenter and asks it for either the cached list or a fresh one,
 * depending on the "useLocalOrgData" extra. The OrgChoiceView callbacks it implements draw the
 * list through OrgListAdapter, report a failed load, or react to a finished switch. A row tap
 * comes back through onOrgItemClick and is confirmed in a dialog before presenter.switchOrg runs.
 * After a switch it broadcasts the change and restarts the main entry in a cleared task, and when
 * verification is needed it opens DeviceVerifyActivity instead.
 */
package com.telrolia.module_login.orgchoice;

import presentation.OrgChoicePresenter;
import presentation.OrgChoiceView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bootstrap.AppUtils;
import app.common2.AppContext;
import androidx.core.content.ContextCompat;
import app.widget.DividerDecoration;
import dialog.MessageDialog;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.drouter.router.RouterCallback;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.module_login.deviceverify.DeviceVerifyActivity;

import java.util.List;

/**
 * 组织选择主页面
 */
@Router(path = "/login/orgchoice")
public class OrgChoiceActivity extends BaseActivity<OrgChoicePresenter> implements OrgListAdapter.OnOrgClickListener, View.OnClickListener, OrgChoiceView {

    /**
     * Created in initRecyclerView and null until then, so showOrgList must not be reached before
     * initViews has run.
     */
    public OrgListAdapter orgAdapter;
    /**
     * true 代表使用本地的组织列表数据，false代表使用网络上最新的组织列表数据
     */
    public boolean useLocalOrgData = false;


    /**
     * The presenter is attached before any view exists, but the list is requested only after
     * initViews, so the adapter is already in place if the presenter answers at once. The mode
     * chosen here is passed to switchOrg later, so a cached list is also switched in local mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrgChoicePresenter();
        presenter.attachView(this);
        setContentView(R.layout.g);
        initViews();

        // If the intent has no extras, or no "useLocalOrgData" key, the default stays false and a
        // fresh network list is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            useLocalOrgData = bundle.getBoolean("useLocalOrgData", false);
        }

        if (useLocalOrgData) {
            presenter.loadLocalOrgList();
        } else {
            presenter.loadOrgList();
        }
    }

    private void initViews() {
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.f0);
        TextView tvTitle = mToolbar.findViewById(R.id.z0);
        tvTitle.setText(getString(R.string.p));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When this flag is true the default title is replaced. showOrgList reads the same key
            // again to put the adapter into quick-switch mode.
            boolean flag = bundle.getBoolean("isOrgToogle", false);
            //如果是机构快速切换进入
            if (flag) {
                tvTitle.setText(getString(R.string.r));
            }
        }

        // The back view's click is handled by onClick below, which only finishes this screen.
        View back = mToolbar.findViewById(R.id.x);
        back.setOnClickListener(this);
        setSupportActionBar(mToolbar);
    }

    public final void initRecyclerView() {
        RecyclerView mRvOrgList = findViewById(R.id.a0);
        mRvOrgList.setLayoutManager(new LinearLayoutManager(this));
        // setHasFixedSize only says the RecyclerView's own size does not depend on its contents.
        // Changes to the item count still arrive through updateData.
        mRvOrgList.setHasFixedSize(true);
        mRvOrgList.addItemDecoration(new DividerDecoration(this, LinearLayout.VERTICAL, com.telrolia.ecloudbase.R.drawable.d, true));

        orgAdapter = new OrgListAdapter();
        orgAdapter.setListener(this);
        mRvOrgList.setAdapter(orgAdapter);
    }

    /**
     * The toggle flag is read from the intent again rather than kept in a field. With no extras it
     * is false, and every row then shows the fixed default icon instead of a check mark on the
     * current organization.
     */
    @Override
    public void showOrgList(List<Org.DataBean> datas, Org.DataBean selectedOrg) {
        boolean isToggleMode;
        if (getIntent().getExtras() == null) {
            isToggleMode = false;
        } else {
            isToggleMode = getIntent().getExtras().getBoolean("isOrgToogle");
        }
        orgAdapter.updateData(datas, selectedOrg, isToggleMode);
    }

    /**
     * Only shows a message. The adapter keeps whatever it held before, which is nothing on the
     * first load.
     */
    @Override
    public void onOrgListFailed() {
        showMessageDialog("获取机构列表失败！");
    }

    @Override
    public void onOrgItemClick(Org.DataBean dataBean) {
        //1、真正去请求数据之前，先对用户做出警告。
        showSwitchOrgDialog(dataBean);
    }

    /**
     * The broadcast is sent first, so receivers learn of the change before the main entry is
     * rebuilt. The router flag extra requests NEW_TASK | CLEAR_TASK, which wipes the back stack.
     * Incoming extras, such as the toggle flag, are forwarded when present. This screen finishes
     * only if the router reports that the target activity started, so a failed route leaves the
     * user here.
     */
    @Override
    public void onOrgSwitched() {
        //1、抛出自定义的广播
        sendOrgChangedBroadcast();
        //2、跳转
        final Bundle bundle = getIntent().getExtras();

        Request request = AppUtils.route("/main/entry")
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (bundle != null) {
            request.putExtras(bundle).start(this, new RouterCallback() {
                @Override
                public void onResult(Result routerResult) {
                    if (routerResult.isActivityStarted()) {
                        finish();
                    }
                }
            });
        } else {
            request.start(this, new RouterCallback() {
                @Override
                public void onResult(Result routerResult) {
                    if (routerResult.isActivityStarted()) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onDeviceVerifyRequired(final Org.DataBean org) {
        hideLoadingDialog();
        startDeviceVerify(org);
    }

    /**
     * The action is the application package name plus ".orgChanged"; for a package com.example.app
     * it is "com.example.app.orgChanged". No target package or permission is set on the intent.
     */
    public final void sendOrgChangedBroadcast() {
        Intent intent = new Intent();
        intent.setAction(getApplication().getPackageName() + ".orgChanged");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.x) {
            finish();
        }
    }

    /**
     * The whole organization is written as JSON under "deviceVerifySysConfig" for the verification
     * screen. This activity is not finished, so leaving verification returns here.
     */
    public final void startDeviceVerify(Org.DataBean org) {
        hideLoadingDialog();
        Intent intent = new Intent(this, DeviceVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deviceVerifySysConfig", new Gson().toJson(org));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The message shows the organization's display name. The first button only dismisses the
     * dialog. The second starts the switch with the same useLocalOrgData mode the list was loaded
     * with, then dismisses.
     */
    public final void showSwitchOrgDialog(final Org.DataBean org) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setTitle(getString(R.string.q)).setMessage(org.getSysName())
                .setButtonText(getString(com.telrolia.ecloudbase.R.string.b), getString(com.telrolia.ecloudbase.R.string.l))
                .setButtonColor(Color.WHITE, ContextCompat.getColor(AppContext.getApplication(), com.telrolia.ecloudbase.R.color.k))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.switchOrg(org, useLocalOrgData);
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

}
