package app.anim.enter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The entrance of a dialog: it fades in while growing from 90 % to full size.
 */
public class EnterAnimation {
    public long duration = 200;

    public void start(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f));
        set.setDuration(duration).start();
    }
}
