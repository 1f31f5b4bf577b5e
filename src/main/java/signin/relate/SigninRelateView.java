/*
 * Callbacks the relate screen receives once reaches are loaded or loading ends.
 */
package signin.relate;

import signinview.SigninBaseView;

public interface SigninRelateView extends SigninBaseView {

    /**
     * 获取到关联数据显示到界面
     */
    void refreshReaches();

    /**
     * 关闭加载框
     */
    void dismissDialog();
}
