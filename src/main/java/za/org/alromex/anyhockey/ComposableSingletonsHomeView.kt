/*
 * Stores one reusable lambda that draws HomeView with no arguments.
 */
package za.org.alromex.anyhockey

import androidx.compose.runtime.Composable

object ComposableSingletonsHomeView {

    @JvmField
    var homeView: @Composable () -> Unit = { HomeView() }
}
