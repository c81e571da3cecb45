/*
 * Opens the single-season screen for a picked season, building the route from the season and
 * applying BrowseOptions to keep Browse below it.
 */
package za.org.alromex.anyhockey

import androidx.navigation.NavHostController

import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.navigation.SingleSeason

class SeasonSelected(private val navController: NavHostController) : (Season) -> Unit {
    override fun invoke(season: Season) {
        val route = SingleSeason.createRoute(season)
        navController.navigate(route, BrowseOptions(navController))
    }
}
