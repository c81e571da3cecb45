/*
 * Acts as a callback that receives a timestamp and ignores it. It starts a calendar sync only when
 * the current settings enable calendar sync.
 */
package za.org.alromex.anyhockey

import android.content.Context

import androidx.compose.runtime.State

import java.time.OffsetDateTime

import za.org.alromex.anyhockey.data.SettingsRecord
import za.org.alromex.anyhockey.state.SettingsViewModel

internal class CalendarSyncObserver(
    private val settingsViewModel: SettingsViewModel,
    private val context: Context,
    private val settingsRecord: State<SettingsRecord>,
    private val hasPermission: State<Boolean>,
) :
    (OffsetDateTime) -> Unit {
    override fun invoke(time: OffsetDateTime) {
        // Both State values are read at the moment of each call, so the newest settings and
        // permission apply.
        if (settingsRecord.value.calendarSync) {
            settingsViewModel.syncCalendars(
                hasPermission.value, context,
            )
        }
    }
}
