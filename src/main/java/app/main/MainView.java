package app.main;

import android.os.Bundle;

import app.baseview.BaseView2;

import com.telrolia.ecloudbase.api.bean.UpdateInfo;
import com.telrolia.ecloudbase.common.EPConfigBean;

import org.json.JSONObject;

/**
 * 主页view
 */
public interface MainView extends BaseView2 {

    /**
     * 显示更新
     *
     * @param info 更新信息
     */
    void showUpdate(UpdateInfo info);

    /**
     * 向主页添加标签
     */
    void addTab(EPConfigBean.MainPageTabsBean bean);

    /**
     * 进行视频通话
     */
    void showSipCall();

    /**
     * 处理非本单位的通知
     *
     * @param sysId  单位标识
     * @param bundle 通知参数
     */
    void showSysNotice(String sysId, Bundle bundle);

    /**
     * 显示角标
     *
     * @param route 标签路由
     * @param count 角标数目
     */
    void showEntryBadge(String route, String text, int count);

    /**
     * 设置开发者模式与日志上报标志
     *
     * @param isDev   开发者模式
     * @param upload  上报日志
     */
    void setLogFlags(boolean isDev, boolean upload);

    /**
     * 通知事件
     */
    void openNotificationRoute(String route, Bundle extras);

    /**
     * 显示配置内容
     *
     * @param jsonObject 配置内容
     */
    void showConfig(JSONObject jsonObject);

    /**
     * 当前单位不在缓存的单位列表中时回调
     */
    void onDeveloperReady();
}
