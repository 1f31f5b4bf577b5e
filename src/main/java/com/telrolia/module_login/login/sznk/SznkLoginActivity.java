/*
 * Runs the login screen. It builds the form from configuration flags and lets the user log in by
 * password, SMS code, a configured device account, WeChat or operator one-key login, then turns
 * presenter results into navigation. onCreate creates and attaches the LoginPresenter before
 * initViews, whose steps run in a fixed order because later steps read views, the option list and
 * the SDK helper that earlier steps create. The Integer tag on the login type switch and the
 * Boolean tag on the agreement checkbox are shared state; click and input handlers read them to
 * pick a path. One-key login passes through an environment check, then a token request on the
 * authorization page, then presenter.loginByToken, and the LoginView callbacks use isOneKey to
 * decide whether to close that page or re-enable the form.
 */
package com.telrolia.module_login.login.sznk;

import update.UpdateDialog;

import logger.LogFacade;

import login2.LoginPresenter;
import login2.LoginView;

import dialog.MessageDialog;

import selector.ListDialog;

import app.callback.IntCallback;

import android.content.Intent;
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

import app.common2.ApiConfig;
import app.common2.AppContext;
import common.RouterHelper;
import app.common2.WeChatShare;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import initializer.AppInitializer;

import app.bootstrap.AppUtils;

import auth.AuthPageHelper;

/**
 * 登录界面
 */
@Router(path = "/login/sznklogin")
public class SznkLoginActivity extends BaseActivity<LoginPresenter> implements LoginView, InputLayout.OnInputEventListener, VerificationInputLayout.OnVerificationClickListener, View.OnClickListener {

    /**
     * 验证码登录模式
     */
    private static final int TYPE_VERIFICATION = 1;
    /**
     * 密码登录模式
     */
    private static final int TYPE_PASSWORD = 2;

    /* 输入底部LAYOUT */
    public int layoutBottom;
    /**
     * The form container that adjustLayoutForKeyboard shifts upward. layoutBottom holds its bottom
     * edge, read after the first layout pass, and is 0 before that.
     */
    public LinearLayout bottomLayout;
    public InputLayout accountInput;
    public InputLayout passwordInput;
    public VerificationInputLayout verificationInput;
    public LoginLayout loginLayout;
    public TextView titleText;
    public TextView errorText;
    public TextView loginTypeSwitch;
    /**
     * checkedColor is a drawable shown on the agreement checkbox when it is ticked.
     * verificationColor is a color resource used for the code field accent, the confirm button of
     * the SMS dialog and the policy link text.
     */
    public int checkedColor = R.mipmap.g;
    public int verificationColor = com.telrolia.ecloudbase.R.color.k;

    // 一键登录SDK
    public UMVerifyHelper verifyHelper;
    // 一键登录授权页管理
    public AuthPageHelper oneKeyManager;

    public boolean isEnabled = true;

    /**
     * Set by enableOneKey and cleared by form login, WeChat login and device-account login.
     * Presenter callbacks read it to close the SDK page instead of re-enabling the inputs.
     */
    public boolean isOneKey = false;

    /**
     * Created on first use in showLoginOptions and reused afterwards.
     */
    public ListDialog choiceDialog;

    /**
     * 登录方式列表
     */
    public List<String> loginOptions = new ArrayList<>();

    // 微信登录状态
    public final boolean isWeChatLogin = ApiConfig.wechatEnabled && ApkInstaller.isAppInstalled(AppContext.getApplication(), AppContext.getApplication().getString(R.string.D));

    /**
     * authListener receives the environment check result and tokenListener receives the token
     * request result; oneKeyLogin moves the helper from the first listener to the second.
     */
    public UMTokenResultListener authListener;
    public UMTokenResultListener tokenListener;


    /**
     * 检测当前网络环境是否支持认证
     */
    private void checkEnvironment() {
        // Does nothing when one-key login was never initialised. Otherwise it reinstalls
        // authListener, because an earlier oneKeyLogin may have left tokenListener on the helper,
        // and the check result must reach OneKeyLoginListener.
        if (verifyHelper != null) {
            verifyHelper.setAuthListener(authListener); // 为verifyhelp设置监听
            verifyHelper.checkEnvAvailable(2); // 检测结果在上面监听的失败或成功回调中返回
        }
    }

    /*校验登录账号*/
    private boolean checkAccountInput() {
        // An empty field fails before PhoneUtils is consulted, so the button and focus logic treat
        // it like an invalid number.
        String phoneNumber = accountInput.getInput();
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return PhoneUtils.isValid(phoneNumber);
    }

    private void attachPresenter() {
        // Needs presenter, which onCreate creates and attaches before initViews calls this.
        presenter.checkUpdate(this);
    }

    private void onGetLoginType() {
        // Toggles the form mode using the tag written by setLoginType. Password mode switches to
        // code mode, and any other value switches to password mode; focus and the login button are
        // then recomputed for the field that is now visible.
        clearError();
        if (TYPE_PASSWORD == (int) loginTypeSwitch.getTag()) {
            showVerificationLogin();
        } else {
            showPasswordLogin();
        }
        initEmptyFocus();
        updateLoginButton();
    }

    private boolean isVerificationEmpty() {
        // Returns true when the code field has text, which is the condition updateLoginButton uses
        // to enable login in code mode.
        String verification = verificationInput.getInput();
        return !TextUtils.isEmpty(verification);
    }

    private void initEmptyFocus() {
        // Focus moves to the secret field only once the account holds a valid number; otherwise
        // focus is left where it is.
        if (checkAccountInput()) {
            if (passwordInput.getVisibility() == View.VISIBLE) {
                passwordInput.requestFocus();
            } else {
                verificationInput.requestFocus();
            }
        }
    }

    private CharSequence replaceSpanUrl(Spanned origin) {
        // Html.fromHtml turns each anchor into a URLSpan, whose default click leaves the app.
        // Spans are fetched into a fixed array first, so removing and adding spans inside the loop
        // does not disturb the iteration.
        SpannableStringBuilder builder = new SpannableStringBuilder(origin);
        // Each link in the policy text gets a PolicyLinkSpan over the same range with the same
        // flags. The original URLSpan is removed.
        URLSpan[] spans = builder.getSpans(0, origin.length(), URLSpan.class);
        for (URLSpan span : spans) {
            replaceSpan(builder, span);
        }
        return builder;
    }

    private void oneKeyLogin(int timeout) {
        // A new AuthPageHelper is built for every attempt and given the presenter's current
        // agreement state. The listener is then switched so the token result is handled by
        // LoginTokenListener. The timeout is passed on unchanged to getLoginToken, and
        // OneKeyLoginListener calls this with 5000.
        oneKeyManager = new AuthPageHelper(this, verifyHelper);
        oneKeyManager.configure(presenter.isPolicyAccepted());
        tokenListener = new LoginTokenListener(new WeakReference<>(this));
        verifyHelper.setAuthListener(tokenListener); // 将取号结果交给tokenListener处理

        // 拉起授权页并获取登录token
        verifyHelper.getLoginToken(this, timeout);
    }

    /*同意/未同意协议按钮*/
    private void onGetAgree() {
        // The checkbox state lives in its Boolean tag, which initPolicy sets first; unboxing
        // throws if the tag was never set. Ticking the box also hides the tip view that checkAgree
        // shows.
        ImageView agreementCheckedImg = findViewById(R.id.v);
        boolean isChecked = (boolean) agreementCheckedImg.getTag();
        if (isChecked) {
            agreementCheckedImg.setImageResource(R.mipmap.h);
            agreementCheckedImg.setTag(false);
        } else {
            agreementCheckedImg.setImageResource(checkedColor);
            findViewById(R.id.e0).setVisibility(View.INVISIBLE);
            agreementCheckedImg.setTag(true);
        }
    }

    private void showVersion() {
        TextView versionText = findViewById(R.id.j0);
        String versionName = ApkInstaller.getVersionName(this);
        // Formats the installed version name into the R.string.i pattern.
        String shortTip = String.format(getResources().getString(R.string.i), versionName);
        versionText.setText(shortTip);
    }

    /**
     * 设置键盘观察者
     */
    private void registerKeyboardListener() {
        KeyboardUtils.addListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // Both callbacks go to adjustLayoutForKeyboard and differ only in the hidden flag.
                // Showing the keyboard lifts the form, and hiding it puts the form back.
                adjustLayoutForKeyboard(keyboardHeight, false);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                adjustLayoutForKeyboard(keyboardHeight, true);
            }
        });
    }


    private void initInputs() {

        bottomLayout = findViewById(R.id.V);
        //获取底部布局距离底部的高度
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the view has been laid out, so getBottom returns its real position; a
                // keyboard event that arrives earlier sees layoutBottom as 0.
                layoutBottom = bottomLayout.getBottom();
            }
        });
        accountInput = findViewById(R.id.u); //账号
        passwordInput = findViewById(R.id.t); //密码
        // Both the account field and the password field report edits to this activity, so
        // onAccountChanged and onInputChanged both refresh the login button. The code field
        // reports only taps on its send button.
        passwordInput.setOnInputEventListener(this);
        verificationInput = findViewById(R.id.D0); //验证码
        verificationInput.setVerificationColor(ContextCompat.getColor(AppContext.getApplication(), verificationColor));
        accountInput.setOnInputEventListener(this);
        verificationInput.setOnGetVerificationClickListener(this);
        // getInputType returns a numeric input type for the account field.
        accountInput.setInputType(getInputType());
        initEmptyFocus();
    }

    private void initLoginLayout() {

        loginLayout = findViewById(R.id.Y);
        loginLayout.setOnClickListener(this);
        // Login starts disabled until updateLoginButton sees valid input. initLoginOptions must
        // put entry 0 into loginOptions before initLoginType calls setLoginType, which overwrites
        // that entry.
        loginLayout.disableLogin();
        initInputs();
        initLoginOptions();
        initLoginType();
    }

    /*初始化登录类型，默认密码登录*/
    private void initLoginType() {
        // setLoginType stores TYPE_PASSWORD just below, so on this path the code field is the one
        // hidden. The saved account is filled in last, after the visible field is decided.
        loginTypeSwitch.setOnClickListener(this);
        setLoginType(TYPE_PASSWORD, getString(R.string.F));
        if (TYPE_VERIFICATION == (int) loginTypeSwitch.getTag()) {
            passwordInput.setVisibility(View.GONE);
        } else {
            verificationInput.setVisibility(View.GONE);
            passwordInput.setOnInputEventListener(this);
        }
        accountInput.setInput(presenter.getSavedAccount());
    }

    private void initPolicy() {
        TextView authorityText = findViewById(R.id.w0);
        // The resource string is formatted with the user agreement URL and the privacy URL, parsed
        // as HTML, and its links are swapped for PolicyLinkSpan.
        String authorityInfo = String.format(getString(R.string.u), ApiConfig.userAgreementUrl, ApiConfig.privacyUrl);
        authorityText.setText(replaceSpanUrl(Html.fromHtml(authorityInfo)));
        authorityText.setMovementMethod(LinkMovementMethod.getInstance()); //设置链接可点击
        ImageView imageView = findViewById(R.id.v);
        imageView.setOnClickListener(this);
        // The checkbox tag starts out matching the acceptance stored by the presenter. From here
        // on, checkAgree and onGetAgree read and write only this tag.
        if (presenter.isPolicyAccepted()) {
            imageView.setTag(true);
            imageView.setImageResource(checkedColor);
        } else {
            imageView.setTag(false);
            imageView.setImageResource(R.mipmap.h);
        }
        // 提示框的三角形对准勾选框的中心
        PolicyTipsView tipView = findViewById(R.id.e0);
        tipView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so that view positions are measured. Triangle X equals the checkbox's
                // left edge plus half its width plus its parent's left edge minus the tip view's
                // left margin. For example, 10 + 40/2 + 32 − 16 = 46.
                tipView.setTriangleX(imageView.getLeft() + imageView.getWidth() / 2 + ((View) imageView.getParent()).getLeft() - ((ViewGroup.MarginLayoutParams) tipView.getLayoutParams()).leftMargin);
            }
        });
    }

    private void initLoginOptions() {
        // 先把普通登录方式作为第一个登录方式
        loginOptions.add(getString(R.string.E));
        // Entry 0 is the form login option, so the set(0, …) in setLoginType has an entry to
        // replace.
        if (ApiConfig.oneKeyEnabled) {
            initOneKeyLogin();
        }
        // A second, one-key entry is added only when WeChat login is unavailable; when WeChat is
        // available, initOtherLogins shows a separate one-key button instead. The list therefore
        // holds one or two entries.
        if (ApiConfig.oneKeyEnabled && !isWeChatLogin) {
            loginOptions.add(getString(R.string.g));
        }
    }

    private void initOtherLogins() {
        // Uses the same test as isWeChatLogin. The one-key button R.id.J is set only inside this
        // branch, so when WeChat is unavailable it keeps the visibility its layout declares. The
        // R.id.Q listener is attached in every case.
        if (ApiConfig.wechatEnabled && ApkInstaller.isAppInstalled(this, getString(R.string.D))) {
            findViewById(R.id.X).setVisibility(View.VISIBLE);
            if (ApiConfig.oneKeyEnabled) {
                View oneKeyView = findViewById(R.id.J);
                oneKeyView.setVisibility(View.VISIBLE);
                oneKeyView.setOnClickListener(this);
            } else {
                findViewById(R.id.J).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.X).setVisibility(View.GONE);
        }
        findViewById(R.id.Q).setOnClickListener(this);
    }

    private boolean checkAgree() {
        // The keyboard is hidden first. When the box is unticked, the tip is shown and the scroll
        // view moves to its bottom; the false result makes every caller abandon its action.
        KeyboardUtils.hideKeyboard(this);
        boolean isChecked = (boolean) ((ImageView) findViewById(R.id.v)).getTag();
        if (!isChecked) {
            PolicyTipsView tipsView = findViewById(R.id.e0);
            tipsView.setVisibility(View.VISIBLE);
            ScrollView scrollView = findViewById(R.id.c0);
            if (scrollView != null) {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }
        return isChecked;
    }

    /*用户登录*/
    private void clickLogin() {
        // 转圈
        loginLayout.showLoading();
        // The inputs stay locked while the request is pending; showAccountList, showDeviceVerify,
        // showLoginError and showEmptyView unlock them again. The request type is chosen from the
        // switch's tag.
        accountInput.setInputEnable(false);
        verificationInput.setInputEnable(false);
        if ((int) loginTypeSwitch.getTag() == TYPE_VERIFICATION) {
            // 验证码登录
            presenter.loginByPhoneCode(accountInput.getInput(), verificationInput.getInput());
        } else {
            // 密码登录
            presenter.loginByPassword(accountInput.getInput(), passwordInput.getInput());
        }
    }

    /**
     * 第三方登录
     */
    private void onThirdLogin() {
        // Stops when the agreement is unticked; otherwise the only action here is
        // WeChatShare.ensureRegistered.
        if (!checkAgree()) {
            return;
        }
        WeChatShare.ensureRegistered();
    }

    private void sendLoginBroadcast() {
        // The action is the package name followed by ".login", for example "com.example.app.login"
        // for package "com.example.app", and the intent carries no extras.
        Intent intent = new Intent();
        intent.setAction(getApplicationContext().getPackageName() + ".login");
        sendBroadcast(intent);
    }

    private void replaceSpan(SpannableStringBuilder builder, URLSpan span) {
        // Range and flags are read before removal, because once the span is removed, getSpanStart
        // and getSpanEnd return -1. The new span keeps the URLSpan so its click handler can read
        // the URL.
        int start = builder.getSpanStart(span);
        int end = builder.getSpanEnd(span);
        int flags = builder.getSpanFlags(span);
        PolicyLinkSpan clickSpan = new PolicyLinkSpan(new WeakReference<>(this), span);
        builder.removeSpan(span);
        builder.setSpan(clickSpan, start, end, flags);
    }

    private void setLoginType(int type, String text) {
        // Entry 0 takes the given label, so the options dialog shows it as its first item. With
        // two options the switch shows the fixed R.string.o label and opens the chooser; with one
        // option it shows the label itself and toggles the mode directly. The tag stores the mode
        // that the other handlers compare against.
        loginOptions.set(0, text);
        if (loginOptions.size() > 1) {
            loginTypeSwitch.setText(R.string.o);
        } else {
            loginTypeSwitch.setText(loginOptions.get(0));
        }
        loginTypeSwitch.setTag(type);
    }

    /*获取验证码弹窗*/
    private void getVerificationMethod(String phone) {
        // Asks for confirmation with the phone number in the message. Only the second button sends
        // the SMS through the presenter, whose success comes back through showCodeSent to start
        // the countdown; the first button just closes the dialog.
        MessageDialog dialog = new MessageDialog();
        dialog.setTitle(getString(R.string.w))
                .setMessage(String.format(getString(R.string.v), phone))
                .setButtonColor(-1, ContextCompat.getColor(AppContext.getApplication(), verificationColor))
                .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.b), getString(com.telrolia.ecloudbase.R.string.l))
                .setButtonListeners(v -> dialog.dismiss(), v -> {
                    dialog.dismiss();
                    presenter.sendSmsCode(phone);
                })
                .show(getSupportFragmentManager());
    }

    private void initForgetPassword() {
        // The link appears only when configuration enables it and the layout contains the view.
        if (ApiConfig.forgetPasswordEnabled) {
            TextView forgetPasswordText = findViewById(R.id.n0);
            if (forgetPasswordText != null) {
                forgetPasswordText.setVisibility(View.VISIBLE);
                forgetPasswordText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openForgetPassword();
                    }
                });
            }
        }
    }

    @Override
    public void resetLoginButton() {
        verificationInput.resetCountdown();
        loginLayout.disableLogin();
    }

    public void initViews() {

        // A caller can pass tokenExpiredLogin=true in the intent to show a toast on entry.
        if (getIntent().getBooleanExtra("tokenExpiredLogin", false)) {
            showToast(getString(com.telrolia.ecloudbase.R.string.j));
        }

        //获取默认的应用标题
        titleText = findViewById(R.id.r0);
        errorText = findViewById(R.id.l0);
        // Must be looked up before initLoginLayout, because setLoginType writes this view's text
        // and tag.
        loginTypeSwitch = findViewById(R.id.s0);
        // 应用名称
        TextView appText = findViewById(R.id.g0);
        if (appText != null) {
            appText.setText(ApkInstaller.getAppName(this));
        }
        // 观察键盘的显示与隐藏，表单向上移动
        registerKeyboardListener();
        //加载APP版本号
        showVersion();
        //注意顺序
        //初始化MVP
        attachPresenter();
        //表单布局
        initLoginLayout();
        //发送登录的广播
        sendLoginBroadcast();
        // 协议
        initPolicy();
        //其他登录方式
        initOtherLogins();

        // The help entry is shown and clickable only when a help URL is configured; otherwise it
        // keeps its layout visibility.
        View helpView = findViewById(R.id.y0);
        if (!TextUtils.isEmpty(ApiConfig.helpUrl)) {
            helpView.setVisibility(View.VISIBLE);
            helpView.setOnClickListener(this);
        }

        // 检测一键登录环境
        if (ApiConfig.oneKeyEnabled && !isWeChatLogin) {
            // Starts the environment check at start-up under the same condition that added the
            // one-key entry; initOneKeyLogin has already created the helper during
            // initLoginLayout.
            enableOneKey();
        }
        initDeviceLoginEntry();
        initForgetPassword();
    }

    /*显示密码登录*/
    public void showPasswordLogin() {
        setLoginType(TYPE_PASSWORD, getString(R.string.F));
        passwordInput.setVisibility(View.VISIBLE);
        verificationInput.setVisibility(View.GONE);
    }

    /*显示验证码登录*/
    public void showVerificationLogin() {
        // Each mode writes its own label into loginOptions and shows exactly one of the two secret
        // fields.
        setLoginType(TYPE_VERIFICATION, getString(R.string.E));
        passwordInput.setVisibility(View.GONE);
        verificationInput.setVisibility(View.VISIBLE);
    }

    // 一键登录
    public void enableOneKey() {
        // isOneKey is set even when configuration disables one-key login, but in that case no
        // check is started. Otherwise the check result drives the rest of the flow through
        // OneKeyLoginListener.
        isOneKey = true;
        if (!ApiConfig.oneKeyEnabled) {
            return;
        }
        checkEnvironment();
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    public int getLayoutId() {
        return R.layout.k;
    }

    public void setStatusBarTransparent() {
        ScreenUtil.setTransparentStatusBar(this);
    }

    @Override
    public void showEmptyView() {
        // Unlocks the form and shows a message dialog with a single button that closes it.
        loginLayout.enableLogin();
        accountInput.setInputEnable(true);
        verificationInput.setInputEnable(true);
        final MessageDialog dialog = new MessageDialog();
        dialog.setMessage(getString(com.telrolia.ecloudbase.R.string.h))
                .setButtonTexts(getString(com.telrolia.ecloudbase.R.string.l))
                .setButtonListeners(view -> dialog.dismiss())
                .show(getSupportFragmentManager());
    }

    @Override
    public void showAccountList(List<Login.DataBean> accountList) {

        // Cached login data is cleared first. During one-key login the SDK page is closed;
        // otherwise the form inputs are unlocked.
        presenter.clearLoginCache();
        if (isOneKey) {
            verifyHelper.quitLoginPage();
        } else {
            loginLayout.enableLogin();
            accountInput.setInputEnable(true);
            verificationInput.setInputEnable(true);
        }
        // With exactly one account, the main entry opens in a new task that clears this one,
        // carrying this activity's extras, and this activity finishes. Any other count, including
        // an empty list, opens org choice with useLocalOrgData=true and leaves this screen open.
        if (accountList.size() == 1) {
            Bundle bundle = getIntent().getExtras();
            Request request =
                    AppUtils.route("/main/entry").putExtra("router_start_activity_flags",
                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (bundle != null) {
                request.putExtras(bundle).start();
            } else {
                request.start();
            }
            finish();
        } else {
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

    @Override
    public void showDeviceVerify(Login.DataBean data) {
        if (isOneKey) {
            verifyHelper.quitLoginPage();
        } else {
            loginLayout.enableLogin();
            accountInput.setInputEnable(true);
            verificationInput.setInputEnable(true);
        }
        hideLoading();
        // The login data is passed to DeviceVerifyActivity as a Gson JSON string under
        // deviceVerifySysConfig, and this activity stays open.
        Intent intent = new Intent(this, DeviceVerifyActivity.class);
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        bundle.putString("deviceVerifySysConfig", gson.toJson(data));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showOrgList(List<WeChatLogin.DataBean.OrgBean> org, String phoneNumber) {
        // WeChat login: the presenter has saved the org list, so org choice reads it locally.
        hideLoading();
        // The incoming intent's extras are forwarded, or a new bundle is used when there are none.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("useLocalOrgData", true);
        RouterHelper.from(AppUtils.route("/login/orgchoice")).putExtras(bundle).start();
    }

    @Override
    public void showLoginSuccess() {
        hideLoading();
        // NEW_TASK together with CLEAR_TASK drops the existing task, so the user cannot return to
        // this screen with Back.
        AppUtils.route("/main/entry").putExtra("router_start_activity_flags",
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        finish();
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
    public void showMessage(String message) {
        showMessageDialog(message);
    }

    @Override
    public void showInvalidUrl() {
        new MessageDialog().setMessage(this.getResources().getString(R.string.c))
                .show(getSupportFragmentManager());
    }

    @Override
    public void showUpdateDialog(UpdateInfo updateInfo) {
        // The update is forced when the server's forced version number is greater than the
        // installed version code. A forced version of 120 against an installed 118 forces it; 118
        // against 118 does not.
        new UpdateDialog()
                .setContent(updateInfo.getResult().getMsg())
                .setForceUpdate(updateInfo.getResult().getAndForceVersion() > ApkInstaller.getVersionCode(getApplicationContext()))
                .setVersion(updateInfo.getResult().getVersionName())
                .setUrl(updateInfo.getResult().getUpdateUrl())
                .setMd5(updateInfo.getResult().getFileMD5())
                .setInstallPackageName(updateInfo.getResult().getPackageName())
                .show(getSupportFragmentManager());
    }

    @Override
    public void showCodeSent() {
        verificationInput.startCountdown();
    }

    @Override
    public void showLoginError() {
        // The code and password fields are emptied while the account is kept, and
        // AppInitializer.INSTANCE.reset() runs after the form or SDK page is handled.
        verificationInput.setInput("");
        passwordInput.setInput("");
        if (isOneKey) {
            verifyHelper.quitLoginPage();
        } else {
            loginLayout.enableLogin();
            accountInput.setInputEnable(true);
            verificationInput.setInputEnable(true);
        }
        AppInitializer.INSTANCE.reset();
    }

    @Override
    public void onInputChanged(String password) {
        updateLoginButton();
    }

    /*设置是否可点击*/
    private void updateLoginButton() {
        clearError();
        // Acts only when the account is a valid number; otherwise the button keeps its previous
        // state. For example, with a valid account, password "a" enables login and clearing it
        // disables login, and then an invalid account leaves the button disabled.
        if (TYPE_VERIFICATION == (int) loginTypeSwitch.getTag()) {
            if (checkAccountInput()) {
                if (isVerificationEmpty()) {
                    loginLayout.enableLogin();
                } else {
                    loginLayout.disableLogin();
                }
            }
        } else {
            if (checkAccountInput()) {
                if (TextUtils.isEmpty(passwordInput.getInput())) {
                    loginLayout.disableLogin();
                } else {
                    loginLayout.enableLogin();
                }
            }
        }
    }

    /*发送（获取）验证码*/
    @Override
    public void onGetVerificationClick() {
        // The agreement is checked before the number, so an unticked box shows the tip even when
        // the number is invalid.
        if (!checkAgree()) {
            return;
        }
        String account = accountInput.getInput();
        if (checkAccountInput()) {
            getVerificationMethod(account);
        } else {
            showError(getString(R.string.k));
        }
    }

    @Override
    public void onAccountChanged(String account) {
        updateLoginButton();
    }

    public void clearError() {
        errorText.setText(null);
    }

    private void showError(String message) {
        errorText.setText(message);
    }

    /*忘记密码*/
    public void openForgetPassword() {
        startActivity(new Intent(this, ForgetPassActivity.class));
    }


    // 一键登录初始化
    public void initOneKeyLogin() {
        // The null check means the helper is created once per activity until onDestroy clears it.
        // Creation registers OneKeyLoginListener, passes the SDK info from configuration and
        // pre-fetches with a timeout of 5000.
        if (verifyHelper == null) {
            authListener = new OneKeyLoginListener(new WeakReference<>(this));
            verifyHelper = UMVerifyHelper.getInstance(this, authListener);
            verifyHelper.setAuthSDKInfo(ApiConfig.umAuthSdkInfo);
            verifyHelper.setAuthListener(authListener);
            accelerateLoginPage(5000);
        }
    }

    public void accelerateLoginPage(int timeout) {
        verifyHelper.accelerateLoginPage(timeout, new PreLoginListener());
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        // The agreement is checked before isOneKey is cleared, so an unticked box leaves an
        // earlier one-key state unchanged. WeChat login instead checks the agreement inside
        // onThirdLogin.
        if (viewId == R.id.Y) {
            if (!checkAgree()) {
                return;
            }
            isOneKey = false;//不管是哪种登录方式都设置成false
            clickLogin();
        } else if (viewId == R.id.s0) {
            // With two options a chooser opens; with one option the form mode toggles directly.
            if (loginOptions.size() > 1) {
                showLoginOptions();
            } else {
                onGetLoginType();
            }
        } else if (viewId == R.id.v) {
            onGetAgree();
        } else if (viewId == R.id.y0) {
            // Opens the web page route with the configured help URL and a title taken from
            // R.string.A.
            Bundle bundle = new Bundle();
            bundle.putString("url", ApiConfig.helpUrl);
            bundle.putString("title", getString(R.string.A));
            RouterHelper.from(AppUtils.route("/base/web")).putExtras(bundle).start();
        } else if (viewId == R.id.Q) {
            isOneKey = false;//不管是哪种登录方式都设置成false
            onThirdLogin();
        } else if (viewId == R.id.J) {
            // 一键登录
            if (!checkAgree()) {
                return;
            }
            // initOneKeyLogin does nothing if the helper already exists; enableOneKey then starts
            // the environment check.
            initOneKeyLogin();
            enableOneKey();
        }
    }

    private void showLoginOptions() {
        // The items are rebuilt from loginOptions on each opening, so a label changed by
        // setLoginType is shown. Index 0 toggles the form mode and index 1 starts one-key login,
        // and the dialog closes after either choice.
        if (choiceDialog == null) {
            choiceDialog = new ListDialog();
        }
        choiceDialog.setItems(loginOptions.toArray(new String[loginOptions.size()]))
                .setOnSelectListener(new IntCallback() {
                    @Override
                    public void onValue(int value) {
                        if (value == 0) {
                            onGetLoginType();
                        } else if (value == 1) {
                            enableOneKey();
                        }
                        choiceDialog.dismiss();
                    }
                }).show(getSupportFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initViews looks up views, and the presenter is attached
        // before initViews because attachPresenter and initLoginType both call it.
        setStatusBarTransparent();
        setContentView(getLayoutId());
        presenter = new LoginPresenter();
        presenter.attachView(this);
        //视图初始化
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the authorization page helper and closes the SDK page. The fields are nulled,
        // so a later initOneKeyLogin would build a new helper.
        if (oneKeyManager != null) {
            oneKeyManager.release();
            oneKeyManager = null;
        }
        if (verifyHelper != null) {
            verifyHelper.quitLoginPage();
            verifyHelper = null;
        }
    }

    /**
     * 调整键盘，避免挡住登录界面
     */
    private void adjustLayoutForKeyboard(int keyboardHeight, boolean isHiddenKeyboard) {
        // For example, with a screen height of 2000, a keyboard of 800 and layoutBottom of 1400,
        // moveLength is −200 and the form moves up by 200. With layoutBottom at 1000, moveLength
        // is 200, so the form already clears the keyboard and nothing changes.
        int screenHeight = DensityUtils.getScreenHeight(this);
        int moveLength = screenHeight - keyboardHeight - layoutBottom;
        if (moveLength > 0) {
            return;
        }
        int offset = Math.abs(moveLength);
        if (isHiddenKeyboard) {
            //键盘隐藏
            bottomLayout.setTranslationY(0);
        } else {
            //键盘显示
            bottomLayout.setTranslationY(-offset);
        }

    }

    private void initDeviceLoginEntry() {
        // The entry is shown only when device credentials are configured and the layout contains
        // the view.
        if (TextUtils.isEmpty(ApiConfig.quickLoginCredentials)) {
            return;
        }
        TextView connectDeviceText = findViewById(R.id.C0);
        if (connectDeviceText != null) {
            connectDeviceText.setVisibility(View.VISIBLE);
            connectDeviceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The credentials are read as account_password, so "user_pass" logs in as
                    // "user" with password "pass". The split runs on every tap, before the
                    // agreement check.
                    String[] account = ApiConfig.quickLoginCredentials.split("_");
                    if (!checkAgree()) {
                        return;
                    }
                    isOneKey = false;
                    presenter.loginByPassword(account[0], account[1]);
                }
            });
        }
    }

    /**
     * 一键登录环境检测结果监听
     */
    public static class OneKeyLoginListener implements UMTokenResultListener {
        /**
         * The activity is held weakly, so this listener, once handed to the SDK, does not keep the
         * screen strongly reachable; callbacks do nothing once the reference is cleared.
         */
        public final WeakReference<SznkLoginActivity> activityRef;

        public OneKeyLoginListener(WeakReference<SznkLoginActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onTokenFailed(String s) {
            // A failed check only logs and shows a toast; isOneKey stays as enableOneKey left it.
            LogFacade.debugObject("一键登录环境检测不通过:" + s);
            Toast.makeText(AppContext.getApplication(), "当前网络环境不支持一键登录", Toast.LENGTH_SHORT).show();
        }

        // 判断verifyhelper授权的环境是否支持一键登录
        @Override
        public void onTokenSuccess(String s) {
            LogFacade.debugObject("一键登录环境检测通过:" + s);
            // The result is parsed and its code compared with one fixed SDK code; only that code
            // starts oneKeyLogin with timeout 5000. Parse errors are printed and ignored.
            SznkLoginActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("600024".equals(tokenRet.getCode())) {
                        activity.oneKeyLogin(5000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 一键登录取号结果监听
     */
    public static class LoginTokenListener implements UMTokenResultListener {

        public final WeakReference<SznkLoginActivity> activityRef;

        public LoginTokenListener(WeakReference<SznkLoginActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onTokenFailed(String s) {
            // A toast is shown for every code except one fixed code. In every case the SDK page is
            // closed and the authorization page helper is released.
            LogFacade.debugObject("一键登录失败:" + s);
            SznkLoginActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if (!"700000".equals(tokenRet.getCode())) {
                        Toast.makeText(AppContext.getApplication(), "一键登录失败，您可以使用其他登录方式", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.verifyHelper.quitLoginPage();
                activity.oneKeyManager.release();
            }
        }

        @Override
        public void onTokenSuccess(String s) {
            // One fixed code only logs that the page opened. Another fixed code carries the token,
            // which goes to presenter.loginByToken before the helper is released; the presenter
            // then answers through the view callbacks while isOneKey is true, and those callbacks
            // close the page.
            SznkLoginActivity activity = activityRef.get();
            if (activity != null) {
                try {
                    UMTokenRet tokenRet = UMTokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        LogFacade.infoTagged("LoginActivity", "唤起授权页成功：" + s);
                    }
                    if ("600000".equals(tokenRet.getCode())) {
                        LogFacade.infoTagged("LoginActivity", "获取token成功");
                        String token = tokenRet.getToken();
                        activity.presenter.loginByToken(token);
                        activity.oneKeyManager.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 预取号结果监听
     */
    public static class PreLoginListener implements UMPreLoginResultListener {
        @Override
        public void onTokenFailed(String vendor, String s) {
            // Both pre-fetch outcomes are only logged; the later steps of login do not depend on
            // them.
            LogFacade.errorTagged("LoginActivity", "预取号失败：, " + s);
        }

        @Override
        public void onTokenSuccess(String s) {
            LogFacade.debugTagged("LoginActivity", "预取号成功: " + s);
        }
    }

    public static class PolicyLinkSpan extends ClickableSpan {

        public final WeakReference<SznkLoginActivity> activity;
        public final URLSpan urlSpan;

        public PolicyLinkSpan(WeakReference<SznkLoginActivity> activity, URLSpan urlSpan) {
            this.activity = activity;
            this.urlSpan = urlSpan;
        }

        @Override
        public void onClick(View widget) {
            // A click is ignored when the activity has been collected, or when it is finishing but
            // not yet destroyed.
            SznkLoginActivity realActivity = activity.get();
            if (realActivity == null || (realActivity.isFinishing() && !realActivity.isDestroyed())) {
                return;
            }
            String url = urlSpan.getURL();
            // Only network URLs, as judged by URLUtil.isNetworkUrl, are routed to the policy web
            // view; any other URL does nothing.
            if (URLUtil.isNetworkUrl(url)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                RouterHelper.from(AppUtils.route("/base/policyWebView"))
                        .putExtras(bundle)
                        .start();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            SznkLoginActivity realActivity = activity.get();
            // When the activity is available, the link is drawn in verificationColor without an
            // underline; otherwise the paint is left unchanged.
            if (realActivity == null || (realActivity.isFinishing() && realActivity.isDestroyed())) {
                return;
            }
            ds.setColor(ContextCompat.getColor(AppContext.getApplication(), realActivity.verificationColor));
            ds.setUnderlineText(false);
        }
    }
}
