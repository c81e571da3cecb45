/*
 * Supplies the padded main content for the app: a navigation host and, on top of it, a progress
 * spinner shown while the app is busy. Four routes hand their work to route functions, passing the
 * shared AppState and, where needed, the NavHostController and Context. A fifth route, reachable
 * by deep link, reads three integer ids, loads data for following a team, and shows
 * FollowTeamView. The instance itself is a composable function that takes padding, so it can be
 * passed wherever such a content lambda is expected.
 */
package za.org.alromex.anyhockey

import android.content.Context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink

import za.org.alromex.anyhockey.navigation.Browse
import za.org.alromex.anyhockey.navigation.Home
import za.org.alromex.anyhockey.navigation.SingleSeason
import za.org.alromex.anyhockey.navigation.Teams
import za.org.alromex.anyhockey.state.AppState

/**
 * All four constructor values are held for the lifetime of the instance and read again on each
 * composition, so changes to isBusy or to the view models in appState take effect on the next
 * recomposition.
 */
internal class AnyHockeyAppInnerContent(
        private val navController: NavHostController,
        private val isBusy: State<Boolean>,
        private val appState: AppState,
        private val context: Context) : @Composable (PaddingValues) -> Unit {

    @Composable
    override operator fun invoke(innerPadding: PaddingValues) {
        // The Box stacks its children. The spinner is emitted after the NavHost, so it is drawn
        // over the current screen and centred within the Box.
        Box(contentAlignment = Alignment.Center) {
            NavHost(
                    navController = navController,
                    startDestination = Home.route,
                    modifier = Modifier.padding(innerPadding)
            ) {
                composable(Home.route) {
                    homeRoute(appState, it)
                }
                composable(Teams.route) {
                    teamsRoute(appState, it)
                }
                composable(Browse.route) {
                    browseRoute(appState, navController, context, it)
                }
                composable(
                        SingleSeason.route,
                        SingleSeason.arguments
                ) {
                    singleSeasonRoute(appState, context, it)
                }
                // All three ids are declared as IntType query arguments, so they are optional in
                // the route string. The route can also be opened through the TeamsDeepLink
                // pattern.
                composable(
                        route = "followTeam?siteid={siteid}&seasonid={seasonid}&teamid={teamid}",
                        arguments = listOf(
                                navArgument(name = "siteid") { type = NavType.IntType },
                                navArgument(name = "seasonid") { type = NavType.IntType },
                                navArgument(name = "teamid") { type = NavType.IntType },
                        ),
                        deepLinks = listOf(
                                navDeepLink(TeamsDeepLink),
                        ),
                ) { navBackStackEntry ->
                    val siteId = navBackStackEntry.arguments?.getInt("siteid") ?: 0
                    // Bundle.getInt returns 0 for a missing key, and the ?: 0 covers a null
                    // arguments bundle. For example, "followTeam?siteid=3" yields siteId 3,
                    // seasonId 0 and teamId 0.
                    val seasonId = navBackStackEntry.arguments?.getInt("seasonid") ?: 0
                    val teamId = navBackStackEntry.arguments?.getInt("teamid") ?: 0
                    // If either view model is null, this destination draws nothing.
                    if (appState.followTeamViewModel != null && appState.favouritesViewModel != null) {
                        // The effect is keyed on the three ids, so the loading runs again only
                        // when one of them changes, not on every recomposition. The calls run in
                        // order: sites, then favourites, then the team lookup.
                        LaunchedEffect(siteId, seasonId, teamId) {
                            appState.sytesService?.loadSytes(context)
                            appState.favouritesViewModel?.readFavourites()
                            appState.followTeamViewModel?.findTeamToFollow(
                                    siteId,
                                    seasonId,
                                    teamId,
                                    context,
                            )
                        }
                        // The !! relies on the null check above, because the properties are read
                        // again here.
                        FollowTeamView(
                                appState.followTeamViewModel!!,
                                appState.favouritesViewModel!!,
                                onYesClicked = {
                                    navController.popBackStack()
                                },
                                onNoClicked = {
                                    navController.navigate(
                                            Home.route,
                                    )
                                },
                        )
                    }
                }
            }
            // Reading isBusy.value here subscribes this composition to it, so the spinner appears
            // and disappears as the value changes.
            if (isBusy.value) {
                CircularProgressIndicator(
                        modifier = Modifier
                                .wrapContentHeight(
                                        align = Alignment.CenterVertically,
                                )
                )
            }
        }
    }
}
