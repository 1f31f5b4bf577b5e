/*
 * The fields have setters only and are read only through toString, so a log line such as the one
 * in PushRegistrar shows both the code and the message.
 */
package pushutil;

/** 离线推送注册失败的原因：错误码与说明 */
public class PushError {
    private long errorCode;
    private String errorMessage;

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "PushError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
