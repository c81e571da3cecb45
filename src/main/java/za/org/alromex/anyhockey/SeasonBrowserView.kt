/*
 * Shows a pull-to-refresh list of seasons grouped under competition headings, with a settings
 * button laid over the top-right corner. SeasonBrowserView collects the view model's seasons,
 * groups them by each season's division's competition, and renders a heading item followed by that
 * competition's season names. Taps on a season or the settings icon are handed to the caller's
 * callbacks. A pull runs the caller's suspend refresh in a coroutine and clears the spinner flag
 * once it returns. SeasonBrowserViewPreview draws a similar static layout from placeholder data,
 * with no view model.
 */
package za.org.alromex.anyhockey

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import za.org.alromex.anyhockey.model.Competition
import za.org.alromex.anyhockey.model.Division
import za.org.alromex.anyhockey.model.Season
import za.org.alromex.anyhockey.model.SeasonStatus
import za.org.alromex.anyhockey.state.SeasonBrowserViewModel

@Composable
fun SeasonBrowserView(
  seasonBrowserViewModel: SeasonBrowserViewModel,
  onClickSeason: (Season) -> Unit,
  onClickSettings: () -> Unit,
  onRefreshSeasons: suspend () -> Unit
) {

  TrackedScreen("SeasonBrowserView")

  // Set to true before the coroutine starts so the indicator shows at once, and set back to false
  // only after onRefreshSeasons returns.
  var isRefreshing by remember {  mutableStateOf(false)}
  // The scope is tied to this composition, so leaving the screen cancels a refresh that is still
  // running.
  val scope = rememberCoroutineScope()
  val pullToRefreshState = rememberPullToRefreshState()
  val scrollState = rememberScrollState()

  // Collection pauses while the lifecycle is below STARTED, and each new list emitted causes a
  // recomposition.
  val seasons by seasonBrowserViewModel.seasons.collectAsStateWithLifecycle()

  PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = {
    isRefreshing = true
    scope.launch {
      onRefreshSeasons()
      isRefreshing = false
    }
  }, state = pullToRefreshState) {

    // With no seasons the LazyColumn has nothing to scroll. This full-size scrollable Text gives
    // the pull gesture scrollable content to act on.
    if (seasons.isEmpty()) {
      Text("", Modifier.fillMaxSize().verticalScroll(scrollState))
    }
    // groupBy keeps keys in order of first appearance and keeps season order within each group.
    // For example, S1 (C1), S2 (C2), S3 (C1) give C1 to [S1, S3] and then C2 to [S2]. Keys are
    // matched by Competition's equals.
    val seasonsMap = seasons.groupBy { it.division.competition }

    LazyColumn(Modifier.background(Color.Green))  {
      // Each competition adds one heading item and then one item per season. The items have no
      // keys, so they are tracked by position.
      seasonsMap.forEach { (competition, competitionSeasons) ->
        item { CompetitionHeading(competition) }
        items(competitionSeasons) { season ->
          Text(season.name, Modifier.clickable { onClickSeason(season) })
        }
      }
    }

    // Composed after the list inside the same box, so it is drawn on top of the list, aligned to
    // the end and top with 20dp padding.
    Row(
      Modifier
        .fillMaxWidth()
        .padding(20.dp),
      horizontalArrangement = Arrangement.End,
      verticalAlignment = Alignment.Top
    ) {
      IconButton(
        onClick = { onClickSettings() },
        modifier = Modifier.size(32.dp),
        colors = IconButtonDefaults.iconButtonColors(
          contentColor = MaterialTheme.colorScheme.primary
        )
      ) {
        Icon(Icons.Default.Settings, contentDescription = "Settings")
      }
    }
  }
}

/**
 * Places the competition image at 64dp beside its name, with a 10dp gap, centred vertically.
 */
@Composable
private fun CompetitionHeading(competition: Competition) {
  Row(Modifier
    .fillMaxSize()
    .background(MaterialTheme.colorScheme.background)
    .padding(2.dp),
    Arrangement.spacedBy(10.dp),
    Alignment.CenterVertically) {
    ImageComponent(competition.image, 64.dp)
    Text(competition.name)
  }
}

/**
 * Builds 5 competitions, each with 5 divisions of 9 seasons, which gives 5 + 25 + 225 = 255 list
 * items. It uses its own colours and layout rather than calling SeasonBrowserView.
 */
@Composable
@Preview
fun SeasonBrowserViewPreview() {
  Scaffold(Modifier.fillMaxSize(), bottomBar = { BottomAppBar { Text("yo") } }) {
    Box(
      modifier = Modifier
        .background(Color.Black)
    ) {
      LazyColumn {
        repeat(5) { compIndex ->
          val competition = Competition("", "ind: ${compIndex}", null)
          item {
            Box(Modifier
              .fillMaxSize()
              .background(Color.Green)
              .padding(2.dp)
            ) { Text(competition.name) }
          }
          repeat(5) { divIndex ->
            val division = Division("div $divIndex", competition, null)
            item {
              Row(Modifier
                .fillMaxSize()
                .background(Color.Red)
                .width(12.dp)
                .padding(2.dp),
                Arrangement.End,
                Alignment.Bottom
              ) { Text(division.name) }
            }
            repeat(9) { seaIndex ->
              val season = Season(seaIndex, "${1991 + seaIndex}", SeasonStatus.Active, division, "")
              item {
                Row(Modifier
                  .fillMaxSize()
                  .background(Color.Blue)
                  .width(8.dp)
                  .padding(2.dp),
                  horizontalArrangement = Arrangement.Center,
                  verticalAlignment = Alignment.CenterVertically
                ) { Text(season.name) }
              }
            }
          }
        }
      }
      // The same overlaid settings row as the real screen, but its click does nothing.
      Row(
        Modifier
          .fillMaxWidth()
          .padding(20.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
      ) {
        IconButton(
          onClick = {},
          modifier = Modifier.size(32.dp),
          colors = IconButtonDefaults.iconButtonColors(
            contentColor = MaterialTheme.colorScheme.primary
          )
        ) {
          Icon(Icons.Default.Settings, contentDescription = "Settings")
        }
      }
    }
  }
}
