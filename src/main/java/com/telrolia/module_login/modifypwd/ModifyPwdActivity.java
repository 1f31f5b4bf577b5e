/*
 * Password-change screen: it reads the request parameters from the launching intent, checks the
 * new password against ChangePasswordPresenter's rules while it is typed, and submits it through
 * that presenter. Two text watchers keep pwdValid and pwdMatch current, and the submit button is
 * enabled only when both are true. Focus listeners, clear buttons and eye buttons manage the
 * helper controls and switch between masked and plain input. The presenter reports back through
 * the ChangePasswordView callbacks. onChangeSuccess stops push and then logs out, while
 * onUpdateSuccess routes straight to the login entry; both clear the task back to login.
 */
package com.telrolia.module_login.modifypwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.bootstrap.AppUtils;
import app.common2.AppContext;
import app.common2.EventTracker;
import app.threadpool.ThreadPoolManager;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;
import com.telrolia.module_login.R;
import com.telrolia.widget.view.AlphaImageButton;
import com.telrolia.widget.view.AlphaTextView;

import callback.ResultCallback;

import login.password.ChangePasswordPresenter;
import login.password.ChangePasswordView;

import com.telrolia.ecloudbase.iprovider.IPushProvider;

@Router(path = "/modify/pwd")
public class ModifyPwdActivity extends BaseActivity<ChangePasswordPresenter> implements ChangePasswordView {

    public TextView titleView;
    public AlphaImageButton backButton;
    //密码输入框
    public EditText pwdEdit;
    /**
     * True while the password field shows plain text; flipped by its eye button and reset to false
     * by the clear button.
     */
    public boolean pwdVisible = false;
    /**
     * Set by the presenter's rule check on the latest password text, and false whenever the field
     * is empty.
     */
    public boolean pwdValid = false;
    //确认密码输入框
    public EditText confirmEdit;
    public boolean confirmVisible = false;
    /**
     * True only when both fields are non-empty and their texts are equal; recomputed after every
     * edit to either field.
     */
    public boolean pwdMatch = false;
    //密码输入框清空按钮
    public AlphaImageButton clearPwdButton;
    //确认密码输入框清空按钮
    public AlphaImageButton clearConfirmButton;
    //确认密码和密码输入框的眼睛按钮
    public AlphaImageButton confirmEyeButton;
    public AlphaImageButton pwdEyeButton;
    //保存按钮
    public AlphaTextView submitButton;
    //密码规则提示
    public TextView hintView;
    //密码规则状态提示和确认密码规则状态提示
    public ImageView pwdCheckIcon;
    public ImageView confirmCheckIcon;


    /**
     * The request parameters are filled from intent extras in onCreate and passed unchanged to
     * presenter.submitPassword.
     */
    public String cacheKey;
    public String title;
    public String modifyPwdType;
    public String modifyApiUrl;
    public String modifySysId;
    /**
     * Bundle.getInt returns 0 when the extra is absent; if there is no bundle at all, the field
     * also keeps its default of 0.
     */
    public int tokenVersion;
    public boolean initialPwd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_modify_pwd);
        // The view is attached before any listener can call into the presenter.
        presenter = new ChangePasswordPresenter();
        presenter.attachView(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            initialPwd = bundle.getBoolean("initialPwd", false);
            cacheKey = bundle.getString("cacheKey", "");
            title = bundle.getString("title", "");
            modifyPwdType = bundle.getString("modifyPwdType", "");
            modifyApiUrl = bundle.getString("modifyApiUrl");
            modifySysId = bundle.getString("modifySysId");
            tokenVersion = bundle.getInt("tokenVersion");
        }
        // A first-time password change needs both cacheKey and modifyPwdType. For example,
        // initialPwd true with an empty cacheKey closes the screen before any view is bound. With
        // no extras, initialPwd stays false and the screen opens.
        if (initialPwd && (TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty(modifyPwdType))) {
            this.finish();
            return;
        }
        initView();
        initListener();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.btn_back);
        pwdEdit = findViewById(R.id.et_pwd);
        confirmEdit = findViewById(R.id.et_confirm_pwd);
        clearConfirmButton = findViewById(R.id.btn_clear_confirm_pwd);
        clearPwdButton = findViewById(R.id.btn_clear_pwd);
        confirmEyeButton = findViewById(R.id.btn_confirm_pwd_eye);
        pwdEyeButton = findViewById(R.id.btn_pwd_eye);
        submitButton = findViewById(R.id.tv_submit);
        hintView = findViewById(R.id.tv_pwd_hint);
        pwdCheckIcon = findViewById(R.id.iv_pwd_check);
        confirmCheckIcon = findViewById(R.id.iv_confirm_pwd_check);
        hintView.setText("8位字符以上，含大小写字母，数字，特殊字符中三种及以上");
        // Both fields start masked, matching the false defaults of pwdVisible and confirmVisible.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void initListener() {
        backButton.setOnClickListener(v -> finish());
        // On focus, the clear and eye buttons appear only if the field has text; losing focus
        // always hides them.
        pwdEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(pwdEdit.getText())) {
                    setEyeIcon(pwdEyeButton, pwdVisible);
                    clearPwdButton.setVisibility(View.VISIBLE);
                    pwdEyeButton.setVisibility(View.VISIBLE);
                }
            } else {
                clearPwdButton.setVisibility(View.GONE);
                pwdEyeButton.setVisibility(View.GONE);
            }
        });
        confirmEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (!TextUtils.isEmpty(confirmEdit.getText())) {
                    setEyeIcon(confirmEyeButton, confirmVisible);
                    clearConfirmButton.setVisibility(View.VISIBLE);
                    confirmEyeButton.setVisibility(View.VISIBLE);
                }
            } else {
                clearConfirmButton.setVisibility(View.GONE);
                confirmEyeButton.setVisibility(View.GONE);
            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    pwdEyeButton.setVisibility(View.VISIBLE);
                    clearPwdButton.setVisibility(View.VISIBLE);
                } else {
                    pwdEyeButton.setVisibility(View.GONE);
                    clearPwdButton.setVisibility(View.GONE);
                }
                // Validity is computed here, in onTextChanged, which runs before afterTextChanged
                // below reads pwdValid to enable submit.
                if (!TextUtils.isEmpty(s)) {
                    pwdValid = presenter.isPasswordValid(s.toString());
                    if (pwdValid) {
                        pwdCheckIcon.setImageResource(R.mipmap.login_ic_check_pass);
                    } else {
                        pwdCheckIcon.setImageResource(R.mipmap.login_ic_check_fail);
                    }
                } else {
                    pwdValid = false;
                    pwdCheckIcon.setImageResource(R.mipmap.login_ic_check_fail);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the password can make or break a match with text already in the confirm
                // field. For example, confirm "Abc12345!" matches only once the password reads
                // exactly the same.
                if (!TextUtils.isEmpty(confirmEdit.getText()) && !TextUtils.isEmpty(s)) {
                    pwdMatch = pwdEdit.getText().toString().equals(confirmEdit.getText().toString());
                    if (pwdMatch) {
                        confirmCheckIcon.setImageResource(R.mipmap.login_ic_check_pass);
                    } else {
                        confirmCheckIcon.setImageResource(R.mipmap.login_ic_check_fail);
                    }
                } else {
                    pwdMatch = false;
                    confirmCheckIcon.setImageResource(R.mipmap.login_ic_check_fail);
                }
                submitButton.setEnabled(pwdMatch && pwdValid);
            }
        });
        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the password watcher, this one does no rule check; it only toggles the
                // buttons and recomputes the match in afterTextChanged.
                if (!TextUtils.isEmpty(s)) {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                    confirmEyeButton.setVisibility(View.VISIBLE);
                } else {
                    clearConfirmButton.setVisibility(View.GONE);
                    confirmEyeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(pwdEdit.getText()) && !TextUtils.isEmpty(s)) {
                    pwdMatch = pwdEdit.getText().toString().equals(confirmEdit.getText().toString());
                    if (pwdMatch) {
                        confirmCheckIcon.setImageResource(R.mipmap.login_ic_check_pass);
                    } else {
                        confirmCheckIcon.setImageResource(R.mipmap.login_ic_check_fail);
                    }
                } else {
                    pwdMatch = false;
                    confirmCheckIcon.setImageResource(R.mipmap.login_ic_check_fail);
                }
                submitButton.setEnabled(pwdMatch && pwdValid);
            }
        });
        clearPwdButton.setOnClickListener(v -> {
            // Setting both texts to empty fires the watchers, which reset pwdValid and pwdMatch to
            // false and disable submit. Both fields then return to masked input.
            pwdEdit.setText("");
            confirmEdit.setText("");
            pwdVisible = false;
            confirmVisible = false;
            setEyeIcon(pwdEyeButton, pwdVisible);
            setEyeIcon(confirmEyeButton, confirmVisible);
            pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
        pwdEyeButton.setOnClickListener(v -> {
            // The icon is set from the state it is about to enter, and pwdVisible is flipped only
            // at the end.
            setEyeIcon(pwdEyeButton, !pwdVisible);
            if (!pwdVisible) {
                pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Moves the cursor back to the end of the text after the input type changes.
            pwdEdit.setSelection(pwdEdit.getText().length());
            pwdVisible = !pwdVisible;
        });
        clearConfirmButton.setOnClickListener(v -> {
            // Only the confirm field is cleared here; the password and its validity are kept.
            confirmEdit.setText("");
            confirmVisible = false;
            setEyeIcon(confirmEyeButton, confirmVisible);
            confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        });
        confirmEyeButton.setOnClickListener(v -> {
            setEyeIcon(confirmEyeButton, !confirmVisible);
            if (!confirmVisible) {
                confirmEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            confirmEdit.setSelection(confirmEdit.getText().length());
            confirmVisible = !confirmVisible;
        });
        submitButton.setOnClickListener(v -> {
            // The validity message takes precedence: a password that breaks the rules is reported
            // even if the two entries also differ.
            if (pwdValid) {
                if (pwdMatch) {
                    presenter.submitPassword(tokenVersion, modifyApiUrl, modifySysId, cacheKey, pwdEdit.getText().toString(), modifyPwdType, initialPwd);
                } else {
                    showMessageDialog("两次输入的密码不一致");
                }
            } else {
                showMessageDialog("输入的密码不符合要求");
            }
        });
    }

    /**
     * show true gives the open-eye image, meaning the text is currently readable.
     */
    private void setEyeIcon(AlphaImageButton button, boolean show) {
        if (show) {
            button.setImageResource(R.mipmap.login_ic_eye_open);
        } else {
            button.setImageResource(R.mipmap.login_ic_eye_close);
        }
    }

    public final void logoutToLogin() {
        // The tracking call runs on the shared thread pool, so logging out and routing do not wait
        // for it.
        ThreadPoolManager.getInstance().execute(() -> {
            EventTracker.getInstance().track(0);
        });
        IAccountProvider iAccountProvider = AppContext.getAccountProvider();
        // Without an account provider, the local logout is skipped, but the screen still routes to
        // login.
        if (iAccountProvider != null) {
            iAccountProvider.logout();
        }

        hideLoadingDialog();
        // NEW_TASK together with CLEAR_TASK starts the login entry in a fresh task, removing this
        // screen and everything under it.
        AppUtils.route("/login/entry")
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
    }

    @Override
    public void showLoading() {
        showLoadingDialog2();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showError(String error) {
        showMessageDialog(error);
    }

    @Override
    public void onChangeSuccess() {
        // Both the error and success callbacks lead to logoutToLogin, so a failure to stop push
        // does not block the return to login.
        AppUtils.create(IPushProvider.class).setAlias("/main/pushservice").getService().stopPush(new ResultCallback() {
            @Override
            public void onError(String s) {
                logoutToLogin();
            }

            @Override
            public void onSuccess() {
                logoutToLogin();
            }
        });
    }

    @Override
    public void onUpdateSuccess() {
        showToast("密码修成功，请重新登录！");
        // This path shows a toast and routes to login without calling the account provider's
        // logout, unlike logoutToLogin.
        AppUtils.route("/login/entry")
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        finish();
    }
}
