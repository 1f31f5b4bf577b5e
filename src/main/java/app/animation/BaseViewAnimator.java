/*
 * Runs a property animation on a view. startAnimation resets the view to its neutral transform and
 * lets the subclass fill the shared AnimatorSet through animateProperties. It then applies the
 * duration, the optional interpolator and the start delay, and starts the set. A caller's
 * AnimationListener is reached through one forwarding wrapper, which is replaced on every start.
 * Setters return this so they can be chained before animate.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseViewAnimator {
    public AnimationListener listener;
    /**
     * One set is reused across every start, so settings put on it by an earlier run stay unless
     * they are replaced.
     */
    public AnimatorSet animatorSet = new AnimatorSet();
    public long duration = 500;
    public Interpolator interpolator;
    public long startDelay = 0;
    /**
     * Holds the wrapper last added to animatorSet so that the next start can remove it.
     */
    private Animator.AnimatorListener listenerWrapper;

    public interface AnimationListener {
        void onAnimationCancel(Animator animator);

        void onAnimationEnd(Animator animator);

        void onAnimationRepeat(Animator animator);

        void onAnimationStart(Animator animator);
    }

    /**
     * Subclasses add their animators to animatorSet here; it is called only after the view has
     * been reset.
     */
    public abstract void animateProperties(View target);

    /**
     * Restores opacity, scale, translation and rotation to their defaults, so each run starts from
     * the same state wherever a previous run left the view.
     */
    public static void resetView(View view) {
        view.setAlpha(1.0f);
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
        view.setRotation(0.0f);
        view.setRotationY(0.0f);
        view.setRotationX(0.0f);
    }

    public BaseViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseViewAnimator setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void animate(View target) {
        startAnimation(target);
    }

    public void startAnimation(View target) {
        resetView(target);
        animateProperties(target);
        this.animatorSet.setDuration(this.duration);
        Interpolator interpolator = this.interpolator;
        if (interpolator != null) {
            this.animatorSet.setInterpolator(interpolator);
        }
        long delay = this.startDelay;
        // Only a positive delay is applied; otherwise the set keeps whatever delay it already has.
        if (delay > 0) {
            this.animatorSet.setStartDelay(delay);
        }
        // Removing the old wrapper first keeps a single forwarding listener on the shared set;
        // without this, a second start would call the listener twice for each event.
        if (this.listenerWrapper != null) {
            this.animatorSet.removeListener(this.listenerWrapper);
            this.listenerWrapper = null;
        }
        AnimationListener animationListener = this.listener;
        if (animationListener != null) {
            this.listenerWrapper = new Animator.AnimatorListener() {
                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationStart(Animator animation) {
                    // The wrapper reads the listener field when the event fires, so it calls the
                    // listener that is current then, not the one set when it was made.
                    BaseViewAnimator.this.listener.onAnimationStart(animation);
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationEnd(Animator animation) {
                    BaseViewAnimator.this.listener.onAnimationEnd(animation);
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationCancel(Animator animation) {
                    BaseViewAnimator.this.listener.onAnimationCancel(animation);
                }

                @Override // android.animation.Animator.AnimatorListener
                public void onAnimationRepeat(Animator animation) {
                    BaseViewAnimator.this.listener.onAnimationRepeat(animation);
                }
            };
            this.animatorSet.addListener(this.listenerWrapper);
        }
        this.animatorSet.start();
    }
}
