package com.telrolia.module_login.login.skeg;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.login.LoginActivity;

import java.util.List;

import t5.EventTracker;
import t5.ContextHolder;

import ua.ImmersiveHelper;

/**
 * Reservoir variant of the login screen, opened by route path. It uses its own layout, input icons
 * and immersive styling.
 */
@Route(path = "/login/reservoir")
public class ReservoirLoginActivity extends LoginActivity {


    /**
     * These hold the account input as it was at the moment of switching mode. userName is filled
     * when switching to password login, and phoneNumber when switching to code login.
     */
    protected String phoneNumber = "";
    protected String userName = "";

    /**
     * The tracking event is sent only after the base class has handled the list. onLoginComplete
     * follows the same order.
     */
    @Override
    public void onLoginListLoaded(List<Login.DataBean> list) {
        super.onLoginListLoaded(list);
        EventTracker eventTracker = new EventTracker();
        eventTracker.track(ContextHolder.getContext());
    }


    @Override
    protected void switchToPasswordLogin() {
        tvLoginMode.setText("使用密码登录");
        // Tag 2 marks password mode, and switchToCodeLogin sets tag 1. The switch label always
        // names the other mode.
        tvSwitchLoginMode.setTag(2);
        tvSwitchLoginMode.setText("使用验证码登录");
        userName = accountInput.getInput();
        accountInput.setIcon(R.mipmap.reservoir_icon_user);
        passwordLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void switchToCodeLogin() {

        tvLoginMode.setText("使用验证码登录");
        tvSwitchLoginMode.setTag(1);
        tvSwitchLoginMode.setText("使用密码登录");
        phoneNumber = accountInput.getInput();
        accountInput.setIcon(R.mipmap.reservoir_icon_phone);
        passwordLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reservoir_login;
    }

    @Override
    protected void initImmersive() {
        ImmersiveHelper.apply(this);
    }

    @Override
    public void onLoginComplete() {
        super.onLoginComplete();
        EventTracker eventTracker = new EventTracker();
        eventTracker.track(ContextHolder.getContext());
    }

}
