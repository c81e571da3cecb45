/*
 * Lists the kinds of busy work: loading games, seasons and Sytes, and syncing the calendar.
 */
package za.org.alromex.anyhockey.service

enum class BusyActivity {
    LoadGames,
    LoadSeasons,
    SyncCalendar,
    LoadSytes
}
