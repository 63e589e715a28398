package splash.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.MessageQueue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.leanback.widget.b0_2;
import androidx.lifecycle.p_2;

import com.evlara.tv.app.ui.main.SplashFragment;

import app.databinding.GuidelineImageBinding;

/**
 * Runs once when the main thread's message queue goes idle, then builds and starts the three-phase
 * splash intro.
 */
public final class SplashIdleAnimator implements MessageQueue.IdleHandler {
    public final SplashFragment fragment;
    public final GuidelineImageBinding views;
    public final p_2 lifecycleScope;

    public SplashIdleAnimator(SplashFragment fragment, GuidelineImageBinding views, p_2 lifecycleScope) {
        this.fragment = fragment;
        this.views = views;
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public boolean queueIdle() {
        // Clears the fragment's reference first, since returning false below removes this handler
        // from the queue after this single run.
        fragment.idleHandler = null;

        AnimatorSet sequentialSet = new AnimatorSet();
        AnimatorSet fadeInSet = new AnimatorSet();

        // With one value, each animator runs from the view's current property to that value, so
        // starting alpha, scale and offsets come from the layout.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(views.ivLogo, "alpha", 1.0f);
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(views.ivLogo, "scaleX", 1.0f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(views.ivLogo, "scaleY", 1.0f);
        fadeInSet.playTogether(fadeIn, scaleUpX, scaleUpY);
        // Listener types 0, 2 and 1 make ivLogo, ivVPN and framePanda visible as their phases
        // start.
        fadeInSet.addListener(new SplashAnimationListener(0, views));
        fadeInSet.setInterpolator(new DecelerateInterpolator());
        fadeInSet.setDuration(400);

        AnimatorSet shrinkSet = new AnimatorSet();
        ObjectAnimator fadeIn2 = ObjectAnimator.ofFloat(views.ivVPN, "alpha", 1.0f);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(views.ivVPN, "scaleX", 1.0f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(views.ivVPN, "scaleY", 1.0f);
        ObjectAnimator translateX1 = ObjectAnimator.ofFloat(views.ivVPN, "translationX", 0.0f);
        ObjectAnimator translateLogoLeft = ObjectAnimator.ofFloat(views.ivLogo, "translationX", -(float) b0_2.m(30, fragment));
        translateLogoLeft.setInterpolator(new AccelerateInterpolator());
        shrinkSet.playTogether(fadeIn2, scaleX1, scaleY1, translateX1, translateLogoLeft);
        shrinkSet.addListener(new SplashAnimationListener(2, views));
        shrinkSet.setInterpolator(new AccelerateDecelerateInterpolator());
        shrinkSet.setDuration(500);
        shrinkSet.setStartDelay((long) 150);

        AnimatorSet slideSet = new AnimatorSet();
        int margin = b0_2.m(56, fragment);
        int translateX = b0_2.m(125, fragment);
        int l = b0_2.m(1, fragment);
        int width = b0_2.m(141, fragment);

        ValueAnimator widthAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        widthAnimator.addUpdateListener(new SplashWidthUpdateListener(views, width, l));

        ObjectAnimator translate1 = ObjectAnimator.ofFloat(views.framePanda, "translationX", (float) margin);
        ObjectAnimator translate2 = ObjectAnimator.ofFloat(views.ivVPN, "translationX", (float) margin);
        ObjectAnimator translate3 = ObjectAnimator.ofFloat(views.ivLogo, "translationX", (float) (-translateX));

        slideSet.playTogether(widthAnimator, translate1, translate2, translate3);
        slideSet.addListener(new SplashAnimationListener(1, views));
        slideSet.setInterpolator(new AccelerateDecelerateInterpolator());
        slideSet.setDuration(500);
        slideSet.setStartDelay((long) 150);

        // Phases run back to back: 250 ms delay, 400 ms fade-in, then 150 + 500 ms twice, so the
        // intro lasts about 1950 ms.
        sequentialSet.playSequentially(fadeInSet, shrinkSet, slideSet);
        sequentialSet.addListener(new SplashEndListener(lifecycleScope, fragment));
        sequentialSet.setStartDelay((long) 250);
        sequentialSet.start();

        // Stored so the fragment holds the running sequence.
        fragment.introAnimator = sequentialSet;
        return false;
    }
}
