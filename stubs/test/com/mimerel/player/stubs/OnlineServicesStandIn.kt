// Stand-in for the online services the app calls, for the tests and the start: one HTTP server on a
// free port of this machine, answering the metadata search (MusicBrainz's recording search, JSON)
// and the cover art (the Cover Art Archive's front image of a release group) from a catalogue that
// the test or the start fills.
package com.mimerel.player.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.net.URLDecoder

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

    val recordings = mutableListOf<Recording>()
    val coverArts = mutableMapOf<String, ByteArray>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/ws/2/recording") { exchange ->
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.reply(200, searchRecordings(exchange.query()["query"].orEmpty()).toString().toByteArray())
        }
        createContext("/release-group/") { exchange ->
            val id = exchange.requestURI.path.removePrefix("/release-group/").removeSuffix("/front")
            val art = coverArts[id]
            if (art == null) exchange.reply(404, ByteArray(0)) else exchange.reply(200, art)
        }
        start()
    }

    /** The base URL of both services. */
    val url = "http://127.0.0.1:${server.address.port}"

    fun stop() = server.stop(0)

    /** The recordings whose title and artist hold the quoted `recording:` and `artist:` terms of the query, ignoring case. */
    private fun searchRecordings(query: String): JsonObject {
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
}
