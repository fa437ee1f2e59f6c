/*
 * Renders one fixed label, either an Icon or a Text chosen by classId, as a two-argument function
 * that takes a Composer and a changed-flags value. Every branch first checks the changed flags and
 * the composer's skipping state, and skips its group when both allow it. Otherwise the branch
 * looks up a string resource through the stored Context. It passes that string to Icon as the
 * content description or to Text as the shown text. Several classIds draw identical content, and
 * any classId below 0 or above 28 falls through to the back-arrow branch.
 */
package com.mimerel.player.app.presentation.components.playback

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBackIosNew
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.AddToQueue
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.PlaylistAdd
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.SelectAll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.mimerel.lotus.community.R

/**
 * The Context is kept for the object's lifetime and is used only to resolve strings. classId never
 * changes after construction, so an instance always draws the same label.
 */
class QueueSlot(private val context: Context, private val classId: Int) : Function2<Any, Any, Any> {
    /**
     * The changed argument must be a Number and composer must be a Composer, or the casts in every
     * branch throw ClassCastException.
     */
    override fun invoke(composer: Any, changed: Any): Any {
        // Cases 0 to 28 are listed one by one, and only this when decides what each number draws.
        when (classId) {
            0 -> {
                composer as Composer
                // A branch skips only when the low two bits of changed are exactly 2 and the
                // composer reports skipping. For example, changed 6 (binary 110) gives 2 and may
                // skip, while 7 gives 3 and always draws.
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    // Keeps what the composer already holds for this group instead of calling Icon
                    // again.
                    composer.skipToGroupEnd()
                } else {
                    // The description string is read from resources on every drawing pass; it is
                    // not cached in this object.
                    Icon(Icons.Rounded.Search, context.resources.getString(R.string.track_search), null, 0L, composer, 0, 12)
                }
            }
            // Cases 1, 10 and 18 draw the same Close icon with the same close_track_search
            // description.
            1 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Close, context.resources.getString(R.string.close_track_search), null, 0L, composer, 0, 12)
                }
            }
            // Case 2 pairs the back arrow with back_to_add_to_playlist. The other back-arrow cases
            // (8, 16, 25, 28 and the default) all use R.string.back.
            2 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBackIosNew, context.resources.getString(R.string.back_to_add_to_playlist), null, 0L, composer, 0, 12)
                }
            }
            // Text branches resolve through context.getString, not context.resources.getString.
            // Both read the same resources of this Context.
            3 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(context.getString(R.string.name), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            // Case 4 draws the new_playlist_title_placeholder string as Text, with the same fixed
            // trailing arguments as every other Text branch.
            4 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(context.getString(R.string.new_playlist_title_placeholder), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            // Case 5 is the only branch that draws the Add icon.
            5 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Add, context.resources.getString(R.string.create_playlist), null, 0L, composer, 0, 12)
                }
            }
            // Cases 6 and 7 draw delete_playlist_dialog_title and delete_playlist_dialog_text, in
            // that order of classId.
            6 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(context.getString(R.string.delete_playlist_dialog_title), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            7 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(context.getString(R.string.delete_playlist_dialog_text), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            // Case 8 is one of five identical back-arrow branches using R.string.back; 16, 25, 28
            // and the default draw the same.
            8 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBackIosNew, context.resources.getString(R.string.back), null, 0L, composer, 0, 12)
                }
            }
            // Cases 9 and 17 draw the same Download icon with export_m3u.
            9 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Download, context.resources.getString(R.string.export_m3u), null, 0L, composer, 0, 12)
                }
            }
            10 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Close, context.resources.getString(R.string.close_track_search), null, 0L, composer, 0, 12)
                }
            }
            // Case 11 pairs the Close icon with R.string.back, unlike case 10, which uses
            // close_track_search. Case 19 repeats case 11.
            11 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Close, context.resources.getString(R.string.back), null, 0L, composer, 0, 12)
                }
            }
            // Cases 12 to 14 draw SelectAll, AddToQueue and PlaylistAdd, and cases 20 to 22 repeat
            // them in the same order.
            12 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.SelectAll, context.resources.getString(R.string.select_all), null, 0L, composer, 0, 12)
                }
            }
            13 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.AddToQueue, context.resources.getString(R.string.add_to_queue), null, 0L, composer, 0, 12)
                }
            }
            14 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.PlaylistAdd, context.resources.getString(R.string.add_to_playlist), null, 0L, composer, 0, 12)
                }
            }
            // Case 15 is the only branch that draws the Delete icon.
            15 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Delete, context.resources.getString(R.string.remove_from_playlist), null, 0L, composer, 0, 12)
                }
            }
            // Cases 16 to 22 repeat cases 8 to 14 one for one. For example, classId 19 draws
            // exactly what classId 11 draws.
            16 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBackIosNew, context.resources.getString(R.string.back), null, 0L, composer, 0, 12)
                }
            }
            17 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Download, context.resources.getString(R.string.export_m3u), null, 0L, composer, 0, 12)
                }
            }
            18 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Close, context.resources.getString(R.string.close_track_search), null, 0L, composer, 0, 12)
                }
            }
            19 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.Close, context.resources.getString(R.string.back), null, 0L, composer, 0, 12)
                }
            }
            20 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.SelectAll, context.resources.getString(R.string.select_all), null, 0L, composer, 0, 12)
                }
            }
            21 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.AddToQueue, context.resources.getString(R.string.add_to_queue), null, 0L, composer, 0, 12)
                }
            }
            22 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.Rounded.PlaylistAdd, context.resources.getString(R.string.add_to_playlist), null, 0L, composer, 0, 12)
                }
            }
            // Case 23 repeats case 3 and case 24 repeats case 4, each drawing the same Text.
            23 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(context.getString(R.string.name), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            24 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(context.getString(R.string.new_playlist_title_placeholder), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            // Case 25 is another back-arrow branch identical to case 8.
            25 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBackIosNew, context.resources.getString(R.string.back), null, 0L, composer, 0, 12)
                }
            }
            // Cases 26 and 27 are the only branches using the backup_import_confirm strings: 26
            // draws the title string and 27 the body string.
            26 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(context.getString(R.string.backup_import_confirm_title), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            27 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(context.getString(R.string.backup_import_confirm_body), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
            // Case 28 draws exactly what the default branch draws, so classId 28 and any unlisted
            // value render alike.
            28 -> {
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBackIosNew, context.resources.getString(R.string.back), null, 0L, composer, 0, 12)
                }
            }
            else -> {
                // Reached for classId above 28 or below 0; for example, classId 29 or -1 draws the
                // back arrow with R.string.back.
                composer as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon(Icons.AutoMirrored.Rounded.ArrowBackIosNew, context.resources.getString(R.string.back), null, 0L, composer, 0, 12)
                }
            }
        }
        // Every branch ends here, so the function returns Unit whether it drew or skipped.
        return Unit
    }
}
