package com.mimerel.player.app.data.remote

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.math.BigInteger
import java.security.MessageDigest

/** The lyrics of a track, as the lyrics service gives them and as they are cached. */
@Serializable
data class Lyrics(val plainLyrics: String? = null, val syncedLyrics: String? = null)

/** The LRCLIB lyrics service: lyrics got by a track's tags, searched when that finds none, and published. */
class LyricsClient(private val baseUrl: String) {
    /**
     * Unknown keys are dropped, so service fields beyond those of Lyrics do not fail decoding.
     */
    private val client = HttpClient(OkHttp) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }

    /** The lyrics of the track, or null when the service has none for it. */
    suspend fun get(title: String, artist: String, album: String, durationSeconds: Long): Lyrics? {
        val response = client.get("$baseUrl/api/get") {
            parameter("track_name", title)
            parameter("artist_name", artist)
            parameter("album_name", album)
            parameter("duration", durationSeconds)
        }
        // Only a 404 falls back to search, by title and artist alone; the first hit with any
        // lyrics wins, and no such hit gives null.
        if (response.status == HttpStatusCode.NotFound) {
            return client.get("$baseUrl/api/search") {
                parameter("track_name", title)
                parameter("artist_name", artist)
            }.body<List<Lyrics>>().firstOrNull { it.plainLyrics != null || it.syncedLyrics != null }
        }
        return response.body()
    }

    /** Publishes the lyrics of the track, with the token of a solved challenge as the service asks. */
    suspend fun publish(title: String, artist: String, album: String, durationSeconds: Long, lyrics: Lyrics) {
        val challenge: Challenge = client.post("$baseUrl/api/request-challenge").body()
        val response = client.post("$baseUrl/api/publish") {
            // The token is the prefix and the nonce joined by a colon: prefix "abc" with nonce 42
            // gives "abc:42".
            header("X-Publish-Token", "${challenge.prefix}:${solve(challenge)}")
            contentType(ContentType.Application.Json)
            // Missing lyrics are sent as empty strings.
            setBody(Publication(title, artist, album, durationSeconds, lyrics.plainLyrics.orEmpty(), lyrics.syncedLyrics.orEmpty()))
        }
        // Any non-2xx status throws IllegalStateException with the status in its message.
        check(response.status.isSuccess()) { "publish: ${response.status}" }
    }

    /** The nonce whose SHA-256 hash, after the prefix, is no greater than the target. */
    private fun solve(challenge: Challenge): Long {
        // The target is hex, and the hash is read as an unsigned number, so the comparison is
        // numeric.
        val target = BigInteger(challenge.target, 16)
        val digest = MessageDigest.getInstance("SHA-256")
        // The search starts at 0, has no upper bound and runs on the calling coroutine.
        return generateSequence(0L) { it + 1 }.first { nonce ->
            BigInteger(1, digest.digest((challenge.prefix + nonce).toByteArray())) <= target
        }
    }

    @Serializable
    private class Challenge(val prefix: String, val target: String)

    @Serializable
    private class Publication(
        val trackName: String,
        val artistName: String,
        val albumName: String,
        val duration: Long,
        val plainLyrics: String,
        val syncedLyrics: String,
    )
}
