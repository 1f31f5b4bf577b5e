package com.telrolia.ecloudbase.iprovider;

import android.os.Bundle;

import java.util.List;

import callback.TokenRefreshCallback;
import okhttp3.Interceptor;
import settings.GetLoginLocalSettingFinishInterface;

/**
 * Router service ("/login/accountservice") for the logged-in account: token, selected org, org
 * config, interceptors, token refresh, logout and org switching.
 */
public interface IAccountProvider {

    int getLoginType();

    //清除与机构相关的缓存配置
    void clearOrgRelateConfig();

    void checkTokenExpired(GetLoginLocalSettingFinishInterface getLoginLocalSettingFinishInterface);

    String getLoginPhone();

    String getDepName(String sysId);

    String getToken();

    String getDeviceType();

    String getTokenV();

    int getEpAppVersion();

    // 当前选择的机构，JSON对象字符串
    String getSelectedOrg();

    String getUserOrgList();

    // 应用拦截器
    List<Interceptor> getInterceptorList();

    // 网络拦截器
    List<Interceptor> getNetWorkInterceptor();

    boolean isLogin();

    // 当前机构的配置，JSON对象字符串
    String getConfig();

    String refreshOrgListSync();

    void refreshToken(TokenRefreshCallback callback);

    String refreshTokenSync();

    void logout();

    // 切换到指定机构
    void toggleLogin(String sysId, Bundle extras);
}
