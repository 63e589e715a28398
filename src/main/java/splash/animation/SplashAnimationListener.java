package splash.animation;

import android.animation.Animator;
import android.view.View;

import androidx.leanback.app.PlaybackSupportFragment;
import androidx.leanback.widget.O_2;
import androidx.leanback.widget.VerticalGridView;

import app.databinding.GuidelineImageBinding;

// Types 0, 1 and 2 reveal a splash view; any other type drives a playback fragment's grid.
public final class SplashAnimationListener implements Animator.AnimatorListener {
    /**
     * Selects the branch in every callback; 0, 1 and 2 expect a GuidelineImageBinding target, any
     * other value a PlaybackSupportFragment, or the casts throw.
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
            default: {
                PlaybackSupportFragment playbackFragment = (PlaybackSupportFragment) target;
                // When I0 is positive, child layout animation switched off at start is turned back
                // on; otherwise it stays off.
                if (playbackFragment.I0 > 0) {
                    if (playbackFragment.a0() != null) {
                        playbackFragment.a0().setAnimateChildLayout(true);
                    }
                    break;
                }
                VerticalGridView gridView = playbackFragment.a0();
                if (gridView != null && gridView.getSelectedPosition() == 0) {
                    O_2 holder = (O_2) gridView.H(0);
                }
                break;
            }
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
                View logo = ((GuidelineImageBinding) target).ivLogo;
                // 0 is View.VISIBLE; each view is shown only once its phase starts.
                logo.setVisibility(0);
                return;
            }
            case 1: {
                View panda = ((GuidelineImageBinding) target).framePanda;
                panda.setVisibility(0);
                return;
            }
            case 2: {
                View vpn = ((GuidelineImageBinding) target).ivVPN;
                vpn.setVisibility(0);
                return;
            }
            default: {
                PlaybackSupportFragment playbackFragment = (PlaybackSupportFragment) target;
                if (playbackFragment.a0() != null) {
                    // Grid children stop animating layout changes while this animation runs.
                    playbackFragment.a0().setAnimateChildLayout(false);
                }
                return;
            }
        }
    }
}
