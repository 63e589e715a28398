/*
 * Builds and starts the splash animation once the main thread's message queue goes idle. Three
 * phases play one after another: first the logo fades and scales in. Next the right image fades in
 * while the logo shifts left. Last the frame and right image slide right, a width animation runs
 * and the logo moves further left. The running set is handed to the fragment, and
 * SplashEndListener navigates when it ends.
 */
package splash.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.MessageQueue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.evlara.tv.app.ui.main.SplashFragment;

import app.databinding.GuidelineImageBinding;

import util.DimensionsKt;

public final class SplashIdleAnimator implements MessageQueue.IdleHandler {
    public final SplashFragment fragment;
    public final GuidelineImageBinding views;
    public final LifecycleCoroutineScope lifecycleScope;

    public SplashIdleAnimator(SplashFragment fragment, GuidelineImageBinding views, LifecycleCoroutineScope lifecycleScope) {
        this.fragment = fragment;
        this.views = views;
        this.lifecycleScope = lifecycleScope;
    }

    @Override
    public boolean queueIdle() {
        // Clears the fragment's reference to this handler before the animation is built.
        fragment.setIdleHandler(null);

        AnimatorSet sequentialSet = new AnimatorSet();
        AnimatorSet fadeInSet = new AnimatorSet();

        // With a single value, each animator runs from the view's current alpha or scale to 1.0,
        // so the layout's starting values decide where the animation begins.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(views.leftImage, "alpha", 1.0f);
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(views.leftImage, "scaleX", 1.0f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(views.leftImage, "scaleY", 1.0f);
        fadeInSet.playTogether(fadeIn, scaleUpX, scaleUpY);
        // Listener types 0, 2 and 1 make the logo (leftImage), the VPN image (rightImage) and the
        // panda frame (frameLayout) visible as their phases start.
        fadeInSet.addListener(new SplashAnimationListener(0, views));
        fadeInSet.setInterpolator(new DecelerateInterpolator());
        fadeInSet.setDuration(400);

        AnimatorSet shrinkSet = new AnimatorSet();
        ObjectAnimator fadeIn2 = ObjectAnimator.ofFloat(views.rightImage, "alpha", 1.0f);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(views.rightImage, "scaleX", 1.0f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(views.rightImage, "scaleY", 1.0f);
        ObjectAnimator translateX1 = ObjectAnimator.ofFloat(views.rightImage, "translationX", 0.0f);
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the queue goes idle.
        ObjectAnimator translateLogoLeft = ObjectAnimator.ofFloat(views.leftImage, "translationX", -(float) DimensionsKt.dp(fragment.requireContext(), 30));
        translateLogoLeft.setInterpolator(new AccelerateInterpolator());
        shrinkSet.playTogether(fadeIn2, scaleX1, scaleY1, translateX1, translateLogoLeft);
        shrinkSet.addListener(new SplashAnimationListener(2, views));
        shrinkSet.setInterpolator(new AccelerateDecelerateInterpolator());
        shrinkSet.setDuration(500);
        // A child's start delay leaves a 150 ms gap after the previous phase inside the sequence.
        shrinkSet.setStartDelay((long) 150);

        AnimatorSet slideSet = new AnimatorSet();
        int margin = DimensionsKt.dp(fragment.requireContext(), 56);
        int translateX = DimensionsKt.dp(fragment.requireContext(), 125);
        int l = DimensionsKt.dp(fragment.requireContext(), 1);
        int width = DimensionsKt.dp(fragment.requireContext(), 141);

        ValueAnimator widthAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // The 0-to-1 fraction goes to SplashWidthUpdateListener on each frame, together with width
        // and l, which are dp(141) and dp(1).
        widthAnimator.addUpdateListener(new SplashWidthUpdateListener(views, width, l));

        ObjectAnimator translate1 = ObjectAnimator.ofFloat(views.frameLayout, "translationX", (float) margin);
        ObjectAnimator translate2 = ObjectAnimator.ofFloat(views.rightImage, "translationX", (float) margin);
        // The logo ends at minus dp(125), further left than the minus dp(30) it reached in the
        // second phase.
        ObjectAnimator translate3 = ObjectAnimator.ofFloat(views.leftImage, "translationX", (float) (-translateX));

        slideSet.playTogether(widthAnimator, translate1, translate2, translate3);
        slideSet.addListener(new SplashAnimationListener(1, views));
        slideSet.setInterpolator(new AccelerateDecelerateInterpolator());
        slideSet.setDuration(500);
        slideSet.setStartDelay((long) 150);

        // Timeline: after the 250 ms delay, the fade runs from 250 to 650 ms, the second phase
        // from 800 to 1300 ms and the slide from 1450 to 1950 ms, when the end listener fires.
        sequentialSet.playSequentially(fadeInSet, shrinkSet, slideSet);
        sequentialSet.addListener(new SplashEndListener(lifecycleScope, fragment));
        sequentialSet.setStartDelay((long) 250);
        sequentialSet.start();

        fragment.setAnimatorSet(sequentialSet);
        // Returning false unregisters the handler, so later idle moments don't restart the
        // animation.
        return false;
    }
}
