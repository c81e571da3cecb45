/*
 * Shows one hockey game as a Compose Material list item: the teams with their logos, the title and
 * start time, the game type with a trophy marker, the location and an optional comment. A coloured
 * bar on the left shows the team colour. Tapping the item or its icon button passes the game to
 * launchGamePageInBrowser, which builds the web address and hands it to the platform URI handler.
 * TeamInfo and ImageComponent draw each team's logo and name. The preview feeds a sample game
 * through the app theme.
 */
package za.org.alromex.anyhockey

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.OpenInNew
import androidx.compose.material.icons.rounded.PinDrop
import androidx.compose.material.icons.twotone.EmojiEvents
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import za.org.alromex.anyhockey.data.HockeyGame
import za.org.alromex.anyhockey.ui.theme.AnyHockeyTheme

/**
 * Chooses the page by time: a game whose date is strictly after the current moment opens
 * "pregame", and any other game opens "game". For example, a game tomorrow with gameId 123 opens
 * site/pregame/123, and the same game after kick-off opens site/game/123.
 */
private fun launchGamePageInBrowser(game: HockeyGame, uriHandler: UriHandler) {
    val page = if (game.date.compareTo(ZonedDateTime.now()) > 0) "pregame" else "game"
    uriHandler.openUri("${game.site}/$page/${game.gameId}")
}

@Composable
fun GameView(
    game: HockeyGame,
    teamColor: Color,
    modifier: Modifier = Modifier
) {
    // Keep a reference to the current URI handler to launch web pages in the users' browser
    val uriHandler = LocalUriHandler.current
    // Both patterns use a 12-hour clock with an AM/PM marker, so 19:30 shows as "07:30 PM". The
    // second pattern adds a line break and the zone name.
    val formatter = DateTimeFormatter.ofPattern("hh:mm a")
    val formatterWithZone = DateTimeFormatter.ofPattern("hh:mm a\nz")

    // The whole item and the icon button run the same launch, so a tap anywhere opens the same
    // page.
    ListItem(
        modifier = modifier.clickable { launchGamePageInBrowser(game, uriHandler) },
        headlineContent = {
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TeamInfo(game.homeTeamName, game.homeTeamImage)
                // When the home and away ids match, only the home team is drawn, with no "vs" and
                // no second team.
                if (game.homeTeamId != game.awayTeamId) {
                    Text(text = "vs")
                    TeamInfo(game.awayTeamName, game.awayTeamImage, Alignment.End)
                }
            }
        },
        overlineContent = {
            Row(
                modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 lets the title take the space that is left, which pushes the time and
                // the button to the right edge.
                Text(
                    text = game.gameTitle,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium
                )
                // The zone is shown only when it differs from the device's zone. Formatting with
                // the game's own zone keeps the time in the game's zone rather than converting it
                // to device time.
                if (ZoneId.systemDefault().id != game.date.zone.id)
                    Text(
                        text = game.date.format(formatterWithZone.withZone(game.date.zone)),
                        style = MaterialTheme.typography.titleMedium
                    )
                else
                    Text(
                        text = game.date.format(formatter),
                        maxLines = 1,
                        style = MaterialTheme.typography.titleMedium
                    )
                IconButton(
                    onClick = { launchGamePageInBrowser(game, uriHandler) },
                    modifier = modifier.size(32.dp)
                ) {
                    // A transparent badge adds no visible colour around the icon.
                    Badge(
                        modifier = Modifier,
                        containerColor = Color.Transparent,
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Rounded.OpenInNew,
                            contentDescription = "Open in Browser"
                        )
                    }
                }
            }
        },
        supportingContent = {
            Column {
                Row(
                    modifier = modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = game.gameType,
                            style = MaterialTheme.typography.labelSmall
                        )
                        // The check ignores case. Any type containing "final" or "medal" gets the
                        // same trophy, so "Semi-Final" and "Bronze Medal" both show it.
                        if (game.gameType.lowercase().contains("final")) {
                            Icon(
                                imageVector = Icons.TwoTone.EmojiEvents,
                                contentDescription = "Trophy",
                                modifier = modifier.size(15.dp),
                                tint = Color.Yellow
                            )
                        } else
                            if (game.gameType.lowercase().contains("medal")) {
                                Icon(
                                    imageVector = Icons.TwoTone.EmojiEvents,
                                    contentDescription = "Trophy",
                                    modifier = modifier.size(15.dp),
                                    tint = Color.Yellow
                                )
                            }
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A location made only of spaces hides both the pin and the text. A
                        // location that passes the check is still shown untrimmed.
                        if (game.location.trim().isNotEmpty()) {
                            Icon(imageVector = Icons.Rounded.PinDrop, contentDescription = null, modifier = modifier.size(15.dp))
                            Text(
                                text = game.location,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }

                }
                // This check does not trim, so a comment made only of spaces still takes a line in
                // the tertiary colour.
                if (game.comment.isNotEmpty()) {
                    Text(
                        text = game.comment,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.tertiary
                    )
                }
            }
        },
        leadingContent = {
            VerticalDivider(
                thickness = 4.dp,
                color = teamColor,
                modifier = modifier.height(140.dp)
            )
        },
        colors = ListItemDefaults.colors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant
        )
    )

}

/**
 * The same alignment is set on the column and on the name, so the away team (End) puts its logo
 * and name against the right edge, and the home team keeps them on the left.
 */
@Composable
fun TeamInfo(name: String, image: String?, alignment: Alignment.Horizontal = Alignment.Start) {
    Column(
        horizontalAlignment = alignment,
    ) {
        ImageComponent(image = image, size = 64.dp)
        Text(text = name, modifier = Modifier.align(alignment))
    }
}

/**
 * Coil loads the image from the given string. The app icon background is shown while the image
 * loads, and the same drawable is shown if the load fails. The image is cropped to a square of the
 * given size with the theme's medium corner shape.
 */
@Composable
fun ImageComponent(image: String?, size: Dp) {
    AsyncImage(
        model = image,
        contentDescription = "Team logo",
        placeholder = painterResource(R.drawable.app_icon_background),
        error = painterResource(R.drawable.app_icon_background),
        modifier = Modifier
            .size(size)
            .clip(MaterialTheme.shapes.medium)
    )
}

/**
 * Runs inside the app theme so colours and typography match the real screens, using a sample game
 * and a yellow team colour.
 */
@Preview(showBackground = true)
@Composable
fun GameViewPreview() {
    AnyHockeyTheme {
        GameView(Samples.getGame(), colorResource(id = R.color.yellow_2))
    }
}
