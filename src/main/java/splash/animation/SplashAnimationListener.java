package splash.animation;

import android.animation.Animator;
import android.view.View;

import app.databinding.GuidelineImageBinding;

// Types 0, 1 and 2 reveal a splash view as their phase starts; any other type does nothing (the
// leanback playback-fade copy that stood here reached package-private leanback members).
public final class SplashAnimationListener implements Animator.AnimatorListener {
    /**
     * Selects the branch in every callback; 0, 1 and 2 expect a GuidelineImageBinding target, or
     * the casts throw.
     */
    public final int type;
    public final Object target;

    public SplashAnimationListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (type) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (type) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (type) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (type) {
            case 0: {
                View logo = ((GuidelineImageBinding) target).leftImage;
                // Each view is shown only once its phase starts.
                logo.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                View panda = ((GuidelineImageBinding) target).frameLayout;
                panda.setVisibility(View.VISIBLE);
                return;
            }
            case 2: {
                View vpn = ((GuidelineImageBinding) target).rightImage;
                vpn.setVisibility(View.VISIBLE);
                return;
            }
            default:
                return;
        }
    }
}
