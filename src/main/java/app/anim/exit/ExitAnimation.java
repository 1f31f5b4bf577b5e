package app.anim.exit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The exit of a dialog: it fades out, then the dialog is closed (onEnd).
 */
public class ExitAnimation {
    public long duration = 150;

    public void start(View view, final Runnable onEnd) {
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        fade.setDuration(duration).start();
    }
}
