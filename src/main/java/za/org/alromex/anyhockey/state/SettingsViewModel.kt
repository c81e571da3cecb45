/*
 * Holds the state of a settings screen: the source sites, their details, the settings record, a
 * text field with its validity flag, and a permission flag. On creation it loads sites, settings
 * and details off the main thread. Changes to calendar sync or game minutes go through the
 * settings service and then re-read the record, so the flow shows the stored value. The site list
 * flow changes only through readSourceSites. When a dependency is null, reads fall back to empty
 * lists or the default record, and writes do nothing.
 */
package za.org.alromex.anyhockey.state

import android.content.Context
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.data.SettingsRecord
import za.org.alromex.anyhockey.data.SourceSite
import za.org.alromex.anyhockey.data.SyteDetails
import za.org.alromex.anyhockey.service.CalendarService
import za.org.alromex.anyhockey.service.SettingsService

class SettingsViewModel(
    private val settingsService: SettingsService?,
    private val repo: HockeyRepository?,
    private val calendarService: CalendarService?
) : ViewModel() {
    private val _sourceSites = MutableStateFlow<List<SourceSite>>(emptyList())
    val sourceSites: StateFlow<List<SourceSite>> = _sourceSites.asStateFlow()

    private val _syteDetails = MutableStateFlow<List<SyteDetails>>(emptyList())
    val syteDetails: StateFlow<List<SyteDetails>> = _syteDetails.asStateFlow()

    /**
     * Starts with the same default record that readSettingsRecord uses when the service is null,
     * so observers always have a value.
     */
    private val _settingsRecord = MutableStateFlow(SettingsRecord(1, false, 60))
    val settingsRecord: StateFlow<SettingsRecord> = _settingsRecord.asStateFlow()

    var newSite: String by mutableStateOf("")
    var isNewSiteValid: Boolean by mutableStateOf(false)

    private val _hasPermission = MutableStateFlow(false)
    val hasPermission: StateFlow<Boolean> = _hasPermission.asStateFlow()

    /**
     * All three loads run in sequence on the IO dispatcher, so the main thread is not blocked.
     */
    init {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                Log.i("ANY_H", "Settings viewmodel startup")
                readSourceSites()
                readSettingsRecord()
                readSyteDetails()
                Log.i("ANY_H", "Settings viewmodel loaded")
            }
        }
    }

    /**
     * A single-thread dispatcher queues calendar syncs one after another; its thread lives until
     * onCleared closes it.
     */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    val syncCalContext: ExecutorCoroutineDispatcher = newSingleThreadContext("CalendarSync")

    fun updateUserInput(input: String) {
        newSite = input
        // The whole string must be letters: "abc" is valid, while "ab1" and "" are not.
        isNewSiteValid = input.matches("[A-Za-z]+".toRegex())
    }

    suspend fun readSourceSites() {
        _sourceSites.value = repo?.getSourceSites() ?: emptyList()
    }

    private suspend fun readSettingsRecord() {
        _settingsRecord.value = settingsService?.getSettings() ?: SettingsRecord(1, false, 60)
    }

    suspend fun readSyteDetails() {
        _syteDetails.value = repo?.getSyteDetails() ?: emptyList()
    }

    fun updateCalendarSync(value: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                settingsService?.updateCalendarSync(value)
                // Re-reading the record after the write makes the flow reflect what the service
                // stored, not just the requested value.
                readSettingsRecord()
            }
        }
    }

    fun updateGameMinutes(value: Long) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                settingsService?.updateGameMinutes(value)
                readSettingsRecord()
            }
        }
    }

    fun addSourceSite(site: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                settingsService?.add(site)
                // Clearing the input also sets isNewSiteValid to false, because an empty string
                // fails the pattern.
                updateUserInput("")
            }
        }
    }

    fun deleteSourceSite(site: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                settingsService?.delete(site)
            }
        }
    }

    fun syncCalendars(granted: Boolean, context: Context) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // calendar sync runs one at a time on its own thread
                withContext(syncCalContext) {
                    // Takes whatever the record holds when the sync thread reaches this point, so
                    // a pending settings update may not be included yet.
                    val calendarSync = settingsRecord.value.calendarSync
                    val gameMinutes = settingsRecord.value.gameMinutes
                    calendarService?.syncCalendar(context, calendarSync, granted, gameMinutes)
                }
            }
        }
    }

    fun deleteCalendars(context: Context, granted: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                calendarService?.deleteAllCalendars(context, granted)
            }
        }
    }

    fun updateIsPermissionGranted(granted: Boolean) {
        _hasPermission.value = granted
    }

    override fun onCleared() {
        // Closing the dispatcher releases its thread when the ViewModel is discarded.
        syncCalContext.close()
    }
}
