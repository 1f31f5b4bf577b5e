package app.net.error;

/**
 * A server answer that the caller must act on rather than show, e.g. code "modifyPwd" when the
 * password has to be changed (status: "密码到期修改" or "修改初始密码").
 */
public class ApiException extends Exception {
    public final String code;
    public final String errorMsg;
    public final String status;

    public ApiException(String code, String errorMsg, String status) {
        super(errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
