/*
 * Bundles short call sequences into static helpers that take their inputs as arguments and keep no
 * fields: remembering a float state in a composer, building strings with StringBuilder, filling a
 * HashMap, reading a string resource, logging warnings, and raising null-check exceptions. Most
 * overloads share the name m and differ only by parameter types, so the compile-time argument
 * types pick which one runs. The last two helpers throw only when their flag is 0, and the second
 * of them walks the current thread's stack to name its caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.slf4j.event

import android.content.Context
import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.media3.common.util.Log
import androidx.navigation.NavBackStackEntry
import androidx.startup.StartupException
import com.mimerel.player.app.presentation.PlayerViewModel
import kotlin.jvm.internal.Intrinsics

abstract class `Level$EnumUnboxingLocalUtility` {
    companion object {
        @JvmStatic
        fun m(value: Float, composer: ComposerImpl): ParcelableSnapshotMutableFloatState {
            // The new state goes to the composer through updateRememberedValue, and that same
            // instance is returned.
            val state = ParcelableSnapshotMutableFloatState(value)
            composer.updateRememberedValue(state)
            return state
        }

        @JvmStatic
        fun `m$1`(first: String, second: String): String {
            return first + second
        }

        @JvmStatic
        fun m(message: String): StartupException {
            throwIllegalStateExceptionForNullCheck(message)
            return StartupException()
        }

        @JvmStatic
        fun m(value: Int, map: HashMap<Any?, Any?>, key: Int?, result: Int): Int? {
            // The returned value has nothing to do with the map: m(5, map, 7, 9) stores 7 to 5 and
            // returns 9.
            map.put(key, value)
            return result
        }

        @JvmStatic
        fun m(suffix: Char, prefix: String, middle: String): String {
            // The prefix comes first, then the middle, then the character, so m('!', "a", "b")
            // gives "ab!".
            return StringBuilder(prefix).append(middle).append(suffix).toString()
        }

        @JvmStatic
        fun m(value: Long, prefix: String): String {
            // For example, m(42L, "id=") gives "id=42".
            return StringBuilder(prefix).append(value).toString()
        }

        @JvmStatic
        fun m(context: Context, resId: Int, expression: String): String {
            // The string is looked up by resource id in the context's resources and returned as
            // read.
            val string = context.resources.getString(resId)
            Intrinsics.checkNotNullExpressionValue(expression, string)
            return string
        }

        @JvmStatic
        fun m(prefix: String, suffix: String): String {
            return StringBuilder(prefix).append(suffix).toString()
        }

        @JvmStatic
        fun m_2(text: String): StringBuilder {
            // This returns a new builder that already holds the text, so the caller can keep
            // appending.
            return StringBuilder().append(text)
        }

        @JvmStatic
        fun m(prefix: String, value: Long, suffix: String): StringBuilder {
            // This returns the builder rather than a string, so m("a", 3L, "b") gives a builder
            // holding "a3b" that can still be extended.
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun m(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
            Key(first)
            Key(second)
            Key(third)
            Key(fourth)
            Key(fifth)
        }

        @JvmStatic
        fun m(firstValue: Int, map: HashMap<Any?, Any?>, firstKey: String, secondValue: Int, secondKey: String) {
            // Both entries go into the same map in this order, so if the two keys are equal, the
            // second value replaces the first.
            map.put(firstKey, firstValue)
            map.put(secondKey, secondValue)
        }

        @JvmStatic
        fun m(
            number: Number,
            scope: AnimatedContentScopeImpl,
            scopeName: String,
            entry: NavBackStackEntry,
            entryName: String
        ) {
            number.toInt()
            // The checks throw in order, so when both are null, the null scope is the one
            // reported.
            Intrinsics.checkNotNullParameter(scope, scopeName)
            Intrinsics.checkNotNullParameter(entry, entryName)
        }

        @JvmStatic
        fun m(value: Any?) {
            // Null returns normally, and any other value throws.
            if (value != null) {
                throw ClassCastException()
            }
        }

        @JvmStatic
        fun m(prefix: String, value: Int, tag: String) {
            // The tag is the last parameter but the first argument to Log.w, so m("count ", 3,
            // "T") logs "count 3" under tag "T".
            Log.w(tag, StringBuilder(prefix).append(value).toString())
        }

        @JvmStatic
        fun m(prefix: String, suffix: String, tag: String) {
            // The message is the prefix followed by the suffix, logged under the given tag.
            Log.w(tag, StringBuilder(prefix).append(suffix).toString())
        }

        @JvmStatic
        fun m(composer: ComposerImpl, isNode: Boolean, key: Int, model: PlayerViewModel): Boolean {
            // The current group is closed before the replace group opens, so the instance check
            // below is recorded inside the new group under the given key.
            composer.end(isNode)
            composer.startReplaceGroup(key)
            // changedInstance compares by identity, so an equal but different model still counts
            // as changed.
            return composer.changedInstance(model)
        }

        @JvmStatic
        fun m(flag: Int) {
            // Any flag other than 0 returns, and 0 throws a NullPointerException with no message.
            if (flag == 0) {
                val e = NullPointerException()
                Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
                throw e
            }
        }

        @JvmStatic
        fun m(paramName: String, flag: Int) {
            // Only a flag of 0 throws. The message names the first frame after the run of this
            // helper's frames, which is taken to be the method whose parameter was null.
            if (flag == 0) {
                val stackTrace = Thread.currentThread().stackTrace
                // Matching by prefix also counts the companion class, whose name begins with this
                // one.
                val name = `Level$EnumUnboxingLocalUtility`::class.java.name
                // Skip frames up to and through this helper to find the calling method
                var index = 0
                while (!stackTrace[index].className.startsWith(name)) {
                    index++
                }
                // The first loop stops at the first frame of this helper (its companion or its
                // static bridge), and this loop steps past all consecutive ones.
                while (stackTrace[index].className.startsWith(name)) {
                    index++
                }
                val element = stackTrace[index]
                // For a parameter "x" and a caller com.a.B.f, the message reads "Parameter
                // specified as non-null is null: method com.a.B.f, parameter x".
                val message = "Parameter specified as non-null is null: method " + element.className + "." +
                        element.methodName + ", parameter " + paramName
                val e = NullPointerException(message)
                // Frames belonging to Intrinsics, if any, are trimmed from the trace.
                Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
                throw e
            }
        }
    }
}
