/*
 * Answers a web login request for the scanned code through QrLoginPresenter. The confirm button
 * sends a yes, while btnCancelLogin, btnBack and the system back key all send a no. The confirm
 * field remembers which answer went out, so the result toast can say done or cancelled. An error
 * toasts its message, and either outcome closes the screen.
 */
package com.telrolia.module_notification.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.login.qrcode.QrLoginPresenter;
import app.login.qrcode.QrLoginView;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;

import notice.NoticeMapper;

/**
 * 网页扫码登录确认：QrCodeActivity 扫到登录码（已置为"已扫描"）后打开，extra "token" 为 qrcodeId；
 * 确认后网页登录当前单位的账号，取消则网页不登录。
 */
@Router(path = "/notification/confirm")
public class ConfirmActivity extends BaseActivity<QrLoginPresenter> implements QrLoginView, View.OnClickListener {
    public String qrcodeId;
    /**
     * Set just before each answer is sent, and read only by onLoginSuccess.
     */
    public boolean confirm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_confirm);
        qrcodeId = getIntent().getStringExtra("token");
        ((TextView) findViewById(R.id.tvOrgName)).setText(orgName());
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnConfirmLogin).setOnClickListener(this);
        findViewById(R.id.btnCancelLogin).setOnClickListener(this);
        presenter = new QrLoginPresenter();
        presenter.attachView(this);
    }

    /**
     * Reads sysName from the selected organisation's JSON. A value that fails to parse falls back
     * to an empty label, and a missing key also yields an empty string through optString.
     */
    public String orgName() {
        try {
            return new org.json.JSONObject(NoticeMapper.getAccountProvider().getSelectedOrg()).optString("sysName");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnConfirmLogin) {
            confirm = true;
            presenter.answerWebLogin(qrcodeId, true);
        } else if (id == R.id.btnCancelLogin || id == R.id.btnBack) {
            confirm = false;
            presenter.answerWebLogin(qrcodeId, false);
        }
    }

    /**
     * super is not called, so the screen stays open until the reply to this answer reaches
     * onLoginSuccess or showError, which finish it.
     */
    @Override
    public void onBackPressed() {
        // 返回等同于取消，网页不会一直停在"已扫描"
        presenter.answerWebLogin(qrcodeId, false);
    }

    @Override
    public void showProgress() {
        showLoadingDialog2();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    @Override
    public void showError(String message) {
        showToast(message);
        finish();
    }

    @Override
    public void onLoginSuccess(String code) {
        showToast(getString(confirm ? R.string.notification_web_login_done : R.string.notification_web_login_cancelled));
        finish();
    }
}
