/*
 * Shows the hockey game list screen in Jetpack Compose. GameListView collects the game count,
 * upcoming and past games and team colours from GamesViewModel as lifecycle-aware state, inside a
 * pull-to-refresh box. When there are games, a tab row picks which list ListOfGames renders.
 * ListOfGames groups games by day under sticky date headers and tints each game with a matching
 * team colour. FullPageMessage shows empty states.
 */
package za.org.alromex.anyhockey

import android.graphics.Color.parseColor
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch
import za.org.alromex.anyhockey.data.HockeyGame
import za.org.alromex.anyhockey.data.TeamColours
import za.org.alromex.anyhockey.state.GamesViewModel

/**
 * These are tab indexes, so they must match the order of the tabs in the TabRow: Upcoming is first
 * at 0 and Past is second at 1.
 */
private const val PAST = 1
private const val UPCOMING = 0

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GameListView(gamesViewModel: GamesViewModel) {
  TrackedScreen("GameListView")
  val gameCount by gamesViewModel.gameCount.collectAsStateWithLifecycle()
  val futureGames by gamesViewModel.futureGames.collectAsStateWithLifecycle()
  val pastGames by gamesViewModel.pastGames.collectAsStateWithLifecycle()
  val teamColours by gamesViewModel.teamColours.collectAsStateWithLifecycle()
  var isRefreshing by remember { mutableStateOf(false) }
  val scope = rememberCoroutineScope()
  val state = rememberPullToRefreshState()
  val context = LocalContext.current
  PullToRefreshBox(
      isRefreshing = isRefreshing,
      onRefresh = {
        isRefreshing = true
        scope.launch {
          gamesViewModel.refreshGames(context)
          // readGames is called only after refreshGames returns, and the flag is cleared only
          // after both finish.
          gamesViewModel.readGames()
          isRefreshing = false
        }
      },
      state = state) {
        if (gameCount > 0) {
          // The selection is remembered inside the gameCount branch. If the count drops to zero
          // and later rises, the branch is recomposed fresh and the tab resets to UPCOMING.
          var showTabIndex by remember { mutableIntStateOf(UPCOMING) }
          when (showTabIndex) {
            UPCOMING -> ListOfGames(futureGames, teamColours)
            PAST -> ListOfGames(pastGames, teamColours)
          }
          // PullToRefreshBox stacks its children, so the tab row is drawn over the list. The 50dp
          // top padding in ListOfGames keeps the first header clear of it.
          TabRow(selectedTabIndex = showTabIndex) {
            Tab(
                selected = showTabIndex == UPCOMING,
                onClick = { showTabIndex = UPCOMING },
                modifier = Modifier.padding(10.dp),
                content = { Text("Upcoming") })
            Tab(
                selected = showTabIndex == PAST,
                onClick = { showTabIndex = PAST },
                modifier = Modifier.padding(10.dp),
                content = { Text("Past") })
          }
        } else {
          FullPageMessage("No games found, use the Browse tab to choose a team")
        }
      }
}

@Composable
fun FullPageMessage(message: String) {
  // The scroll state makes even a short message scrollable. Pull-to-refresh gestures arrive
  // through nested scrolling, so this lets them reach the surrounding box.
  val scrollState = rememberScrollState()

  Column(
      modifier =
          Modifier.fillMaxSize().padding(horizontal = 10.dp, vertical = 20.dp).verticalScroll(
              scrollState)) {
        Text(
            message,
            modifier = Modifier.fillMaxSize().wrapContentHeight(Alignment.CenterVertically),
            textAlign = TextAlign.Center,
        )
      }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ListOfGames(
    games: List<HockeyGame>,
    teamColours: List<TeamColours>
) {
  if (games.isEmpty()) {
    FullPageMessage("No games found")
  } else {
    // group by day ignoring time
    val gamesByDate = games.groupBy { game -> game.date.truncatedTo(ChronoUnit.DAYS) }

    // The medium date style follows the device's default locale.
    val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    LazyColumn(
        modifier = Modifier.padding(top = 50.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
      gamesByDate.forEach { (date, dailyGames) ->
        stickyHeader {
          // The opaque background stops game rows that scroll under the sticky header from showing
          // through it.
          Text(
              date.format(formatter),
              modifier =
                  Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(2.dp),
              style = MaterialTheme.typography.titleMedium)
        }

        items(dailyGames.size) { gameIndex ->
          val game = dailyGames[gameIndex]
          // The first entry matching either team at the same site wins. If both teams have
          // colours, the order of teamColours decides which one is used.
          val colours = teamColours.find {
              (it.teamId == game.homeTeamId || it.teamId == game.awayTeamId) && (game.site == it.site)
          }
          // A game with no matching entry is drawn in white. parseColor throws
          // IllegalArgumentException if the hex string cannot be parsed.
          GameView(game, if (colours == null) Color.White else Color(parseColor(colours.teamColorHex)))
        }
      }
    }
  }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun GameListViewPreview() {
  // The preview draws a static scaffold with placeholder text and needs no GamesViewModel.
  Scaffold(
      modifier = Modifier.fillMaxSize(),
      bottomBar = {}) { innerPadding ->
        var isRefreshing = false
        val state = rememberPullToRefreshState()
        PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = {}, state = state) {
          Text(
              text = "Upcoming games",
              style = MaterialTheme.typography.headlineMedium,
              modifier = Modifier.padding(innerPadding))
        }
      }
}

@Composable
fun ArrowDropDownIcon() {
  // A null contentDescription marks the icon as decorative for accessibility services.
  Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
}
