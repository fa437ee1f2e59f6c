/*
 * Exercises each DAO of the database the app's Koin graph builds: the tables it creates, and how
 * inserts, updates, replacements and deletions behave on repeated or missing keys.
 */
package com.mimerel.player.app.data.db

import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.mimerel.player.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get

/** Each DAO through the database that the app's Koin graph builds. */
@RunWith(AndroidJUnit4::class)
class LotusDatabaseTest {
    /**
     * The same instance the app uses, taken from Koin. It is closed after each test.
     */
    private val db: LotusDatabase = get(LotusDatabase::class.java)

    @After
    fun closeDatabase() = db.close()

    @Test
    fun appCreatesLotusDbWithItsFourTables() {
        // Launching the activity once makes the app open the database, so the tables and the
        // lotus.db file exist before they are checked.
        ActivityScenario.launch(MainActivity::class.java).close()
        val tables = db.openHelper.writableDatabase
            .query("SELECT name FROM sqlite_master WHERE type = 'table'")
            .use { buildList { while (it.moveToNext()) add(it.getString(0)) } }
        assertTrue(tables.containsAll(LotusDatabase.TABLES.toList()))
        assertTrue(ApplicationProvider.getApplicationContext<android.content.Context>().getDatabasePath("lotus.db").exists())
    }

    @Test
    fun trackStatsCountPlaysSkipsAndListenedTime() = runBlocking {
        val dao = db.trackStatsDao()
        dao.recordPlay("a", 100L)
        dao.recordPlay("a", 200L)
        dao.recordPlay("a", 150L)
        dao.applySkip("a")
        dao.addListenedMs("a", 500L)
        dao.addListenedMs("a", 700L)
        // Worked numbers: there were three recordPlay calls and one applySkip. Listened time is
        // 500 plus 700, which is 1200. 100 and 200 are the smallest and largest of the three
        // values passed to recordPlay.
        assertEquals(TrackStatsEntity(3, 1, 1200L, 100L, 200L, "a"), dao.getByUri("a"))

        // insertOrIgnore leaves the existing row untouched, while upsert below replaces every
        // field.
        dao.insertOrIgnore(TrackStatsEntity(9, 9, 9L, 1L, 1L, "a"))
        assertEquals(3, dao.getByUri("a")!!.playCount)
        dao.upsert(TrackStatsEntity(9, 9, 9L, 1L, 1L, "a"))
        assertEquals(TrackStatsEntity(9, 9, 9L, 1L, 1L, "a"), dao.getByUri("a"))

        dao.addListenedMs("b", 40L)
        // Adding listened time for an unknown uri creates a row with zero counts and null values
        // in the two fields recordPlay fills.
        assertEquals(TrackStatsEntity(0, 0, 40L, null, null, "b"), dao.getByUri("b"))
        assertEquals(setOf("a", "b"), dao.getAll().first().map { it.uri }.toSet())
        dao.clearAll()
        assertTrue(dao.getAll().first().isEmpty())
        assertNull(dao.getByUri("a"))
    }

    @Test
    fun lovedTrackIsLovedUntilDeleted() = runBlocking {
        val dao = db.lovedTrackDao()
        dao.insert(LovedTrackEntity("a", 1L))
        dao.insert(LovedTrackEntity("b", 2L))
        assertTrue(dao.isLoved("a"))
        // b comes first because it was inserted with the larger second value, 2 against 1.
        assertEquals(listOf("b", "a"), dao.getAllUris().first())
        dao.deleteByUri("a")
        assertFalse(dao.isLoved("a"))
        assertEquals(listOf("b"), dao.getAllUris().first())
    }

    @Test
    fun playlistJsonIsUpdatedReplacedAndDeletedByName() = runBlocking {
        val dao = db.playlistDao()
        dao.insert(PlaylistEntity("mix", "[1]"))
        dao.updateJson("mix", "[1,2]")
        // Updating a name that has no row creates nothing, so only mix is listed.
        dao.updateJson("other", "[3]")
        assertEquals(listOf(PlaylistEntity("mix", "[1,2]")), dao.getAll().first())
        // Inserting an existing name replaces its row rather than adding a second one.
        dao.insert(PlaylistEntity("mix", "[4]"))
        assertEquals(listOf(PlaylistEntity("mix", "[4]")), dao.getAll().first())
        dao.deleteByName("mix")
        assertTrue(dao.getAll().first().isEmpty())
    }

    @Test
    fun lyricsAreCachedReplacedAndDeletedByUri() = runBlocking {
        val dao = db.lyricsDao()
        dao.insert(LyricsEntity("a", "{\"v\":1}"))
        // A second insert for the same uri replaces the cached lyrics.
        dao.insert(LyricsEntity("a", "{\"v\":2}"))
        assertEquals(LyricsEntity("a", "{\"v\":2}"), dao.getByUri("a"))
        assertNull(dao.getByUri("b"))
        dao.deleteByUri("a")
        assertNull(dao.getByUri("a"))
    }
}
