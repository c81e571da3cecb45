// Stand-in for the phone's calendar: the CalendarContract provider (authority com.android.calendar), a
// device part that Robolectric does not have. A ContentProvider over an in-memory SQLite database with the
// Calendars and Events tables, answering the query, insert and delete forms that CalendarService uses.
// The tests and the start command register it with Robolectric.setupContentProvider.
package stubs.calendar

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events

class CalendarProviderStub : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE Calendars (${Calendars._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${Calendars.ACCOUNT_NAME} TEXT, ${Calendars.ACCOUNT_TYPE} TEXT, ${Calendars.NAME} TEXT, " +
                "${Calendars.CALENDAR_DISPLAY_NAME} TEXT, ${Calendars.CALENDAR_COLOR} INTEGER, " +
                "${Calendars.VISIBLE} INTEGER, ${Calendars.SYNC_EVENTS} INTEGER)"
        )
        db.execSQL(
            "CREATE TABLE Events (${Events._ID} INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "${Events.CALENDAR_ID} INTEGER, ${Events.DTSTART} INTEGER, ${Events.DTEND} INTEGER, " +
                "${Events.TITLE} TEXT, ${Events.DESCRIPTION} TEXT, ${Events.EVENT_TIMEZONE} TEXT, " +
                "${Events.EVENT_LOCATION} TEXT)"
        )
        return true
    }

    private fun table(uri: Uri) = when (uri.pathSegments.firstOrNull()) {
        "calendars" -> "Calendars"
        "events" -> "Events"
        else -> throw IllegalArgumentException("Unknown URI $uri")
    }

    /**
     * The caller's selection, plus the row id of an item URI and, for calendars, the account that
     * the URI names (as a sync adapter's URI does).
     */
    private fun where(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Pair<String?, Array<String>> {
        val clauses = mutableListOf<String>()
        val args = mutableListOf<String>()
        if (!selection.isNullOrEmpty()) {
            clauses += "($selection)"
            args += selectionArgs.orEmpty()
        }
        uri.pathSegments.getOrNull(1)?.let {
            clauses += "_id = ?"
            args += it
        }
        val accountName = uri.getQueryParameter(Calendars.ACCOUNT_NAME)
        if (table(uri) == "Calendars" && accountName != null) {
            clauses += "${Calendars.ACCOUNT_NAME} = ? AND ${Calendars.ACCOUNT_TYPE} = ?"
            args += listOf(accountName, uri.getQueryParameter(Calendars.ACCOUNT_TYPE).orEmpty())
        }
        return Pair(clauses.joinToString(" AND ").ifEmpty { null }, args.toTypedArray())
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val (where, args) = where(uri, selection, selectionArgs)
        return db.query(table(uri), projection, where, args, null, null, sortOrder)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insertOrThrow(table(uri), null, values)
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        if (table(uri) == "Calendars") {
            // A calendar's events go with it.
            db.delete("Events", "${Events.CALENDAR_ID} IN (SELECT _id FROM Calendars WHERE ${where ?: "1"})", args)
        }
        return db.delete(table(uri), where, args)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) =
        throw UnsupportedOperationException("CalendarService does not update calendars or events")

    override fun getType(uri: Uri): String? = null
}
