/*
 * Fixed title and message; MessageDialog's default button has no listener, so it dismisses.
 */
package dialog;

/**
 * 忘记密码提示（SkegLoginActivity）：该客户的密码由管理员重置，对话框提示联系管理员，按钮关闭对话框。
 */
public class ForgotPwdDialog extends MessageDialog {

    public ForgotPwdDialog() {
        setTitle("忘记密码");
        setMessage("请联系系统管理员重置密码");
    }
}
