/*
 * Sets up the one-click login authorization page through the verify helper: the agreement
 * checkbox's starting state, the two agreement links and the status bar colour. The activity is
 * needed only to look up the colour.
 */
package auth;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import app.common2.ApiConfig;

import com.telrolia.ecloudbase.R;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.lang.ref.WeakReference;

/**
 * 一键登录授权页配置：隐私协议勾选状态、协议链接和主题色。
 * The activity is held weakly; release() drops the page settings from the SDK.
 */
public class AuthPageHelper {
    public final WeakReference<Activity> activityRef;
    public final UMVerifyHelper verifyHelper;

    public AuthPageHelper(Activity activity, UMVerifyHelper verifyHelper) {
        this.activityRef = new WeakReference<>(activity);
        this.verifyHelper = verifyHelper;
    }

    /**
     * privacyChecked is the initial state of the page's agreement checkbox.
     */
    public void configure(boolean privacyChecked) {
        Activity activity = activityRef.get();
        // Returns without changing the page when the activity has been collected or no helper was
        // given. The page then keeps its earlier settings.
        if (activity == null || verifyHelper == null) {
            return;
        }
        verifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setPrivacyState(privacyChecked)
                .setAppPrivacyOne("《用户协议》", ApiConfig.userAgreementUrl)
                .setAppPrivacyTwo("《隐私政策》", ApiConfig.privacyPolicyUrl)
                .setStatusBarColor(ContextCompat.getColor(activity, R.color.k))
                .create());
    }

    public void release() {
        if (verifyHelper != null) {
            verifyHelper.removeAuthRegisterViewConfig();
        }
        // Once the reference is cleared, configure always returns early, so this helper cannot set
        // up the page again.
        activityRef.clear();
    }
}
