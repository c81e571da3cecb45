/*
 * Each route builds a content object from its dependencies and invokes it with the back stack
 * entry. The home and teams routes call invoke inside with on their content object. The browse and
 * season routes pass this AnimatedContentScope explicitly as the first argument.
 */
package za.org.alromex.anyhockey

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import za.org.alromex.anyhockey.state.AppState

// The contents of the NavHost destinations in AnyHockeyAppInnerContent.

@Composable
internal fun AnimatedContentScope.homeRoute(appState: AppState, entry: NavBackStackEntry) =
    with(GameListContent(appState)) { invoke(entry) }

@Composable
internal fun AnimatedContentScope.teamsRoute(appState: AppState, entry: NavBackStackEntry) =
    with(FavouritesContent(appState)) { invoke(entry) }

/**
 * Only browse also needs the NavHostController, so it can navigate onward.
 */
@Composable
internal fun AnimatedContentScope.browseRoute(
    appState: AppState,
    navController: NavHostController,
    context: Context,
    entry: NavBackStackEntry,
) = SeasonBrowserComposable(appState, navController, context)(this, entry)

@Composable
internal fun AnimatedContentScope.singleSeasonRoute(appState: AppState, context: Context, entry: NavBackStackEntry) =
    SeasonRouteComposable(appState, context)(this, entry)
