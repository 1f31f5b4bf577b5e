/*
 * Shows a swipeable list of images passed in by the starting intent, with a "current/total" page
 * label. setupListeners binds the layout and views. initData reads the list and start position,
 * fills the pager and keeps the label in step with page changes.
 */
package com.telrolia.module_signin.showimage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseActivity;

import adapter.ImagePagerAdapter;
import app.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener,
    ViewPager.OnPageChangeListener {
  public Intent intent = null;
  public ViewPager viewPager = null;
  public ArrayList<String> imageList;
  public TextView pageIndicator;

  @Override public void setupListeners() {
    setContentView(R.layout.activityShowImage);
    intent = getIntent();
    viewPager = findViewById(R.id.viewPager);
    pageIndicator = findViewById(R.id.pageIndicator);
  }

  @Override public void initViews(Bundle savedInstanceState) {

  }

  /**
   * Relies on intent and pageIndicator, which setupListeners sets, so it must run after
   * setupListeners.
   */
  @Override public void initData() {
    titleBar.setTitleText(
        AppConfig.labels.optString("common_label_showimage_title", "图片"));
    imageList = intent.getStringArrayListExtra("FILELIST");
    int position = intent.getIntExtra("POSITION", 0);
    // The label is set here because the listener is added after setCurrentItem, so no
    // onPageSelected call covers the first page. For example, position 2 of 5 images shows "3/5".
    pageIndicator.setText((position + 1) + "/" + imageList.size());
    setupViewPager(imageList, position);
  }

  public final void setupViewPager(List<String> urlList, int position) {
    ImagePagerAdapter imageAdapter = new ImagePagerAdapter(urlList);
    viewPager.setAdapter(imageAdapter);
    viewPager.setCurrentItem(position);
    viewPager.addOnPageChangeListener(this);
  }

  @Override public void onClick(View v) {
    finishAfterTransition();
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override public void onPageSelected(int position) {
    pageIndicator.setText((position + 1) + "/" + imageList.size());
  }

  @Override public void onPageScrollStateChanged(int state) {

  }
}
