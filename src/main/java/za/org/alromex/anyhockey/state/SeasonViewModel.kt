/*
 * Holds one season's team list as a StateFlow. The list starts from the given teams. When fetching
 * is enabled and a service is supplied, it is replaced once by teams loaded in the background.
 * Loading first looks up a site id through the repository, then asks the service for the season
 * details.
 */
package za.org.alromex.anyhockey.state

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.Team
import za.org.alromex.anyhockey.service.XSyteAPIService

class SeasonViewModel(
    val season: Season,
    initialTeams: List<Team> = emptyList(),
    fetchTeams: Boolean = true,
    apiService: XSyteAPIService?, // Teams are only fetched when a service is given
    private val context: Context,
    private val repo: HockeyRepository?
) : ViewModel() {

    private val _teams = MutableStateFlow<List<Team>>(initialTeams)
    val teams: StateFlow<List<Team>> = _teams.asStateFlow()

    init {
        // Both conditions must hold; otherwise the initial teams stay as they are.
        if (fetchTeams && apiService != null) {
            // Launch a coroutine to find Syte details and then fetch season details
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    // If the repository is null or finds no match, the id falls back to 0 and the
                    // request is still made.
                    val syteId = repo?.findSyteDetails(season.division.competition.site)?.firstOrNull()?.id ?: 0
                    // Only the teams from the returned pair are used; the second element is
                    // ignored.
                    val (fetchedTeams, _) = apiService.getSeasonDetails(context, syteId, season.id)
                    _teams.value = fetchedTeams.toList()
                }
            }
        }
    }
}
