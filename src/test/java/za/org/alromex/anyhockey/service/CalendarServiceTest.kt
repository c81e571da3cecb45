/*
 * Tests CalendarService.syncCalendar against the calendar ContentProvider that AppRule registers,
 * using an in-memory repository from Services. Each test stores favourites and games, runs one
 * sync, and then counts or reads rows through the content resolver. The cases cover the permission
 * and setting gates, one calendar per followed team, events for games without teams, the event
 * start's time zone, and an unreadable colour ending the sync.
 */
package za.org.alromex.anyhockey.service

import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.org.alromex.anyhockey.AppRule
import za.org.alromex.anyhockey.Services
import za.org.alromex.anyhockey.favourite
import za.org.alromex.anyhockey.game

@RunWith(RobolectricTestRunner::class)
class CalendarServiceTest {
    @get:Rule
    val app = AppRule()

    private val services = Services()
    private val calendar = CalendarService(services.repo, services.serviceContext)

    /**
     * Counts every row under a Calendars or Events URI; use closes the cursor afterwards.
     */
    private fun count(uri: android.net.Uri) = services.context.contentResolver.query(uri, null, null, null, null)!!.use { it.count }

    @Test
    fun nothingIsWrittenWithoutPermissionOrWithSyncOff() = runBlocking {
        services.repo.insertAll(favourite(1001, "Johannesburg Jets"))
        services.repo.insertAll(game(1, ZonedDateTime.now().plusDays(3), home = 1001 to "Johannesburg Jets"))
        calendar.syncCalendar(services.context, enabled = true, granted = false, gameLength = 60)
        calendar.syncCalendar(services.context, enabled = false, granted = true, gameLength = 60)
        assertEquals(0, count(Calendars.CONTENT_URI))
    }

    @Test
    fun eachTeamsCalendarIsFoundAgainByNameAndGamesWithoutTeamsGoIntoEveryCalendar() = runBlocking {
        services.repo.insertAll(favourite(1001, "Johannesburg Jets"), favourite(1004, "Cape Town Kings"))
        services.repo.insertAll(
            game(1, ZonedDateTime.now().plusDays(3), home = 1001 to "Johannesburg Jets"),
            game(2, ZonedDateTime.now().plusDays(4), home = 0 to "Final"),
        )
        // Two teams give two calendars. Game 1 goes only into the Jets' calendar, and game 2,
        // whose home id 0 matches no team, goes into both, which makes three events.
        calendar.syncCalendar(services.context, enabled = true, granted = true, gameLength = 60)
        // One calendar per team although each sync looks every team's calendar up twice.
        assertEquals(listOf(2, 3), listOf(count(Calendars.CONTENT_URI), count(Events.CONTENT_URI)))
    }

    @Test
    fun anEventStartsAtTheGamesTimeWhateverZoneTheDeviceIsIn() = runBlocking {
        val deviceZone = TimeZone.getDefault()
        // London's offset always differs from Johannesburg's, so a start read in the device zone
        // instead of the game's zone would be off by hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        try {
            // Truncating to whole minutes lines the expected value up with the minute-level
            // comparison below.
            val start = ZonedDateTime.now(ZoneId.of("Africa/Johannesburg")).plusDays(3).truncatedTo(ChronoUnit.MINUTES)
            services.repo.insertAll(favourite(1001, "Johannesburg Jets"))
            services.repo.insertAll(game(1, start, home = 1001 to "Johannesburg Jets"))
            calendar.syncCalendar(services.context, enabled = true, granted = true, gameLength = 60)
            val eventStart = services.context.contentResolver.query(Events.CONTENT_URI, arrayOf(Events.DTSTART), null, null, null)!!
                .use { it.moveToFirst(); it.getLong(0) }
            // The event's seconds are those of the sync's clock, so only whole minutes are compared.
            assertEquals(start.toInstant().toEpochMilli(), eventStart / 60_000 * 60_000)
        } finally {
            // Restores the JVM default zone so later tests in the same process are not shifted.
            TimeZone.setDefault(deviceZone)
        }
    }

    @Test
    fun anUnreadableTeamColourIsReportedAndEndsTheSync() = runBlocking {
        // "#12" cannot be read as a colour; the failure goes to the error subject, which Services
        // replays into errorMessages.
        services.repo.insertAll(favourite(1001, "Johannesburg Jets", "#12"))
        calendar.syncCalendar(services.context, enabled = true, granted = true, gameLength = 60)
        assertEquals(listOf("Unknown color"), services.errorMessages())
        // Equal last started and stopped values show the sync still ended its busy state after the
        // failure.
        assertEquals(services.started.value, services.stopped.value)
    }
}
