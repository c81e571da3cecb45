/*
 * Keeps the user's favourite teams in a StateFlow for the UI and forwards add, delete and colour
 * changes to FavouritesService, always off the main thread on Dispatchers.IO inside
 * viewModelScope. The list is loaded once at creation, and the flow's value changes only when
 * readFavourites runs.
 */
package za.org.alromex.anyhockey.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import za.org.alromex.anyhockey.data.FavouriteTeam
import za.org.alromex.anyhockey.data.HockeyRepository
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.Team
import za.org.alromex.anyhockey.service.FavouritesService

/**
 * A null favouritesService makes reads yield an empty list and writes do nothing; a null repo
 * makes the favourite count read as 0.
 */
class FavouritesViewModel(
    private val favouritesService: FavouritesService?,
    private val repo: HockeyRepository?,
    private val showAlert: (String) -> Unit,
) : ViewModel() {

    // Internal mutable flow
    private val _favourites = MutableStateFlow<List<FavouriteTeam>>(emptyList())

    val favourites: StateFlow<List<FavouriteTeam>> = _favourites.asStateFlow()

    init {
        // Trigger the IO task when the ViewModel is initialized
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                readFavourites()
            }
        }
    }

    /**
     * Replaces the whole list at once; it does no thread switching itself, so callers choose the
     * dispatcher, as init does.
     */
    suspend fun readFavourites() {
        _favourites.value = favouritesService?.getFavouritesList() ?: emptyList()
    }

    fun addFavourite(team: Team, season: Season) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The limit is checked against the repository's count, not the cached flow value.
                val currentCount = repo?.getFavourites()?.size ?: 0
                // With 3 favourites stored the alert shows; with 2 the add goes ahead, making 3.
                if (currentCount > 2) {
                    showAlert("Limited to 3 favourite teams.")
                } else {
                    favouritesService?.addFavourite(season, team)
                }
            }
        }
    }

    /**
     * Identifies the favourite by team and site rather than by a stored FavouriteTeam record.
     */
    fun deleteFavourite(team: Team, site: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                favouritesService?.deleteFavouriteTeam(team, site)
            }
        }
    }

    fun deleteFavourite(favouriteTeam: FavouriteTeam) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                favouritesService?.deleteFavouriteTeam(favouriteTeam)
            }
        }
    }

    fun updateTeamColour(favouriteTeam: FavouriteTeam, colorHex: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                favouritesService?.updateColour(favouriteTeam, colorHex)
            }
        }
    }
}
