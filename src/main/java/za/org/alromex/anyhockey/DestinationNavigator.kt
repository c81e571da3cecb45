/*
 * Switches to the picked destination's route, using NavigateOptions to pop to the start
 * destination and restore that tab's saved state.
 */
package za.org.alromex.anyhockey

import androidx.navigation.NavHostController

import za.org.alromex.anyhockey.navigation.AnyHockeyDestination

class DestinationNavigator(private val navController: NavHostController) : (AnyHockeyDestination) -> Unit {
    override fun invoke(screen: AnyHockeyDestination) {
        navController.navigate(screen.route, NavigateOptions(navController))
    }
}
