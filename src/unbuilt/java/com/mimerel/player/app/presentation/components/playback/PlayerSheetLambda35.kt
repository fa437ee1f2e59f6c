/*
 * Serves two sheet behaviours from one Function1: variant 0 turns a Float drag delta into a
 * launched PlayerSheetDrag coroutine, and variant 1 moves the sheet's graphics layer by the
 * Animatable offset and rounds its corners by how far it has moved.
 */
package com.mimerel.player.app.presentation.components.playback

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.unit.DpKt

import coil3.util.UtilsKt

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * scope holds a CoroutineScope for variant 0 and a State for variant 1, set by the matching
 * constructor.
 */
class PlayerSheetLambda35 private constructor(
    // 0 handles a drag delta, 1 configures the sheet's graphics layer.
    val variant: Int,
    val scope: Any?,
    val sheetOffsetYAnimatable: Animatable<Float, AnimationVector1D>,
    val sheetHeight: Float
) : Function1<Any?, Unit> {

    constructor(
        animatable: Animatable<Float, AnimationVector1D>,
        sheetHeight: Float,
        state: State<*>
    ) : this(1, state, animatable, sheetHeight)

    constructor(
        scope: CoroutineScope,
        animatable: Animatable<Float, AnimationVector1D>,
        sheetHeight: Float
    ) : this(0, scope, animatable, sheetHeight)

    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                // Each delta launches its own coroutine, and the value must be a Float.
                val floatValue = value as Float
                (scope as CoroutineScope).launch(
                    block = PlayerSheetDrag(floatValue, sheetHeight, sheetOffsetYAnimatable, null)
                )
            }
            else -> {
                val layerScope = value as ReusableGraphicsLayerScope
                layerScope.translationY = sheetOffsetYAnimatable.value
                // With sheetHeight 1000 and an offset of 250, the fraction is 0.5 and the animated
                // corners get 18.
                val cornerRadius = 36f
                // Corners round further the farther the sheet is dragged, relative to half its height.
                val lerp = DpKt.lerp(0f, cornerRadius, abs(layerScope.translationY) / (sheetHeight * 0.5f))
                layerScope.clip = true
                // When UtilsKt.`PlayerSheet$lambda$3` is true for the state, all four corners use
                // the animated radius; otherwise the first two corners stay at 36 and the last two
                // animate.
                layerScope.shape = if (UtilsKt.`PlayerSheet$lambda$3`(scope as State<*>))
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(lerp)
                else
                    RoundedCornerShapeKt.RoundedCornerShape_a9UjIt4(cornerRadius, cornerRadius, lerp, lerp)
            }
        }
    }
}
