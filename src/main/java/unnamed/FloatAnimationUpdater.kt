/*
 * Animates a float from the pair's second value to the offset the easing gives for the input. The
 * pair's first value is the initial velocity, and each frame goes to an animation step.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import kotlin.jvm.internal.Ref

class FloatAnimationUpdater(
    val pair: AnimPair,
    val target: AnimationSpec<Float>
) : suspend (DragScope, Easing, Any?) -> Unit {

    override suspend fun invoke(scope: DragScope, easing: Easing, value: Any?) {
        val current = pair.first.value()

        val targetOffset = easing.apply(value)
        val previous = Ref.FloatRef()
        // A NaN start is treated as 0. The animation is skipped when the target is NaN or already
        // equals the start, e.g. start 0 and target 0.
        previous.element = if (pair.second.value().isNaN()) 0.0f else pair.second.value()
        if (targetOffset.isNaN() || previous.element == targetOffset) return

        animate(previous.element, targetOffset, current, target, AnimationStep(scope, previous, 2))
    }
}
