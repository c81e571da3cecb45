/*
 * Renders the season list with the settings view stacked over it in one top-start Box. A
 * remembered boolean decides whether settings is shown: the browser's settings click sets it true
 * and the settings dismissal sets it false. Each view is composed only once its view model in
 * AppState is non-null. Refreshing hands the stored context to appState.refreshSeasonBrowser.
 */
package za.org.alromex.anyhockey

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import za.org.alromex.anyhockey.state.AppState

class SeasonBrowserComposable(
    private val appState: AppState,
    private val navController: NavHostController,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Plain remember keeps the flag across recompositions but not across configuration
        // changes, so settings then starts closed.
        val settingsOpen = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Draws nothing until start-up has set the season browser view model.
            appState.seasonBrowserViewModel?.let {
                SeasonBrowserView(
                    seasonBrowserViewModel = it,
                    onClickSeason = SeasonSelected(navController),
                    onClickSettings = remember(settingsOpen) { { setSettingsOpen(settingsOpen, true) } },
                    onRefreshSeasons = { appState.refreshSeasonBrowser(context) },
                )
            }
            // SettingsView stays in composition while closed; showSettings alone decides whether
            // it is visible.
            if (appState.settingsViewModel != null) {
                SettingsView(
                    settingsViewModel = appState.settingsViewModel!!,
                    showSettings = isSettingsOpen(settingsOpen),
                    onDismiss = remember(settingsOpen) { { setSettingsOpen(settingsOpen, false) } },
                )
            }
        }
    }

    private fun isSettingsOpen(state: MutableState<Boolean>) = state.value

    private fun setSettingsOpen(state: MutableState<Boolean>, isOpen: Boolean) {
        state.value = isOpen
    }
}
