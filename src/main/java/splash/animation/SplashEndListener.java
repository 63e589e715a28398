package splash.animation;

import android.animation.Animator;

import androidx.lifecycle.p_2;

import R5.y_2;

import com.evlara.tv.app.ui.main.SplashFragment;

public final class SplashEndListener implements Animator.AnimatorListener {
    public final p_2 lifecycleScope;
    public final SplashFragment fragment;

    public SplashEndListener(p_2 lifecycleScope, SplashFragment fragment) {
        this.lifecycleScope = lifecycleScope;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Animator also calls onAnimationEnd after a cancel, so navigation starts whether the
        // intro finishes or is cancelled.
        y_2.q(lifecycleScope, null, new SplashNavigationCoroutine(fragment, null), 3);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
