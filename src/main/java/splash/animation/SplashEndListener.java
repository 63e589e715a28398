/*
 * Turns the end of the splash animation into navigation: when the animator finishes, it launches a
 * coroutine in the given lifecycle scope that calls navigateFromSplash for the fragment, and the
 * other callbacks do nothing.
 */
package splash.animation;

import android.animation.Animator;

import androidx.lifecycle.LifecycleCoroutineScope;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.evlara.tv.app.ui.main.SplashFragment;

public final class SplashEndListener implements Animator.AnimatorListener {
    public final LifecycleCoroutineScope lifecycleScope;
    public final SplashFragment fragment;

    public SplashEndListener(LifecycleCoroutineScope lifecycleScope, SplashFragment fragment) {
        this.lifecycleScope = lifecycleScope;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation still
        // navigates; the lifecycle scope cancels the coroutine if its lifecycle is destroyed
        // first.
        BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> SplashNavigationCoroutineKt.navigateFromSplash(fragment, continuation));
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
