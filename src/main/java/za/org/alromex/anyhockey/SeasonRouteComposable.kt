/*
 * Shows one season's screen for a route whose arguments carry URL-encoded site and season_url
 * strings. It decodes both and looks up the first season in the browser's seasons flow that
 * matches both. On a match, an effect calls selectSeason, which puts a fresh SeasonViewModel into
 * AppState. SeasonView then reads that view model back from AppState together with the favourites
 * view model, and it draws only when both are set.
 */
package za.org.alromex.anyhockey

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import java.net.URLDecoder
import kotlinx.coroutines.flow.StateFlow
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.state.AppState

class SeasonRouteComposable(
    private val appState: AppState,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // The route must supply arguments; the non-null assertion fails otherwise.
        val arguments: Bundle = navBackStackEntry.arguments!!
        val site: String = URLDecoder.decode(arguments.getString("site"), "UTF-8")
        val seasonUrl: String = URLDecoder.decode(arguments.getString("season_url"), "UTF-8")
        val seasons: StateFlow<List<Season>>? = appState.seasonBrowserViewModel?.seasons
        // Recomposes when the list changes and collects only while the lifecycle is at least
        // started; a null view model yields null here.
        val seasonsList: List<Season>? = seasons?.collectAsStateWithLifecycle()?.value
        // Both fields must match, so one page URL used on two sites stays distinct; no match
        // leaves season null and draws nothing.
        val season: Season? = seasonsList?.firstOrNull { season ->
            (season.division.competition.site == site) && (season.pageUrl == seasonUrl)
        }
        if (season != null) {
            // Keyed on season, so selectSeason runs once per distinct matched Season, not on every
            // recomposition.
            LaunchedEffect(season) {
                selectSeason(appState, season, context)
            }
            val selectedSeason = appState.selectedSeason
            val favouritesViewModel = appState.favouritesViewModel
            if ((selectedSeason != null) && (favouritesViewModel != null)) {
                SeasonView(
                    seasonVM = selectedSeason,
                    favouritesViewModel = favouritesViewModel,
                )
            }
        }
    }
}
