/*
 * Route content that shows the game list once the app state holds a games view model.
 */
package za.org.alromex.anyhockey

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import za.org.alromex.anyhockey.state.AppState

class GameListContent(private val appState: AppState) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // While the view model is null, this destination draws nothing.
        if (appState.gamesViewModel != null) {
            GameListView(appState.gamesViewModel!!)
        }
    }
}
