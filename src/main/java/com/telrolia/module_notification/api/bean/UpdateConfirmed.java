package com.telrolia.module_notification.api.bean;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;

/**
 * Answer of POST /ecloud/api/v{n}/notice/receiver (receipt confirmed).
 */
public class UpdateConfirmed extends BaseHttpBean {
}
