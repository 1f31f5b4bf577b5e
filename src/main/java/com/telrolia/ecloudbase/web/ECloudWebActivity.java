package com.telrolia.ecloudbase.web;

import com.didi.drouter.annotation.Router;

/**
 * 网页：标题栏带返回、关闭和刷新按钮的网页容器（参数 url、title、openScale、hideTitle）。
 */
@Router(path = "/base/web")
public class ECloudWebActivity extends ECloudWebCofActivity {
}
