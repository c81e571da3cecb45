/*
 * Keeps two reusable composable lambdas: a rounded link icon with no content description, and a
 * GameView of the default mock game given Color.Red.
 */
package za.org.alromex.anyhockey

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import za.org.alromex.anyhockey.mock.MockGames

object ComposableSingletonsGameView {

    @JvmField
    var linkIcon: @Composable () -> Unit = { Icon(Icons.Rounded.Link, null) }

    @JvmField
    var mockGameView: @Composable () -> Unit = { GameView(MockGames.defaultGame, Color.Red) }
}
