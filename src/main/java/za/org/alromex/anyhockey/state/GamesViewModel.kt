/*
 * Exposes stored hockey games from HockeyRepository as StateFlows: future games, past games, a
 * game count and favourite team colours. readGames runs once at construction on the main
 * dispatcher and can be called again to re-read. refreshGames hands the refresh to GameService on
 * a private single thread, which onCleared closes. Any dependency may be null; with no repository,
 * the lists stay empty and the count stays zero.
 */
package za.org.alromex.anyhockey.state

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.time.ZonedDateTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import za.org.alromex.anyhockey.data.HockeyGame
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.data.TeamColours
import za.org.alromex.anyhockey.service.GameService
import za.org.alromex.anyhockey.service.SettingsService

class GamesViewModel (
    private val repo: HockeyRepository?,
    private val gameService: GameService?,
    private val settingsService: SettingsService?
) : ViewModel() {

    private val _futureGames = MutableStateFlow<List<HockeyGame>>(emptyList())
    val futureGames = _futureGames.asStateFlow()

    private val _pastGames = MutableStateFlow<List<HockeyGame>>(emptyList())
    val pastGames = _pastGames.asStateFlow()

    private val _gameCount = MutableStateFlow(0)
    val gameCount = _gameCount.asStateFlow()

    private val _teamColours = MutableStateFlow<List<TeamColours>>(emptyList())
    val teamColours = _teamColours.asStateFlow()

    init {
        viewModelScope.launch() {
            withContext(Dispatchers.Main) {
                readGames()
            }
        }
    }

    /**
     * One thread makes refreshes run one after another, never in parallel. It owns a thread, so
     * onCleared must close it.
     */
    @OptIn(ObsoleteCoroutinesApi::class)
    val gamesRefreshContext = newSingleThreadContext("GamesRefresh")

    suspend fun readGames() {
        val settings = settingsService?.getSettings()
        // The cut-off is now minus one game length, 60 minutes when settings give none. At 15:00
        // with 60 minutes, the cut-off is 14:00, so a game at 14:30 falls after it and is read as
        // a future game.
        val zonedTimeMinusGameLength =  ZonedDateTime.now().plusMinutes(-1 * (settings?.gameMinutes ?: 60L))

        _futureGames.value = repo?.getGamesAfter(zonedTimeMinusGameLength) ?: emptyList()
        _pastGames.value = repo?.getGamesBefore(zonedTimeMinusGameLength) ?: emptyList()

        _gameCount.value = repo?.getGamesCount() ?: 0
        _teamColours.value = repo?.getFavouriteTeamColours() ?: emptyList()
    }

    /**
     * Only runs the service refresh. It does not call readGames, so the flows change only when
     * readGames is called again.
     */
    suspend fun refreshGames(context: Context){
        withContext(gamesRefreshContext){
            Log.i("ANY_H", "GamesViewModel refreshGames")
            this@GamesViewModel.gameService?.refreshGames(context)
            Log.i("ANY_H", "GamesViewModel refreshGames finished")
        }
    }

    override fun onCleared() {
        gamesRefreshContext.close()
    }
}
