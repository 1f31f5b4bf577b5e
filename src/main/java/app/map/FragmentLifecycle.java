package app.map;

import android.os.Bundle;

/**
 * Splits fragment setup into views, listeners and data so subclasses can override each step
 * separately.
 */
public interface FragmentLifecycle {
  /**
   * 初始化视图
   * @param savedInstanceState 保存的实例状态
   */
  void initViews(Bundle savedInstanceState);

  /**
   * 设置监听器
   */
  void setupListeners();

  /**
   * 初始化数据
   */
  void initData();
}
