/*
 * A login screen reached through the "/login/reservoir" route, reusing LoginActivity's flow while
 * supplying its own layout, transparent status bar and mode texts. The two mode methods swap which
 * input is shown (password or verification code), change the account field's icon and save the
 * account field's current text into userName or phoneNumber. After the account list is shown and
 * after a successful login, an event is tracked with the application context.
 */
package com.telrolia.module_login.login.skeg;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.login.LoginActivity;

import java.util.List;

import app.common2.EventTracker;
import util.ContextHolder;

import util.ScreenUtil;

@Route(path = "/login/reservoir")
public class ReservoirLoginActivity extends LoginActivity {


    /**
     * Both start empty and change only when the matching show...LoginMode method copies in the
     * account field's text at that moment.
     */
    protected String phoneNumber = "";
    protected String userName = "";

    @Override
    public void showAccountList(List<Login.DataBean> list) {
        // The base class shows the list first; tracking happens only after that call returns.
        super.showAccountList(list);
        EventTracker eventTracker = new EventTracker();
        eventTracker.track(ContextHolder.getContext());
    }


    @Override
    public void showPasswordLoginMode() {
        modeText.setText("使用密码登录");
        // Tag 2 marks password mode, and showCodeLoginMode sets tag 1. The switch label always
        // names the other mode.
        switchLabelText.setTag(2);
        switchLabelText.setText("使用验证码登录");
        userName = accountInput.getInput();
        // The user icon marks the account field as a user name while the password input is shown.
        accountInput.setIcon(R.mipmap.reservoir_icon_user);
        passwordInput.setVisibility(View.VISIBLE);
        // GONE, not INVISIBLE, so the hidden code field takes no layout space.
        codeInput.setVisibility(View.GONE);
    }

    @Override
    public void showCodeLoginMode() {

        modeText.setText("使用验证码登录");
        switchLabelText.setTag(1);
        switchLabelText.setText("使用密码登录");
        phoneNumber = accountInput.getInput();
        // The phone icon marks the account field as a phone number while the code input is shown.
        accountInput.setIcon(R.mipmap.reservoir_icon_phone);
        passwordInput.setVisibility(View.GONE);
        codeInput.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservoir_login;
    }

    @Override
    public void applyWindowStyle() {
        // Replaces the base window style with a transparent status bar.
        ScreenUtil.setTransparentStatusBar(this);
    }

    @Override
    public void showLoginSuccess() {
        super.showLoginSuccess();
        EventTracker eventTracker = new EventTracker();
        eventTracker.track(ContextHolder.getContext());
    }

}
