package com.telrolia.module_hezhangmainpage.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * The answer of the user's work request (dalrodor.api.ApiPaths.workUrl); the home page reads only
 * whether it succeeded.
 */
public class WorkBean extends BaseHttpBean {
}
