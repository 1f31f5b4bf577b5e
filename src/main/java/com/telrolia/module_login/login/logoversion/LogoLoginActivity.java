/*
 * Login screen reached through the /login/LogoEntry route that reuses LoginActivity's flow,
 * supplying its own layout and swapping between password and code entry. The tag on
 * switchLabelText records the current mode, 2 for password and 1 for code. Before each switch, the
 * account field's text is copied into pwdInput or smsInput. After the parent handles a login error
 * or an account list, WebPreferences is initialized with the shared application.
 */
package com.telrolia.module_login.login.logoversion;

import android.view.View;

import app.common2.AppContext;
import app.common2.WebPreferences;

import com.didi.drouter.annotation.Router;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.login.LoginActivity;

import java.util.List;

@Router(path = "/login/LogoEntry")
public class LogoLoginActivity extends LoginActivity {

    /**
     * Account text captured when switching to code mode; pwdInput below is captured when switching
     * to password mode, and both stay empty until the first switch.
     */
    public String smsInput = "";
    public String pwdInput = "";

    @Override
    public int getLayoutId() {
        return R.layout.login_activity_logo_login;
    }

    @Override
    public void showPasswordLoginMode() {
        // Tag 2 marks password mode and tag 1 code mode; the label then offers the opposite mode.
        switchLabelText.setTag(2);
        pwdInput = accountInput.getInput();
        switchLabelText.setText(getString(R.string.login_switch_to_code));
        passwordInput.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.GONE);
    }

    @Override
    public void showCodeLoginMode() {
        switchLabelText.setTag(1);
        smsInput = accountInput.getInput();
        switchLabelText.setText(getString(R.string.login_switch_to_pwd));
        passwordInput.setVisibility(View.GONE);
        codeInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoginError() {
        super.showLoginError();
        // Runs after the parent's error handling, so whatever the parent shows appears before the
        // preferences are initialized.
        new WebPreferences().init(AppContext.getApplication());
    }

    @Override
    public void showAccountList(List<Login.DataBean> accountList) {
        super.showAccountList(accountList);
        new WebPreferences().init(AppContext.getApplication());
    }
}
