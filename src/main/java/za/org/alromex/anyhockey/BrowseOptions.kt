/*
 * Navigation options for opening a screen from Browse, so the back stack keeps Browse beneath it.
 */
package za.org.alromex.anyhockey

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

import za.org.alromex.anyhockey.navigation.Browse

class BrowseOptions(private val navController: NavHostController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        val destination = navController.graph.findNode(Browse.route)

        // Throws IllegalArgumentException if the graph has no Browse node, rather than navigating
        // with no pop target.
        require(destination != null) {
            "No destination for ${Browse.route} was found in ${navController.graph}"
        }

        // The pop is not inclusive, so Browse stays on the stack and Back returns to it.
        builder.popUpTo(destination.id)
        builder.launchSingleTop = true
    }
}
