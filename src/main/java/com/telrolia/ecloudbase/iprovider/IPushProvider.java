/*
 * Router provider contract for binding and unbinding the push alias, and for stopping push by
 * unbinding it.
 */
package com.telrolia.ecloudbase.iprovider;

import com.alibaba.android.arouter.facade.template.IProvider;

import callback.ResultCallback;

import request.RequestCallback;

public interface IPushProvider extends IProvider {

    //绑定推送别名
    void setPushAlias();

    //解绑推送别名
    void unbindAlias(RequestCallback callback);

    //停止推送（修改密码后退出登录前）
    void stopPush(ResultCallback callback);
}
