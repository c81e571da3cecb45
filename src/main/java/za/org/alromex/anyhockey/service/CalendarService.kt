/*
 * Mirrors the user's favourite teams into local Android calendars owned by the "Any Hockey"
 * account. syncCalendar drives everything: it removes the account's calendars, then for each
 * favourite gets or creates a calendar named from team and season, clears its events starting from
 * now, and inserts one event per upcoming game from the repository. Calendar lookup, creation and
 * deletion go through the Calendar content provider, with creation and bulk deletion using a
 * sync-adapter URI. Progress is reported by emitting one Doing to serviceContext's start and stop
 * streams around the work, with exceptions sent to onError.
 */
package za.org.alromex.anyhockey.service

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.TimeZone
import za.org.alromex.anyhockey.data.FavouriteTeam
import za.org.alromex.anyhockey.data.HockeyGame
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.model.CalendarItem

/**
 * Account name that scopes every calendar this service creates and looks up.
 */
private const val calendarAccountName = "Any Hockey"

class CalendarService(private val repository: HockeyRepository, private val serviceContext: ServiceContext) {
    companion object {
        /**
         * Columns read from each calendar row; getLocalCalendars reads them by the index constants
         * below, so their order matters.
         */
        private val CALENDAR_PROJECTION = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.NAME,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.VISIBLE,
            CalendarContract.Calendars.SYNC_EVENTS,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.ACCOUNT_TYPE
        )

        /**
         * Only the id and start instant are needed to decide which events lie in the future.
         */
        private val EVENT_PROJECTION = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.DTSTART
        )

        // These must be kept in sync with the array above!
        private const val PROJECTION_ID_INDEX = 0 // ID is the same for Calendar and Events
        private const val PROJECTION_DISPLAY_NAME_INDEX = 1
        private const val PROJECTION_NAME_INDEX = 2
        private const val PROJECTION_CALENDAR_COLOR_INDEX = 3
        private const val PROJECTION_VISIBLE_INDEX = 4
        private const val PROJECTION_SYNC_EVENTS_INDEX = 5
        private const val PROJECTION_ACCOUNT_NAME_INDEX = 6
        private const val PROJECTION_ACCOUNT_TYPE_INDEX = 7

        /**
         * DTSTART is second in EVENT_PROJECTION, so it shares index 1 with the calendar
         * display-name column.
         */
        private const val PROJECTION_DTSTART_INDEX = 1 // Only for Events
    }

    /**
     * Matches on displayName, which getLocalCalendars fills from the NAME column;
     * getOrCreateCalendar writes the same string to both NAME and display name, so the match finds
     * its calendars. Returns null if none matches.
     */
    private fun getCalendar(context: Context, name: String): CalendarItem? {
        return getLocalCalendars(context).find { it.displayName == name }
    }

    /**
     * The query is narrowed by account type in the URI, then the result is filtered again in
     * memory to this app's account name and local type. A null cursor yields an empty list.
     */
    private fun getLocalCalendars(context: Context): List<CalendarItem> {
        val localCalendars = mutableListOf<CalendarItem>()

        val uri = CalendarContract.Calendars.CONTENT_URI
        val selection = ""
        val selectionArgs = emptyArray<String>()
        val cursor = context.contentResolver.query(
            uri.buildUpon()
                .appendQueryParameter(
                    CalendarContract.Calendars.ACCOUNT_TYPE,
                    CalendarContract.ACCOUNT_TYPE_LOCAL
                )
                .build(),
            CALENDAR_PROJECTION, selection, selectionArgs, null
        )

        // Nullable name columns map to null; colour and flags are read as ints, with 1 meaning
        // true.
        while (cursor?.moveToNext() == true) {
            localCalendars += CalendarItem(
                id = cursor.getLong(PROJECTION_ID_INDEX),
                displayName = if (cursor.isNull(PROJECTION_NAME_INDEX)) null else cursor.getString(
                    PROJECTION_NAME_INDEX
                ),
                name = if (cursor.isNull(PROJECTION_DISPLAY_NAME_INDEX)) null else cursor.getString(
                    PROJECTION_DISPLAY_NAME_INDEX
                ),
                color = cursor.getInt(PROJECTION_CALENDAR_COLOR_INDEX),
                visible = cursor.getInt(PROJECTION_VISIBLE_INDEX) == 1,
                syncEvents = cursor.getInt(PROJECTION_SYNC_EVENTS_INDEX) == 1,
                accountName = cursor.getString(PROJECTION_ACCOUNT_NAME_INDEX),
                accountType = cursor.getString(PROJECTION_ACCOUNT_TYPE_INDEX)
            )
        }

        cursor?.close()

        return localCalendars.filter {
            it.accountType == CalendarContract.ACCOUNT_TYPE_LOCAL && it.accountName == calendarAccountName
        }
    }

    /**
     * Creates the calendar only when no match exists, then re-reads it so the caller gets the
     * provider-assigned id; returns null if no matching row can be found afterwards.
     */
    private fun getOrCreateCalendar(name: String, context: Context, color: Color): CalendarItem? {
        val currentCalendar = getCalendar(context, name)

        if (currentCalendar == null) {
            // Inserting a calendar needs the sync-adapter URI carrying this account's name and
            // local type.
            val uri = syncUri()

            val values = ContentValues()
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, calendarAccountName)
            values.put(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL
            )
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            values.put(CalendarContract.Calendars.CALENDAR_COLOR, color.toArgb())
            values.put(CalendarContract.Calendars.VISIBLE, 1)
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name)
            values.put(CalendarContract.Calendars.NAME, name)

            context.contentResolver.insert(uri, values)
        }

        return getCalendar(context, name)
    }

    /**
     * Does nothing without calendar permission; otherwise issues one delete with no selection
     * through the sync-adapter URI.
     */
    fun deleteAllCalendars(context: Context, granted: Boolean) {
        if (!granted) {
            return
        }

        val uri = syncUri()
        val selection = ""
        val selectionArgs = emptyArray<String>()
        context.contentResolver.delete(uri, selection, selectionArgs)
    }

    /**
     * Marks the caller as a sync adapter for the local "Any Hockey" account, which the provider
     * requires for inserting calendars.
     */
    private fun syncUri(): Uri {
        return CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_NAME,
                calendarAccountName
            )
            .appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL
            )
            .build()
    }

    suspend fun syncCalendar(
        context: Context,
        enabled: Boolean,
        granted: Boolean,
        gameLength: Long
    ) {
        // One Doing instance is sent to both start and stop so listeners can pair them by its id.
        val doing = Doing(what = BusyActivity.SyncCalendar)
        Log.i("ANY_H", "start syncCalendar")
        serviceContext.start.onNext(doing)

        try {
            // Returning here still runs finally, so stop is emitted even when nothing is done.
            if (!granted) {
                return
            }

            // Calendars are removed before the enabled check, so turning sync off leaves no app
            // calendars behind.
            deleteAllCalendars(context, true)

            if (!enabled) {
                return
            }

            val teams = repository.getFavourites()
            for (team in teams) {
                // remove all future games in all team calendars
                val color = getColor(team)
                // Gives a name like "Lions - Winter League"; the second loop rebuilds the same
                // string to find this calendar again.
                val calendarName = "${team.name} - ${team.seasonTitle}"
                val calendar = getOrCreateCalendar(calendarName, context, color)
                if (calendar != null) {
                    deleteAllFutureEvents(context, calendar.id)
                }
            }

            for (team in teams) {
                val color = getColor(team)
                val calendarName = "${team.name} - ${team.seasonTitle}"
                val calendar = getOrCreateCalendar(calendarName, context, color)
                if (calendar != null) {
                    // Fetched once per team; the list is filtered below rather than queried by
                    // team.
                    val games = repository.getGamesAfter(ZonedDateTime.now())

                    val teamGames = mutableListOf<HockeyGame>()
                    for (game in games) {
                        // A game with team id 0 on either side is kept for every favourite: for
                        // team 7, games 7 v 3, 5 v 7 and 0 v 4 are added, while 5 v 3 is not.
                        if (game.homeTeamId == team.teamId || game.awayTeamId == team.teamId || game.homeTeamId == 0 || game.awayTeamId == 0) {
                            teamGames += game
                        }
                    }

                    // add a calendar event for each game
                    teamGames.forEach {
                        createCalendarEvent(context, calendar, it, gameLength)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, including an unparseable team colour, ends the sync early and goes to
            // onError instead of propagating.
            Log.e("ANY_H", e.message, e)
            serviceContext.onError.onNext(e)
        } finally {
            Log.i("ANY_H", "finish syncCalendar")
            serviceContext.stop.onNext(doing)
        }
    }

    private fun getColor(team: FavouriteTeam): Color {
        // parseColor accepts strings such as "#1E88E5" and throws IllegalArgumentException
        // otherwise.
        return Color(android.graphics.Color.parseColor(team.teamColorHex))
    }

    private fun createCalendarEvent(
        context: Context,
        calendar: CalendarItem,
        game: HockeyGame,
        gameLength: Long
    ) {
        val calId = calendar.id
        // The end is the start plus gameLength minutes, e.g. 19:30 with 70 becomes 20:40, rolling
        // into the next day when needed.
        val dtStart = LocalDateTime.from(game.date)
        val dtEnd = LocalDateTime.from(game.date.plusMinutes(gameLength))

        // The game's wall-clock fields are set into a Calendar in the game's own zone, the zone the
        // event is tagged with. Months are 0-based there, so March (3) becomes 2.
        val calendarStart = Calendar.getInstance(TimeZone.getTimeZone(game.date.zone))
        calendarStart.set(
            dtStart.year,
            dtStart.monthValue - 1,
            dtStart.dayOfMonth,
            dtStart.hour,
            dtStart.minute
        )
        val dateTimeStart = calendarStart.timeInMillis

        // The same Calendar is reused for the end, so dateTimeStart must be read before this set.
        calendarStart.set(
            dtEnd.year,
            dtEnd.monthValue - 1,
            dtEnd.dayOfMonth,
            dtEnd.hour,
            dtEnd.minute
        )
        val dateTimeEnd = calendarStart.timeInMillis

        val eventValues = ContentValues()
        eventValues.put(CalendarContract.Events.DTSTART, dateTimeStart)
        eventValues.put(CalendarContract.Events.DTEND, dateTimeEnd)
        // Equal home and away ids mark a single-team fixture, which is titled with the game type
        // instead of an opponent.
        eventValues.put(
            CalendarContract.Events.TITLE,
            if (game.homeTeamId == game.awayTeamId) "${game.homeTeamName} ${game.gameType}" else "${game.homeTeamName} vs ${game.awayTeamName}"
        )
        // The comment goes on its own line under the game title only when it is present.
        val commentBlock = if (game.comment.isNotEmpty()) "\n${game.comment}" else ""
        eventValues.put(
            CalendarContract.Events.DESCRIPTION,
            "${game.gameTitle}$commentBlock"
        )
        eventValues.put(CalendarContract.Events.CALENDAR_ID, calId)
        // Tagging the game's zone id lets calendar apps show the event in the zone its instants
        // were computed in.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, game.date.zone.id)
        eventValues.put(CalendarContract.Events.EVENT_LOCATION, game.location)

        val uri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, eventValues)
        uri?.lastPathSegment?.toLong()
    }

    private fun deleteAllFutureEvents(context: Context, calendarId: Long) {
        val selection = CalendarContract.Events.CALENDAR_ID + " = ?"
        val selectionArgs = arrayOf(calendarId.toString())
        val uri = CalendarContract.Events.CONTENT_URI

        val cursor: Cursor? =
            context.contentResolver.query(uri, EVENT_PROJECTION, selection, selectionArgs, null)

        val eventIds = mutableListOf<Long>()

        // Now's wall clock is set into the device-default Calendar, which gives the current
        // instant, so it compares with event starts, which are instants in the game's zone.
        val now = LocalDateTime.now()
        val currentTime = Calendar.getInstance()
        currentTime.set(
            now.year,
            now.monthValue - 1,
            now.dayOfMonth,
            now.hour,
            now.minute
        )
        val currentDateTimeStart = currentTime.timeInMillis

        // Ids are collected first and deleted only after the cursor is closed, so no delete runs
        // against the open result set.
        while (cursor?.moveToNext() == true) {
            val eventId = cursor.getLong(PROJECTION_ID_INDEX)
            val dtStart = cursor.getLong(PROJECTION_DTSTART_INDEX)
            // Uses >=, so an event starting in the current minute counts as future and is removed;
            // earlier events stay.
            if (dtStart >= currentDateTimeStart) {
                eventIds += eventId
            }
        }
        cursor?.close()

        for (id in eventIds) {
            val deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id)
            context.contentResolver.delete(deleteUri, null, null)
        }
    }
}
