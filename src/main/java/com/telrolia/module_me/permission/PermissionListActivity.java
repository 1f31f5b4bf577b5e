/*
 * Shows the app's declared permissions, explains why each is used, and offers a hidden log
 * share/upload entry for developers. onCreate first shows a notice dialog, then initView binds
 * views and click listeners, then initData fills the list. initData builds one PermissionItem per
 * entry from AppContext.getPermissions() that has a system description, combining a label, that
 * description, a usage text and the grant status, and hands the list to a PermissionAdapter on the
 * RecyclerView. When the stored "isDeveloper" flag is true, tapping the trigger view five times
 * opens a dialog that starts a LogRepository share or upload. The subscription for that request is
 * kept in disposable and disposed in onDestroy.
 */
package com.telrolia.module_me.permission;

import static android.Manifest.permission.*;

import logger.LogFacade;

import permissionlist.PermissionItem;
import permissionlist.PermissionAdapter;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.LogRepository;
import app.common2.AppContext;
import app.schedule.MainScheduler;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_me.R;
import com.telrolia.widget.view.AlphaImageButton;

import util.SpUtils;

import dialog.MessageDialog;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的介绍：权限列表页面
 */
public class PermissionListActivity extends BaseActivity {
  public AlphaImageButton closeButton;
  public TextView developerTrigger;
  public RecyclerView recyclerView;
  /**
   * Rebuilt from scratch on each initData call and passed to the adapter, so it only holds entries
   * that had a non-empty system description.
   */
  public List<PermissionItem> permissions;
  public PermissionAdapter adapter;
  public MessageDialog dialog;
  /**
   * Holds only the most recently started share or upload subscription, because each of those
   * methods assigns it again.
   */
  public Disposable disposable;
  /**
   * Counts trigger taps made while developer mode is on; nothing shown resets it, so every tap
   * from the fifth onward opens the report dialog again.
   */
  public int clickCount=0;

  /**
   * 获取权限名称
   *
   * @param permission 权限标识字符串
   */
  public final String getPermissionLabel(String permission) {
    // Reuses the parameter as the result: a known constant is replaced by a Chinese label that
    // mostly repeats the constant name in parentheses, and any unmatched name, such as a custom
    // permission, is returned unchanged. A null argument would throw, because switching on a null
    // String throws NullPointerException.
    switch (permission) {
      case ACCESS_COARSE_LOCATION:
        permission = "获取位置信息(ACCESS_COARSE_LOCATION)";
        break;
      case ACCESS_FINE_LOCATION:
        permission = "查找位置(ACCESS_FINE_LOCATION)";
        break;
      case ACCESS_LOCATION_EXTRA_COMMANDS:
        permission = "定位辅助(ACCESS_LOCATION_EXTRA_COMMANDS)";
        break;
      case ACCESS_NETWORK_STATE:
        permission = "查看网络状态(ACCESS_NETWORK_STATE)";
        break;
      case ACCESS_WIFI_STATE:
        permission = "查看WIFI状态(ACCESS_WIFI_STATE)";
        break;
      case BLUETOOTH:
        permission = "蓝牙(BLUETOOTH)";
        break;
      case BLUETOOTH_ADMIN:
        permission = "蓝牙设置(BLUETOOTH_ADMIN)";
        break;
      case CALL_PHONE:
        permission = "拨打电话(CALL_PHONE)";
        break;
      case CAMERA:
        permission = "访问相机(CAMERA)";
        break;
      case CHANGE_WIFI_STATE:
        permission = "改变WIFI状态(CHANGE_WIFI_STATE)";
        break;
      case DISABLE_KEYGUARD:
        permission = "屏幕常亮(DISABLE_KEYGUARD)";
        break;
      case GET_TASKS:
        permission = "任务列表(GET_TASKS)";
        break;
      case INTERNET:
        permission = "网络访问(INTERNET)";
        break;
      case READ_EXTERNAL_STORAGE:
        permission = "读取存储空间内容(READ_EXTERNAL_STORAGE)";
        break;
      case READ_PHONE_STATE:
        permission = "读取设备状态(READ_PHONE_STATE)";
        break;
      case RECORD_AUDIO:
        permission = "录音(RECORD_AUDIO)";
        break;
      case VIBRATE:
        permission = "手机震动";
        break;
      case WAKE_LOCK:
        permission = "阻止设备休眠(WAKE_LOCK)";
        break;
      case WRITE_EXTERNAL_STORAGE:
        permission = "写入数据存储空间(WRITE_EXTERNAL_STORAGE)";
        break;
      case REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
        permission = "忽略电池优化(REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)";
        break;
      case ACCESS_BACKGROUND_LOCATION:
        permission = "后台定位(ACCESS_BACKGROUND_LOCATION)";
        break;
      case ACCESS_MEDIA_LOCATION:
        permission = "媒体文件位置信息(ACCESS_MEDIA_LOCATION)";
        break;
      case REQUEST_INSTALL_PACKAGES:
        permission = "安装应用(REQUEST_INSTALL_PACKAGES)";
        break;
      case SYSTEM_ALERT_WINDOW:
        permission = "悬浮窗(SYSTEM_ALERT_WINDOW)";
        break;
      case FOREGROUND_SERVICE:
        permission = "前台服务(FOREGROUND_SERVICE)";
        break;
      case BODY_SENSORS:
        permission = "传感器数据(BODY_SENSORS)";
        break;
    }
    return permission;
  }

  /**
   * 权限用途描述
   */
  public final String getPermissionDescription(String permission) {
    // Same pattern as getPermissionLabel, but several constants share one text: both location
    // permissions, both Bluetooth permissions, and REQUEST_IGNORE_BATTERY_OPTIMIZATIONS with
    // GET_TASKS. An unmatched name comes back as the raw permission string.
    switch (permission) {
      case ACCESS_COARSE_LOCATION:
      case ACCESS_FINE_LOCATION:
        permission = "1.水情、雨情、天气预报等获取定位信息，2.巡查模块获取定位信息";
        break;
      case ACCESS_LOCATION_EXTRA_COMMANDS:
        permission = "增加定位准确度";
        break;
      case ACCESS_NETWORK_STATE:
        permission = "用于判断当前设备是否已经连接互联网";
        break;
      case ACCESS_WIFI_STATE:
        permission = "获取WIFI状态";
        break;
      case BLUETOOTH:
      case BLUETOOTH_ADMIN:
        permission = "友盟推送请求权限";
        break;
      case CALL_PHONE:
        permission = "拨打电话给相关负责人";
        break;
      case CAMERA:
        permission = "用于扫码、巡查问题上报等";
        break;
      case CHANGE_WIFI_STATE:
        permission = "判断当前是否已经连接WIFI";
        break;
      case DISABLE_KEYGUARD:
        permission = "处理重要任务时防止屏幕熄灭";
        break;
      case REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
      case GET_TASKS:
        permission = "提升app稳定性";
        break;
      case INTERNET:
        permission = "网络访问基础权限";
        break;
      case READ_EXTERNAL_STORAGE:
        permission = "读取下载的应用更新包、临时文件等";
        break;
      case READ_PHONE_STATE:
        permission = "友盟消息推送获取设备ID";
        break;
      case RECORD_AUDIO:
        permission = "用于巡查问题上报";
        break;
      case VIBRATE:
        permission = "扫码成功提醒";
        break;
      case WAKE_LOCK:
        permission = "处理重要任务时防止程序异常退出";
        break;
      case WRITE_EXTERNAL_STORAGE:
        permission = "存储下载的更新包，临时文件等";
        break;
      case REQUEST_INSTALL_PACKAGES:
        permission = "安装应用更新包";
        break;
      case SYSTEM_ALERT_WINDOW:
        permission = "错误排查依赖权限";
        break;
      case FOREGROUND_SERVICE:
        permission = "前台定位服务";
        break;
      case BODY_SENSORS:
        permission = "提升定位准确度";
        break;
      case ACCESS_BACKGROUND_LOCATION:
        permission = "巡查时实时获取定位信息";
        break;
      case ACCESS_MEDIA_LOCATION:
        permission = "巡查问题上报";
        break;
    }
    return permission;
  }

  /**
   * 获取权限授权情况
   *
   * @param permission 权限标识字符串
   */
  public final String getGrantStatus(String permission) {
    // Checks against the application context rather than this activity. Any result other than
    // PERMISSION_GRANTED, which is PERMISSION_DENIED, is shown as not granted.
    int status = ContextCompat.checkSelfPermission(AppContext.getApplication(), permission);
    return status == PackageManager.PERMISSION_GRANTED ? "已授权" : "未授权";
  }

  private void initData() {
    permissions = new ArrayList<>();
    List<PermissionInfo> permissionInfos = AppContext.getPermissions();
    for (PermissionInfo item : permissionInfos) {
      // The description comes from the PackageManager, and entries whose description is null or
      // empty are dropped by the check below, so those permissions never appear in the list.
      CharSequence desciption = item.loadDescription(getPackageManager());
      item.loadLabel(getPackageManager());
      if (!TextUtils.isEmpty(desciption)) {
        // Argument order is label, system description, usage description, grant status; the grant
        // status is read once here, so it stays as it was when the page was built.
        PermissionItem permissionItem = new PermissionItem(getPermissionLabel(item.name), desciption == null ? "" : desciption.toString(), getPermissionDescription(item.name), getGrantStatus(item.name));
        permissions.add(permissionItem);
      }
    }

    // Created only after the list is fully built, so the adapter starts with every item; initView
    // must already have run because recyclerView is used here.
    adapter = new PermissionAdapter(permissions);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
  }

  private void initView() {
    closeButton = findViewById(R.id.a);
    recyclerView = findViewById(R.id.r);
    developerTrigger=findViewById(R.id.F);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // 开发者模式下点击 5 次后选择日志上报方式
    developerTrigger.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isDeveloper=(boolean)SpUtils.get(AppContext.getApplication(),"isDeveloper",false);
        if(!isDeveloper){
          return;
        }
        clickCount++;
        // Example: taps one to four only raise the count, the fifth opens the dialog, and a sixth
        // opens it again because the count is not reset.
        if(clickCount>=5){
          showReportDialog();
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a);
    // Shown before the views are bound; the notice text does not depend on the list.
    showMessageDialog("1.为保障产品功能实现与安全稳定运行的目的，我们可能会申请或使用操作系统的相关权限。\n" +
        "2.为保障您的知情权，我们通过列表将产品可能申请、使用的相关操作系统权限进行展示，您可以根据实际需要对相关权限进行管理。\n" +
        "3.根据产品的升级,申请、使用权限的类型与目的可能会有变动，我们将及时根据这些变动对列表进行调整，以确保您及时获悉权限的申请与使用情况。\n" +
        "4.请您知悉，我们为业务与产品的功能与安全需要，我们可能也会使用第三方SDK,这些第三方也可能会申请或使用相关操作系统权限。");
    // Order matters: initData calls methods on recyclerView, which is only assigned in initView.
    initView();
    initData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing here keeps the share or upload callbacks, which hide the loading dialog and show
    // toasts, from running after the activity is gone.
    if (disposable != null)
      disposable.dispose();
  }

  public final void shareLogFile() {
    showLoadingDialog2();
    // The loading dialog is shown before subscribing and hidden in both the result and the error
    // callback; observeOn moves both callbacks to the main scheduler, so they can touch the UI.
    disposable = LogRepository.getInstance().shareLogFile().observeOn(MainScheduler.main()).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean aBoolean) throws Exception {
        hideLoadingDialog();
        // A false result is treated as a failed share and reported with a toast; a true result is
        // only logged.
        if (aBoolean) {
          LogFacade.debugObject("日志文件分享成功！");
        } else {
          LogFacade.debugObject("分享日志失败");
          showToast("日志文件分享失败！");
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogFacade.debugObject("日志文件分享错误:" + throwable.getMessage());
        hideLoadingDialog();
        showToast("日志文件分享错误:" + throwable.getMessage());
      }
    });
  }

  public final void uploadLogFile() {
    showLoadingDialog2();
    // Follows the same loading, main-thread and error handling as shareLogFile; a response whose
    // isSuccess() is false is reported as an API failure rather than an error.
    disposable = LogRepository.getInstance().uploadLogFile().observeOn(MainScheduler.main()).subscribe(new Consumer<BaseHttpBean>() {
      @Override
      public void accept(BaseHttpBean baseHttpBean) throws Exception {
        hideLoadingDialog();
        if (baseHttpBean.isSuccess()) {
          showToast("日志文件上报成功！");
          // Only called after the server reports success, so LogRepository is told about an upload
          // only when it was accepted.
          LogRepository.getInstance().onLogUploaded();
        } else {
          LogFacade.debugObject("上报日志时接口返回失败");
          showToast("日志文件上报接口请求失败！");
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogFacade.debugObject("日志上报出现错误:" + throwable.getMessage());
        hideLoadingDialog();
        showToast("日志文件上报出现错误:" + throwable.getMessage());
      }
    });
  }

  public final void showReportDialog(){
    // The dialog is built once and reused, so its title, button texts and listeners are set on the
    // first call only, and later calls just show it again.
    if (dialog == null) {
      dialog = new MessageDialog()
          .setTitleText("选择日志上报方式").setButtonTexts("分享", "上报").setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Each button dismisses the dialog first, allowing state loss, and then starts its
              // request; the left button shares and the right button uploads.
              if (dialog != null) {
                dialog.dismissAllowingStateLoss();
              }
              shareLogFile();
            }
          }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (dialog != null) {
                dialog.dismissAllowingStateLoss();
              }
              uploadLogFile();
            }
          });
    }
    // Called on every invocation, including when the cached dialog instance is reused.
    dialog.showDialog(getSupportFragmentManager());
  }
}
