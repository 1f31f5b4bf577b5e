/*
 * Hosts the sign-in screen with two tabs, today's sign-in and the cache. Each tab is backed by one
 * fragment that is created once and afterwards only hidden or shown. setupListeners builds the
 * layout and attaches the presenter. initData restores or adds the first fragment and wires the
 * tab listener. The SigninView callbacks show dialogs for that presenter, and each resume asks it
 * to check GPS.
 */
package com.telrolia.module_signin.signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.drouter.annotation.Router;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.service.DeleteServerInspectService;

import app.config.AppConfig;
import app.util.DimensionUtils;
import signin3.SigninPresenter;
import signin3.SigninView;
import signin4.SignInFragment;
import cydavel.CydaVelFragment;
import app.dialog.ConfirmDialog;
import app.dialog.listener.OnDialogButtonClickListener;
import app.anim.enter.EnterAnimation;
import app.anim.exit.ExitAnimation;
import widget.HtmlTagHandler;

/**
 * 签到界面，包含签到和缓存两个tab。
 */
@Router(path = "/jsy/signin")
public class SigninActivity extends BaseActivity<SigninPresenter> implements SigninView {

  /**
   * Holds the fragment currently shown in fragmentContainer. switchFragment compares against it to
   * skip reselecting the same tab.
   */
  public Fragment currentFragment;
  public FragmentManager fragmentManager;
  public CydaVelFragment cacheFragment;
  public SignInFragment signinFragment;
  public RadioGroup tabGroup;

  public ConfirmDialog unuploadedDialog;
  public ConfirmDialog gpsDialog;

  public RadioGroup.OnCheckedChangeListener checkedListener =
      new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup radioGroup, int id) {
          // Checking a tab, whether by the user or by tabGroup.check, lands here and swaps
          // fragments.
          Fragment destFragment = getFragmentForTab(id);
          switchFragment(currentFragment, destFragment);
        }
      };

  @Override public void initViews(Bundle savedInstanceState) {
    try {
      // startService can throw IllegalStateException when the app may not start a background
      // service. The failure is ignored so the screen still opens.
      startService(new Intent(SigninActivity.this, DeleteServerInspectService.class));
    }catch (Exception e){
      // 启动服务失败时忽略
    }
  }

  @Override public void onAutoFinished() {
    // The dialog is built once and reused on later calls, and onDestroy releases it.
    if (unuploadedDialog == null) {
      unuploadedDialog = new ConfirmDialog(SigninActivity.this);
    }
    String t = "您有未上报的巡河记录，请及时上报。";
    String submit = AppConfig.labels.optString("common_label_cancel", "确定");
    unuploadedDialog.showTitle(false).content(t).buttonCount(2).buttonText(submit).show();
    unuploadedDialog.setOnButtonClickListener(new OnDialogButtonClickListener() {
      @Override public void onButtonClick() {
        unuploadedDialog.dismiss();
      }
    }, new OnDialogButtonClickListener() {
      // The second button jumps to the cache tab. Checking it fires checkedListener, which shows
      // the cache fragment.
      @Override public void onButtonClick() {
        unuploadedDialog.dismiss();
        tabGroup.check(R.id.tabCache);
      }
    });
  }

  @Override public void setupListeners() {
    setContentView(R.layout.activitySignin);
    tabGroup = findViewById(R.id.tabGroup);
    presenter = new SigninPresenter();
    presenter.attachView(this);
    presenter.initSignin();
  }

  @Override public void showGpsDialog() {
    if (gpsDialog == null) {
      gpsDialog = new ConfirmDialog(SigninActivity.this);
    }
    String t = AppConfig.labels.optString("common_label_open_gps_tips",
        "当前需要开启Gps，请前往设置打开Gps");
    gpsDialog.showTitle(false)
        .content(t)
        .buttonCount(1)
        .buttonText(AppConfig.labels.optString("common_label_ok"))
        .showAnim(new EnterAnimation())
        .dismissAnim(new ExitAnimation())
        .show();
    // The dialog cannot be dismissed by touching outside or pressing back. The only way out is the
    // button, which opens the system location settings.
    gpsDialog.setCanceledOnTouchOutside(false);
    gpsDialog.setCancelable(false);
    gpsDialog.setOnButtonClickListener(new OnDialogButtonClickListener() {
      @Override public void onButtonClick() {
        gpsDialog.dismiss();
        DimensionUtils.openGpsSettings(SigninActivity.this);
      }
    });
  }

  @Override public void initData() {
    fragmentManager = getSupportFragmentManager();
    // After the activity is recreated, the FragmentManager already holds the fragments. They are
    // picked up here instead of adding duplicates, and the one not hidden becomes current.
    for (Fragment f : fragmentManager.getFragments()) {
      if (f instanceof SignInFragment) {
        signinFragment = (SignInFragment) f;
      } else if (f instanceof CydaVelFragment) {
        cacheFragment = (CydaVelFragment) f;
      } else {
        continue;
      }
      if (!f.isHidden()) {
        currentFragment = f;
      }
    }
    // On a fresh start no fragment was found, so the sign-in fragment is created and added as the
    // first page.
    if (currentFragment == null) {
      currentFragment = getFragmentForTab(R.id.tabSignin);
      fragmentManager.beginTransaction()
          .add(R.id.fragmentContainer, currentFragment)
          .commit();
    }
    tabGroup.setOnCheckedChangeListener(checkedListener);
    titleBar.setTitleText(AppConfig.labels.optString("signin_label_title", "签到"));
    setTabTitles();
  }

  public Fragment getFragmentForTab(int tabId) {
    Fragment f = null;
    // Fragments are created lazily, once per tab. An id other than the two tabs returns null.
    if (tabId == R.id.tabSignin) {
      if (signinFragment == null) { // 今日巡河
        signinFragment = new SignInFragment();
      }
      f = signinFragment;
    } else if (tabId == R.id.tabCache) { // 缓存
      if (cacheFragment == null) {
        cacheFragment = new CydaVelFragment();
      }
      f = cacheFragment;
    }
    return f;
  }

  /**
   * Each tab label is a string resource formatted with a configurable name and rendered as HTML
   * with HtmlTagHandler.
   */
  public final void setTabTitles() {
    ((RadioButton) findViewById(R.id.tabSignin)).setText(
        Html.fromHtml(String.format(getString(R.string.signinTabLabel),
            AppConfig.labels.optString("signin_tab_label_signin", "签到")), null,
            new HtmlTagHandler(24)));
    ((RadioButton) findViewById(R.id.tabCache)).setText(
        Html.fromHtml(String.format(getString(R.string.cacheTabLabel),
            AppConfig.labels.optString("signin_tab_label_cache", "缓存")), null,
            new HtmlTagHandler(24)));
  }

  @Override public void onDestroy() {
    if (gpsDialog != null) {
      gpsDialog.destroy();
    }
    if (unuploadedDialog != null) {
      unuploadedDialog.destroy();
    }
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
    presenter.checkGpsEnabled();
  }

  public void switchFragment(Fragment from, Fragment to) {
    if (currentFragment != to) {
      currentFragment = to;
      FragmentTransaction ts = fragmentManager.beginTransaction()
          .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
      // A fragment is added on its first visit and only shown afterwards, so its state is kept
      // while another tab is visible.
      if (!to.isAdded()) {
        ts.hide(from).add(R.id.fragmentContainer, to).commit();
      } else {
        ts.hide(from).show(to).commit();
      }
    }
  }

  @Override public void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.cancel();
    }
  }
}
