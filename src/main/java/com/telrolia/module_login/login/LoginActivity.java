/*
 * Drives the login screen: it wires the account, password and verification-code inputs, the policy
 * checkbox and the alternative login entries, and hands each login attempt to a LoginPresenter,
 * which reports back through the LoginView callbacks implemented here. A tag on switchLabelText
 * holds the current mode, 1 for code login and 2 for password login. That tag decides which input
 * is shown, how the login button is enabled and which presenter call submitLogin makes. One-key
 * login runs as a chain: initOneKeyLogin builds the verify helper with an environment-check
 * listener, a passing check starts the token request under a second listener, and the token goes
 * to loginByToken. Static nested listeners and spans hold the activity only through a
 * WeakReference, reach its members through static accessors, and return early once it has been
 * collected.
 */
package com.telrolia.module_login.login;

import logger.LogFacade;

import login2.LoginPresenter;
import login2.LoginView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.common2.AppContext;
import app.common2.ApiConfig;
import common.RouterHelper;
import app.common2.WeChatShare;
import app.bootstrap.AppUtils;
import app.callback.IntCallback;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.Request;
import com.google.gson.Gson;
import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Login;
import com.telrolia.module_login.api.bean.WeChatLogin;
import com.telrolia.module_login.deviceverify.DeviceVerifyActivity;
import com.telrolia.module_login.forgetpassword.ForgetPassActivity;
import com.telrolia.module_login.widget.layout.InputLayout;
import com.telrolia.module_login.widget.layout.LoginLayout;
import com.telrolia.module_login.widget.layout.VerificationInputLayout;
import com.telrolia.module_login.widget.view.PolicyTipsView;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import util.ApkInstaller;
import util.DensityUtils;
import util.KeyboardUtils;
import util.PhoneUtils;
import util.ScreenUtil;

import dialog.MessageDialog;
import selector.ListDialog;
import auth.AuthPageHelper;
import androidx.core.content.ContextCompat;
import app.base.Destroyable;
import report.LoginFailureReporter;
import update.UpdateDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
@Router(path = "/login/entry")
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, InputLayout.OnInputEventListener, VerificationInputLayout.OnVerificationClickListener, View.OnClickListener {

    /**
     * Holds the phone number; isPhoneValid reads it, and every login path passes its text as the
     * account.
     */
    public InputLayout accountInput;
    public InputLayout passwordInput;
    public VerificationInputLayout codeInput;
    public LoginLayout loginLayout;
    /**
     * Image shown on R.id.v while the policy is agreed; R.mipmap.h is used for the unagreed state.
     */
    public int agreeIconRes = R.mipmap.g;
    public TextView modeText;
    public TextView errorText;
    /**
     * Created lazily by initOneKeyLogin, so it stays null while one-key login is disabled;
     * checkOneKeyEnv skips its work when this is null, and onDestroy clears it.
     */
    public UMVerifyHelper verifyHelper;
    /**
     * Rebuilt on every startOneKeyLogin call and released on token success, on token failure or in
     * onDestroy.
     */
    public AuthPageHelper authPageHelper;
    /**
     * The environment-check listener, kept so checkOneKeyEnv can reinstall it after
     * startOneKeyLogin has switched the SDK to oneKeyListener.
     */
    public UMTokenResultListener authListener;
    public UMTokenResultListener oneKeyListener;
    /**
     * Created on first use by showLoginTypeDialog and reused on later opens.
     */
    public ListDialog loginTypeDialog;
    public TextView switchLabelText;
    public LinearLayout bottomLayout;
    /**
     * Bottom edge of bottomLayout in pixels, measured after the first layout pass; it is 0 until
     * then, which adjustForKeyboard uses as is.
     */
    public int bottomOffset;
    /**
     * A color resource id, not a color value; every use resolves it with ContextCompat.getColor.
     */
    public int themeColor = com.telrolia.ecloudbase.R.color.k;
    public boolean verifyEnabled = true;

    // 是否一键登录
    public boolean oneKeyMode = false;

    /**
     * Index 0 holds the label last written by updateSwitchLabel, and selecting it calls
     * switchLoginType; index 1, when present, starts one-key login. updateSwitchLabel writes index
     * 0, so the list must be filled by initLoginTypes first.
     */
    public List<String> loginTypes = new ArrayList<>();

    // 微信登录是否可用
    public final boolean hasLocalLogin = ApiConfig.weChatLoginEnabled && ApkInstaller.hasPermission(AppContext.getApplication(), AppContext.getApplication().getString(R.string.D));

    public int getLayoutId() {
        return R.layout.f;
    }

    /**
     * 设置沉浸式状态栏
     */
    public void applyWindowStyle() {
        ScreenUtil.setTransparentStatusBar(this);
    }

    /**
     * The window style is applied before the content view, and the presenter is attached before
     * initViews, because initViews reads presenter state (saved account, policy acceptance) and
     * starts the update check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowStyle();
        setContentView(getLayoutId());
        presenter = new LoginPresenter();
        presenter.attachView(this);
        initViews();
    }

    /**
     * 获取输入控件的输入类型
     */
    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * Restores the login button and the account and code inputs, then shows a message dialog whose
     * single button only dismisses it.
     */
    @Override
    public void showEmptyView() {
        loginLayout.enableLogin();
        accountInput.setInputEnable(true);
        codeInput.setInputEnable(true);
        final MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getString(com.telrolia.ecloudbase.R.string.h))
                .setButtonText(getString(com.telrolia.ecloudbase.R.string.l))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Only logs the outcome of the pre-fetch started by accelerateOneKeyPage; nothing else reacts
     * to either result.
     */
    public static class PreLoginListener implements UMPreLoginResultListener {

        @Override
        public void onTokenSuccess(String s) {
            LogFacade.debugTagged("LoginActivity", "预取号成功: " + s);
        }

        @Override
        public void onTokenFailed(String s, String error) {
            LogFacade.errorTagged("LoginActivity", "预取号失败：, " + error);
        }
    }

    /**
     * Installed by startOneKeyLogin in place of the environment-check listener; the weak reference
     * keeps a pending SDK callback from holding a destroyed screen in memory.
     */
    public static class OneKeyLoginListener implements UMTokenResultListener {
        public final WeakReference<LoginActivity> activityRef;

        public OneKeyLoginListener(WeakReference<LoginActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onTokenSuccess(String s) {
            // Returns silently once the activity has been collected, so no login is started for a
            // screen that no longer exists.
            LoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            try {
                UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                // Only these two codes are acted on; any other code on this path is ignored, and a
                // parse failure is caught and printed.
                if ("600001".equals(tokenRet.getCode())) {
                    LogFacade.infoTagged("LoginActivity", "唤起授权页成功：" + s);
                }
                if ("600000".equals(tokenRet.getCode())) {
                    LogFacade.infoTagged("LoginActivity", "获取token成功：");
                    String token = tokenRet.getToken();
                    ((LoginPresenter) getPresenterForToken(activity)).loginByToken(token);
                    getAuthPageHelper(activity).release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Logs before checking the activity, so failures are recorded even after the screen is
         * gone.
         */
        @Override
        public void onTokenFailed(String s) {
            LogFacade.debugObject("一键登录失败:" + s);
            LoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            try {
                UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                // 700000 为用户主动切换其他登录方式，不提示
                if (!"700000".equals(tokenRet.getCode())) {
                    Toast.makeText(AppContext.getApplication(), "一键登录失败，您可以使用其他登录方式", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whatever the parsed code was, even when parsing threw, so every failure closes
            // the one-key page and releases the auth helper.
            getVerifyHelper(activity).quitLoginPage();
            getAuthPageHelper(activity).release();
        }
    }

    /**
     * Receives the result of checkEnvAvailable. Only a success carrying code 600024 starts the
     * token request, with 5000 as the timeout; a failure shows a toast and, never touching the
     * activity, needs no reference check.
     */
    public static class EnvCheckListener implements UMTokenResultListener {
        public final WeakReference<LoginActivity> activityRef;

        public EnvCheckListener(WeakReference<LoginActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onTokenSuccess(String s) {
            LogFacade.debugObject("一键登录环境检测通过:" + s);

            LoginActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            try {
                UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                if ("600024".equals(tokenRet.getCode())) {
                    callStartOneKeyLogin(activity, 5000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTokenFailed(String s) {
            LogFacade.debugObject("一键登录环境检测不通过:" + s);
            Toast.makeText(AppContext.getApplication(), "当前网络环境不支持一键登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static accessors for the nested listeners, spans and anonymous callbacks, which reach the
     * activity through an explicit argument; each one reads, writes or forwards to a single
     * member.
     */
    public static Destroyable getPresenterForVerify(LoginActivity activity) {
        return activity.presenter;
    }

    public static void callStartOneKeyLogin(LoginActivity activity, int timeout) {
        activity.startOneKeyLogin(timeout);
    }

    public static Destroyable getPresenterForToken(LoginActivity activity) {
        return activity.presenter;
    }

    public static AuthPageHelper getAuthPageHelper(LoginActivity activity) {
        return activity.authPageHelper;
    }

    public static UMVerifyHelper getVerifyHelper(LoginActivity activity) {
        return activity.verifyHelper;
    }

    public static int getThemeColor(LoginActivity activity) {
        return activity.themeColor;
    }

    public static void callSwitchLoginType(LoginActivity activity) {
        activity.switchLoginType();
    }

    public static ListDialog getLoginTypeDialog(LoginActivity activity) {
        return activity.loginTypeDialog;
    }

    public static Destroyable getPresenter(LoginActivity activity) {
        return activity.presenter;
    }

    public static LinearLayout getBottomLayout(LoginActivity activity) {
        return activity.bottomLayout;
    }

    /**
     * Stores the value and returns it, so the posted runnable in initInputViews can measure and
     * assign in one call.
     */
    public static int setBottomOffset(LoginActivity activity, int offset) {
        activity.bottomOffset = offset;
        return activity.bottomOffset;
    }

    /**
     * Asks the user to confirm the number, formatted into the R.string.v message, before any SMS
     * is requested; the first button only dismisses, the second dismisses and then calls
     * sendSmsCode with the same phone.
     */
    private void showPhoneConfirmDialog(final String phone) {
        final MessageDialog dialog = new MessageDialog();
        dialog.setTitle(getString(R.string.w))
                .setMessage(String.format(getString(R.string.v), phone))
                .setButtonColor(Color.WHITE, ContextCompat.getColor(AppContext.getApplication(), themeColor))
                .setButtonText(getString(com.telrolia.ecloudbase.R.string.b), getString(com.telrolia.ecloudbase.R.string.l))
                .setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ((LoginPresenter) getPresenter(LoginActivity.this)).sendSmsCode(phone);
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * The update is forced when the server's forced version is above the installed version code:
     * 12 against an installed 10 gives a forced update, while 10 against 10 gives an optional one.
     */
    @Override
    public void showUpdateDialog(UpdateInfo updateInfo) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.setContent(updateInfo.getResult().getMsg())
                .setForceUpdate(updateInfo.getResult().getAndForceVersion() > ApkInstaller.getVersionCode(getApplicationContext()))
                .setVersion(updateInfo.getResult().getVersionName())
                .setUrl(updateInfo.getResult().getUpdateUrl())
                .setMd5(updateInfo.getResult().getFileMD5())
                .setInstallPackageName(updateInfo.getResult().getPackageName())
                .showOnce(getSupportFragmentManager());
    }

    /**
     * An empty input returns false before PhoneUtils is consulted.
     */
    public final boolean isPhoneValid() {
        String phone = accountInput.getInput();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return PhoneUtils.isValid(phone);
    }

    @Override
    public void onAccountChanged(String account) {
        updateLoginButton();
    }

    public final boolean hasCodeInput() {
        return !TextUtils.isEmpty(codeInput.getInput());
    }

    public void clearError() {
        errorText.setText(null);
    }

    /**
     * Does nothing while the phone number is invalid, leaving focus where it was; otherwise focus
     * moves to the password field when it is VISIBLE and to the code field in every other case.
     */
    public final void focusEmptyInput() {
        if (isPhoneValid()) {
            if (passwordInput.getVisibility() == View.VISIBLE) {
                passwordInput.requestFocus();
            } else {
                codeInput.requestFocus();
            }
        }
    }

    /**
     * The spans are collected before the loop replaces them, so the new UrlClickSpans are never
     * revisited; the result keeps the text and swaps each default URL link for the in-app handler.
     */
    public final CharSequence buildClickablePolicy(Spanned raw) {
        SpannableStringBuilder builder = new SpannableStringBuilder(raw);
        URLSpan[] urlSpans = builder.getSpans(0, raw.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            setClickableSpan(builder, span);
        }
        return builder;
    }

    /**
     * Each call builds a new auth page helper configured with the stored policy acceptance, then
     * swaps the SDK listener to a fresh OneKeyLoginListener before asking for the token, so the
     * token result reaches the login path instead of the environment check.
     */
    public final void startOneKeyLogin(int timeout) {
        authPageHelper = new AuthPageHelper(this, verifyHelper);
        authPageHelper.configure(presenter.isPolicyAccepted());
        oneKeyListener = new OneKeyLoginListener(new WeakReference<>(this));
        verifyHelper.setAuthListener(oneKeyListener);
        verifyHelper.getLoginToken(this, timeout);
    }

    public void openForgetPassword() {
        startActivity(new Intent(this, ForgetPassActivity.class));
    }

    /**
     * The agreed state lives in the Boolean tag of R.id.v, which initPolicyText sets; the cast
     * needs that tag to be present. Agreeing also hides the tips view R.id.e0, while unchecking
     * leaves it as it is.
     */
    public final void togglePolicyAgreed() {
        ImageView eyeImage = findViewById(R.id.v);
        if ((boolean) eyeImage.getTag()) {
            eyeImage.setImageResource(R.mipmap.h);
            eyeImage.setTag(false);
        } else {
            eyeImage.setImageResource(agreeIconRes);
            findViewById(R.id.e0).setVisibility(View.INVISIBLE);
            eyeImage.setTag(true);
        }
    }

    public final void showVersion() {
        TextView versionText = findViewById(R.id.j0);
        versionText.setText(String.format(getResources().getString(R.string.i), ApkInstaller.getVersionName(this)));
    }

    /**
     * getBottom is read in a posted runnable because it only has a value after layout. The account
     * input type is set here, before initLoginTypeView fills in the saved account.
     */
    public final void initInputViews() {
        bottomLayout = findViewById(R.id.V);
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                setBottomOffset(LoginActivity.this, getBottomLayout(LoginActivity.this).getBottom());
            }
        });
        accountInput = findViewById(R.id.u);
        passwordInput = findViewById(R.id.t);
        passwordInput.setOnInputEventListener(this);
        codeInput = findViewById(R.id.D0);
        codeInput.setVerificationColor(ContextCompat.getColor(AppContext.getApplication(), themeColor));
        accountInput.setOnInputEventListener(this);
        codeInput.setOnGetVerificationClickListener(this);
        accountInput.setInputType(getInputType());
        focusEmptyInput();
    }

    /**
     * The login button starts disabled and is enabled only by updateLoginButton or the presenter
     * callbacks. initLoginTypes must run before initLoginTypeView, because updateSwitchLabel
     * overwrites index 0 of loginTypes and an empty list has no such index.
     */
    public final void initLoginLayout() {
        loginLayout = findViewById(R.id.Y);
        loginLayout.setOnClickListener(this);
        loginLayout.disableLogin();
        initInputViews();
        initLoginTypes();
        initLoginTypeView();
    }

    /**
     * updateSwitchLabel stores tag 2 just before the check, so the screen starts in password mode:
     * the else branch hides the code field and the password field stays visible.
     */
    public final void initLoginTypeView() {
        switchLabelText.setOnClickListener(this);
        updateSwitchLabel(2, getString(R.string.F));
        if (1 == (int) switchLabelText.getTag()) {
            passwordInput.setVisibility(View.GONE);
        } else {
            codeInput.setVisibility(View.GONE);
            passwordInput.setOnInputEventListener(this);
        }

        // 获取保存的用户账号
        accountInput.setInput(presenter.getSavedAccount());
    }

    /**
     * Clears the presenter's login cache first. In one-key mode the SDK page is closed; otherwise
     * the inputs and button are re-enabled. Exactly one account goes straight to the main screen;
     * any other size, an empty list included, opens org choice and leaves this activity running.
     */
    @Override
    public void showAccountList(List<Login.DataBean> accountList) {
        presenter.clearLoginCache();
        // 一键登录时的处理
        if (oneKeyMode) {
            verifyHelper.quitLoginPage();
        } else {
            loginLayout.enableLogin();
            accountInput.setInputEnable(true);
            codeInput.setInputEnable(true);
        }
        if (accountList.size() == 1) {
            // 该账号只对应一个用户
            Bundle bundle = getIntent().getExtras();

            // NEW_TASK with CLEAR_TASK makes the main screen the root of a fresh task, and
            // whatever extras started this screen are passed on when present.
            Request request = AppUtils.route("/main/entry")
                    .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (bundle != null) {
                request.putExtras(bundle)
                        .start();
            } else {
                request.start();
            }
            this.finish();
        } else {
            // The launch extras are reused, or a new Bundle when there are none, and
            // useLocalOrgData tells org choice to read the locally saved org data.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("useLocalOrgData", true);
            RouterHelper.from(AppUtils.route("/login/orgchoice"))
                    .putExtras(bundle)
                    .start();
        }
    }

    /**
     * The config is serialized with Gson and travels as the deviceVerifySysConfig string extra;
     * this activity stays open underneath the verification screen.
     */
    @Override
    public void showDeviceVerify(Login.DataBean config) {
        if (oneKeyMode) {
            verifyHelper.quitLoginPage();
        } else {
            loginLayout.enableLogin();
            accountInput.setInputEnable(true);
            codeInput.setInputEnable(true);
        }
        hideLoadingDialog();
        Intent intent = new Intent(this, DeviceVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deviceVerifySysConfig", new Gson().toJson(config));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showOrgList(List<WeChatLogin.DataBean.OrgBean> org, String phoneNumber) {
        // WeChat login: the presenter has saved the org list, so org choice reads it locally.
        hideLoadingDialog();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("useLocalOrgData", true);
        RouterHelper.from(AppUtils.route("/login/orgchoice"))
                .putExtras(bundle)
                .start();
    }

    /**
     * Uses the same task flags as the single-account path but forwards none of this screen's
     * extras.
     */
    @Override
    public void showLoginSuccess() {
        hideLoadingDialog();
        AppUtils.route("/main/entry")
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start();
        this.finish();
    }

    public void showLoading() {
        showLoadingDialog2();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    public void showMessage(String message) {
        showMessageDialog(message);
    }

    /**
     * The null check makes repeated one-key clicks reuse one helper and one environment listener.
     * The page pre-fetch starts right away, and PreLoginListener only logs its result.
     */
    public void initOneKeyLogin() {
        if (verifyHelper == null) {
            authListener = new EnvCheckListener(new WeakReference<>(this));
            verifyHelper = UMVerifyHelper.getInstance(this, authListener);
            verifyHelper.setAuthSDKInfo(ApiConfig.authSdkInfo);
            verifyHelper.setAuthListener(authListener);
            accelerateOneKeyPage(5000);
        }
    }

    @Override
    public void showInvalidUrl() {
        MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getResources().getString(R.string.c))
                .show(getSupportFragmentManager());
    }

    /**
     * The two agreement URLs are formatted into the R.string.u HTML template, and Html.fromHtml
     * turns the links into URLSpans for buildClickablePolicy to replace; LinkMovementMethod is
     * what lets the text view deliver clicks to those spans. The checkbox starts from the
     * presenter's stored acceptance.
     */
    public final void initPolicyText() {
        TextView policyText = findViewById(R.id.w0);
        String policyValue = String.format(getString(R.string.u), ApiConfig.userAgreementUrl, ApiConfig.privacyPolicyUrl);
        CharSequence contentSequence = Html.fromHtml(policyValue);
        CharSequence clickableText = buildClickablePolicy((Spanned) contentSequence);
        policyText.setText(clickableText);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        final ImageView eyeImage = findViewById(R.id.v);
        eyeImage.setOnClickListener(this);
        if (presenter.isPolicyAccepted()) {
            eyeImage.setTag(true);
            eyeImage.setImageResource(agreeIconRes);
        } else {
            eyeImage.setTag(false);
            eyeImage.setImageResource(R.mipmap.h);
        }

        final PolicyTipsView policyTipsView = findViewById(R.id.e0);
        policyTipsView.post(new Runnable() {
            @Override
            public void run() {
                // Centres the tips arrow on the checkbox: the eye's left plus half its width gives
                // its centre inside its parent, adding the parent's left moves it one level up,
                // and subtracting the tips view's left margin makes it relative to the tips view.
                // Left 20, width 40, parent left 30 and margin 16 give 20 + 20 + 30 - 16 = 54.
                policyTipsView.setTriangleX(eyeImage.getLeft() + eyeImage.getWidth() / 2 + ((View) eyeImage.getParent()).getLeft() - ((ViewGroup.MarginLayoutParams) policyTipsView.getLayoutParams()).leftMargin);
            }
        });
    }

    /**
     * The first entry is a placeholder that updateSwitchLabel overwrites. The one-key helper is
     * set up whenever the feature is enabled, but it is offered as a second type only while
     * hasLocalLogin is false; with a single entry, the switch label toggles the mode directly.
     */
    public final void initLoginTypes() {
        loginTypes.add(getString(R.string.E));
        if (ApiConfig.oneKeyLoginEnabled) {
            initOneKeyLogin();
        }
        if (ApiConfig.oneKeyLoginEnabled && !hasLocalLogin) {
            loginTypes.add(getString(R.string.g));
        }
    }

    /**
     * switchLabelText must be found before initLoginLayout, which reads and writes its tag, and
     * attachPresenter runs before it so the update check starts early. One-key login starts on its
     * own only after every view is set up, and only when it is enabled and hasLocalLogin is false.
     */
    public void initViews() {
        // A missing extra counts as false, so the R.string.j toast appears only when the launch
        // intent explicitly asks for it.
        boolean tokenExpire = getIntent().getBooleanExtra("tokenExpiredLogin", false);
        if (tokenExpire) {
            showToast(getString(com.telrolia.ecloudbase.R.string.j));
        }
        modeText = findViewById(R.id.r0);
        errorText = findViewById(R.id.l0);
        switchLabelText = findViewById(R.id.s0);

        TextView appNameView = findViewById(R.id.g0);
        if (appNameView != null) {
            appNameView.setText(ApkInstaller.getAppName(this));
        }

        // 监听输入软键盘展开
        registerKeyboardListener();

        showVersion();
        attachPresenter();
        initLoginLayout();
        sendLoginBroadcast();
        initPolicyText();
        initEntryVisibility();

        //  配置帮助地址，设置跳转界面
        if (!TextUtils.isEmpty(ApiConfig.helpUrl)) {
            final TextView helpEntry = findViewById(R.id.y0);
            helpEntry.setVisibility(View.VISIBLE);
            helpEntry.setOnClickListener(this);
        }

        // 自动发起一键登录
        if (ApiConfig.oneKeyLoginEnabled && !hasLocalLogin) {
            enableOneKeyMode();
        }

        setupQuickLoginEntry();
        setupForgotPasswordLink();
    }

    /**
     * Both blocks set R.id.X and the second runs last, so the final visibility of X follows only
     * oneKeyLoginEnabled, while R.id.Q follows the quick-login check and R.id.J the one-key flag.
     */
    public final void initEntryVisibility() {
        if (ApiConfig.weChatLoginEnabled && ApkInstaller.hasPermission(this, getString(R.string.D))) {
            findViewById(R.id.X).setVisibility(View.VISIBLE);
            findViewById(R.id.Q).setVisibility(View.VISIBLE);
            findViewById(R.id.Q).setOnClickListener(this);
        } else {
            findViewById(R.id.X).setVisibility(View.GONE);
            findViewById(R.id.Q).setVisibility(View.GONE);
        }
        if (ApiConfig.oneKeyLoginEnabled) {
            findViewById(R.id.X).setVisibility(View.VISIBLE);
            View oneKeyText = findViewById(R.id.J);
            oneKeyText.setVisibility(View.VISIBLE);
            oneKeyText.setOnClickListener(this);
        } else {
            findViewById(R.id.X).setVisibility(View.GONE);
            findViewById(R.id.J).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard first. When the box is unchecked, it shows the tips view and scrolls
     * R.id.c0, if that view exists, to its bottom. The return value is the tag that initPolicyText
     * or togglePolicyAgreed last set.
     */
    public final boolean checkPolicyAgreed() {
        KeyboardUtils.hideKeyboard(this);
        boolean agreed = (boolean) ((ImageView) findViewById(R.id.v)).getTag();
        if (!agreed) {
            findViewById(R.id.e0).setVisibility(View.VISIBLE);
            ScrollView policyScroll = findViewById(R.id.c0);
            if (policyScroll != null) {
                policyScroll.fullScroll(View.FOCUS_DOWN);
            }
        }
        return agreed;
    }

    /**
     * Shows loading on the button and locks the account and code fields until a presenter callback
     * unlocks them. Tag 1 sends phone and code; any other tag sends phone and password.
     */
    public final void submitLogin() {
        loginLayout.showLoading();
        accountInput.setInputEnable(false);
        codeInput.setInputEnable(false);
        if ((int) switchLabelText.getTag() == 1) {
            presenter.loginByPhoneCode(accountInput.getInput(), codeInput.getInput());
        } else {
            presenter.loginByPassword(accountInput.getInput(), passwordInput.getInput());
        }
    }

    /**
     * Stops at the policy check; only an agreed box reaches WeChatShare.ensureRegistered.
     */
    public final void requestQuickLogin() {
        if (!checkPolicyAgreed()) {
            return;
        }
        WeChatShare.ensureRegistered();
    }

    /**
     * The label passed to updateSwitchLabel becomes loginTypes index 0, the list item that calls
     * switchLoginType: R.string.F here and R.string.E in code mode.
     */
    public void showPasswordLoginMode() {
        modeText.setText(R.string.l);
        updateSwitchLabel(2, getString(R.string.F));
        passwordInput.setVisibility(View.VISIBLE);
        codeInput.setVisibility(View.GONE);
    }

    public void showCodeLoginMode() {
        modeText.setText(R.string.m);
        updateSwitchLabel(1, getString(R.string.E));
        passwordInput.setVisibility(View.GONE);
        codeInput.setVisibility(View.VISIBLE);
    }

    /**
     * oneKeyMode is set before the flag check, so it stays true even when the feature is disabled
     * and nothing else happens. Presenter callbacks read it to decide between closing the one-key
     * page and re-enabling the inputs.
     */
    public void enableOneKeyMode() {
        oneKeyMode = true;
        if (!ApiConfig.oneKeyLoginEnabled) {
            return;
        }
        checkOneKeyEnv();
    }

    /**
     * Both events pass the keyboard height through with a flag telling whether it opened or
     * closed.
     */
    private void registerKeyboardListener() {
        KeyboardUtils.addListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                callAdjustForKeyboard(LoginActivity.this, keyboardHeight, true);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                callAdjustForKeyboard(LoginActivity.this, keyboardHeight, false);
            }
        });
    }

    public static void callAdjustForKeyboard(LoginActivity activity, int keyboardHeight, boolean show) {
        activity.adjustForKeyboard(keyboardHeight, show);
    }

    /**
     * offset is the screen height minus the keyboard height minus the bottom of bottomLayout, and
     * a positive value means the keyboard top lies below the layout, so nothing moves. A 2000
     * screen, an 800 keyboard and a bottom of 1300 give -100, lifting the layout by 100; a bottom
     * of 1000 gives +200 and returns. A hide event resets the translation only when the same
     * calculation is not positive.
     */
    private void adjustForKeyboard(int keyboardHeight, boolean shown) {
        int screenHeight = DensityUtils.getScreenHeight(this);
        int offset = screenHeight - keyboardHeight - bottomOffset;
        if (offset > 0) {
            return;
        }
        offset = Math.abs(offset);
        if (shown) {
            bottomLayout.setTranslationY(-offset);
        } else {
            bottomLayout.setTranslationY(0);
        }
    }

    /**
     * The action is the package name plus ".login", so package com.example.app sends
     * com.example.app.login; the intent carries no extras.
     */
    public final void sendLoginBroadcast() {
        Intent intent = new Intent();
        intent.setAction(getApplicationContext().getPackageName() + ".login");
        sendBroadcast(intent);
    }

    public final void showError(String errorMessage) {
        errorText.setText(errorMessage);
    }

    /**
     * The replacement keeps the original URLSpan to read its URL later and holds this activity
     * only weakly.
     */
    public final void setClickableSpan(SpannableStringBuilder spanBuilder, URLSpan urlSpan) {
        int start = spanBuilder.getSpanStart(urlSpan);
        int end = spanBuilder.getSpanEnd(urlSpan);
        int flag = spanBuilder.getSpanFlags(urlSpan);
        // The new span takes the URL span's place, range and flags, so the link covers the same text.
        spanBuilder.removeSpan(urlSpan);
        spanBuilder.setSpan(new UrlClickSpan(new WeakReference<>(this), urlSpan), start, end, flag);

    }

    /**
     * Clears the error on every change. While the phone is invalid neither branch touches the
     * button, so it keeps its earlier state; with a valid phone, code mode (tag 1) needs a
     * non-empty code and password mode a non-empty password.
     */
    public final void updateLoginButton() {
        clearError();
        if (1 == (int) switchLabelText.getTag()) {
            if (isPhoneValid()) {
                if (hasCodeInput()) {
                    loginLayout.enableLogin();
                } else {
                    loginLayout.disableLogin();
                }
            }
        } else {
            if (isPhoneValid()) {
                if (TextUtils.isEmpty(passwordInput.getInput())) {
                    loginLayout.disableLogin();
                } else {
                    loginLayout.enableLogin();
                }
            }
        }
    }

    @Override
    public void onInputChanged(String content) {
        updateLoginButton();
    }

    /**
     * Checks the policy first. A valid phone opens the confirm dialog, and an invalid one shows
     * R.string.k in errorText without sending anything.
     */
    @Override
    public void onGetVerificationClick() {
        if (!checkPolicyAgreed()) {
            return;
        }
        if (isPhoneValid()) {
            showPhoneConfirmDialog(accountInput.getInput());
        } else {
            showError(getString(R.string.k));
        }
    }

    @Override
    public void resetLoginButton() {
        codeInput.resetCountdown();
        loginLayout.disableLogin();
    }

    @Override
    public void showCodeSent() {
        codeInput.startCountdown();
    }

    /**
     * Both secret fields are cleared, and then either the inputs are re-enabled or the one-key
     * page is closed. The button is disabled last, so in both cases it stays disabled until
     * updateLoginButton sees new input; the failure is then reported.
     */
    @Override
    public void showLoginError() {
        codeInput.setInput("");
        passwordInput.setInput("");
        if (oneKeyMode) {
            verifyHelper.quitLoginPage();
        } else {
            loginLayout.enableLogin();
            accountInput.setInputEnable(true);
            codeInput.setInputEnable(true);
        }
        loginLayout.disableLogin();
        LoginFailureReporter.INSTANCE.report();
    }

    /**
     * Each helper is nulled after release, so cleanup runs at most once per helper, and a later
     * initOneKeyLogin call would build new ones.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (authPageHelper != null) {
            authPageHelper.release();
            authPageHelper = null;
        }
        if (verifyHelper != null) {
            verifyHelper.quitLoginPage();
            verifyHelper = null;
        }
    }

    /**
     * Replaces a URLSpan so policy links open in the app's own web view; the activity is held
     * weakly so the span stored in the text cannot keep the screen alive.
     */
    public static class UrlClickSpan extends ClickableSpan {
        public final WeakReference<LoginActivity> activityRef;
        public final URLSpan span;

        public UrlClickSpan(WeakReference<LoginActivity> activityRef, URLSpan span) {
            this.activityRef = activityRef;
            this.span = span;
        }

        @Override
        public void onClick(View view) {
            LoginActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() && !activity.isDestroyed()) {
                return;
            }
            String url = span.getURL();
            // URLUtil.isNetworkUrl accepts http and https URLs, which open in /base/policyWebView
            // with the url extra; any other link is ignored.
            if (URLUtil.isNetworkUrl(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                RouterHelper.from(AppUtils.route("/base/policyWebView"))
                        .putExtras(bundle).start();
            }
        }

        /**
         * Draws the link in the theme color without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            LoginActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() && activity.isDestroyed()) {
                return;
            }
            ds.setColor(ContextCompat.getColor(AppContext.getApplication(), getThemeColor(activity)));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Dispatches on the view id. The login button and the quick-login entry clear oneKeyMode
     * first, so later presenter callbacks re-enable the inputs instead of closing the one-key
     * page. For R.id.J the policy check is part of the condition, so an unchecked box shows the
     * tips and nothing more.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Y) {
            // 执行登录
            if (!checkPolicyAgreed()) {
                return;
            }
            oneKeyMode = false;
            submitLogin();
        } else if (id == R.id.s0) {
            // 切换登录方式
            if (loginTypes.size() > 1) {
                // With more than one login type a list dialog opens; with a single type the click
                // toggles between password and code mode.
                showLoginTypeDialog();
            } else {
                switchLoginType();
            }
        } else if (id == R.id.v) {
            // 勾选隐私协议
            togglePolicyAgreed();
        } else if (id == R.id.y0) {
            // 跳转到帮助界面
            Bundle bundle = new Bundle();
            bundle.putString("url", ApiConfig.helpUrl);
            bundle.putString("title", getString(R.string.A));
            RouterHelper.from(AppUtils.route("/base/web"))
                    .putExtras(bundle).start();
        } else if (id == R.id.Q) {
            // 微信登录
            oneKeyMode = false;
            requestQuickLogin();
        } else if (id == R.id.J && checkPolicyAgreed()) {
            // 一键登录
            initOneKeyLogin();
            enableOneKeyMode();
        }
    }

    /**
     * The entry appears only when credentials are configured and R.id.C0 exists in the layout.
     */
    public final void setupQuickLoginEntry() {
        // 仅当提供登录信息时，才允许 密码登录
        if (TextUtils.isEmpty(ApiConfig.autoLoginCredentials)) {
            return;
        }

        final TextView autoLoginEntry = findViewById(R.id.C0);
        if (autoLoginEntry != null) {
            autoLoginEntry.setVisibility(View.VISIBLE);
            autoLoginEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The configured value is split on "_" into an account and a password, read
                    // from the first two pieces; the policy check runs after the split and can
                    // still cancel the login.
                    String[] creds = ApiConfig.autoLoginCredentials.split("_");
                    if (!callCheckPolicyAgreed(LoginActivity.this)) {
                        return;
                    }
                    setOneKeyMode(LoginActivity.this, false);
                    ((LoginPresenter) getPresenterForVerify(LoginActivity.this)).loginByPassword(creds[0], creds[1]);
                }
            });
        }
    }

    public static boolean callCheckPolicyAgreed(LoginActivity activity) {
        return activity.checkPolicyAgreed();
    }

    public static boolean setOneKeyMode(LoginActivity activity, boolean value) {
        activity.oneKeyMode = value;
        return activity.oneKeyMode;
    }

    private void attachPresenter() {
        presenter.checkUpdate(this);
    }

    /**
     * The items are a snapshot of loginTypes taken at each open. Index 0 toggles password and code
     * mode, index 1 starts the one-key environment check, and any choice then dismisses the reused
     * dialog.
     */
    public final void showLoginTypeDialog() {
        if (loginTypeDialog == null) {
            loginTypeDialog = new ListDialog();
        }

        final String[] loginTypeArray = new String[loginTypes.size()];
        loginTypeDialog.setItems(loginTypes.toArray(loginTypeArray))
                .setOnSelectListener(new IntCallback() {
                    @Override
                    public void onValue(int index) {
                        if (index == 0) {
                            callSwitchLoginType(LoginActivity.this);
                        } else if (index == 1) {
                            LoginActivity.this.enableOneKeyMode();
                        }
                        ListDialog dialog = getLoginTypeDialog(LoginActivity.this);
                        dialog.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Shown only when the feature flag is on and R.id.n0 exists in the layout.
     */
    public final void setupForgotPasswordLink() {
        if (ApiConfig.forgetPasswordEnabled) {
            final TextView forgetEntry = findViewById(R.id.n0);
            if (forgetEntry != null) {
                forgetEntry.setVisibility(View.VISIBLE);
                forgetEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.this.openForgetPassword();
                    }
                });
            }
        }
    }

    /**
     * Reinstalls authListener because startOneKeyLogin switched the SDK to OneKeyLoginListener;
     * without this, a repeated check would report to the token listener. Does nothing before
     * initOneKeyLogin or after onDestroy, while the helper is null.
     */
    public final void checkOneKeyEnv() {
        if (verifyHelper != null) {
            verifyHelper.setAuthListener(authListener);
            verifyHelper.checkEnvAvailable(2);
        }
    }

    /**
     * Tag 2 switches to code mode and any other tag to password mode; focus and button state are
     * then recomputed for the field that has just become visible.
     */
    public final void switchLoginType() {
        clearError();
        if (2 == (int) switchLabelText.getTag()) {
            showCodeLoginMode();
        } else {
            showPasswordLoginMode();
        }

        focusEmptyInput();
        updateLoginButton();
    }

    /**
     * Dereferences verifyHelper, so it relies on initOneKeyLogin having created the helper first.
     */
    public void accelerateOneKeyPage(int timeout) {
        verifyHelper.accelerateLoginPage(timeout, new PreLoginListener());
    }

    /**
     * With more than one login type the label shows the generic R.string.o, since a click opens
     * the list; with one type it shows the stored label itself. The mode tag is written last.
     */
    public final void updateSwitchLabel(int mode, String label) {
        loginTypes.set(0, label);
        if (loginTypes.size() > 1) {
            switchLabelText.setText(R.string.o);
        } else {
            switchLabelText.setText(loginTypes.get(0));
        }
        switchLabelText.setTag(mode);
    }
}
