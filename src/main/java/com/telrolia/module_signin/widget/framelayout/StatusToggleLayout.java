/*
 * Inflates a panel with finish, continue and pause views plus upload and safe-upload buttons, and
 * forwards their clicks and FinishView's start, finish and cancel callbacks to a single
 * StatusViewsClickListener. Pausing hides the pause view and slides the finish view left and the
 * continue view right over 300 ms. Resuming plays those two animators backwards and shows the
 * pause view again. resume uses the animators that pause creates, so pause has to run first.
 */
package com.telrolia.module_signin.widget.framelayout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.widget.view.FinishView;
import com.telrolia.module_signin.widget.view.ScaleView;

/**
 * 控件暂停/完成/继续切换布局
 */
public class StatusToggleLayout extends FrameLayout implements View.OnClickListener, FinishView.FinishListener {
    public ScaleView continueView;
    public FinishView finishView;
    public ScaleView pauseView;

    /**
     * May stay null; every forward checks it first.
     */
    public StatusViewsClickListener clickListener;

    /**
     * Rebuilt on each pause, so resume always reverses the most recent slide.
     */
    public ObjectAnimator finishAnimator;
    public ObjectAnimator continueAnimator;

    public StatusToggleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onCancel() {
        if (clickListener != null) {
            clickListener.onCancel();
        }
    }

    /**
     * 初始化布局
     */
    public final void initViews() {
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.U, this, true);
        finishView = findViewById(R.id.p);
        finishView.setOnClickListener(this);
        finishView.setOnFinishListener(this);
        continueView = findViewById(R.id.g);
        continueView.setOnClickListener(this);
        pauseView = findViewById(R.id.M);
        pauseView.setOnClickListener(this);
        pauseView.setBackgroundColor(getResources().getColor(R.color.e));
        findViewById(R.id.H).setOnClickListener(this);
        findViewById(R.id.F).setOnClickListener(this);
    }

    /**
     * 设置每个区域的文字
     *
     * @param finishTxt
     * @param continueTxt
     * @param pauseTxt
     * @param title
     */
    public void setTexts(String finishTxt, String continueTxt, String pauseTxt, String title) {
        finishView.setText(finishTxt);
        continueView.setText(continueTxt);
        pauseView.setText(pauseTxt);
        ((TextView) findViewById(R.id.t1)).setText(title);
    }

    public final void resume() {
        // Ignores a continue tap while the finish slide is still running, so a half-finished slide
        // isn't reversed. The continue animator is not checked.
        if (finishAnimator != null && finishAnimator.isRunning()) {
            return;
        }
        if (clickListener != null) {
            clickListener.onContinue();
        }
        pauseView.setVisibility(View.VISIBLE);
        // Reversing runs each slide from its end value back to 0, returning both views to their
        // resting place. The listener attached in pause also fires for the reverse, disabling the
        // views while they move.
        finishAnimator.reverse();
        continueAnimator.reverse();
    }

    public ScaleView getContinueView() {
        return continueView;
    }

    public FinishView getFinishView() {
        return finishView;
    }

    public ScaleView getPauseView() {
        return pauseView;
    }

    /**
     * 暂停
     */
    public final void pause() {
        if (clickListener != null) {
            clickListener.onPauseClicked();
        }
        pauseView.setVisibility(GONE);
        // The distance is half the view's current width plus a dimension, so the view must already
        // be laid out. A width of 200 and a dimension of 16 slide it from 0 to -116.
        finishAnimator = ObjectAnimator.ofFloat(finishView, "translationX",
                new float[]{0f, -(finishView.getWidth() / 2 + getResources().getDimension(R.dimen.c))});
        finishAnimator.setDuration(300);
        // Disabling all three views for the length of the slide blocks taps that would start a
        // second pause or resume midway.
        finishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                finishView.setEnabled(false);
                pauseView.setEnabled(false);
                continueView.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finishView.setEnabled(true);
                pauseView.setEnabled(true);
                continueView.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        finishAnimator.start();
        // Mirrors the finish slide to the right. It has no listener, so only the finish animator
        // toggles the enabled state.
        continueAnimator = ObjectAnimator.ofFloat(continueView, "translationX",
                new float[]{0f, continueView.getWidth() / 2 + getResources().getDimension(R.dimen.c)});
        continueAnimator.setDuration(300);
        continueAnimator.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A plain tap on the finish view triggers nothing here; finishing is reported through the
        // FinishView callbacks instead.
        if (id == R.id.p) {

        } else if (id == R.id.g) {
            resume();
        } else if (id == R.id.M) {
            pause();
        } else if (id == R.id.H) {
            if (clickListener != null) {
                clickListener.onUploadClicked();
            }
        } else if (id == R.id.F) {
            if (clickListener != null) {
                clickListener.onSafeUploadClicked();
            }
        }
    }

    @Override
    public void onFinish() {
        if (clickListener != null) {
            clickListener.onFinishClicked();
        }
    }

    @Override
    public void onStart() {
        if (clickListener != null) {
            clickListener.onStartClicked();
        }
    }


    public void setOnStatusViewsClickListener(StatusViewsClickListener listener) {
        this.clickListener = listener;
    }

    public interface StatusViewsClickListener {
        //点击开始
        void onStartClicked();

        //点击完成
        void onFinishClicked();

        //点击暂停
        void onPauseClicked();

        //点击取消
        void onCancel();

        void onUploadClicked();

        void onContinue();

        //点击了安全上传按钮
        void onSafeUploadClicked();
    }

    /**
     * 设置安全上传按钮的可见性
     *
     * @param visibility
     */
    public void setSafeUploadVisible(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
        // safe-upload button.
        findViewById(R.id.F).setVisibility(visibility);
    }

    /**
     * 设置上传按钮的可见性状态
     *
     * @param visibility
     */
    public void setUploadViewVisiable(int visibility) {
        findViewById(R.id.H).setVisibility(visibility);
    }
}
