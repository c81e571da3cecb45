/*
 * Replaces AppState.selectedSeason with a new SeasonViewModel built from AppState's API service
 * and repository; apiService must already be set.
 */
package za.org.alromex.anyhockey

import android.content.Context
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.state.AppState
import za.org.alromex.anyhockey.state.SeasonViewModel

fun selectSeason(
    appState: AppState,
    season: Season,
    context: Context,
) {
    appState.selectedSeason = SeasonViewModel(
        season = season,
        apiService = appState.apiService!!,
        context = context,
        repo = appState.repository,
    )
}
