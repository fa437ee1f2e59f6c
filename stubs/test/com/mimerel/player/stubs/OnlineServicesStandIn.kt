// Stand-in for the online services the app calls, for the tests and the start: one HTTP server on a
// free port of this machine, answering the metadata search (MusicBrainz's recording search, JSON)
// and the cover art (the Cover Art Archive's front image of a release group) from a catalogue that
// the test or the start fills, and the lyrics service (LRCLIB's get, search, and publish after a
// solved challenge), which keeps what is published.
package com.mimerel.player.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import kotlin.math.abs

class OnlineServicesStandIn {
    /** A recording of the catalogue, on one release of the release group [releaseGroupId]. */
    data class Recording(
        val title: String,
        val artist: String,
        val album: String,
        val date: String,
        val releaseGroupId: String,
        val lengthMs: Long,
    )

    /** Lyrics of the lyrics service, as published. */
    data class PublishedLyrics(val title: String, val artist: String, val album: String, val durationSeconds: Long, val plainLyrics: String, val syncedLyrics: String)

    val recordings = mutableListOf<Recording>()
    val lyrics = mutableListOf<PublishedLyrics>()
    private val challenges = mutableSetOf<String>()
    val coverArts = mutableMapOf<String, ByteArray>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/ws/2/recording") { exchange ->
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.reply(200, searchRecordings(exchange.query()["query"].orEmpty()).toString().toByteArray())
        }
        createContext("/release-group/") { exchange ->
            val id = exchange.requestURI.path.removePrefix("/release-group/").removeSuffix("/front")
            val art = coverArts[id]
            // The image bytes are sent directly, where the Cover Art Archive answers with a
            // redirect to the image.
            if (art == null) exchange.reply(404, ByteArray(0)) else exchange.reply(200, art)
        }
        createContext("/api/get") { exchange ->
            val query = exchange.query()
            val found = lyrics.lastOrNull {
                it.title.equals(query["track_name"], ignoreCase = true) && it.artist.equals(query["artist_name"], ignoreCase = true) &&
                    abs(it.durationSeconds - (query["duration"]?.toLongOrNull() ?: 0)) <= 2
            }
            if (found == null) exchange.reply(404, ByteArray(0)) else exchange.replyJson(found.toJson())
        }
        createContext("/api/search") { exchange ->
            val query = exchange.query()
            exchange.replyJson(JsonArray(lyrics.filter {
                it.title.contains(query["track_name"].orEmpty(), ignoreCase = true) && it.artist.contains(query["artist_name"].orEmpty(), ignoreCase = true)
            }.map { it.toJson() }))
        }
        createContext("/api/request-challenge") { exchange ->
            val prefix = UUID.randomUUID().toString().also { challenges += it }
            exchange.replyJson(buildJsonObject { put("prefix", prefix); put("target", CHALLENGE_TARGET) })
        }
        createContext("/api/publish") { exchange ->
            val (prefix, nonce) = exchange.requestHeaders.getFirst("X-Publish-Token").orEmpty().split(':').let { it.first() to it.last() }
            val hash = BigInteger(1, MessageDigest.getInstance("SHA-256").digest((prefix + nonce).toByteArray()))
            if (!challenges.remove(prefix) || hash > BigInteger(CHALLENGE_TARGET, 16)) return@createContext exchange.reply(400, ByteArray(0))
            val body = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
            fun field(name: String) = body[name]?.jsonPrimitive?.content.orEmpty()
            lyrics += PublishedLyrics(field("trackName"), field("artistName"), field("albumName"), field("duration").toLong(), field("plainLyrics"), field("syncedLyrics"))
            exchange.reply(201, ByteArray(0))
        }
        start()
    }

    private fun PublishedLyrics.toJson() = buildJsonObject {
        put("trackName", title); put("artistName", artist); put("albumName", album); put("duration", durationSeconds)
        put("plainLyrics", plainLyrics.ifEmpty { null }); put("syncedLyrics", syncedLyrics.ifEmpty { null })
    }

    private fun HttpExchange.replyJson(json: kotlinx.serialization.json.JsonElement) {
        responseHeaders.add("Content-Type", "application/json")
        reply(200, json.toString().toByteArray())
    }

    /** The base URL of both services. */
    val url = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)

    /** The recordings whose title and artist hold the quoted `recording:` and `artist:` terms of the query, ignoring case. */
    private fun searchRecordings(query: String): JsonObject {
        // Only the quoted recording and artist terms are read, matched as substrings ignoring
        // case; MusicBrainz runs a full search and gives each recording a score, which this reply
        // lacks.
        fun term(name: String) = Regex("$name:\"([^\"]*)\"").find(query)?.groupValues?.get(1).orEmpty()
        val title = term("recording")
        val artist = term("artist")
        val found = recordings.filter { it.title.contains(title, ignoreCase = true) && it.artist.contains(artist, ignoreCase = true) }
        return buildJsonObject {
            put("count", found.size)
            put("recordings", JsonArray(found.map { recording ->
                buildJsonObject {
                    put("title", recording.title)
                    put("length", recording.lengthMs)
                    put("artist-credit", JsonArray(listOf(buildJsonObject { put("name", recording.artist) })))
                    put("releases", JsonArray(listOf(buildJsonObject {
                        put("title", recording.album)
                        put("date", recording.date)
                        put("release-group", buildJsonObject {
                            put("id", recording.releaseGroupId)
                            put("primary-type", "Album")
                            put("secondary-types", JsonArray(emptyList<JsonPrimitive>()))
                        })
                    })))
                }
            }))
        }
    }

    private fun HttpExchange.query(): Map<String, String> = requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun HttpExchange.reply(status: Int, body: ByteArray) {
        sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) responseBody.use { it.write(body) } else close()
    }

    private companion object {
        /** An easy target, so that a challenge is solved in a few tries. */
        const val CHALLENGE_TARGET = "0fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffff"
    }
}
