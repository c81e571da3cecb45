/*
 * Builds the home screen: it reports a "Home" screen view, then stacks two game cards in a padded
 * column. The preview wraps the same screen in the app theme.
 */
package za.org.alromex.anyhockey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import za.org.alromex.anyhockey.mock.MockGames
import za.org.alromex.anyhockey.ui.theme.AnyHockeyTheme

@Composable
fun HomeView() {
    TrackedScreen("Home")
    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 25.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both cards read MockGames.defaultGame, so they show the same game and differ only in the
        // colour passed in.
        GameView(MockGames.defaultGame, Color.Blue)
        GameView(MockGames.defaultGame, Color.Cyan)
    }
}

@Preview
@Composable
fun HomeViewPreview() { AnyHockeyTheme { HomeView() } }
