/*
 * Keeps the stored source sites and one settings record in the repository. Adding or deleting a
 * site pushes the current time into a BehaviorSubject, so subscribers learn that the site list
 * changed. Settings go through getSettings, which creates and stores a default record if none
 * exists. Each update reads that record, changes one field and writes it back.
 */
package za.org.alromex.anyhockey.service

import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.data.SettingsRecord
import za.org.alromex.anyhockey.data.SourceSite

class SettingsService(
    private val onSitesUpdated: BehaviorSubject<Date>,
    private val repo: HockeyRepository
) {

    suspend fun add(site:String) {
        repo.insertAll(SourceSite(site))
        onSitesUpdated.onNext(Date())
    }

    suspend fun delete(site:String) {
        repo.delete(site)
        onSitesUpdated.onNext(Date())
    }

    suspend fun getSettings(): SettingsRecord {
        val settings: SettingsRecord
        val list = repo.getSettingsRecord()
        if (list.isNotEmpty()) {
            settings = list.first()
        } else {
            // Default record: id 1, calendar sync off, gameMinutes 60.
            settings = SettingsRecord(1, false, 60L)
            repo.insertAll(settings)
        }
        return settings
    }

    suspend fun updateCalendarSync(value: Boolean) {
        val settings = getSettings()
        // On an empty table the first update writes the default inside getSettings, then writes
        // again with the changed field.
        settings.calendarSync = value
        repo.insertAll(settings)
    }

    suspend fun updateGameMinutes(value: Long) {
        val settings = getSettings()
        settings.gameMinutes = value
        repo.insertAll(settings)
    }
}
