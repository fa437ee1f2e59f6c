package com.mimerel.player.app.data.remote.metadata

import com.mimerel.player.app.domain.metadata.Metadata
import com.mimerel.player.app.domain.metadata.MetadataSearchResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.readRawBytes
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.math.abs

/**
 * The online metadata search: recordings of the MusicBrainz web service found by title and artist,
 * each with its release and release group, and the front cover of a release group from the Cover
 * Art Archive.
 */
class MetadataClient(private val searchBaseUrl: String, private val coverArtBaseUrl: String) {
    /**
     * Responses carry many fields the private classes below do not declare; without
     * ignoreUnknownKeys every search would fail to decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The same Json serves body() through content negotiation and the release-group decoding in
     * search, so both follow the same rules.
     */
    private val client = HttpClient(OkHttp) { install(ContentNegotiation) { json(json) } }

    /**
     * The releases of the recordings that match the title and artist; with [durationMs], only the
     * recordings whose length is within [DURATION_TOLERANCE_MS] of it.
     */
    suspend fun search(query: Metadata, durationMs: Long?): List<MetadataSearchResult> {
        // A blank title or artist is left out of the query. For title "Song" and artist "Band" the
        // query is recording:"Song" AND artist:"Band". With both blank the query is empty.
        val terms = listOfNotNull(
            query.title.takeIf { it.isNotBlank() }?.let { "recording:\"$it\"" },
            query.artist.takeIf { it.isNotBlank() }?.let { "artist:\"$it\"" },
        )
        // A response without "recordings" decodes to an empty list, so the search returns no
        // results rather than failing.
        val response: RecordingSearch = client.get("$searchBaseUrl/ws/2/recording") {
            parameter("query", terms.joinToString(" AND "))
            parameter("fmt", "json")
            // This header identifies the client to the web service on every search.
            header("User-Agent", "Lotus music player")
        }.body()
        // With a duration given, a recording without a length is dropped. For 200_000 ms, lengths
        // from 195_000 to 205_000 ms are kept. Each release of a recording becomes its own result,
        // and a recording without releases gives none.
        return response.recordings
            .filter { durationMs == null || (it.length != null && abs(it.length - durationMs) <= DURATION_TOLERANCE_MS) }
            .flatMap { recording ->
                recording.releases.map { release ->
                    val releaseGroup = json.decodeFromJsonElement(ReleaseGroup.Companion.serializer(), release.releaseGroup) as ReleaseGroup
                    // Credits are joined with their join phrases, so "A" + " & " + "B" gives "A &
                    // B". The year is the first four characters of the date, so "2001-05-03" gives
                    // "2001" and an empty date gives "".
                    MetadataSearchResult(
                        title = recording.title,
                        artist = recording.artistCredit.joinToString("") { it.name + it.joinPhrase },
                        album = release.title,
                        year = release.date.take(4),
                        releaseGroupId = releaseGroup.id,
                        durationMs = recording.length,
                    )
                }
            }
    }

    /** The front cover of the release group, or null when it has none. */
    suspend fun coverArt(releaseGroupId: String): ByteArray? {
        val response = client.get("$coverArtBaseUrl/release-group/$releaseGroupId/front")
        // Any non-success status, such as a release group without a front cover, gives null
        // instead of throwing.
        return if (response.status.isSuccess()) response.readRawBytes() else null
    }

    /**
     * The defaults in these classes let a missing field decode as empty or null. Fields without a
     * default must be present, or the whole response fails to decode.
     */
    @Serializable
    private class RecordingSearch(val recordings: List<Recording> = emptyList())

    @Serializable
    private class Recording(
        val title: String,
        val length: Long? = null,
        @SerialName("artist-credit") val artistCredit: List<ArtistCredit> = emptyList(),
        val releases: List<Release> = emptyList(),
    )

    @Serializable
    private class ArtistCredit(val name: String, @SerialName("joinphrase") val joinPhrase: String = "")

    @Serializable
    private class Release(val title: String, val date: String = "", @SerialName("release-group") val releaseGroup: JsonObject)

    companion object {
        /**
         * The tolerance applies either way around the track's duration, in milliseconds.
         */
        const val DURATION_TOLERANCE_MS = 5_000L
    }
}
