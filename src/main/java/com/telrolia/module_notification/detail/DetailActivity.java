/*
 * Shows one notice and drives it through NoticePresenter. onCreate attaches this activity as the
 * presenter's view, asks it to load the notice and to mark it read, and the presenter answers
 * through the NoticeView callbacks below. showNotice fills the text, showUnreadTip and
 * showConfirmedCount show and hide the confirm button, and showUnreadCount reveals the read or
 * confirmed tally. The id from the "noticeId" extra is the single key used for loading, reading,
 * confirming and opening the receivers list.
 */
package com.telrolia.module_notification.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.notice.mvp.NoticePresenter;
import app.notice.mvp.NoticeView;

import com.telrolia.ecloudbase.base.BaseActivity;
import com.telrolia.module_notification.R;
import com.telrolia.module_notification.readaction.ReceiversReadActivity;

import app.common2.TimeFormatter;

import noticemodel.Message2;

/**
 * One notice: opening it marks it read; a receiver confirms receipt when the notice asks for it;
 * its sender sees how many receivers read or confirmed it and opens the list of them.
 */
public class DetailActivity extends BaseActivity<NoticePresenter> implements NoticeView, View.OnClickListener {
    /**
     * Read once from the launching intent. It is null when the extra is missing, and that null is
     * passed on unchanged to every request.
     */
    public String noticeId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity_detail);
        noticeId = getIntent().getStringExtra("noticeId");
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnConfirm).setOnClickListener(this);
        findViewById(R.id.tvReadCount).setOnClickListener(this);
        // The view must be attached before the two requests below, so that their replies reach
        // these callbacks.
        presenter = new NoticePresenter();
        presenter.attachView(this);
        presenter.loadNotice(noticeId);
        presenter.readNoticeThenRefresh(noticeId);
        // The list behind reloads its tab when it gets RESULT_OK, so the read mark shows there.
        setResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.btnConfirm) {
            presenter.confirmNotice(noticeId);
        } else if (id == R.id.tvReadCount) {
            // Hands the same id to the receivers screen, which lists who read or confirmed this
            // notice.
            Intent intent = new Intent(this, ReceiversReadActivity.class);
            intent.putExtra("noticeId", noticeId);
            startActivity(intent);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog2();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showNotice(Message2 notice) {
        ((TextView) findViewById(R.id.tvTitle)).setText(notice.title);
        ((TextView) findViewById(R.id.tvSender)).setText(notice.senderName);
        ((TextView) findViewById(R.id.tvTime)).setText(TimeFormatter.formatShortTime(notice.createdTime));
        ((TextView) findViewById(R.id.tvContent)).setText(notice.content);
    }

    @Override
    public void showUnreadTip() {
        findViewById(R.id.btnConfirm).setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnreadCount(int readCount, int totalCount, boolean showAll) {
        // showAll picks the confirmed wording over the read wording. Both take readCount then
        // totalCount, so 3 and 10 fill the string's two placeholders in that order.
        TextView count = findViewById(R.id.tvReadCount);
        count.setVisibility(View.VISIBLE);
        count.setText(getString(showAll ? R.string.notification_confirmed_count : R.string.notification_read_count, readCount, totalCount));
    }

    @Override
    public void showConfirmedCount() {
        findViewById(R.id.btnConfirm).setVisibility(View.GONE);
    }

    @Override
    public void showConfirmSuccess() {
        showToast(getString(R.string.notification_confirm_success));
    }
}
