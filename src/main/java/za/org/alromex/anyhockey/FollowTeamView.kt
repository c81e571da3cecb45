/*
 * Shows a confirmation screen asking whether to follow one team in one season. It collects the
 * team, season and message from the follow-team view model and the favourites list from the
 * favourites view model, each as lifecycle-aware state. The layout is drawn only once both team
 * and season are non-null; otherwise FullPageMessage gets the message instead. Yes stores the team
 * and season pair as a favourite unless that pair is already stored, then calls onYesClicked; No
 * only calls onNoClicked.
 */
package za.org.alromex.anyhockey

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import za.org.alromex.anyhockey.state.FavouritesViewModel
import za.org.alromex.anyhockey.state.FollowTeamViewModel

/**
 * Adding favourites goes through favouritesViewModel; navigation after either choice is left to
 * the two callbacks.
 */
@Composable
fun FollowTeamView(
    followTeamViewModel: FollowTeamViewModel,
    favouritesViewModel: FavouritesViewModel,
    onNoClicked: () -> Unit,
    onYesClicked: () -> Unit,
    modifier: Modifier = Modifier) {

    TrackedScreen("FollowTeamView")

    val teamState by followTeamViewModel.team.collectAsStateWithLifecycle()
    val seasonState by followTeamViewModel.season.collectAsStateWithLifecycle()
    val favourites by favouritesViewModel.favourites.collectAsStateWithLifecycle()
    val message by followTeamViewModel.message.collectAsStateWithLifecycle()
    // Delegated state properties cannot be smart-cast in Kotlin, so the !! uses below depend on
    // this check staying in place.
    if (teamState  != null && seasonState  != null ) {
        val scrollState = rememberScrollState()

        Column(modifier =
            Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 20.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Each of the four rows uses the caller's modifier, so anything passed in is applied
            // to every row, not to the outer column.
            Row(modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
                // The competition image sits on the left and the division image on the right, each
                // 64 dp, with the names stacked between them.
                ImageComponent(seasonState!!.division.competition.image, 64.dp)

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(seasonState!!.division.competition.name)
                    Text(seasonState!!.division.name)
                    Text(seasonState!!.name)
                }

                ImageComponent(seasonState!!.division.image, 64.dp)
            }

            Row(modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                Text("Do you want to follow this team?")
            }

            Row(modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                // TeamInfo receives the name and image directly rather than the whole team object.
                TeamInfo(teamState!!.name, teamState!!.image)
            }

            Row(modifier = modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically)
            {

                Button(
                     onClick = {

                         val team = teamState!!
                         val season = seasonState!!

                        // Only add if it doesn't exist
                        val alreadyFollowed = favourites.any { it.seasonId == season.id && it.teamId == team.id }
                        if (!alreadyFollowed) {
                            // A favourite counts as a duplicate only when both seasonId and teamId
                            // match. For example, if (season 3, team 7) is stored, Yes for team 7
                            // in season 4 adds a new entry, while Yes for team 7 in season 3 adds
                            // nothing. The check uses the favourites list from the latest
                            // recomposition.
                            favouritesViewModel.addFavourite(team, season)
                        }

                        onYesClicked()
                    },
                    modifier = Modifier.padding(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary
                    )
                ) { Text("Yes") }

                // No changes no state here; it only calls the callback.
                Button(
                     onClick = { onNoClicked() },
                     modifier = Modifier.padding(8.dp),
                     colors = ButtonDefaults.buttonColors(
                        containerColor =  MaterialTheme.colorScheme.secondary,
                        contentColor = MaterialTheme.colorScheme.onSecondary
                    )
                ) { Text("No") }
            }
        }
    } else {
        // This is reached whenever the team, the season or both are null.
        FullPageMessage(message)
    }
}
