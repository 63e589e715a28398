/*
 * Resizes the binding's frame layout on each animation frame, turning the animated value into a
 * pixel width.
 */
package splash.animation

import android.animation.ValueAnimator
import app.databinding.GuidelineImageBinding

internal class SplashWidthUpdateListener(private val binding: GuidelineImageBinding,
                                         private val widthScale: Int,
                                         private val widthOffset: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // For example, offset 100, scale 200 and value 0.5 give 100 + 100.0, truncated to 200.
        binding.frameLayout.layoutParams.width = (widthOffset + widthScale * animator.animatedValue as Float).toInt()
        binding.frameLayout.requestLayout()
    }
}
