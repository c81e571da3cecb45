/*
 * Tests how XSyteAPIService parses season details and active seasons. The first test reads the
 * data served by AppRule's API. The second edits a copy of the served JSON file, serves it from a
 * second XSyteApiStub on another port, and points a fresh Services at it. stopOtherApi ends that
 * second server after each test.
 */
package za.org.alromex.anyhockey.service

import com.google.gson.JsonParser
import java.io.File
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.xsyteapi.XSyteApiStub
import za.org.alromex.anyhockey.AppRule
import za.org.alromex.anyhockey.Services

@RunWith(RobolectricTestRunner::class)
class XSyteAPIServiceTest {
    @get:Rule
    val app = AppRule()

    @get:Rule
    val folder = TemporaryFolder()

    private var otherApi: XSyteApiStub? = null

    @After
    fun stopOtherApi() {
        otherApi?.stop()
    }

    @Test
    fun seasonDetailsTurnDateTimeAndResultIntoGamesAndCollectTheTeamsOnce() = runBlocking {
        val services = Services()
        val (teams, games) = services.api.getSeasonDetails(services.context, 12, 101)
        val byId = games.associateBy { it.id }
        val zone = ZoneId.of("Africa/Johannesburg")
        // Game dates are built in the site's zone, Africa/Johannesburg.
        assertEquals(ZonedDateTime.of(2040, 4, 7, 18, 30, 0, 0, zone), byId.getValue(10104).date)
        // An empty time is midnight.
        assertEquals(ZonedDateTime.of(2040, 4, 14, 0, 0, 0, 0, zone), byId.getValue(10105).date)
        // A score object gives "home - away", a boolean result no score.
        assertEquals("3 - 1", byId.getValue(10101).result)
        assertEquals("", byId.getValue(10104).result)
        // A game without teams gets one placeholder team, named by its comment, on both sides.
        val final = byId.getValue(10109)
        assertEquals(listOf(0, 0), listOf(final.homeTeam.id, final.awayTeam.id))
        assertEquals("Final: winners of semi 1 vs winners of semi 2", final.homeTeam.name)
        assertEquals("", byId.getValue(10106).location)
        // Each team is listed once, in the order the data yields them, not sorted by id.
        assertEquals(listOf(1002, 1001, 1004, 1003), teams.map { it.id })
    }

    @Test
    fun aMissingResultGivesNoScoreAndAnUnknownSeasonStatusFails() = runBlocking {
        val data = JsonParser.parseString(File("stubs/xsyte-api/xsyte-data.json").readText()).asJsonObject
        val ice = data.getAsJsonArray("organisations")[0].asJsonObject
        val season = ice.getAsJsonArray("seasons")[0].asJsonObject
        // "Archived" is a status the service does not know, so getActiveSeasons fails on it.
        season.addProperty("status", "Archived")
        // Removes the result of the first game, which the assertion below shows is 10101.
        season.getAsJsonArray("games")[0].asJsonObject.remove("result")
        val file = folder.newFile("data.json").apply { writeText(data.toString()) }
        // logo.png is copied next to the data file, where the second server looks for it.
        File("stubs/xsyte-api/logo.png").copyTo(File(folder.root, "logo.png"))
        otherApi = XSyteApiStub(8981, file).apply { start() }
        val services = Services("http://localhost:8981/")

        val games = services.api.getSeasonDetails(services.context, 12, 101).second
        assertEquals("", games.first { it.id == 10101 }.result)
        assertThrows(NoSuchElementException::class.java) {
            runBlocking { services.api.getActiveSeasons(services.context, 12, "https://icehq.hockeysyte.com") }
        }
        // Unit makes the block's value Unit, because otherwise the test would return assertThrows'
        // exception and JUnit requires a void test method.
        Unit
    }
}
