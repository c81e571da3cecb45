/*
 * Shows the user's favourite teams as a list in which each row can be swiped from end to start to
 * delete its team, and carries a colour button that opens a picker dialog. FavouriteTeamsView
 * collects the view model's favourites and hands each team to FavouriteTeamRow, passing the view
 * model's delete and colour-update methods in as callbacks. The row builds a swipe state whose
 * confirm callback performs the deletion, and RowBackground paints the delete backdrop from that
 * state's direction. PickAColour keeps a draft hex string locally and reports it through
 * onPickColor only when OK is pressed.
 */
package za.org.alromex.anyhockey

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.rounded.ColorLens
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.github.skydoves.colorpicker.compose.AlphaSlider
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import za.org.alromex.anyhockey.data.FavouriteTeam
import za.org.alromex.anyhockey.state.FavouritesViewModel

@Composable
fun FavouriteTeamsView(favouritesViewModel: FavouritesViewModel) {
    TrackedScreen("FavouriteTeamsView")
    // Each new emission of favourites recomposes this screen, so a delete or colour update made
    // through the view model shows up here without further wiring; collection pauses while the
    // lifecycle is below STARTED.
    val favouritesState = favouritesViewModel.favourites.collectAsStateWithLifecycle()
    // An empty list gets a single message in place of the rows, so that branch needs no scrolling.
    if (favouritesState.value.isEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp, 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            FullPageMessage("No teams found, use the Browse tab to choose a team")
        }
    } else {
        // A scrolling Column composes every row at once rather than lazily, so the cost of this
        // screen grows with the number of favourites.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp, 0.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The rows are not keyed, so after a deletion the next team moves into the freed slot;
            // because the row's swipe state is remembered by team id, that team gets a fresh
            // Settled state instead of inheriting the dismissed one.
            favouritesState.value.forEach { favouriteTeam ->
                FavouriteTeamRow(
                    teamItem = favouriteTeam,
                    onRemove = favouritesViewModel::deleteFavourite,
                    onUpdateColor = favouritesViewModel::updateTeamColour
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun FavouriteTeamRow(
    teamItem: FavouriteTeam,
    onRemove: (FavouriteTeam) -> Unit,
    onUpdateColor: (FavouriteTeam, String) -> Unit
) {
    // Density is read here because LocalDensity can only be read in composable scope, and the
    // state constructor needs it to turn the swipe thresholds into pixels.
    val density = LocalDensity.current
    // confirmValueChange decides whether a swipe settles into a dismissed state. Only EndToStart
    // returns true, and onRemove runs before the state changes. Both other values return false, so
    // the row snaps back. The state is remembered per team, so a recomposition mid-swipe keeps its
    // progress.
    val swipeToDismissBoxState = remember(teamItem.id) { SwipeToDismissBoxState(
        initialValue = SwipeToDismissBoxValue.Settled,
        density = density,
        confirmValueChange = { dismissValue ->
            when (dismissValue) {
                SwipeToDismissBoxValue.StartToEnd -> false
                SwipeToDismissBoxValue.EndToStart -> {
                    onRemove(teamItem)
                    true
                }

                SwipeToDismissBoxValue.Settled -> false
            }
        },
        positionalThreshold = { totalDistance ->
            totalDistance * .50f
        }
    ) }
    // Only end-to-start dismissal is enabled, which matches the confirm callback. Because the
    // positional threshold is half the total distance, on a 400-pixel swipe track a release after
    // 200 pixels commits the removal and a shorter drag snaps back.
    SwipeToDismissBox(
        state = swipeToDismissBoxState,
        backgroundContent = {
            RowBackground(swipeToDismissBoxState)
        },
        enableDismissFromStartToEnd = false,
        enableDismissFromEndToStart = true
    ) {
        // The logo URL goes through removeChString and is decoded as SVG, with the drawable
        // placeholder shown until it loads; the picked colour reaches onUpdateColor paired with
        // this row's team.
        ListItem(

            headlineContent = {
                Text(text = teamItem.name)
            },
            modifier = Modifier
                .padding(10.dp),
            supportingContent = {
                Text(text = teamItem.seasonTitle)
            },
            leadingContent = {
                val context = LocalContext.current
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(removeChString(teamItem.imageUrl))
                        .decoderFactory(SvgDecoder.Factory())
                        .build(),
                    placeholder = painterResource(R.drawable.mything),
                    contentDescription = "Team logo",
                    modifier = Modifier.size(40.dp)
                )
            },
            trailingContent = {
                PickAColour(
                    teamItem.teamColorHex,
                    onPickColor = { pickedColor ->
                        onUpdateColor(
                            teamItem,
                            pickedColor
                        )
                    }
                )
            }
        )
    }

}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PickAColour(teamColorHex: String, onPickColor: (String) -> Unit) {
    val openDialog = remember { mutableStateOf(false) }
    // parseColor throws IllegalArgumentException on text it cannot read, so teamColorHex must be a
    // form such as "#RRGGBB" or "#AARRGGBB". It is recomputed on each composition, so the icon
    // tint and the picker's starting colour follow the latest team colour.
    val initialColor = Color(
        android.graphics.Color.parseColor(teamColorHex)
    )
    // The draft starts as the team colour at first composition; remember has no key, so a later
    // teamColorHex does not reset it except through Cancel.
    val currentColorHex = remember { mutableStateOf(teamColorHex) }

    if (openDialog.value) {
        // A tap outside the dialog closes it without reporting a colour and, unlike Cancel, leaves
        // the draft as it was.
        BasicAlertDialog(
            onDismissRequest = { openDialog.value = false },
            modifier = Modifier.fillMaxWidth(),
            content = {
                val controller = rememberColorPickerController()
                Surface(modifier = Modifier.padding(10.dp)) {
                    Column(
                        modifier = Modifier.padding(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // A "#" prefix is added to the picker's hex code so that the stored value
                        // can go back through parseColor when it returns as teamColorHex.
                        HsvColorPicker(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .padding(10.dp),
                            controller = controller,
                            onColorChanged = { colorEnvelope ->
                                currentColorHex.value =
                                    "#${colorEnvelope.hexCode}"
                            },
                            initialColor = initialColor
                        )
                        // The brightness slider and the alpha slider share the wheel's controller,
                        // so their changes reach the same onColorChanged handler and update the
                        // draft.
                        BrightnessSlider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(35.dp),
                            controller = controller
                        )
                        AlphaSlider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(35.dp),
                            controller = controller
                        )
                        Row {
                            // Cancel closes the dialog and puts the draft back to the colour the
                            // row was given, and nothing is reported.
                            Button(
                                onClick = {
                                    openDialog.value = false
                                    currentColorHex.value = teamColorHex
                                },
                                content = { Text("Cancel") })
                            Spacer(modifier = Modifier.width(20.dp))
                            // OK closes the dialog and hands over the draft, which the row
                            // forwards as onUpdateColor(teamItem, hex).
                            Button(
                                onClick = {
                                    openDialog.value = false
                                    onPickColor(currentColorHex.value)
                                },
                                content = { Text("OK") })
                        }

                    }
                }
            }
        )
    } else {
        // While the dialog is closed, the icon shows the team colour as its tint; the
        // primary-coloured circular border keeps the icon visible when that colour is close to the
        // background.
        IconButton(onClick = { openDialog.value = true }) {
            Icon(
                imageVector = Icons.Rounded.ColorLens,
                contentDescription = "Colour",
                modifier = Modifier
                    .border(2.dp, MaterialTheme.colorScheme.primary, CircleShape)
                    .padding(2.dp),
                tint = initialColor
            )
        }
    }
}

@Composable
fun RowBackground(swipeToDismissBoxState: SwipeToDismissBoxState) {
    // Both swipe directions map to the error colour, and Settled is transparent, so the backdrop
    // cannot be seen while the row is at rest.
    val color = when (swipeToDismissBoxState.dismissDirection) {
        SwipeToDismissBoxValue.EndToStart -> MaterialTheme.colorScheme.error
        SwipeToDismissBoxValue.StartToEnd -> MaterialTheme.colorScheme.error
        SwipeToDismissBoxValue.Settled -> Color.Transparent
    }
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(color)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With SpaceBetween, the empty Spacer pushes the delete icon to the end edge, which is the
        // side an end-to-start swipe uncovers first.
        Spacer(Modifier)
        Icon(Icons.Default.Delete, contentDescription = "delete")
    }
}

/**
 * The preview renders an empty Scaffold and calls none of the composables in this file.
 */
@Preview(name = "First Preview")
@Composable
fun FavouriteTeamsViewPreview() {
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        bottomBar = {

        },
        content = {

        },
    )

}

/**
 * Drops a "?ch=" suffix (a cache marker) from a logo URL, so that the image loader sees one URL per
 * logo.
 */
fun removeChString(url: String?): String? = url?.substringBefore("?ch=")
