/*
 * Route content that shows favourite teams once the app state holds a favourites view model.
 */
package za.org.alromex.anyhockey

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import za.org.alromex.anyhockey.state.AppState

class FavouritesContent(private val appState: AppState) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // While the view model is null, this destination draws nothing.
        if (appState.favouritesViewModel != null) {
            FavouriteTeamsView(appState.favouritesViewModel!!)
        }
    }
}
