/*
 * Makes a navigation argument parse as an Int; it is passed where a NavArgumentBuilder block is
 * expected.
 */
package za.org.alromex.anyhockey

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SiteIdArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.IntType
    }
}
