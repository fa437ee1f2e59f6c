// Stand-in for com.kmpalette's DominantColorState, which is not served for Android here: only the
// members the app calls, computing the dominant colour with the served androidx.palette package.
package com.kmpalette

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.palette.graphics.Palette
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Holds the dominant colour of the last image given, or [defaultColor] after a reset. */
class DominantColorState<T>(
    private val defaultColor: Color,
    private val toBitmap: (T) -> Bitmap,
) {
    var color by mutableStateOf(defaultColor)
        private set

    suspend fun updateFrom(image: T) {
        val swatch = withContext(Dispatchers.Default) { Palette.from(toBitmap(image)).generate().dominantSwatch }
        color = swatch?.let { Color(it.rgb) } ?: defaultColor
    }

    fun reset() {
        color = defaultColor
    }
}
