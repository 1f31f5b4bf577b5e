/*
 * Login screen at /login/skeglogin that adds a two-tab bar, a forgot-password dialog and a help
 * link on top of LoginActivity. Tabs carry the same mode tags as switchLabelText, 2 for password
 * and 1 for code, and their selection listener calls showPasswordLoginMode or showCodeLoginMode.
 * Each mode switch clears any shown error, updates the mode label, the switch label and the
 * account icon, and copies the current account text into pwdInput or smsInput. After the parent
 * shows a login error or an account list, WebPreferences is initialized with the shared
 * application.
 */
package com.telrolia.module_login.login.skeg;

import android.view.View;
import android.widget.LinearLayout;

import app.common2.AppContext;
import app.common2.WebPreferences;

import com.didi.drouter.annotation.Router;
import com.google.android.material.tabs.TabLayout;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.login.LoginActivity;
import com.telrolia.widget.view.AlphaTextView;

import dialog.ForgotPwdDialog;

import util.ScreenUtil;

import java.util.List;

@Router(path = "/login/skeglogin")
public class SkegLoginActivity extends LoginActivity {

    public LinearLayout forgotPwdLayout;
    public AlphaTextView helpButton;
    public TabLayout loginTabs;
    public String smsInput = "";
    public String pwdInput = "";

    @Override
    public void applyWindowStyle() {
        // Styling is delegated to ScreenUtil instead of the parent's window setup.
        ScreenUtil.applyWindowStyle(this);
    }

    @Override
    public void initViews() {
        // The parent must bind its views first; the lines below only look up views specific to
        // this layout.
        super.initViews();
        forgotPwdLayout = findViewById(R.id.ll_forgot_pwd);
        helpButton = findViewById(R.id.tv_help);
        forgotPwdLayout.setOnClickListener(view -> showForgotPwdDialog());
        // The help link and the forgot-password row lead to different places: the inherited
        // openForgetPassword and a local dialog.
        helpButton.setOnClickListener(v -> openForgetPassword());
        loginTabs = findViewById(R.id.tab_login);
        TabLayout.Tab pwdTab = loginTabs.newTab().setText("账号密码登录").setTag(2);
        TabLayout.Tab codeTab = loginTabs.newTab().setText("短信验证登录").setTag(1);
        // The password tab is added first, so TabLayout selects it automatically; the listener is
        // attached afterwards, so that initial selection calls no mode method.
        loginTabs.addTab(pwdTab);
        loginTabs.addTab(codeTab);
        loginTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags are boxed Integers, so equals(2) matches only a tab created with setTag(2);
                // a tab with any other tag changes nothing.
                if (tab.getTag().equals(2)) {
                    SkegLoginActivity.this.showPasswordLoginMode();
                } else if (tab.getTag().equals(1)) {
                    SkegLoginActivity.this.showCodeLoginMode();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_skeg_login;
    }

    public final void showForgotPwdDialog() {
        // A new dialog instance is created on each tap and shown through the activity's support
        // fragment manager.
        ForgotPwdDialog dialog = new ForgotPwdDialog();
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void showPasswordLoginMode() {
        // Clearing the error first keeps a message from the other mode from staying on screen
        // after the fields change.
        clearError();
        modeText.setText("使用密码登录");
        switchLabelText.setTag(2);
        switchLabelText.setText("使用验证码登录");
        pwdInput = accountInput.getInput();
        // The account icon follows the mode: the account glyph for password login, the phone glyph
        // for code login.
        accountInput.setIcon(R.mipmap.login_ic_account);
        passwordInput.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.GONE);
    }

    @Override
    public void showCodeLoginMode() {
        clearError();
        modeText.setText("使用验证码登录");
        switchLabelText.setTag(1);
        switchLabelText.setText("使用密码登录");
        smsInput = accountInput.getInput();
        accountInput.setIcon(R.mipmap.login_ic_phone);
        passwordInput.setVisibility(View.GONE);
        codeInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoginError() {
        super.showLoginError();
        new WebPreferences().init(AppContext.getApplication());
    }

    @Override
    public void showAccountList(List<Login.DataBean> accountList) {
        super.showAccountList(accountList);
        new WebPreferences().init(AppContext.getApplication());
    }
}
