/*
 * Checks that a games update writes the device calendar. Calendar permissions are granted through
 * the Robolectric shadow, a settings row and two favourites are stored, and MainActivity is
 * launched. After each of two pull-to-refresh gestures, the test polls the calendar provider until
 * it holds exactly one calendar per followed team with the expected events. The helpers flatten
 * provider rows into strings, so the whole state compares with one ==.
 */
package za.org.alromex.anyhockey

import android.Manifest
import android.app.Application
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import za.org.alromex.anyhockey.data.SettingsRecord

@RunWith(RobolectricTestRunner::class)
class CalendarSyncTest {
    @get:Rule(order = 0)
    val app = AppRule()

    @get:Rule(order = 1)
    val rule = createEmptyComposeRule()

    private val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver

    /** Each calendar's name and colour with its events' titles, starts and lengths. */
    private fun calendars(): Map<String, List<String>> =
        resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID, Calendars.NAME, Calendars.CALENDAR_COLOR), null, null, null)!!
            .use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor else null }.associate {
                    "${it.getString(1)} ${Integer.toHexString(it.getInt(2))}" to events(it.getLong(0))
                }
            }

    /**
     * Rows come back ordered by DTSTART, so each list is in start order. The last field is the
     * event length in whole minutes: DTEND minus DTSTART of 5_400_000 ms divided by 60_000 gives
     * 90. A null column is interpolated as the text null.
     */
    private fun events(calendarId: Long): List<String> = resolver.query(
        Events.CONTENT_URI, arrayOf(Events.TITLE, Events.DESCRIPTION, Events.EVENT_LOCATION, Events.EVENT_TIMEZONE, Events.DTSTART, Events.DTEND),
        "${Events.CALENDAR_ID} = ?", arrayOf("$calendarId"), Events.DTSTART
    )!!.use { cursor ->
        generateSequence { if (cursor.moveToNext()) cursor else null }.map {
            "${it.getString(0)} | ${it.getString(1)} | ${it.getString(2)} | ${it.getString(3)} | ${(it.getLong(5) - it.getLong(4)) / 60_000}"
        }.toList()
    }

    @Test
    fun gamesUpdateWritesOneCalendarPerFollowedTeamWithItsUpcomingGames() {
        // Granted before launch, so the sync has calendar access when the games update arrives.
        shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        db {
            // The 90 here matches the 90-minute lengths in every expected event below.
            insertAll(SettingsRecord(1, true, 90))
            // The colours reappear in the calendar keys as Integer.toHexString of the ARGB int:
            // #FF00FF00 becomes ff00ff00.
            insertAll(favourite(1001, "Johannesburg Jets", "#FF00FF00"), favourite(1004, "Cape Town Kings", "#FF0000FF"))
        }
        ActivityScenario.launch(MainActivity::class.java)
        // This game has no teams yet, so it is expected in both teams' calendars. Its title ends
        // with the game type, and its description puts the placeholder teams after the season
        // name.
        val final = "Final: winners of semi 1 vs winners of semi 2 Grand Final | Winter 2040\nFinal: winners of semi 1 vs winners of semi 2 | Ice Palace Rink 1 | Africa/Johannesburg | 90"
        // An empty location shows as two spaces between bars, as in the Durban Dolphins row, so it
        // is stored as an empty string, not null.
        val expected = mapOf(
            "Johannesburg Jets - Senior League Winter 2040 Men A ff00ff00" to listOf(
                "Johannesburg Jets vs Cape Town Kings | Winter 2040 | Ice Palace Rink 1 | Africa/Johannesburg | 90",
                "Durban Dolphins vs Johannesburg Jets | Winter 2040 |  | Africa/Johannesburg | 90",
                "Johannesburg Jets vs Durban Dolphins | Winter 2040 | Ice Palace Rink 1 | Africa/Johannesburg | 90",
                final,
            ),
            "Cape Town Kings - Senior League Winter 2040 Men A ff0000ff" to listOf(
                "Johannesburg Jets vs Cape Town Kings | Winter 2040 | Ice Palace Rink 1 | Africa/Johannesburg | 90",
                "Cape Town Kings vs Pretoria Penguins | Winter 2040\nBring both home and away jerseys | Ice Palace Rink 1 | Africa/Johannesburg | 90",
                final,
            ),
        )
        // No games are stored yet, so the empty home screen appears before any refresh.
        rule.waitForText("No games found, use the Browse tab to choose a team")
        // The second refresh must leave exactly the same map, so duplicated calendars or events
        // would fail the equality.
        repeat(2) {
            rule.onAllNodes(hasScrollAction()).onFirst().performTouchInput { swipeDown() }
            rule.waitForText("Upcoming")
            rule.waitUntil(20_000) { calendars() == expected }
        }
    }
}
