/*
 * On focus gain an AnimatorSet grows the view to 1.05 times its size in both axes and raises its
 * elevation to 4 dp over 150 ms with an overshoot. On focus loss a plain 150 ms set returns the
 * scale to 1.0 and the elevation to zero.
 */
package M3;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/* Scales a view up and raises it while it has focus, and back down when it loses it. */
public final class FocusScaleListener implements View.OnFocusChangeListener {
    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(view);
        if (hasFocus) {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animatorOfFloat = ObjectAnimator.ofFloat(view, "scaleX", 1.05f);
            ObjectAnimator animatorOfFloat2 = ObjectAnimator.ofFloat(view, "scaleY", 1.05f);
            Context context = view.getContext();
            // The dp value is converted to pixels and truncated: density 2.0 gives 8 px, and
            // density 1.33 gives 5.32, cut to 5.
            int elevation = (int) (4 * context.getResources().getDisplayMetrics().density);
            animatorSet.playTogether(animatorOfFloat, animatorOfFloat2, ObjectAnimator.ofFloat(view, "elevation", (float) elevation));
            // A tension of 4.0 carries scale and elevation past their targets before they settle
            // back.
            animatorSet.setInterpolator(new OvershootInterpolator(4.0f));
            animatorSet.setDuration(150L);
            animatorSet.start();
            return;
        }
        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator animatorOfFloat3 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
        ObjectAnimator animatorOfFloat4 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
        Context context2 = view.getContext();
        // Zero times any density is zero, so the view always ends with no elevation.
        int elevation2 = (int) (0 * context2.getResources().getDisplayMetrics().density);
        animatorSet2.playTogether(animatorOfFloat3, animatorOfFloat4, ObjectAnimator.ofFloat(view, "elevation", (float) elevation2));
        // No overshoot interpolator is set here, so losing focus does not bounce.
        animatorSet2.setDuration(150L);
        animatorSet2.start();
    }
}
