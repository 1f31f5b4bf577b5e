/*
 * Withdraws the privacy consent. It clears the stored agreement flag and logs out through the
 * account provider when one is registered, then finishes every activity on the stack.
 */
package helper;

import android.app.Activity;

import java.util.ArrayList;

import app.common2.AppContext;
import app.login3.LoginConfigRepository;

import com.telrolia.ecloudbase.base.BaseApplication;
import com.telrolia.ecloudbase.iprovider.IAccountProvider;

/**
 * 撤销隐私政策同意：撤销同意记录，退出登录（清空登录相关数据），关闭所有界面；下次启动时重新询问。
 */
public class AppExitHelper {

    public static void exit() {
        new LoginConfigRepository().setAgreePolicy(false);
        IAccountProvider provider = AppContext.getAccountProvider();
        if (provider != null) {
            provider.logout();
        }
        // Loops over a copy, so activities that leave the stack during the loop cannot disturb the
        // iteration.
        for (Activity activity : new ArrayList<>(BaseApplication.getActivityStack())) {
            activity.finish();
        }
    }
}
