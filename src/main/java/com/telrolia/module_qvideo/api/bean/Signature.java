package com.telrolia.module_qvideo.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * 视频会议签名；TalleNix.getSignature 的返回类型
 */
public class Signature extends BaseHttpBean {
}
