/*
 * Login screen variant with its own layout. It records a tracking event after a failed login and
 * after the login list loads. It also switches the shared account field between password and
 * SMS-code modes. Each switch saves the field's current text and sets the switch button's tag to
 * the new mode.
 */
package com.telrolia.module_login.login.reservoir;

import android.view.View;

import base.AppUtils;
import base.ReservoirTracker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.login.LoginActivity;

import inject.ActivityInjector;

import java.util.List;

@Route(path = "/login/reservoir")
public class ReservoirLoginActivity extends LoginActivity{

    /**
     * Holds the account text saved when switching from SMS mode to password mode. passwordInput
     * holds the text saved on the opposite switch.
     */
    public String smsInput = "";
    public String passwordInput = "";

    @Override
    public int getLayoutResId() {
        return R.layout.login_activity_reservoirlogin;
    }

    @Override
    public void injectFields() {
        ActivityInjector.inject(this);
    }

    @Override
    public void onLoginFailed() {
        super.onLoginFailed();
        new ReservoirTracker().track(AppUtils.getContext());
    }

    @Override
    public void onLoginListLoaded(List<Login.DataBean> dataBeanList) {
        super.onLoginListLoaded(dataBeanList);
        new ReservoirTracker().track(AppUtils.getContext());
    }

    @Override
    public void showPasswordLogin() {
        loginModeLabel.setText("\u4f7f\u7528\u5bc6\u7801\u767b\u5f55");
        // Tag 2 marks password mode and tag 1 marks SMS mode, matching what showSmsLogin sets.
        switchModeButton.setTag(2);
        switchModeButton.setText("\u4f7f\u7528\u9a8c\u8bc1\u7801\u767b\u5f55");
        smsInput = accountInput.getInput();
        accountInput.setIcon(R.mipmap.reservoir_icon_user);
        passwordLayout.setVisibility(View.VISIBLE);
        smsCodeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSmsLogin() {
        loginModeLabel.setText("\u4f7f\u7528\u9a8c\u8bc1\u7801\u767b\u5f55");
        switchModeButton.setTag(1);
        switchModeButton.setText("\u4f7f\u7528\u5bc6\u7801\u767b\u5f55");
        passwordInput = accountInput.getInput();
        accountInput.setIcon(R.mipmap.reservoir_icon_phone);
        passwordLayout.setVisibility(View.GONE);
        smsCodeLayout.setVisibility(View.VISIBLE);
    }
}
