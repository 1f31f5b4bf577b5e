package app.login3;

import app.baseview.BaseView2;

/**
 * SplashPresenter's token check ends in exactly one call, to either logout or navigateToMain.
 */
public interface SplashView extends BaseView2{
    /**
     * 加载默认的启动页
     */
    void showDefaultSplash();

    /**
     * 加载网络图片
     */
    void showSplashImage(String url);

    /**
     * 显示应用名称
     */
    void showSysName(String name);

    /**
     * 在启动页时，判断票据是否有效。如果票据过期了，就强制退出登录。
     */
    void logout();

    /**
     * 跳转到首页
     */
    void navigateToMain();

    /**
     * 配置信息加载结束
     */
    void onLoginStateChanged(boolean isLogin);
}
