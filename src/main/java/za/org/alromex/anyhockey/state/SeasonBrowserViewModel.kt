/*
 * Keeps the seasons shown in a season browser as a StateFlow, seeded from the constructor and
 * replaced through updateSeasons.
 */
package za.org.alromex.anyhockey.state

import android.content.Context

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.service.SeasonsService

class SeasonBrowserViewModel(
    private val seasonsService: SeasonsService?,
    initialSeasons: List<Season> = emptyList()
) : ViewModel() {
    private val _seasons = MutableStateFlow(initialSeasons)
    val seasons = _seasons.asStateFlow()

    /**
     * Loading goes through the service and leaves the flow untouched. updateSeasons must be called
     * before the list changes.
     */
    suspend fun refreshSeasons(context: Context){
        this.seasonsService?.loadActiveSeasons(context)
    }

    fun updateSeasons(newSeasons: Array<Season>){
        _seasons.value = newSeasons.asList()
    }
}
