/*
 * Draws one season's screen: a heading with the competition image and "division > season" text,
 * then a scrollable list of the season's teams, each with a heart toggle. The team list comes from
 * the teams flow of SeasonViewModel and the stored favourites from FavouritesViewModel. Both flows
 * are collected with lifecycle awareness, so any new list recomposes the rows. A team shows as
 * favourite only when a stored entry matches both its id and the competition's site. Toggling on
 * adds the team with the whole season; toggling off deletes it by team and site.
 */
package za.org.alromex.anyhockey

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import za.org.alromex.anyhockey.data.FavouriteTeam
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.Team
import za.org.alromex.anyhockey.state.FavouritesViewModel
import za.org.alromex.anyhockey.state.SeasonViewModel

@Composable
fun SeasonView(
    seasonVM: SeasonViewModel,
    favouritesViewModel: FavouritesViewModel
) {
    TrackedScreen("SeasonView")

    val season = seasonVM.season
    val teamsState = seasonVM.teams.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp, vertical = 25.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        SeasonHeading(season)

        // The same site string feeds both the favourite match and the delete call, so equal team
        // ids on different sites stay apart.
        val site = season.division.competition.site

        teamsState.value.forEach { team ->
            TeamRow(
                team = team,
                isFavourite = isFavourite(
                    favouritesViewModel.favourites.collectAsStateWithLifecycle().value,
                    team,
                    site
                ),
                onAddFavourite = { team ->
                    favouritesViewModel.addFavourite(team, season)
                },
                onDeleteFavourite = { team ->
                    favouritesViewModel.deleteFavourite(team, site)
                },
            )
        }
    }
}

/**
 * Returns true if any favourite has this team's id and the given site, e.g. team 7 on site "a"
 * matches (7, "a") but not (7, "b"); an empty list gives false.
 */
private fun isFavourite(
    favourites: List<FavouriteTeam>,
    team: Team,
    site: String
): Boolean {
    var result = false

    favourites.forEach { favourite ->
        if (team.id == favourite.teamId
                && favourite.site == site
        ) {
            result = true
            // This label return only ends the current lambda call, so the scan continues over the
            // rest of the list, but result can never go back to false.
            return@forEach
        }
    }
    return result
}

@Composable
private fun SeasonHeading(season: Season) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        ImageComponent(season.division.competition.image, size = 40.dp)
        // Builds a label such as "Men A > Indoor" from the division and season names.
        Text(text = season.division.name + " > " + season.name)
    }
}

@Composable
private fun TeamRow(
    team: Team,
    isFavourite: Boolean,
    onAddFavourite: (Team) -> Unit,
    onDeleteFavourite: (Team) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CustomCheckbox(
            checked = isFavourite,
            onCheckedChange = {
                if (it) {
                    onAddFavourite(team)
                } else {
                    onDeleteFavourite(team)
                }
            },
            checkedIcon = Icons.Default.Favorite,
            uncheckedIcon = Icons.Outlined.FavoriteBorder
        )
        ImageComponent(image = team.image, size = 32.dp)
        Text(text = team.name)
    }
}


/**
 * Holds no state of its own: a tap reports the inverse of checked, and the icon only changes once
 * the caller passes an updated checked value.
 */
@Composable
fun CustomCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    checkedIcon: ImageVector,
    uncheckedIcon: ImageVector
) {
    val icon = if (checked) checkedIcon else uncheckedIcon
    // The tint switches from the secondary to the primary theme colour when checked.
    val tint = if (checked) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary

    Icon(
        imageVector = icon,
        contentDescription = "Custom Checkbox",
        modifier = Modifier
            .background(Color.Transparent) // Optional: Add background
            .clickable { onCheckedChange(!checked) },
        tint = tint
    )
}

/**
 * The preview renders only an empty Scaffold, since SeasonView needs live view models.
 */
@Preview
@Composable
fun SeasonViewPreview() {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = { }
    ) { }
}
