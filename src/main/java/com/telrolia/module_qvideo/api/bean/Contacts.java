package com.telrolia.module_qvideo.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 视频会议取的通讯录；TalleNix.getContacts 的返回类型
 */
public class Contacts extends BaseHttpBean {
}
