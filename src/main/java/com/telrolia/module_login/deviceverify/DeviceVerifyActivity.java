/*
 * Runs a device-verification screen that the router opens with a JSON system configuration in its
 * extras. onCreate parses that JSON into an Org.DataBean, binds the views and sends send-code and
 * verify requests to a DeviceVerifyPresenter, which answers through the DeviceVerifyView
 * callbacks. The sending flag is shared between the send-code click handler and those callbacks.
 * It blocks new requests from onCodeSent until updateSendCodeState re-enables the button. A
 * successful login initializes the app and restarts at the main entry in a fresh task, while a
 * failed login after the device change restarts at the login entry.
 */
package com.telrolia.module_login.deviceverify;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common2.AppContext;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Request;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.Org;
import com.telrolia.widget.view.AlphaImageButton;
import com.telrolia.widget.view.AlphaTextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.core.content.ContextCompat;
import initializer.AppInitializer;
import app.bootstrap.AppUtils;
import z6.DeviceVerifyPresenter;
import z6.DeviceVerifyView;

@Router(path = "/login/deviceVerify")
public class DeviceVerifyActivity extends BaseActivity<DeviceVerifyPresenter> implements DeviceVerifyView {

    /**
     * Stays empty when the intent has no extras or lacks the key, and onCreate treats that as
     * invalid input.
     */
    public String configJson = "";
    public Org.DataBean sysConfig;

    public AlphaImageButton backButton;
    public TextView phoneText;
    public EditText codeInput;
    public AlphaImageButton clearButton;
    public AlphaTextView sendCodeButton;
    public AlphaTextView submitButton;
    /**
     * True from onCodeSent until updateSendCodeState is called with enable true; while it is set,
     * send-code clicks are ignored.
     */
    public final AtomicBoolean sending = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b);
        presenter = new DeviceVerifyPresenter();
        presenter.attachView(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            configJson = extras.getString("deviceVerifySysConfig", "");
        }
        // A missing or empty configuration ends the screen before initView, so no view or listener
        // is set up and sysConfig stays null.
        if (TextUtils.isEmpty(configJson)) {
            showToast("非法参数！");
            finish();
            return;
        }
        // Parsed once here, and every click handler reads the phone from this object.
        sysConfig = new Gson().fromJson(configJson, Org.DataBean.class);

        initView();
        initListener();
    }

    private void initView() {
        backButton = findViewById(R.id.h);
        phoneText = findViewById(R.id.B0);
        codeInput = findViewById(R.id.o);
        clearButton = findViewById(R.id.E);
        sendCodeButton = findViewById(R.id.o0);
        submitButton = findViewById(R.id.c);

        // Only the displayed phone goes through AppContext.decodeId; the presenter calls below
        // receive the raw sysConfig value.
        phoneText.setText(AppContext.decodeId(sysConfig.getPhone()));
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The clear button shows only while the field is focused and non-empty; losing focus hides
        // it whatever the text.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text drives the submit button: any text enables it, while empty text disables it
                // and hides the clear button.
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                    submitButton.setEnabled(true);
                } else {
                    clearButton.setVisibility(View.GONE);
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged above, which hides this button and
                // disables submit.
                codeInput.setText("");
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the request while a countdown is running or when the configuration holds
                // no phone.
                if (!sending.get() && !TextUtils.isEmpty(sysConfig.getPhone())) {
                    presenter.sendVerifyCode(sysConfig.getPhone());
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks the phone and code, then sends the whole sysConfig along with the raw
                // phone and the typed code.
                if (!TextUtils.isEmpty(sysConfig.getPhone()) && !TextUtils.isEmpty(codeInput.getText())) {
                    presenter.verifyDevice(sysConfig.getPhone(), codeInput.getText().toString(), sysConfig);
                }
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        showMessageDialog(msg);
    }

    @Override
    public void onCodeSent() {
        // Sets the flag before the countdown starts, so clicks during the countdown are ignored.
        sending.set(true);
        presenter.startCountDown();
        hideLoadingDialog();
    }

    @Override
    public void updateSendCodeState(String btn, boolean enable) {
        sendCodeButton.setText(btn);
        // Only an enable call clears the flag; a disable call just relabels and recolors the
        // button.
        if (enable) {
            sending.set(false);
            sendCodeButton.setTextColor(ContextCompat.getColor(this, com.telrolia.ecloudbase.R.color.k));
        } else {
            sendCodeButton.setTextColor(ContextCompat.getColor(this, com.telrolia.ecloudbase.R.color.c));
        }
    }

    @Override
    public void onVerifyFailed() {
        hideLoadingDialog();
        showMessageDialog("验证失败，请重试！");
    }

    @Override
    public void onLoginSuccess(List<Login.DataBean> loginList) {
        // Runs before the route starts, so the main entry opens after initialization.
        AppInitializer.INSTANCE.initialize();
        Bundle extras = getIntent().getExtras();
        // The flags travel as the router's start flags. NEW_TASK with CLEAR_TASK discards the
        // existing task, so back does not return to this screen or earlier ones.
        Request routerRequest = AppUtils.route("/main/entry")
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Incoming extras, including deviceVerifySysConfig, are forwarded when present; without
        // extras the route starts bare.
        if (extras != null) {
            routerRequest.putExtras(extras).start();
        } else {
            routerRequest.start();
        }
        finish();
    }

    @Override
    public void onLoginAfterModifyFailed() {
        hideLoadingDialog();
        // Reached when login fails after the device update; the screen restarts at the login entry
        // in a fresh task with the same extras.
        showToast("设备修改成功，但是登录失败，请重新登录!");
        Bundle extras = getIntent().getExtras();
        Request routerRequest = AppUtils.route("/login/entry")
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras != null) {
            routerRequest.putExtras(extras).start();
        } else {
            routerRequest.start();
        }
        finish();
    }
}
