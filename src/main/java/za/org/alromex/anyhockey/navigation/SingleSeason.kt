package za.org.alromex.anyhockey.navigation

import androidx.navigation.NavType
import androidx.navigation.navArgument
import java.net.URLEncoder
import za.org.alromex.anyhockey.model.Season

/**
 * One season's teams. Its site and page URL travel URL-encoded in the route, and
 * SeasonRouteComposable decodes them.
 */
object SingleSeason {
    const val route = "season/{site}/{season_url}"
    val arguments = listOf(
        navArgument("site") { type = NavType.StringType },
        navArgument("season_url") { type = NavType.StringType },
    )

    fun createRoute(season: Season): String {
        val site = URLEncoder.encode(season.division.competition.site, "UTF-8")
        val seasonUrl = URLEncoder.encode(season.pageUrl, "UTF-8")
        return "season/$site/$seasonUrl"
    }
}
