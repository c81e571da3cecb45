/*
 * Options for switching tabs, which pop to the start destination and save the state of the popped
 * screens.
 */
package za.org.alromex.anyhockey

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class NavigateOptions(private val navController: NavHostController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(navController.graph.startDestinationId, PopUpToSaveState())
        // These two options reuse an existing top copy and bring back the target's saved state.
        builder.launchSingleTop = true
        builder.restoreState = true
    }
}
