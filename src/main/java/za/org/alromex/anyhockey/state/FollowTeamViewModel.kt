/*
 * Holds the state of a screen that looks up a team to follow: the found season and team, a loading
 * flag and a status message, each exposed read-only as a StateFlow. findTeamToFollow turns loading
 * on, asks SeasonsService for the pair, then publishes the result or a failure message.
 */
package za.org.alromex.anyhockey.state

import android.content.Context

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.Team
import za.org.alromex.anyhockey.service.SeasonsService
import za.org.alromex.anyhockey.service.XSyteAPIService

class FollowTeamViewModel(
    private val seasonsService: SeasonsService,
    private val apiService: XSyteAPIService
) : ViewModel() {

    private val _season = MutableStateFlow<Season?>(null)
    val season = _season.asStateFlow()
    private val _team = MutableStateFlow<Team?>(null)
    val team = _team.asStateFlow()
    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()
    private val _message = MutableStateFlow("")
    val message = _message.asStateFlow()

    /**
     * Must be called from a coroutine. Loading stays true and the message stays "Loading" until
     * the service call returns.
     */
    suspend fun findTeamToFollow(siteId: Int, seasonId: Int, teamId: Int, context: Context) {
        _loading.value = true
        _message.value = "Loading"
        // Success depends only on the team. A season returned with a null team is thrown away.
        val (foundSeason, foundTeam) = seasonsService.findTeamToFollow(siteId, seasonId, teamId,context)
        // Loading ends either way. Season and team are replaced only when a team is found;
        // otherwise any earlier pair stays and the message tells of the failure.
        _loading.value = false
        if (foundTeam != null) {
            _season.value = foundSeason
            _team.value = foundTeam
            _message.value = ""
        } else {
            _message.value = "Unable to find the team to follow."
        }
    }
}
