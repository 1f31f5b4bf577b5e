/*
 * A read-only bean whose fields have getters and no setters; getError stays null unless an error
 * object was filled in.
 */
package com.telrolia.ecloud.api.bean;

/**
 * 推送别名绑定/解绑的应答：success，失败时 error.errorText
 */
public class AliasBind {

    private boolean success;
    private ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {
        private String errorText;

        public String getErrorText() {
            return errorText;
        }
    }
}
